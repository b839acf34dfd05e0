package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misatia.mpsj.bean.PayBean;

import java.util.List;

/**
 * The password keypad's keys: one cell per key, showing its text.
 */
public class PayAdapter extends BaseAdapter {
    private final List<PayBean> keys;
    private final Context context;

    public PayAdapter(List<PayBean> keys, Context context) {
        this.keys = keys;
        this.context = context;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = (TextView) convertView;
        if (key == null) {
            key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (56 * context.getResources().getDisplayMetrics().density)));
        }
        key.setText(keys.get(position).getNum());
        return key;
    }
}
