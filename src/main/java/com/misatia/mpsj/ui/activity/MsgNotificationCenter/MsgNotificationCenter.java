/*
 * Shows a paged list of messages of one type, where the type comes from the "type" extra set by
 * the message list screen. Each resume and each pull-to-refresh reloads page 0; load-more
 * increments page and asks for the next page. The shared page counter tells initMsg whether to
 * replace rows or append them. showErrorMsg and an empty later page both step the counter back, so
 * it keeps pointing at the last page that loaded. An empty page 0 shows the empty-data view
 * instead of the list.
 */
package com.misatia.mpsj.ui.activity.MsgNotificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.MsgNotificationCenterAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.bean.MsgCenterBean;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

public class MsgNotificationCenter extends BaseCompatActivity implements MsgNotificationCenterContract.IMsgNotificationView {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rlc)
    RecyclerView rlc;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MsgNotificationCenterPresenter msgNotificationPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Stays null if the intent has no "type" extra. In that case the model's query string contains
     * "type=null", because of string concatenation.
     */
    private String type;

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads from page 0, so initMsg replaces the list.
        page = 0;
        // Load-more is turned back on here because an earlier empty page may have turned it off.
        refreshLayout.setEnableLoadMore(true);
        msgNotificationPresenter.initMsg(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "", page + "", type);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msgnotificationcenter;
    }

    /**
     * Zero-based index of the most recently requested page. The refresh, load-more, error and
     * result handlers all share it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
        msgNotificationPresenter = new MsgNotificationCenterPresenter(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.setEnableLoadMore(true);
                // finishRefresh(2000) ends the pull animation after a fixed delay, whether or not
                // the response has arrived.
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                msgNotificationPresenter.initMsg(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "", page + "", type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the response sees page > 0 and its rows are
                // appended.
                page += 1;
                pb.setVisibility(View.VISIBLE);
                msgNotificationPresenter.initMsg(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "", page + "", type);
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
        // Steps back so the next load-more asks for the failed page again. For example, page 0
        // loads, load-more asks for page 1, the request fails, and page returns to 0. A failure on
        // page 0 leaves page at 0.
        if (page > 0) {
            page = page - 1;
        }
        pb.setVisibility(View.GONE);
    }

    private MsgBean msgBean;
    private MsgNotificationCenterAdapter msgNotificationAdapter;
    private String msgBeanString;
    @Override
    public void initMsg(MsgCenterBean msgBean) {
        rlc.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 1, FullyGridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rlc.setLayoutManager(gridLayoutManager);
        // getData() is read without a null check, so the model must always hand over a bean with a
        // data list, even an empty one.
        if (msgBean.getData().size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            rlc.setVisibility(View.VISIBLE);
            // The first non-empty response creates the adapter with its rows, whatever the page
            // number.
            if (msgNotificationAdapter == null) {
                msgNotificationAdapter = new MsgNotificationCenterAdapter(GlobalApplication.getContext(), msgBean.getData());
                rlc.setAdapter(msgNotificationAdapter);
            } else {
                // Page 0, from a resume or a refresh, replaces all rows. A higher page adds its
                // items one by one in server order.
                if (page == 0) {
                    msgNotificationAdapter.setNewData(msgBean.getData());
                } else {
                    for (int i = 0; i < msgBean.getData().size(); i++) {
                        msgNotificationAdapter.addData(msgBean.getData().get(i));
                    }
                }
                msgNotificationAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty later page marks the end of the list. page goes back to the last page that
            // had rows, and load-more stays off until a resume or refresh turns it on again. For
            // example, if pages 0 and 1 had rows and page 2 is empty, page becomes 1.
            if (page>0){
                page=page-1;
                refreshLayout.setEnableLoadMore(false);
            }else {
                // An empty first page swaps the list for the empty-data view and turns off
                // load-more, since there is nothing to page through.
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                rlc.setVisibility(View.GONE);
            }
        }
        pb.setVisibility(View.GONE);

    }

}
