/*
 * Shows a paged list of refund and exchange orders and reacts to the outcome of order actions.
 * initView gives a presenter this activity as its view and hooks pull-to-refresh and load-more to
 * presenter.orderList, passing the current page as a string; onResume does the same for page 0.
 * Results arrive through the view callbacks: orderList fills or extends the adapter, and
 * showErrorMsg shows a toast and undoes a failed page step. The page and loadingMore fields are
 * shared by these paths, so a failed or empty load leaves page on the last page that had data. The
 * order-action callbacks either reload from page 0 or open another screen.
 */
package com.misatia.mpsj.ui.activity.OderListRefundActivity;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.OrderRecRefundListAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class OrderListRefundActivity extends BaseCompatActivity implements OrderListRefundContract.IAllOrderView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    /**
     * Created in initView; every list request and order action goes through it.
     */
    private OrderListRefundPresenter oderListPresenter;
    /**
     * Zero-based page index sent with each list request. Refresh, onResume and reloadFirstPage
     * reset it to 0, and load more increments it.
     */
    private int page = 0;
    /**
     * Set only by load more, so showErrorMsg can tell whether the failed request was a page
     * increment that it must undo.
     */
    private boolean loadingMore = false;
    private OrderRecRefundListAdapter orderRecAdapter;
    @BindView(R.id.tv_titel)
    TextView tv_titel;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter receives this activity as its view, so its results come back through
        // orderList, showErrorMsg and the other callbacks below.
        oderListPresenter = new OrderListRefundPresenter(this);
        rlvOrder.setHasFixedSize(true);
        //创建布局管理
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        //设置布局管理
        rlvOrder.setLayoutManager(gridLayoutManager);
        tv_titel.setText("退换货");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Turns load more back on, because an empty page turns it off in orderList.
                refreshLayout.setEnableLoadMore(true);
                // SmartRefreshLayout ends the refresh animation after 2000 ms, whenever the
                // request actually returns.
                refreshlayout.finishRefresh(2000);
                // Any exception from these steps is swallowed, so the request below is still sent.
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                oderListPresenter.orderList(page + "");
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request. If the request fails, showErrorMsg steps it
                // back; if the page comes back empty, orderList does.
                page++;
                loadingMore = true;
                pb.setVisibility(View.VISIBLE);
                oderListPresenter.orderList(page + "");
                // The load-more indicator closes after 2000 ms, whatever the state of the request.
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one included, requests page 0 again.
        page = 0;
        oderListPresenter.orderList(page + "");
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg + "");
        // Example: load more moves page from 1 to 2 and the request fails. Page goes back to 1, so
        // the next load more asks for page 2 again. A failed refresh at page 0 leaves page at 0.
        if (loadingMore && page > 0) {
            page--;
        }
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * 所有订单
     */
    @Override
    public void orderList(OderRefundBean orderBean) {
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // For a non-empty result, the first one creates the adapter. After that, page 0 replaces
        // the adapter's data and any later page is appended item by item.
        if (orderBean.getData().size() > 0) {
            rl_nulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            if (orderRecAdapter == null) {
                orderRecAdapter = new OrderRecRefundListAdapter(GlobalApplication.getContext(), this, orderBean.getData(), oderListPresenter, gson);
                rlvOrder.setAdapter(orderRecAdapter);

            } else {
                if (page == 0) {
                    orderRecAdapter.setNewData(orderBean.getData());
                } else {
                    for (int i = 0; i < orderBean.getData().size(); i++) {
                        orderRecAdapter.addData(orderBean.getData().get(i));
                    }
                }
                orderRecAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty result past page 0 marks the end of the list: page steps back, for example
            // from 3 to 2, and load more stays off until a refresh or reloadFirstPage turns it on.
            // An empty page 0 shows the no-data view in place of the list.
            if (page > 0) {
                page--;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rl_nulldata.setVisibility(View.VISIBLE);
                rlvOrder.setVisibility(View.GONE);
            }
        }

    }


    /**
     * After an order action, the list is reloaded from page 0.
     */
    @Override
    public void orderCancel() {
        reloadFirstPage();
    }

    /**
     * Used by the order-action callbacks. It turns load more back on, since an earlier empty page
     * may have switched it off, and it clears loadingMore so that a later failure is not taken for
     * a page step.
     */
    private void reloadFirstPage() {
        page = 0;
        loadingMore = false;
        refreshLayout.setEnableLoadMore(true);
        oderListPresenter.orderList(page + "");
    }

    @Override
    public void orderReminder() {

        reloadFirstPage();
    }

    @Override
    public void orderFinish() {
        reloadFirstPage();
    }

    @Override
    public void orderStatus(String submitorderBean) {
        // Passed on as the extra "submitorderBean"; the concatenation turns a null into the text
        // "null".
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("submitorderBean", submitorderBean + "");
        startActivity(intent);
    }

    @Override
    public void orderAgain() {
        Intent intent = new Intent(this, ShopCarActivity.class);
        startActivity(intent);
    }

    @Override
    public void orderDel() {
        reloadFirstPage();
    }


    /**
     * Several ids are bound here, but only ll_back has a case, so the other views do nothing.
     */
    @OnClick({R.id.ll_back, R.id.iv_order, R.id.ll_setting, R.id.iv_setting, R.id.tv_titel, R.id.rlv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // finish runs only when ClickUtils.isFastClick returns true; otherwise the click
                // is dropped.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
        }
    }


}
