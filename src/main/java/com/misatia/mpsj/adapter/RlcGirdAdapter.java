/*
 * Shows VIP privilege entries as grid items, each with an image that Glide loads from a URL and a
 * member discount text.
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

/**
 * vip特权
 */
public class RlcGirdAdapter extends BaseQuickAdapter<VipPrerogativeBean.DataBeanXXX.PowerBean.DataBeanX, BaseViewHolder> {

    public RlcGirdAdapter(List<VipPrerogativeBean.DataBeanXXX.PowerBean.DataBeanX> data) {
        super(R.layout.item_vipprerogative1, data);
    }

    /**
     * Glide uses the application context here, so the load is tied to the application rather than
     * to an activity.
     */
    @Override
    protected void convert(BaseViewHolder helper, final VipPrerogativeBean.DataBeanXXX.PowerBean.DataBeanX item) {

        // 加载网络图片
        Glide.with(GlobalApplication.getContext()).load(item.getImage()).into((ImageView) helper.getView(R.id.img1));

        // The discount value goes to setText unchanged, with no "" appended.
        helper.setText(R.id.tv, item.getMemberDiscount());


    }
}
