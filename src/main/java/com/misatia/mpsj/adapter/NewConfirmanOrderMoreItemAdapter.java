/*
 * Binds each confirm-order item to an item_confirmanorder row: Glide loads the thumbnail, and the
 * row shows quantity, title, market price, the product price struck through, and the option title.
 * The minus and plus controls are registered as child-click targets, so the hosting screen handles
 * quantity changes through the adapter's item-child-click listener.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;

import java.util.ArrayList;

public class NewConfirmanOrderMoreItemAdapter extends BaseQuickAdapter<ConfirmanorderMoreBean.DataBean.ListsBean, BaseViewHolder> {

    private Activity activity;

    public NewConfirmanOrderMoreItemAdapter(Activity activity, ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean> datas) {
        super(R.layout.item_confirmanorder, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ConfirmanorderMoreBean.DataBean.ListsBean contentBean) {
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getThumb())
                .into((ImageView) baseViewHolder.getView(R.id.iv_logo));

        baseViewHolder.setText(R.id.tv_num,"x"+contentBean.getTotal())
                .setText(R.id.tv_titel,contentBean.getTitle()+"")
                .setText(R.id.tv_newmoney,"¥"+contentBean.getMarketprice())
                .setText(R.id.tv_oldmoney,"¥"+contentBean.getProductprice());
        TextView tv = (TextView) baseViewHolder.getView(R.id.tv_oldmoney);
        // The strike-through flag is OR-ed into the paint's existing flags, so other flags stay
        // set. Because it is set on every bind, recycled rows keep the line too.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A null or empty option title still writes an empty text, so a recycled row never shows
        // the previous item's option.
        if (contentBean.getOptiontitle()!= null && !contentBean.getOptiontitle().equals("")){
            baseViewHolder.setText(R.id.tv_store,contentBean.getOptiontitle());
        } else {
            baseViewHolder.setText(R.id.tv_store,"");
        }

        // Taps on either control arrive at the OnItemChildClickListener with the view id and this
        // row's position.
        baseViewHolder.addOnClickListener(R.id.tv_subtract)
         .addOnClickListener(R.id.tv_add);

    }
}
