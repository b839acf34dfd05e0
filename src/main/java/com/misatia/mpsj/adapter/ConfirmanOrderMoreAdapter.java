/*
 * Fills item_confirmanorder rows from order goods entries, loading the thumbnail with Glide and
 * showing express, title, option title and two prices. Taps on the subtract and add controls are
 * registered, so the host's child click listener receives them with the row position.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;

import java.util.List;

public class ConfirmanOrderMoreAdapter extends BaseQuickAdapter<ConfirmanorderMoreBean.DataBean.ListsBean, BaseViewHolder> {
    private Activity activity;

    public ConfirmanOrderMoreAdapter(Activity activity, List<ConfirmanorderMoreBean.DataBean.ListsBean> data) {
        super(R.layout.item_confirmanorder, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfirmanorderMoreBean.DataBean.ListsBean dataBean) {
        Glide.with(GlobalApplication.getContext()).load(dataBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.iv_logo));
        // tv_newmoney shows the market price and tv_oldmoney the product price. The option title
        // is passed as is, without the "" prefix.
        baseViewHolder.setText(R.id.tv_express, "" + dataBean.getExpress())
                .setText(R.id.tv_titel, "" + dataBean.getTitle())
                .setText(R.id.tv_store, dataBean.getOptiontitle())
                .setText(R.id.tv_newmoney, "" + dataBean.getMarketprice())
                .setText(R.id.tv_oldmoney, "" + dataBean.getProductprice());
        baseViewHolder.addOnClickListener(R.id.tv_subtract)
                .addOnClickListener(R.id.tv_add);

    }


}
