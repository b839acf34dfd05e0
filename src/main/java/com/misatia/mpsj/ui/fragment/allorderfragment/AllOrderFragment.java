/*
 * Shows one order list, chosen by the orderlist argument, as a paged vertical list with
 * pull-to-refresh and load-more. Every load goes through AllOrderPresenter with the current page
 * number as a string. Results arrive in orderList, which replaces the rows for page 0 and appends
 * them for later pages. The listeners and callbacks share the page and loadingMore fields:
 * load-more advances the page, and an error or an empty result steps it back. Order actions
 * reported by the presenter either reload from page 0 or open another screen.
 */
package com.misatia.mpsj.ui.fragment.allorderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.OrderRecAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.utils.ToastUtils;

public class AllOrderFragment extends BaseCompatFragment implements AllOrderContract.IAllOrderView {

    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.pb)
    ProgressBar pb;
    private AllOrderPresenter allOrderPresenter;
    private String type;
    private OrderRecAdapter orderRecAdapter;
    /**
     * Zero-based number of the page last requested. onResume, refresh and the order-action
     * callbacks reset it to 0.
     */
    private int page = 0;
    /**
     * Set only by load-more, so showErrorMsg rolls back the page for a failed load-more but not
     * for a failed refresh.
     */
    private boolean loadingMore = false;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_allorder;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {

        allOrderPresenter = new AllOrderPresenter(this);

        // The same type is sent with every request, so one fragment instance always shows one kind
        // of list.
        type = getArguments().getString("orderlist");

        rlvOrder.setHasFixedSize(true);
        // A grid with one column, which lays out rows like a vertical list.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(grid);

        try {
            pb.setVisibility(View.VISIBLE);
        }catch (Exception E){}
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh turns load-more back on, because an empty later page turns it off.
                refreshLayout.setEnableLoadMore(true);
                // The refresh animation ends after 2000 ms whether or not the request has answered
                // yet.
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                }catch (Exception E){}

                allOrderPresenter.orderList(type, "" + page);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with page 1 shown, load-more asks for page 2. If that request fails,
                // showErrorMsg sets page back to 1, so the next load-more asks for page 2 again.
                page += 1;
                loadingMore = true;
                pb.setVisibility(View.VISIBLE);

                allOrderPresenter.orderList(type, "" + page);

                // Like refresh, the load-more animation ends after 2000 ms whatever the state of
                // the request.
                refreshlayout.finishLoadMore(2000);

            }
        });
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
        if (loadingMore && page > 0) {
            page--;
        }
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        }catch (Exception E){}
    }

    @Override
    public void onResume() {
        super.onResume();

        // initUI makes no request, so the first load comes from here. Each later return to the
        // fragment also reloads page 0 and drops any pages added by load-more.
        page = 0;
        allOrderPresenter.orderList(type, "" + page);
        try {
            pb.setVisibility(View.VISIBLE);
        }catch (Exception E){}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void orderList(OrderBean orderBean) {
        loadingMore = false;
        try {
            pb.setVisibility(View.GONE);
        }catch (Exception E){}

        // For a non-empty result, the adapter is created once with the first rows and the
        // presenter. After that, page-0 results replace its data and later pages are appended one
        // row at a time.
        if (orderBean.getData().getLists().size() > 0) {
            rl_nulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            if (orderRecAdapter == null) {
                orderRecAdapter = new OrderRecAdapter(GlobalApplication.getContext(), getActivity(), orderBean.getData().getLists(), allOrderPresenter, gson);
                rlvOrder.setAdapter(orderRecAdapter);
            } else {
                if (page==0){
                    orderRecAdapter.setNewData(orderBean.getData().getLists());
                }else {
                    for (int i = 0; i <orderBean.getData().getLists().size() ; i++) {
                        orderRecAdapter.addData(orderBean.getData().getLists().get(i));
                    }
                }
                orderRecAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty result after page 0 means there is no more data. page steps back, for
            // example from 3 to 2, and load-more stays off until the next refresh. An empty page 0
            // shows the placeholder in place of the list.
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

    @Override
    public void orderCancel() {
        // Cancel, reminder, finish and delete all reload from the first page, which replaces the
        // rows.
        allOrderPresenter.orderList(type, "" + (page = 0));
    }

    @Override
    public void orderReminder() {
        allOrderPresenter.orderList(type, "" + (page = 0));
    }

    @Override
    public void orderFinish() {
        allOrderPresenter.orderList(type, "" + (page = 0));
    }

    @Override
    public void orderStatus(String submitorderBean) {
        // Passes the string from the presenter to CashierDeskActivity under submitorderBean; the
        // empty-string prefix turns null into the text null.
        Intent intent = new Intent(getActivity(), CashierDeskActivity.class);
        intent.putExtra("submitorderBean", "" + submitorderBean);
        startActivity(intent);
    }

    @Override
    public void orderAgain( ) {
        Intent intent = new Intent(getActivity(), ShopCarActivity.class);
        startActivity(intent);
    }
    @Override
    public void orderDel( ) {
        allOrderPresenter.orderList(type, "" + (page = 0));
    }
    /**
     * Binds views to the view returned by the base class and keeps the Unbinder so that
     * onDestroyView can release the bindings.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
