/*
 * Binds each entry of a privilege group to a grid cell, with its image loaded by Glide through the
 * application context and its member discount as text. VipPrerogativeAdapter uses it as the inner
 * adapter of its nested grid.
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

public class VipPrerogativeItemAdapter extends BaseQuickAdapter<VipPrerogativeBean.DataBeanXXX.ListBean.DataBeanXX,BaseViewHolder>{
    public VipPrerogativeItemAdapter( List<VipPrerogativeBean.DataBeanXXX.ListBean.DataBeanXX> data) {
        super(R.layout.item_vipprerogative, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipPrerogativeBean.DataBeanXXX.ListBean.DataBeanXX dataBeanXX) {
        Glide.with(GlobalApplication.getContext()).load(dataBeanXX.getImage()).into((ImageView) baseViewHolder.getView(R.id.img1));
        // The discount goes straight to setText without the "" + conversion used in the other
        // adapters, so a null value shows as empty text rather than "null".
        baseViewHolder.setText(R.id.tv,dataBeanXX.getMemberDiscount());
    }
}
