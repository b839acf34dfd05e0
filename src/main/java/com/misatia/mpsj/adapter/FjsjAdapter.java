/*
 * Binds each nearby store to item_fjsj. It shows the distance with a "KM" suffix, the name, a
 * joined address, a star rating parsed from text and the main business, and loads the logo and
 * business photo with Glide.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.view.RatingBar;

import java.util.List;

public class FjsjAdapter extends BaseQuickAdapter<StoreListsBean.DataBean, BaseViewHolder> {
    public FjsjAdapter(List<StoreListsBean.DataBean> data) {
        super(R.layout.item_fjsj, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreListsBean.DataBean contentBean) {
        // The distance is shown as given, so "1.2" becomes "1.2KM".
        baseViewHolder.setText(R.id.tv_distance, contentBean.getDistance()+"KM")
                        .setText(R.id.tv_name,""+contentBean.getName())
                        .setText(R.id.tv_address,contentBean.getProvince()+contentBean.getScity()+contentBean.getArea()+contentBean.getCity());
        RatingBar view1 = (RatingBar) baseViewHolder.getView(R.id.rb);
        try {
            // Star comes as text and is parsed to a double, then narrowed to float; for example,
            // "4.5" gives 4.5f.
            view1.setStar((float) Double.parseDouble(contentBean.getStar()));
        }catch (Exception e){
            // Null or non-numeric star text throws in parseDouble, and the row shows zero stars
            // instead of failing the bind.
            view1.setStar(0);
        }
        baseViewHolder.setText(R.id.tv_business,""+contentBean.getBusiness_main());
        // Both images are loaded against the application context, so the requests follow the
        // application lifecycle rather than that of a screen.
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getLogo())
                .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getBusiness_photo())
                .into((ImageView) baseViewHolder.getView(R.id.iv_business));
    }
}
