/*
 * Fills a keypad grid with one text cell per key entry, reusing cells the grid hands back instead
 * of inflating a new one each time.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.PayBean;

import java.util.ArrayList;

/**
 * The keys of the password keypad grid, one label a cell.
 */
public class PayAdapter extends BaseAdapter {
    private final ArrayList<PayBean> keys;
    private final Context context;

    public PayAdapter(ArrayList<PayBean> keys, Context context) {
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
        // The position serves as the id, so an id follows the slot rather than the key if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one, else inflates item_pay with the
        // parent's layout params but without attaching it, as the grid adds the view itself;
        // either way the cell's root must be a TextView for the cast.
        TextView key = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false);
        key.setText(keys.get(position).getNum());
        return key;
    }
}
