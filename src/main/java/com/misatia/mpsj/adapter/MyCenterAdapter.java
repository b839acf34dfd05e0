/*
 * Binds VIP goods entries into item_mycenter rows: the title, the market price, the ordinary
 * member price after a fixed label, and a logo image loaded by Glide.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.VipPrerogativeBean;

import java.util.List;

public class MyCenterAdapter extends BaseQuickAdapter<VipPrerogativeBean.DataBeanXXX
        .GoodslistBean, BaseViewHolder> {


    public MyCenterAdapter(List<VipPrerogativeBean.DataBeanXXX.GoodslistBean> data) {
        super(R.layout.item_mycenter, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipPrerogativeBean.DataBeanXXX
            .GoodslistBean contentBean) {
            // The empty-string prefixes turn a null title or price into the text "null" instead of
            // passing null to setText.
            baseViewHolder.setText(R.id.tv_titel,""+contentBean.getTitle())
                    .setText(R.id.tv_money,""+contentBean.getMarketprice())
                    .setText(R.id.tv_commonmoney,"普通会员价："+contentBean.getLevelprice());
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView)
                baseViewHolder.getView(R.id.logo));
    }
}
