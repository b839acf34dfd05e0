/*
 * Shows a paged list of team members for the one type passed in the arguments. Pull-to-refresh
 * resets the page field to 0, load-more increments it, and both ask MyTeamPresenter for that page.
 * The answer comes back through get_member_commission_people or showErrorMsg, which either fill
 * the adapter or roll the page back. The progress bar is shown before each request and hidden when
 * either answer arrives.
 */
package com.misatia.mpsj.ui.fragment.myteam;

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
import com.misatia.mpsj.adapter.MyTeamDataAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MyTeamBean;
import com.misatia.mpsj.utils.ToastUtils;

/**
 * 团队页
 */
public class MyTeamFragment extends BaseCompatFragment implements MyTeamContract.IMyTeamView {


    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    private Unbinder unbinder;
    private String type;
    private MyTeamPresenter myTeamPresenter;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Zero-based page index, sent as a string. It advances only on load-more and steps back when
     * that page fails or comes back empty.
     */
    private int page = 0;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MyTeamDataAdapter myTeamDataAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myteam;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // Requires an arguments bundle; if none was set, getArguments() returns null and this line
        // throws.
        type = getArguments().getString("type");
        rlvOrder.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        myTeamPresenter = new MyTeamPresenter(this);

        pb.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // An empty page may have switched load-more off, so a refresh turns it back on.
                refreshLayout.setEnableLoadMore(true);
                // Ends the refresh animation after 2000 ms whatever the network does; the list
                // updates whenever the answer arrives.
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                myTeamPresenter.get_member_commission_people(page + "", type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, e.g. page 2 becomes 3 and "3" is sent. If
                // that page fails or is empty, the index drops back to 2.
                page = page + 1;
                pb.setVisibility(View.VISIBLE);
                myTeamPresenter.get_member_commission_people(page + "", type);
                refreshlayout.finishLoadMore(2000);
            }
        });
        myTeamPresenter.get_member_commission_people(page + "", type);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        pb.setVisibility(View.GONE);
        // Undoes the increment of a failed load-more, so the next attempt asks for the same page
        // again; page 0 stays 0.
        if (page > 0) {
            page = page - 1;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
    }

    @Override
    public void get_member_commission_people(MyTeamBean bean) {
        if (bean.getData().size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            // The first non-empty answer creates the adapter with that list, and later answers
            // reuse it.
            if (myTeamDataAdapter == null) {
                myTeamDataAdapter = new MyTeamDataAdapter(GlobalApplication.getContext(), bean.getData());
                rlvOrder.setAdapter(myTeamDataAdapter);
            } else {
                // Page 0 means a refresh, so the list is replaced; any other page is appended item
                // by item.
                if (page == 0) {
                    myTeamDataAdapter.setNewData(bean.getData());
                } else {
                    for (int i = 0; i < bean.getData().size(); i++) {
                        myTeamDataAdapter.addData(bean.getData().get(i));
                    }
                }
                myTeamDataAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page means the list has ended, so the index goes back and load-more
            // is switched off. An empty page 0 shows the empty-data placeholder instead of the
            // list.
            if (page > 0) {
                page--;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                rlvOrder.setVisibility(View.GONE);
            }
        }
        pb.setVisibility(View.GONE);
    }
}
