/*
 * Shows the user's current power against the total plus a list of entries, all loaded through
 * VipPrerogativePresenter. initView creates the presenter, sets up a one-column vertical list,
 * shows the progress bar and requests the data, and pull-to-refresh repeats that request. The
 * presenter answers through get_power, which hides the progress bar, fills the two counters and
 * either creates the adapter or reloads it. Failures come back through showErrorMsg, which hides
 * the progress bar and shows the message as a toast.
 */
package com.misatia.mpsj.ui.activity.vipprerogative;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.VipPrerogativeAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;

public class VipPrerogativeActivity extends BaseCompatActivity implements VipPrerogativeContract.VipPrerogativeView{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rlc)
    RecyclerView rlc;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mypower)
    TextView mypower;
    @BindView(R.id.allpower)
    TextView allpower;
    /**
     * Created in initView with this activity as its view, so every result of its requests comes
     * back to the methods below.
     */
    private VipPrerogativePresenter vipPrerogativePresenter;
    /**
     * Stays null until the first successful load, and get_power uses that null to decide between
     * creating and attaching a new adapter or refilling the existing one.
     */
    private VipPrerogativeAdapter vipPrerogativeAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        vipPrerogativePresenter = new VipPrerogativePresenter(this);
        rlc.setHasFixedSize(true);
        // A span count of 1 with vertical orientation turns the grid into a single-column list.
        FullyGridLayoutManager layoutManger = new FullyGridLayoutManager(GlobalApplication.getContext(),
                1, FullyGridLayoutManager.VERTICAL, false);
        layoutManger.setOrientation(GridLayoutManager.VERTICAL);
        layoutManger.setSmoothScrollbarEnabled(true);
        rlc.setLayoutManager(layoutManger);
        pb.setVisibility(View.VISIBLE);
        vipPrerogativePresenter.get_power();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the pull animation after a fixed delay of 2000 ms,
                // whether or not the request has returned by then, so the progress bar is what
                // tracks the actual load.
                refreshlayout.finishRefresh(2000);
                // Any exception from showing the progress bar is swallowed, so the request on the
                // following line is still sent.
                try {
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                vipPrerogativePresenter.get_power();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipprerogative;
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
        // Hides the progress bar shown by initView or by a refresh, so a failed load does not
        // leave it spinning.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void get_power(VipPrerogativeBean vipPrerogativeBean) {
        pb.setVisibility(View.GONE);
        // Both counters come from the nested data.data object, and the "" + prefix turns each
        // value into text. The second counter is prefixed with "/" so the pair reads like 3 and
        // /10.
        mypower.setText(""+vipPrerogativeBean.getData().getData().getMypower());
        allpower.setText("/"+vipPrerogativeBean.getData().getData().getAllpower());
        // The first load attaches a new adapter. Later loads from pull-to-refresh replace its list
        // and call notifyDataSetChanged, so the adapter instance is kept across refreshes.
        if (vipPrerogativeAdapter==null){
            vipPrerogativeAdapter = new VipPrerogativeAdapter(vipPrerogativeBean.getData().getList(),this);
            rlc.setAdapter(vipPrerogativeAdapter);
        }else {
            vipPrerogativeAdapter.setNewData(vipPrerogativeBean.getData().getList());
            vipPrerogativeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter calls this after a coupon is received, and this screen does nothing in
     * response.
     */
    @Override
    public void coupon_receive() {

    }
}
