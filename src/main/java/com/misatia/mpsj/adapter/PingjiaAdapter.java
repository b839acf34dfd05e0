/*
 * Binds one row per goods comment. Each row shows the comment text, nickname, creation time, a
 * star rating, the commenter's avatar and, when the comment has images, a horizontal list of them.
 * Tapping an image first hands ShowPicRelation the whole image list through getImgArray, then
 * passes the tapped image to openImgApp.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.relation.ShowPicRelation;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.RatingBar;

import java.util.List;

public class PingjiaAdapter extends BaseQuickAdapter<GoodsCommentBean.DataBean, BaseViewHolder> {

    /**
     * This is created once with mActivity and shared by every row's image clicks.
     */
    private ShowPicRelation showPicRelation;
    private final Context context;
    private final Activity mActivity;
    /**
     * It is overwritten by each row that has images, so it only refers to the last such row bound.
     */
    private RecyclerView view;

    public PingjiaAdapter(Activity mActivity, Context context, List<GoodsCommentBean.DataBean> data) {
        super(R.layout.item_goodsevaluate, data);
        this.context = context;
        this.mActivity = mActivity;
        showPicRelation = new ShowPicRelation(mActivity);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsCommentBean.DataBean contentBean) {
        // Prefixing "" converts whatever each getter returns into a String for setText.
        baseViewHolder.setText(R.id.tv_pingjia, "" + contentBean.getContent()).setText(R.id.tv_name, "" + contentBean.getNickname()).setText(R.id.tv_time, "" + contentBean.getCreatetime());
        // This local name hides the field of the same name, which is why the image list below is
        // reached through this.view.
        RatingBar view = (RatingBar) baseViewHolder.getView(R.id.rb);
        view.setStar(contentBean.getLevel());
        Glide.with(GlobalApplication.getContext()).load(contentBean.getHeadimgurl()).into((ImageView) baseViewHolder.getView(R.id.civ_headpic));
        // getImages() must be non-null. When it is empty the image list is hidden, so a recycled
        // row does not show another comment's pictures.
        if (contentBean.getImages().size() > 0) {
            baseViewHolder.getView(R.id.rl_showpic).setVisibility(View.VISIBLE);
            this.view = (RecyclerView) baseViewHolder.getView(R.id.rl_showpic);

            this.view.setHasFixedSize(true);
            // One horizontal span lays the images out in a single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
            this.view.setLayoutManager(gridLayoutManager);
            // A new ImageAdapter is built for every bind from this comment's own image list.
            ImageAdapter imageAdapter = new ImageAdapter(context, contentBean.getImages());
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The viewer opens only when ClickUtils.isFastClick() returns true.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    } else {
                        // The position indexes getImages() directly. This works because
                        // ImageAdapter was built from that same list, so positions match one to
                        // one.
                        showPicRelation.getImgArray(contentBean.getImages());
                        showPicRelation.openImgApp(contentBean.getImages().get(position));

                    }
                }
            });

            this.view.setAdapter(imageAdapter);
        } else {
            baseViewHolder.getView(R.id.rl_showpic).setVisibility(View.GONE);

        }

    }
}
