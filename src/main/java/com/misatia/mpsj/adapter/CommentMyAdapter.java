/*
 * Builds the tag views for a FlowLayout from a list of spec entries. Each tag is labeled with its
 * name and its count in parentheses, for example "Red(3)". setData stores one index, and getView
 * draws that tag highlighted and every other tag plain. The index starts at 0, so the first tag is
 * highlighted until setData is called.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class CommentMyAdapter extends TagAdapter {

    private LayoutInflater mInflater;
    private Activity mactivity;
    private int mposition;


    private List<GoodsInfoBean.DataBean.TypeBean> spec;


    public CommentMyAdapter(List<GoodsInfoBean.DataBean.TypeBean> datas, LayoutInflater mInflater, Activity activity) {
        super(datas);
        this.spec = datas;
        this.mInflater = mInflater;
        this.mactivity = activity;
    }

    /**
     * Only stores the index; tags already built keep their look until getView runs again for them.
     */
    public void setData(int position) {
        this.mposition = position;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Object o) {
        ShowShopCarPopWindow.ViewHolderTag holder = new ShowShopCarPopWindow.ViewHolderTag();
        View convertView = mInflater.inflate(R.layout.item_sxbq, null);
        holder.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
        holder.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
        holder.tv_sxname.setText(spec.get(position).getName() + "(" + spec.get(position).getCount() + ")");
        // The highlighted tag gets white text on the kuangs background; the rest get gray text on
        // kuangn.
        if (mposition == position) {
            holder.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
            holder.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangs));
        } else {
            holder.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
            holder.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangn));
        }
        return convertView;
    }
}
