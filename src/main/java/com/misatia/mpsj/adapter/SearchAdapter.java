/*
 * Binds product search results: a tag flow, title, price, sales count, thumbnail and a tappable
 * cart icon. Two try blocks guard the tag binding, so a bad tag list hides and collapses the tag
 * area and the rest of the row still binds.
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
import com.misatia.mpsj.bean.SearchBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 搜索
 */
public class SearchAdapter extends BaseQuickAdapter<SearchBean.DataBean.ListsBean, BaseViewHolder> {

    /**
     * Holds the TagAdapter of the last bound row; each bind replaces it.
     */
    private TagAdapter tagMyAdapter;

    public SearchAdapter(Context context, List<SearchBean.DataBean.ListsBean> listsBeans) {
        super(R.layout.item_showcommodity, listsBeans);

    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchBean.DataBean.ListsBean item) {
        TagFlowLayout ftl_lsbj = helper.getView(R.id.ftl_lsbj);
        RelativeLayout.LayoutParams lsallBj_params = (RelativeLayout.LayoutParams) ftl_lsbj.getLayoutParams();
        // Any exception while building or attaching the tag adapter is swallowed, and the
        // visibility step below still runs.
        try {
            tagMyAdapter = new TagAdapter(item.getTags(), LayoutInflater.from(GlobalApplication.getContext()));
            ftl_lsbj.setAdapter(tagMyAdapter);

        } catch (Exception e) {


        }
        try {
            // A null tag list throws when size() is called and falls into the catch, which hides
            // the area just as an empty list does.
            if (item.getTags().size() > 0) {
                helper.setVisible(R.id.ftl_lsbj, true);
                lsallBj_params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lsallBj_params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ftl_lsbj.setLayoutParams(lsallBj_params);
            } else {
                helper.setVisible(R.id.ftl_lsbj, false);
                // Setting width and height to 0 stops the hidden tag area from taking room in the
                // RelativeLayout.
                lsallBj_params.height = 0;
                lsallBj_params.width = 0;
                ftl_lsbj.setLayoutParams(lsallBj_params);
            }
        } catch (Exception e) {
            helper.setVisible(R.id.ftl_lsbj, false);
            lsallBj_params.height = 0;
            lsallBj_params.width = 0;
            ftl_lsbj.setLayoutParams(lsallBj_params);
        }


        helper.setText(R.id.tv_commodity, item.getTitle() + "")
                .setText(R.id.tv_commoditymoney, "¥ " + item.getMarketprice())
                .setText(R.id.tv_commoditynum, item.getSales() + "人购买");
        // The thumbnail loads through the application context, like the other Glide calls in these
        // adapters.
        Glide.with(GlobalApplication.getContext()).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_commodity));

        // Registers the cart icon as a child view, so taps on it go to the adapter's
        // OnItemChildClickListener instead of the row click.
        helper.addOnClickListener(R.id.iv_commodityshopcar);

    }
}
