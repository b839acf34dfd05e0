/*
 * Runs checkout for one submitted order, letting the user pay by WeChat, Alipay or account
 * balance. The order arrives as JSON in the intent, the balance is fetched through
 * CashierDeskPresenter on every resume, and the gopay button dispatches on the chosen method.
 * Results come back three ways: presenter callbacks on the view interface, an Alipay result posted
 * to mHandler from a worker thread, and a PaySuccessEvent on EventBus. Each success path opens
 * PayResultActivity with the order price and finishes this screen.
 */
package com.misatia.mpsj.ui.activity.cashierdesk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.popwindow.ShowPayPwd;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargeActivity;
import com.misatia.mpsj.ui.activity.editpaypwd.EditPayPwdActivity;
import com.misatia.mpsj.ui.activity.payresult.PayResultActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PreUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashierDeskActivity extends BaseCompatActivity implements CashierDeskContract.ICashierDeskView {
    private CashierDeskPresenter cashierDeskPresenter;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.wxpay)
    RelativeLayout wxpay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.alipay)
    RelativeLayout alipay;
    @BindView(R.id.iv_moneypay)
    ImageView iv_moneypay;
    @BindView(R.id.tv_moneyyue)
    TextView tv_moneyyue;
    @BindView(R.id.gopay)
    RelativeLayout gopay;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    /**
     * These popup views belong to this instance and hold the views of its last showEnter call.
     */
    private PopupWindow popwindowGopaypopWindow;
    private View popwindowGopay;
    private TextView tv_money;
    private TextView actionno;
    private TextView actionyes;
    /**
     * Parsed from the intent in initView; every price and order number shown or sent comes from
     * it.
     */
    private SubmitorderBean submitorderBean = null;
    private ShowPayPwd insts;
    private int isselect = 0;//支付方式 1是微信 2是支付宝 3是余额
    /**
     * Becomes true once a balance result arrives; until then the balance option ignores taps,
     * which keeps rechargeBalanceBean non-null whenever isselect is 3.
     */
    private boolean isData = false;
    /**
     * Message code for the Alipay result; only SDK_PAY_FLAG is handled in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private RechargeBalanceBean rechargeBalanceBean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CashierDeskActivity.this, PayResultActivity.class);
                        // On success the result screen gets the price with a yuan sign, so a price
                        // of 12.5 becomes "¥12.5", and this screen closes.
                        intent.putExtra("price", "¥" + submitorderBean.getData().getPrice());
                        startActivity(intent);
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 判断resultStatus 为"8000"则代表支付结果确认中
                            Toast.makeText(CashierDeskActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CashierDeskActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Static, so it outlives this activity and is replaced by each wxPay call.
     */
    public static IWXAPI wxapi;


    @Override
    protected void initView(Bundle savedInstanceState) {
        cashierDeskPresenter = new CashierDeskPresenter(this);
        String submitorderBeanString = this.getIntent().getStringExtra("submitorderBean");
        // gson is inherited from the base activity; the submitorderBean extra must hold valid
        // order JSON, since the next lines dereference its data.
        submitorderBean = gson.fromJson(submitorderBeanString, SubmitorderBean.class);
        tvId.setText("" + submitorderBean.getData().getOrdersn());
        // The price is parsed as a BigDecimal before display, so price text that is not numeric
        // throws NumberFormatException.
        tvMoney.setText("¥" + new BigDecimal("" + submitorderBean.getData().getPrice()));
        isData = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the balance after returning from the recharge or
        // password screens; the bar is hidden again in rechargeBalance or showErrorMsg.
        pb.setVisibility(View.VISIBLE);
        cashierDeskPresenter.rechargeBalance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashierdesk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, so any earlier registration is
        // removed first and a failure to unregister is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops PaySuccessEvent from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.iv_setting, R.id.rl_payinfo, R.id.wxpay, R.id.alipay, R.id.gopay, R.id.moneypay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.wxpay:
                // Each method choice stores its code and marks only that radio icon as selected
                // with radios, while the others show radion.
                isselect = 1;
                ivWxpay.setImageResource(R.mipmap.radios);
                ivAlipay.setImageResource(R.mipmap.radion);
                iv_moneypay.setImageResource(R.mipmap.radion);
                break;
            case R.id.alipay:
                isselect = 2;
                ivWxpay.setImageResource(R.mipmap.radion);
                ivAlipay.setImageResource(R.mipmap.radios);
                iv_moneypay.setImageResource(R.mipmap.radion);
                break;
            case R.id.moneypay:
                if (isData) {
                    isselect = 3;
                    ivWxpay.setImageResource(R.mipmap.radion);
                    ivAlipay.setImageResource(R.mipmap.radion);
                    iv_moneypay.setImageResource(R.mipmap.radios);
                }
                break;
            case R.id.gopay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // isselect 0 means nothing has been chosen yet; it starts there and no handler
                // resets it.
                if (isselect == 0) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请选择支付方式");
                } else {
                    if (isselect == 1) {
                        if (submitorderBean != null) {
                            cashierDeskPresenter.wxPay("" + submitorderBean.getData().getOrdersn());
                        }
                    } else if (isselect == 2) {
                        cashierDeskPresenter.aliPay(submitorderBean.getData().getOrdersn());
                    } else if (isselect == 3) {

                        // BigDecimal.compareTo returns -1, 0 or 1, so 0 or 1 means the balance
                        // covers the price: a total of 50 against a price of 49.90 gives 1 and
                        // proceeds, and a total of 10 against 20 gives -1 and offers a recharge.
                        int i = new BigDecimal("" + rechargeBalanceBean.getData().getTotal()).compareTo(
                                new BigDecimal("" + submitorderBean.getData().getPrice()));//前-后
                        if (i == 0 || i == 1) {
                            // With a payment password set, ShowPayPwd shows its popup and is
                            // handed the presenter and the order; otherwise the user is sent to
                            // set a password, with the stored phone number passed along.
                            if (rechargeBalanceBean.getData().isIs_pwd()) {
                                insts = ShowPayPwd.getInsts();
                                insts.showPop(this, true, llTitleRoot, cashierDeskPresenter, submitorderBean);
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请先设置支付密码！");
                                Intent intent = new Intent(this, EditPayPwdActivity.class);
                                intent.putExtra("phone", "" + PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));
                                startActivity(intent);
                            }

                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "余额不足！");
                            showEnter();
                        }
                    }
                }
                break;
        }
    }

    private void alipaygo(final AliPayBean aliPayBean) {
        // The Alipay order string arrives with "&amp;" escapes. They are turned back into "&" so
        // the parameters separate correctly for PayTask.
        String replace = aliPayBean.getData().replace("&amp;", "&");

        final String orderInfo = replace;
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands
        // its result string to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierDeskActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void showErrorMsg(String errorMsg) {
        // Hides the progress bar so a failed balance request does not leave it spinning.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
    }

    @Subscribe
    public void onEvent(PaySuccessEvent paySuccessEvent) {
        // Acts only when the ispaytype preference read through PrefUtils equals "cashierdesk", so
        // payment events aimed at other screens are ignored.
        if (PrefUtils.getString(GlobalApplication.getContext(), "ispaytype", "").equals("cashierdesk")) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("price", "¥" + submitorderBean.getData().getPrice());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void wxPay(WxPayBean wxPayBean) {

        // Marks the pending payment as coming from this screen before WeChat is opened.
        PreUtils.putString("ispaytype", "cashierdesk");
        PrefUtils.putString(GlobalApplication.getContext(), "wxclass", "1");
        //微信
        wxapi = WXAPIFactory.createWXAPI(this, wxPayBean.getData().getAppid());
        wxapi.registerApp(wxPayBean.getData().getAppid());
        PayReq request = new PayReq();
        request.appId = wxPayBean.getData().getAppid();
        request.partnerId = wxPayBean.getData().getPartnerid();
        request.prepayId = wxPayBean.getData().getPrepayid();
        request.packageValue = wxPayBean.getData().getPackageX();
        request.nonceStr = wxPayBean.getData().getNoncestr();
        request.timeStamp = "" + wxPayBean.getData().getTimestamp();
        request.sign = wxPayBean.getData().getSign();
        wxapi.sendReq(request);
    }


    @Override
    public void aliPay(AliPayBean aliPayBean) {
        alipaygo(aliPayBean);
    }

    @Override
    public void rechargeBalance(RechargeBalanceBean rechargeBalanceBean) {
        // Stores the balance for the gopay comparison and enables the balance option.
        this.rechargeBalanceBean = rechargeBalanceBean;
        pb.setVisibility(View.GONE);
        isData = true;
        tv_moneyyue.setText("余额：" + rechargeBalanceBean.getData().getTotal());
    }

    @Override
    public void payBalance() {
        // Opens the result screen with the order price and closes checkout, like the other success
        // paths.
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("price", "¥" + submitorderBean.getData().getPrice());
        startActivity(intent);
        finish();
    }

    private void showEnter() {
        // Builds a new full-window recharge prompt on every call.
        popwindowGopay = null;
        popwindowGopay = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_gopaycashierdesk, null);
        popwindowGopaypopWindow = new PopupWindow(popwindowGopay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_money = (TextView) popwindowGopay.findViewById(R.id.tv_money);
        actionno = (TextView) popwindowGopay.findViewById(R.id.actionno);
        actionyes = (TextView) popwindowGopay.findViewById(R.id.actionyes);
        tv_money.setText("账户余额不足是否充值？");
        //点击
        actionyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent3 = new Intent(CashierDeskActivity.this, AccountrechargeActivity.class);
                startActivity(intent3);
                //关闭pop
                try {
                    popwindowGopaypopWindow.dismiss();
                } catch (Exception e) {

                }
            }

        });
        actionno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //关闭pop
                try {
                    popwindowGopaypopWindow.dismiss();
                } catch (Exception e) {

                }

            }

        });
        //关闭事件
        popwindowGopaypopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the reference leaves the field null until showEnter runs again.
                popwindowGopaypopWindow = null;
            }
        });

        //点击其他界面消失
        popwindowGopaypopWindow.setOutsideTouchable(true);
        popwindowGopaypopWindow.setFocusable(true);
        // llSetting only anchors the popup to the activity's window; the popup is centred over it.
        popwindowGopaypopWindow.showAtLocation(llSetting, Gravity.CENTER, 0, 0);

    }
}
