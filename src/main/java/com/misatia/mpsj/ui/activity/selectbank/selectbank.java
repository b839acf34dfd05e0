/*
 * Shows the bank list for the user to pick from and hands the choice to whoever listens on the
 * EventBus. Setup shows the progress bar and starts a request through SelectBankPresenter; the
 * data callback or the error callback later hides the bar. The first successful response creates
 * the adapter and its click handler, and later responses only swap the data. A tapped row posts a
 * SelectBankEvent with its listid and value, then closes the screen.
 */
package com.misatia.mpsj.ui.activity.selectbank;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.SelectBankEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.SelectBankAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SelectBankBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class selectbank extends BaseCompatActivity implements selectbankContract.IselectbankView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.pb)
    ProgressBar pb;
    private SelectBankAdapter selectBankAdapter;
    private SelectBankPresenter selectBankPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlv.setHasFixedSize(true);
        // One span in a vertical grid gives a single-column list.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        selectBankPresenter = new SelectBankPresenter(this);
        // Shown before the request so it covers the whole wait; both view callbacks hide it again.
        pb.setVisibility(View.VISIBLE);
        selectBankPresenter.selectbank();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectbank;
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // The "" prefix turns a null message into the text "null" instead of passing null to the
        // toast helper.
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    @Override
    public void selectbank(final SelectBankBean selectBankBean) {
        // The adapter and its listener are made once; later calls replace the data so the existing
        // adapter stays bound to rlv.
        if (selectBankAdapter == null) {
            selectBankAdapter = new SelectBankAdapter(selectBankBean.getData());
            selectBankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returns early whenever ClickUtils.isFastClick() is false, so the tap is
                    // ignored and no event is posted.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // Reads the row from the adapter's current data, so it matches the list last
                    // passed in through the constructor or setNewData.
                    SelectBankBean.DataBean dataBean = (SelectBankBean.DataBean) adapter.getData().get(position);
                    //这里将数据传递回去:Eventbus发送数据
                    EventBus.getDefault().post(new SelectBankEvent(dataBean.getListid() + "",dataBean.getValue()));
                    // Finishing right after posting returns the user to the previous screen with
                    // the selection already sent.
                    finish();
                }
            });
            rlv.setAdapter(selectBankAdapter);
        } else {
            selectBankAdapter.setNewData(selectBankBean.getData());
            selectBankAdapter.notifyDataSetChanged();
        }
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_setting:

                break;
        }
    }
}
