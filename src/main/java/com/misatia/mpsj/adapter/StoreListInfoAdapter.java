/*
 * Binds store comment beans to item_evaluatefjsj rows. Each row shows an avatar loaded with Glide,
 * the nickname, time, comment text, a star rating, and a horizontal strip of the comment's photos.
 * Tapping a photo passes the whole photo list and then the tapped URL to ShowPicRelation for
 * viewing.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.relation.ShowPicRelation;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.RatingBar;

import java.util.List;

public class StoreListInfoAdapter extends BaseQuickAdapter<StoreComLists.DataBean.ListsBean, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it only ever holds the most recently bound row's bar.
     */
    private RatingBar rb;
    private RecyclerView view;
    private final ShowPicRelation showPicRelation;
    private final Activity mActivity;
    /**
     * Built once in the constructor. It centre-crops the image and uses the logo as the
     * placeholder, the error image and the fallback for a null source.
     */
    private final RequestOptions options;
    private final ProgressBar pb;

    public StoreListInfoAdapter(Activity mActivity, List<StoreComLists.DataBean.ListsBean> data, ProgressBar pb) {
        super(R.layout.item_evaluatefjsj, data);
        this.mActivity = mActivity;
        this.pb = pb;
        showPicRelation = new ShowPicRelation(mActivity);
        options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .fallback(R.mipmap.logo);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final StoreComLists.DataBean.ListsBean contentBean) {
        // The avatar image is loaded from getMemberlevel(). Both option calls receive the same
        // options object, so the default options equal options.
        Glide.with(GlobalApplication.getContext())
                .applyDefaultRequestOptions(options)
                .setDefaultRequestOptions(options)
                .load(contentBean.getMemberlevel())
                .into((ImageView) baseViewHolder.getView(R.id.civ_headpic));

        baseViewHolder.setText(R.id.tv_name, contentBean.getNickname())
                .setText(R.id.tv_time, contentBean.getComment_time())
                .setText(R.id.tv_describe, contentBean.getContent());
        // The rating is parsed from the comment level string, for example "4.5" gives 4.5 stars.
        rb = baseViewHolder.getView(R.id.rb);
        // Zero stars are shown when the comment level is null or empty.
        if (contentBean.getComment_level() == null || contentBean.getComment_level().equals("")) {
            rb.setStar((float) 0);
        } else {
            rb.setStar((float) Double.parseDouble( "" + contentBean.getComment_level()));
        }

        // The photo strip is a one-row horizontal grid.
        RecyclerView view = baseViewHolder.getView(R.id.rl_showpic);
        view.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        view.setLayoutManager(gridLayoutManager);
        // getComment_photo() must be non-null. An empty list hides the strip, and a non-empty one
        // shows it with a new ImageAdapter.
        if (contentBean.getComment_photo().size() > 0) {
            baseViewHolder.getView(R.id.rl_showpic).setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(GlobalApplication.getContext(), contentBean.getComment_photo());
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tap is dropped whenever ClickUtils.isFastClick() returns false.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // The full photo list is passed first, then the tapped photo is opened.
                    showPicRelation.getImgArray(contentBean.getComment_photo());
                    showPicRelation.openImgApp(contentBean.getComment_photo().get(position));
                }
            });

            view.setAdapter(imageAdapter);
        } else {
            baseViewHolder.getView(R.id.rl_showpic).setVisibility(View.GONE);
        }

    }
}
