/*
 * Withdraws money to a bank card. The amount, fee amount and fee rate come from the launching
 * Intent. Name, bank and card number are pre-filled from preferences saved per user, and a bank
 * picked on the selectbank screen comes back as a SelectBankEvent over EventBus. Submitting checks
 * and saves the fields; a confirmation popup then leads to an SMS-code popup, which starts a
 * 60-second countdown and requests a code through WithMoneyPresenter. A code of four or more
 * characters sends the withdrawal through the presenter, and its success callback replaces this
 * screen with BonusSuccessActivity.
 */
package com.misatia.mpsj.ui.activity.monrycardpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.EventBus.SelectBankEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.BankBean;
import com.misatia.mpsj.ui.activity.bonussuccess.BonusSuccessActivity;
import com.misatia.mpsj.ui.activity.moneyalipay.WithMoneyContract;
import com.misatia.mpsj.ui.activity.moneyalipay.WithMoneyPresenter;
import com.misatia.mpsj.ui.activity.selectbank.selectbank;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现
 */

public class MoneyCardActivity extends BaseCompatActivity implements WithMoneyContract.IWithMoneyView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_cardid)
    TextView tvCardid;
    @BindView(R.id.tv_bankid)
    EditText tvBankid;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;
    @BindView(R.id.tv_sxfup)
    TextView tvSxfup;
    @BindView(R.id.ll_sxf)
    LinearLayout llSxf;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    @BindView(R.id.ll_sxfup)
    LinearLayout llSxfup;
    @BindView(R.id.iv_tishiup)
    ImageView ivTishiup;
    /**
     * Amount to withdraw as passed in the Intent; it is shown in two labels and sent both with the
     * withdrawal request and to the success screen.
     */
    private String ok_price;
    /**
     * Fee rate as text; it is only ever displayed with "%" appended, so "0.6" shows as "0.6%".
     */
    private String shouxufei;
    /**
     * Last code typed in the SMS popup; the send path requires at least four characters.
     */
    private String yzm = "";
    private WithMoneyPresenter withMoneyPresenter;
    /**
     * Fee amount as text; besides being shown, it is parsed as a BigDecimal in initView to decide
     * whether the fee rows are visible.
     */
    private String shouxufeiprice;
    /**
     * Confirmation popup, kept so showPop can tell whether one is already on screen.
     */
    private PopupWindow popWindow;
    private View contentView;
    private PopupWindow popWindowPhoneCode;
    private PopupWindow popwindowTextpopWindow;
    private View popwindowText;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;
    private TextView et_yzm;
    private RelativeLayout rl_yzm;
    private TextView tv_phone;
    private TextView tv_yzm;
    /**
     * Countdown started for the latest code request; onDestroy cancels it.
     */
    private TimeCount time;
    private static final int GET_LIST1 = 0x01;
    /**
     * Built in a field initializer, so the handler is tied to the looper of the thread creating
     * the activity and handles its messages there. GET_LIST1 builds a countdown of 60000 ms that
     * ticks every 1000 ms over tv_yzm and rl_yzm, so showPhoneCode must assign those views before
     * it sends the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST1://验证码倒计时
                    time = new TimeCount(60000, 1000, tv_yzm, rl_yzm);
                    time.start();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The three extras are read once here; everything later uses these fields and never reads
        // the Intent again.
        ok_price = getIntent().getStringExtra("ok_price");
        shouxufei = getIntent().getStringExtra("shouxufei");
        shouxufeiprice = getIntent().getStringExtra("shouxufeiprice");
        tvMoney.setText("¥" + ok_price);
        tvMoney1.setText("¥" + ok_price);
        tvSxf.setText("¥" + shouxufeiprice);
        tvSxfup.setText("¥" + shouxufeiprice);
        // Saved bank details are keyed by "BankBeanPref" plus the stored user id, so for myuid
        // "42" the key is "BankBeanPref42". An empty result means nothing was saved for this user,
        // and the fields stay blank.
        String bankBeanPref = PrefUtils.getString(GlobalApplication.getContext(), "BankBeanPref" + PrefUtils.getString(GlobalApplication.getContext(), "myuid", ""), "");
        if (!bankBeanPref.equals("")) {
            BankBean bankBean = gson.fromJson(bankBeanPref, BankBean.class);
            etName.setText("" + bankBean.getName());
            tvBank.setText("" + bankBean.getBank());
            tvBankid.setText("" + bankBean.getBanknumber());
        }
        // BigDecimal compares by value regardless of scale. A fee of "1.50" gives 1 and shows both
        // fee rows, while "0.00" gives 0 and hides them.
        BigDecimal a = new BigDecimal("" + shouxufeiprice);
        BigDecimal b = new BigDecimal("0");
        // 手续费大于0时显示手续费
        switch (a.compareTo(b)) {
            case 1:
                llSxf.setVisibility(View.VISIBLE);
                llSxfup.setVisibility(View.VISIBLE);
                break;
            case -1:
            case 0:
                llSxf.setVisibility(View.GONE);
                llSxfup.setVisibility(View.GONE);
                break;
        }
        try {
            // EventBus raises an error when an object that is already registered registers again,
            // so any earlier registration is dropped first. Anything unregister throws is ignored.
            EventBus.getDefault().unregister(this);//防报错
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);//注册订阅者
        // The presenter receives this activity as its IWithMoneyView, whose callbacks are
        // showErrorMsg and pull_commission_pay_info.
        withMoneyPresenter = new WithMoneyPresenter(this);
    }

    @Subscribe
    public void onEvent(SelectBankEvent events) {//订阅选择的银行
        tvBank.setText("" + events.bankname);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moneycard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate returns, so the @BindView fields are unset until
        // then.
        ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        // time is null when no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ll_back, R.id.ll_sxfup, R.id.tv_yes, R.id.tv_bank, R.id.ll_sxf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each guarded click goes ahead only when ClickUtils.isFastClick() returns true;
                // otherwise the tap is dropped.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_sxfup:
                // Both fee rows open the same hint, showing the rate with a percent sign.
                showEnter(shouxufei + "%");
                break;
            case R.id.ll_sxf:
                showEnter(shouxufei + "%");
                break;
            case R.id.tv_yes://提交
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Fields are checked in the order name, bank, card number. The first empty one
                // stops the submit with its own toast.
                final String name = etName.getText().toString().trim();
                if (name.equals("") || name == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写姓名");
                    return;
                }
                final String bank = tvBank.getText().toString().trim();
                if (bank.equals("") || bank == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请选择银行");
                    return;
                }
                final String cardid = tvBankid.getText().toString().trim();
                if (cardid.equals("") || cardid == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入银行卡号");
                    return;
                }
                // Details are saved under the per-user key before the confirmation appears, so
                // they persist even if the user cancels the popup.
                BankBean bankBean = new BankBean(name, bank, cardid);
                String banklist = gson.toJson(bankBean);
                PrefUtils.putString(GlobalApplication.getContext(), "BankBeanPref" + PrefUtils.getString(GlobalApplication.getContext(), "myuid", ""), "" + banklist);
                showPop(name, bank, cardid);
                break;
            case R.id.tv_bank://选择银行
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The chosen bank does not come back as an activity result; it arrives through
                // onEvent.
                Intent intent = new Intent(this, selectbank.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The popup is built again whenever it is not showing, so the card number shown and the values
     * its confirm button passes are those from the latest call.
     */
    private void showPop(final String name, final String bank, final String cardid) {
        if (popWindow == null || !popWindow.isShowing()) {
            PopwinToggleBright.toggleBright(this, false);
            View pop = LayoutInflater.from(this).inflate(R.layout.pop_moneycard, null);
            TextView tv_cardid = (TextView) pop.findViewById(R.id.tv_cardid);
            tv_cardid.setText(cardid);
            TextView tv_no = (TextView) pop.findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) pop.findViewById(R.id.tv_yes);

            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dismiss();
                }
            });

            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Confirming passes an empty phone, an empty order id and "3" as the type.
                        // The SMS popup is built before this one is dismissed.
                        showPhoneCode("", bank, cardid, "", ok_price, name, "3");
                        popWindow.dismiss();
                    } catch (Exception e) {
                    }
                }

            });
            // WRAP_CONTENT sizes the popup to its layout. Focusable and outside-touchable let a
            // tap outside or the back key dismiss it, and dismissal runs the brightness restore.
            popWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every popup here dims the window when shown, and this listener undoes it on
                    // dismiss.
                    PopwinToggleBright.toggleBright(MoneyCardActivity.this, true);
                }
            });
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_moneycard, null);
            popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void pull_commission_pay_info() {
        // View callback for a completed withdrawal. This screen finishes, and the result screen
        // receives type "3" and the three amounts. Each amount is concatenated to "", so a null
        // value becomes the text "null".
        finish();
        Intent intent = new Intent(this, BonusSuccessActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("ok_price", "" + ok_price);
        intent.putExtra("shouxufei", "" + shouxufei);
        intent.putExtra("shouxufeiprice", "" + shouxufeiprice);
        startActivity(intent);
    }

    private void showPhoneCode(final String myphone, final String bank, final String cardid, final String over_id, final String ok_price, final String name, final String monthtype) {
        // The stored phone needs at least four characters for the last-four substring; for
        // "5550001234" the hint shows "1234".
        String phone = PrefUtils.getString(GlobalApplication.getContext(), "phone", "");
        String phone4 = phone.substring(phone.length() - 4, phone.length());
        PopwinToggleBright.toggleBright(this, false);
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_alipayphone, null);
        tv_phone = (TextView) pop.findViewById(R.id.tv_phone);
        tv_phone.setText("输入手机尾号" + phone4 + "接收到的手机验证码");
        tv_yzm = (TextView) pop.findViewById(R.id.tv_yzm);
        et_yzm = (TextView) pop.findViewById(R.id.et_yzm);
        rl_yzm = (RelativeLayout) pop.findViewById(R.id.rl_yzm);
        // Opening the popup already starts the countdown and requests a code for the stored phone;
        // tapping rl_yzm repeats both steps.
        handler.sendEmptyMessage(GET_LIST1);
        withMoneyPresenter.yzm(PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));
        TextView tv_no = (TextView) pop.findViewById(R.id.actionno);
        TextView tv_yes = (TextView) pop.findViewById(R.id.actionyes);
        rl_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(GET_LIST1);
                withMoneyPresenter.yzm(PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowPhoneCode.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    yzm = et_yzm.getText().toString().trim();
                    // Only the length is checked here. "123" is rejected with a toast, while
                    // "1234" is sent along with the bank, card, amount and name captured when the
                    // popup was built.
                    if (yzm.length() < 4) {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请填写正确的验证码！");
                        return;
                    }
                    withMoneyPresenter.pull_commission_pay_info("", bank, cardid, "", yzm, ok_price, name, "3");
                    popWindowPhoneCode.dismiss();
                } catch (Exception e) {

                }
            }
        });
        popWindowPhoneCode = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowPhoneCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(MoneyCardActivity.this, true);
            }
        });

        popWindowPhoneCode.setOutsideTouchable(true);
        popWindowPhoneCode.setFocusable(true);

        contentView = LayoutInflater.from(this).inflate(R.layout.activity_moneycard, null);
        popWindowPhoneCode.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the fee-rate hint full screen over llTitleRoot. The confirm button and rl_printno both
     * dismiss it, and dismissal restores brightness and clears the field, so each call builds a
     * fresh popup.
     */
    private void showEnter(String tishi) {
        PopwinToggleBright.toggleBright(this, false);
        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tv_moneypop = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);
        tv_moneypop.setText("" + tishi);
        actionyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }
        });
        rl_printno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }
        });
        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(MoneyCardActivity.this, true);
                popwindowTextpopWindow = null;
            }
        });
        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }
        popwindowTextpopWindow.setOutsideTouchable(true);
        popwindowTextpopWindow.setFocusable(true);
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }
}
