/*
 * Shows shipping details for one order and reuses CheckTheLogIsTicsPresenter from the other
 * logistics screen. initView reads the order and goods ids from the launching intent, shows the
 * progress bar and requests the express information. expressInfo switches the layout between a
 * self-pickup view and a courier view. The courier view shows the company, the tracking number,
 * and either a timeline list or an empty placeholder. The loaded result is kept so the copy button
 * can pass it to CopyExpressPopwindow.
 */
package com.misatia.mpsj.ui.activity.webcheckthelogistics;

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

import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ExpressInfoAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.popwindow.CopyExpressPopwindow;
import com.misatia.mpsj.ui.activity.checkthelogistics.CheckTheLogIsTicsContract;
import com.misatia.mpsj.ui.activity.checkthelogistics.CheckTheLogIsTicsPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class WebCheckTheLogIsTicsActivity extends BaseCompatActivity implements CheckTheLogIsTicsContract.ICheckTheLogIsTicsView{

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
    @BindView(R.id.v_title_root)
    View vTitleRoot;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_sn1)
    TextView tvSn1;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.copy)
    TextView copy;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_copy)
    RelativeLayout rlCopy;
    @BindView(R.id.ll_ziti)
    LinearLayout llZiti;
    @BindView(R.id.v_copy)
    View vCopy;

    private CheckTheLogIsTicsPresenter checkTheLogIsTicsPresenter;
    private String mystatus;
    /**
     * Read from the intent extras in initView. goodsid is sent to expressInfo together with
     * orderid.
     */
    private String goodsid;
    @Override
    protected void initView(Bundle savedInstanceState) {
        rlv.setHasFixedSize(true);
        // A span count of 1 turns the grid into a single-column list for the tracking timeline.
        GridLayoutManager layoutManger = new GridLayoutManager(GlobalApplication.getContext(),
                1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(layoutManger);
        // getStringExtra returns null for a missing extra, and these values are passed to the
        // presenter unchecked.
        String orderid = getIntent().getStringExtra("orderid");
        mystatus = getIntent().getStringExtra("status");
        goodsid = getIntent().getStringExtra("goodsid");
        pb.setVisibility(View.VISIBLE);
        checkTheLogIsTicsPresenter = new CheckTheLogIsTicsPresenter(this);
        checkTheLogIsTicsPresenter.expressInfo(goodsid,orderid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webcheckthelogistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }
    /**
     * Set only when expressInfo succeeds. Until then it is null, and the copy button does nothing.
     */
    ExpressInfoBean expressInfoBean;
    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // The "" + prefix turns a null message into the text "null" instead of passing null to the
        // toast.
        ToastUtils.showToast(GlobalApplication.getContext(),""+msg);
    }

    @Override
    public void expressInfo(ExpressInfoBean expressInfoBean) {
        this.expressInfoBean=expressInfoBean;
        // For self-pickup orders, the copy row, the timeline and the empty placeholder are all
        // hidden, and the pickup layout shows the text from getSelf.
        if ( expressInfoBean.getData().isIs_self()==true){
            tvTitel.setText("自提商品");
            rlCopy.setVisibility(View.GONE);
            llZiti.setVisibility(View.VISIBLE);
            tvMiaoshu.setText(""+expressInfoBean.getData().getSelf());
            rlv.setVisibility(View.GONE);
            rlNull.setVisibility(View.GONE);
        }else {
            // For courier orders, the copy row and the company and tracking-number labels are
            // shown, and the pickup layout is hidden.
            rlCopy.setVisibility(View.VISIBLE);
            llZiti.setVisibility(View.GONE);
            tvTitel.setText("查看物流");
            tvSn.setText("物流公司:"+expressInfoBean.getData().getExpresscom());
            tvSn1.setText("物流单号:"+expressInfoBean.getData().getExpresssn());

            // A non-empty list gets a new ExpressInfoAdapter on every call, while an empty list
            // shows the rl_null placeholder instead of the list.
            if (expressInfoBean.getData().getLists().size()>0){
                rlv.setVisibility(View.VISIBLE);
                ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(expressInfoBean.getData().getLists());
                rlv.setAdapter(expressInfoAdapter);
                rlNull.setVisibility(View.GONE);
            }else {
                rlNull.setVisibility(View.VISIBLE);
                rlv.setVisibility(View.GONE);
            }
        }


        // The progress bar is hidden after either branch has filled the layout.
        pb.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The handler goes on only when ClickUtils.isFastClick returns true, and otherwise
                // returns without acting. The copy case is gated the same way.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                  finish();
                break;
            case R.id.copy:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The popup is opened only after data has loaded. It comes from the shared
                // instance returned by getInsts and receives the full ExpressInfoBean.
                if (expressInfoBean!=null){
                    CopyExpressPopwindow instance = CopyExpressPopwindow.getInsts();
                    instance.showPop(this, expressInfoBean);
                }

                break;
        }
    }
}
