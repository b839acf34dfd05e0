/*
 * Shows the goods of one order as a single-column list and, when an item is tapped, opens either a
 * form for writing a review or a page showing the review already written. The order id comes from
 * the launching intent's "orderid" extra and is passed to the presenter on every onResume and on
 * each pull-to-refresh. Results come back through orderComGoods or showErrorMsg, and both of them
 * hide the progress bar. The first result creates and attaches the adapter; later results only
 * swap its data, so coming back from a review screen reloads each item's status.
 */
package com.misatia.mpsj.ui.activity.commentlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.CommentListAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.CommentListBean;
import com.misatia.mpsj.ui.activity.EvaliateInfo.EvaliateInfoActivity;
import com.misatia.mpsj.ui.activity.evaluate.EvaluateActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class CommentlistActivity extends BaseCompatActivity implements CommentlistContract.ICommentlistView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Null until the first successful result arrives, so the list stays empty until then; after
     * that the same adapter is reused for every reload.
     */
    private CommentListAdapter commentListAdapter;
    private CommentlistPresenter commentlistPresenter;
    /**
     * Read once in initView and used by every request and by both outgoing intents; getStringExtra
     * gives null when the extra is missing.
     */
    private String orderid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderid = getIntent().getStringExtra("orderid");
        // The presenter keeps this activity as its view, so results are delivered to orderComGoods
        // and showErrorMsg below.
        commentlistPresenter = new CommentlistPresenter(this);

        rlvOrder.setHasFixedSize(true);
        // One vertical span gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);

        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after a fixed 2000 ms delay, whether or not the
                // request has answered by then.
                refreshlayout.finishRefresh(2000);
                try {
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                commentlistPresenter.orderComGoods(orderid);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commentlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and again each time the user returns, for example after writing a
        // review, so the statuses in the list are current.
        commentlistPresenter.orderComGoods(orderid);
    }

    @Override
    public void orderComGoods(CommentListBean commentListBean) {
        pb.setVisibility(View.GONE);
        // Only the first result builds the adapter and its click listener; any later result goes
        // to the else branch, where setNewData replaces the rows and notifyDataSetChanged redraws
        // them.
        if (commentListAdapter == null) {
            commentListAdapter = new CommentListAdapter(commentListBean.getData());
            commentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.clickone:
                            // The tap goes on only when ClickUtils.isFastClick returns true; any
                            // other tap is ignored.
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // The position indexes the adapter's current data, which after a
                            // reload holds the newest result.
                            CommentListBean.DataBean bean = commentListAdapter.getData().get(position);
                            // Status "0" opens EvaluateActivity with the order id, thumbnail,
                            // title and goods id; any other status opens EvaliateInfoActivity with
                            // only the order id and goods id.
                            if (bean.getStatus().equals("0")) {
                                Intent intent = new Intent(CommentlistActivity.this, EvaluateActivity.class);
                                // Prefixing "" makes each extra a String; a null value becomes the
                                // text "null".
                                intent.putExtra("orderid", "" + orderid);
                                intent.putExtra("img", "" + bean.getThumb());
                                intent.putExtra("name", "" + bean.getTitle());
                                intent.putExtra("goodsid", "" + bean.getGoodsid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CommentlistActivity.this, EvaliateInfoActivity.class);
                                intent.putExtra("orderid", "" + orderid);
                                intent.putExtra("goodsid", "" + bean.getGoodsid());
                                startActivity(intent);
                            }
                            break;
                    }
                }
            });
            rlvOrder.setAdapter(commentListAdapter);
        } else {
            commentListAdapter.setNewData(commentListBean.getData());
            commentListAdapter.notifyDataSetChanged();
        }

    }
}
