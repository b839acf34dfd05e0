/*
 * Shows the user's recharge balance and lets them top it up through Alipay or WeChat Pay, or set a
 * payment password first. The presenter fetches the balance and the recharge amounts on every
 * onResume and hands them back through rechargeBalance and rechargeAmount, which cache the beans
 * that the recharge button checks. Payment responses arrive as raw bodies. The Alipay order string
 * is paid on a worker thread whose result returns through mHandler, while a WeChat request is sent
 * to the WeChat app and onEvent handles the PaySuccessEvent posted over EventBus. Both success
 * paths fetch the amounts and balance again.
 */
package com.misatia.mpsj.ui.activity.accountrecharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.misatia.mpsj.EventBus.PaySuccessEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.ali.PayResult;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AliPayBean;
import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.popwindow.ShowPwd;
import com.misatia.mpsj.popwindow.ShowRechargePopwindow;
import com.misatia.mpsj.ui.activity.accountrechargerule.AccountrechargeruleActivity;
import com.misatia.mpsj.ui.activity.rechargerecord.RechargeRecordActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountrechargeActivity extends BaseCompatActivity implements AccountrechargeContract.IAccountrechargeView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.surplus_money)
    TextView surplusMoney;
    @BindView(R.id.tv_chargenum)
    TextView tvChargenum;
    @BindView(R.id.tv_paychargemoney)
    TextView tvPaychargemoney;
    @BindView(R.id.tv_comechargemoney)
    TextView tvComechargemoney;
    @BindView(R.id.tv_accountrechaege)
    TextView tvAccountrechaege;
    @BindView(R.id.rl_chargerecord)
    RelativeLayout rlChargerecord;
    @BindView(R.id.acr)
    RelativeLayout acr;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    /**
     * Rebuilt in rechargeAmount each time the amounts arrive and null until then; the recharge
     * click checks rechargeAmountBean first, which is set in the same method.
     */
    private ShowRechargePopwindow showRechargePopwindow;
    private AccountrechargePresenter accountrechargePresenter;
    /**
     * Null until the first balance response, and while it is null a recharge click does nothing.
     */
    private RechargeBalanceBean rechargeBalanceBean;
    private RechargeAmountBean rechargeAmountBean;
    private AliPayBean aliPayBean;
    /**
     * The what value mHandler uses to recognise a message carrying the Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AccountrechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful payment both amounts and balance are fetched again,
                        // so the screen shows the new total.
                        accountrechargePresenter.rechargeAmount();
                        accountrechargePresenter.rechargeBalance();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A status of 8000 gets only the "result being confirmed" toast and no
                            // refresh; the figures update on the next onResume.
                            Toast.makeText(AccountrechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(AccountrechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private WxPayBean wxPayBean;
    /**
     * Public and static so it can be reached without a reference to this activity; each WeChat
     * payment in payment() replaces it.
     */
    public static IWXAPI wxapi;//微信注册api

    @Override
    protected void initView(Bundle savedInstanceState) {
        accountrechargePresenter = new AccountrechargePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from the WeChat app or from
        // the record and rule screens, so the figures are fetched again each time.
        accountrechargePresenter.rechargeAmount();
        accountrechargePresenter.rechargeBalance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountrecharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Any exception from unregistering is ignored, so the registration below always runs
        // whether or not this instance was already subscribed.
        try {
            EventBus.getDefault().unregister(this);//避免重复订阅
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);//订阅
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering PaySuccessEvent to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick({R.id.ll_back, R.id.tv_accountrechaege, R.id.rl_chargerecord, R.id.acr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each click case goes ahead only when ClickUtils.isFastClick() returns true, and
                // otherwise returns at once.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_accountrechaege:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // With no balance yet the click is ignored. If is_pwd is false the password popup
                // opens instead, so a password is set before any recharge. An empty or missing
                // amount list gets a "not open yet" toast.
                if (rechargeBalanceBean != null) {
                    if (rechargeBalanceBean.getData().isIs_pwd()) {
                        if (rechargeAmountBean != null && rechargeAmountBean.getData().size() > 0) {
                            showRechargePopwindow.show();
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "暂未开放！");
                        }
                    } else {
                        ShowPwd showPwd = ShowPwd.getInsts();
                        showPwd.showPop(AccountrechargeActivity.this, true, llTitleRoot, accountrechargePresenter);
                    }
                }

                break;
            case R.id.rl_chargerecord:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, RechargeRecordActivity.class);
                startActivity(intent);

                break;
            case R.id.acr:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentAccountrechargeActivity = new Intent(this, AccountrechargeruleActivity.class);
                startActivity(intentAccountrechargeActivity);

                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    @Override
    public void rechargeBalance(RechargeBalanceBean rechargeBalanceBean) {
        this.rechargeBalanceBean = rechargeBalanceBean;
        // Each value is joined with a string, so a number is never passed to setText(int), which
        // would treat it as a string resource id.
        surplusMoney.setText("¥" + rechargeBalanceBean.getData().getTotal());
        tvChargenum.setText("" + rechargeBalanceBean.getData().getCount());
        tvPaychargemoney.setText("" + rechargeBalanceBean.getData().getMoney());
        tvComechargemoney.setText("" + rechargeBalanceBean.getData().getRealmoney());
    }

    @Override
    public void rechargeAmount(RechargeAmountBean rechargeAmountBean) {
        this.rechargeAmountBean = rechargeAmountBean;
        // The popup is rebuilt with the latest amounts and the presenter each time this arrives.
        showRechargePopwindow = new ShowRechargePopwindow(rechargeAmountBean, accountrechargePresenter, this, GlobalApplication.getContext(), surplusMoney);
    }

    @Override
    public void paymentAli(ResponseBody responseBody) {
        try {
            // responseBody.string() reads the body; an IOException there ends in an error toast
            // and no payment starts.
            aliPayBean = gson.fromJson(responseBody.string(), AliPayBean.class);
            // The order string arrives with escaped ampersands and is unescaped before going to
            // the SDK, e.g. "a=1&amp;b=2" becomes "a=1&b=2".
            final String replace = aliPayBean.getData().replace("&amp;", "&");
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow finishes, which is why it runs on
                    // its own thread; the result string travels back to mHandler as msg.obj with
                    // what set to SDK_PAY_FLAG.
                    PayTask alipay = new PayTask(AccountrechargeActivity.this);
                    String result = alipay.pay(replace, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();


        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(e.getMessage());
        }

    }

    @Override
    public void payment(ResponseBody responseBody) {
        try {
            // ispaytype is written before the request so that onEvent can tell the PaySuccessEvent
            // belongs to this screen's recharge.
            PrefUtils.putString(GlobalApplication.getContext(), "ispaytype", "accountrecharge");
            wxPayBean = gson.fromJson(responseBody.string(), WxPayBean.class);
            PrefUtils.putString(GlobalApplication.getContext(), "wxclass", "2");
            // The app id from the response both registers the API and fills the request, so a new
            // IWXAPI is made for each payment.
            wxapi = WXAPIFactory.createWXAPI(this, wxPayBean.getData().getAppid());
            wxapi.registerApp(wxPayBean.getData().getAppid());
            PayReq req = new PayReq();
            req.appId = wxPayBean.getData().getAppid();
            req.partnerId = wxPayBean.getData().getPartnerid();
            req.prepayId = wxPayBean.getData().getPrepayid();
            req.packageValue = wxPayBean.getData().getPackageX();
            req.nonceStr = wxPayBean.getData().getNoncestr();
            // Joining with an empty string turns the timestamp into the String that PayReq
            // expects, e.g. 12345 becomes "12345".
            req.timeStamp = wxPayBean.getData().getTimestamp() + "";
            req.sign = wxPayBean.getData().getSign();
            // sendReq only hands the request to WeChat; nothing comes back here, and the refresh
            // happens in onEvent when a PaySuccessEvent is posted.
            wxapi.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(e.getMessage());
        }
    }

    @Override
    public void userSetPwd(TestBean testBean) {
        // Fetching the balance again re-reads is_pwd, so the next recharge click goes to the
        // amount popup instead of the password one.
        accountrechargePresenter.rechargeAmount();
        accountrechargePresenter.rechargeBalance();
        ToastUtils.showToast(GlobalApplication.getContext(), "设置成功！");
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        // Acts only when ispaytype holds accountrecharge, so a PaySuccessEvent from a payment that
        // wrote another value is ignored.
        if (PrefUtils.getString(GlobalApplication.getContext(), "ispaytype", "").equals("accountrecharge")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            accountrechargePresenter.rechargeAmount();
            accountrechargePresenter.rechargeBalance();
        }
    }
}
