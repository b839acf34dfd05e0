/*
 * Binds each product review to an item_evaluate row with its text, star rating and avatar, and
 * adds a horizontal strip of thumbnails when the review has images. The strip is a nested
 * RecyclerView that gets a new ImageAdapter on every bind. Tapping a thumbnail passes the review's
 * image list, then the tapped URL, to the one ShowPicRelation that all rows share.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.relation.ShowPicRelation;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.RatingBar;

import java.util.List;

public class PingjiaAdapter1 extends BaseQuickAdapter<GoodsInfoBean.DataBean.CommentBean, BaseViewHolder> {
    /**
     * Holds the image strip of the most recently bound row that had images; each such bind
     * reassigns it.
     */
    private RecyclerView view;
    private final Context context;
    private ShowPicRelation showPicRelation;
    private final Activity mActivity;


    public PingjiaAdapter1(Activity activity, Context context, List<GoodsInfoBean.DataBean.CommentBean> listsBeans) {
        super(R.layout.item_evaluate, listsBeans);
        this.context = context;
        mActivity = activity;
        // Built once per adapter from the activity and reused for every row's thumbnail taps.
        showPicRelation = new ShowPicRelation(activity);

    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsInfoBean.DataBean.CommentBean item) {

        // Appending "" turns a null field into the text "null", so setText never receives null.
        helper.setText(R.id.tv_pingjia, item.getContent() + "")
                .setText(R.id.tv_name, item.getNickname() + "")
                .setText(R.id.tv_time, item.getCreatetime() + "");
        RatingBar rb = helper.getView(R.id.rb);
        rb.setStar(item.getLevel());
        Glide.with(GlobalApplication.getContext()).load(item.getHeadimgurl()).into((ImageView) helper.getView(R.id.civ_headpic));

        // Rows are recycled, so both branches set visibility; a row reused from an image review
        // would otherwise keep its old thumbnails.
        if (item.getImages().size() > 0) {
            helper.getView(R.id.rl_showpic).setVisibility(View.VISIBLE);
            view = helper.getView(R.id.rl_showpic);
            view.setHasFixedSize(true);
            // A span count of 1 with horizontal orientation places every thumbnail in one
            // scrolling row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(GlobalApplication.getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
            view.setLayoutManager(gridLayoutManager);
            ImageAdapter adapter = new ImageAdapter(context, item.getImages());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tap goes on only when ClickUtils.isFastClick() returns true; otherwise
                    // it is dropped.
                    if (!ClickUtils.isFastClick()) return;

                    List<String> data = adapter.getData();
                    // getImgArray gets the whole list before openImgApp gets the tapped URL; for
                    // example, tapping position 1 of [a, b, c] passes [a, b, c] and then b.
                    showPicRelation.getImgArray(data);
                    showPicRelation.openImgApp(data.get(position));

                }
            });
            view.setAdapter(adapter);

        } else {
            helper.getView(R.id.rl_showpic).setVisibility(View.GONE);

        }

    }
}
