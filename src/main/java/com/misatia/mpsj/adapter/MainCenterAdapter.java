/*
 * Binds hot goods from the main page data into item_showcommodity rows: title, market price, sales
 * count, a thumbnail loaded by Glide, and a tag flow that takes its wrap size only when the item
 * has tags. The cart icon is registered as a child click through BaseQuickAdapter, so whoever sets
 * the adapter's child click listener handles the tap.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MainPageBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MainCenterAdapter extends BaseQuickAdapter<MainPageBean.DataBean.HotBean,
        BaseViewHolder> {

    /**
     * Overwritten on every bind; only the latest row's tag adapter is kept.
     */
    private TagAdapter tagMyAdapter;

    public MainCenterAdapter(Context context, List<MainPageBean.DataBean.HotBean> data) {
        super(R.layout.item_showcommodity, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainPageBean.DataBean
            .HotBean contentBean) {
        TagFlowLayout ftl_lsbj = baseViewHolder.getView(R.id.ftl_lsbj);
        //获取布局参数
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams)
                ftl_lsbj.getLayoutParams();
        // Exceptions from building or setting the tag adapter are ignored, and visibility is still
        // settled below.
        try {
            tagMyAdapter = new TagAdapter(contentBean.getTags(),LayoutInflater.from
                    (GlobalApplication.getContext()));
            ftl_lsbj.setAdapter(tagMyAdapter);
        }catch (Exception e){

        }
        //判断是否显示高亮分类
        try {
            // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so a hidden flow
            // would still take up space. Width and height are therefore set to 0 to collapse it,
            // and reset to WRAP_CONTENT on each bind so a recycled row shows tags again.
            if(contentBean.getTags().size()>0){  //显示
                baseViewHolder.setVisible(R.id.ftl_lsbj,true);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ftl_lsbj.setLayoutParams(layoutParams);
            }else {  //不显示
                baseViewHolder.setVisible(R.id.ftl_lsbj,false);
                layoutParams.height = 0;
                layoutParams.width = 0;
                ftl_lsbj.setLayoutParams(layoutParams);
            }
        }catch (Exception e){   //不显示--异常
            baseViewHolder.setVisible(R.id.ftl_lsbj,false);
            layoutParams.height = 0;
            layoutParams.width = 0;
            ftl_lsbj.setLayoutParams(layoutParams);
        }
        baseViewHolder.setText(R.id.tv_commodity,""+contentBean.getTitle())
                .setText(R.id.tv_commoditymoney,"¥ "+contentBean.getMarketprice())
                .setText(R.id.tv_commoditynum,contentBean.getSales()+"人购买");
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView)
                baseViewHolder.getView(R.id.iv_commodity));
        // Registers the cart icon for the adapter's child click callback rather than handling the
        // tap here.
        baseViewHolder.addOnClickListener(R.id.iv_commodityshopcar);
    }
}
