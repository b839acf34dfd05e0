/*
 * Shows one page-by-page list of orders for a single order status, chosen by the "type" extra of
 * the starting intent. The activity asks OderListPresenter for a page number as a string. The
 * presenter answers through the OderListContract.IAllOrderView callbacks: orderList with data, or
 * showErrorMsg on failure. The shared page and loadingMore fields tie requests to results, so a
 * failed or empty load can roll the page counter back. Pull-to-refresh, onResume and each order
 * action reload from page 0, while load-more asks for the next page and appends it.
 */
package com.misatia.mpsj.ui.activity.orderlist;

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
import com.misatia.mpsj.adapter.OrderRecListAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class OrderListActivity extends BaseCompatActivity implements OderListContract.IAllOrderView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tv_titel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    private OrderRecListAdapter orderRecAdapter;
    private OderListPresenter oderListPresenter;
    /**
     * Zero-based index of the last page requested; it is raised before a load-more request and
     * lowered again if that page fails or comes back empty.
     */
    private int page = 0;
    /**
     * Set only by load-more, so an error can tell a failed next-page request from a failed reload.
     */
    private boolean loadingMore = false;
    private String type;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;

    @Override
    protected void initView(Bundle savedInstanceState) {
        oderListPresenter = new OderListPresenter(this);
        // Status code sent with every list request; codes "0" to "4" also pick the title below,
        // and any other code leaves the title unchanged.
        type = getIntent().getStringExtra("type");
        rlvOrder.setHasFixedSize(true);
        // A one-column vertical grid, which lays rows out like a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        if (type.equals("0")) {
            tv_titel.setText("待付款");
        } else if (type.equals("1")) {
            tv_titel.setText("待发货");
        } else if (type.equals("2")) {
            tv_titel.setText("待收货");
        } else if (type.equals("3")) {
            tv_titel.setText("待评价");
        } else if (type.equals("4")) {
            tv_titel.setText("退换货");
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is turned back on here because an empty page switches it off once the
                // end of the list is reached.
                refreshLayout.setEnableLoadMore(true);
                // Closes the refresh header after 2000 ms whether or not the response has arrived
                // yet.
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                oderListPresenter.orderList(type, page + "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page rises before the request; for example, from page 1 the request is for "2",
                // and a failure or empty result puts it back to 1.
                page = page + 1;
                loadingMore = true;
                pb.setVisibility(View.VISIBLE);
                oderListPresenter.orderList(type, page + "");
                refreshlayout.finishLoadMore(2000);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        // Runs on every return to the foreground, for example after paying in the cashier desk, so
        // the list always restarts from page 0.
        oderListPresenter.orderList(type, page + "");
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
        ButterKnife.bind(this);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg + "");
        // Rolls back only a failed load-more: if page 2 fails, page returns to 1, so the next
        // load-more asks for page 2 again.
        if (loadingMore && page > 0) {
            page--;
        }
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }


    @Override
    public void orderList(OrderBean orderBean) {
        // Cleared first so a later error is not taken as a load-more failure.
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        if (orderBean.getData().getLists().size() > 0) {
            rl_nulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            // The first non-empty response creates the adapter with that list; later responses
            // either replace the rows (page 0) or append them.
            if (orderRecAdapter == null) {
                orderRecAdapter = new OrderRecListAdapter(GlobalApplication.getContext(), this, orderBean.getData().getLists(), oderListPresenter, gson);
                rlvOrder.setAdapter(orderRecAdapter);
            } else {
                if (page == 0) {
                    orderRecAdapter.setNewData(orderBean.getData().getLists());
                } else {
                    for (int i = 0; i < orderBean.getData().getLists().size(); i++) {
                        orderRecAdapter.addData(orderBean.getData().getLists().get(i));
                    }
                }
                orderRecAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page after the first means the end was passed: the counter steps back and
            // load-more stays off until the next pull-to-refresh. An empty page 0 shows the
            // no-data placeholder instead of the list.
            if (page > 0) {
                page = page - 1;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rl_nulldata.setVisibility(View.VISIBLE);
                rlvOrder.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void orderCancel() {
        // Reloads from the first page, which replaces the rows.
        oderListPresenter.orderList(type, (page = 0) + "");
    }

    @Override
    public void orderReminder() {
        // As with cancel, page is reset inline so the request and the field both use 0.
        oderListPresenter.orderList(type, (page = 0) + "");
    }

    @Override
    public void orderFinish() {
        oderListPresenter.orderList(type, (page = 0) + "");
    }

    @Override
    public void orderStatus(String submitorderBean) {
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
        oderListPresenter.orderList(type, (page = 0) + "");
    }


    @OnClick({R.id.ll_back, R.id.ll_setting, R.id.iv_back, R.id.iv_setting, R.id.iv_order, R.id.nulldata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // When ClickUtils.isFastClick() returns false, the click is dropped and the
                // activity stays open.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
        }
    }

}
