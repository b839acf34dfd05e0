/*
 * Collects a payee name, Alipay account and ID number for a withdrawal, shows the amount and fee
 * that the previous screen passed in, then leads the user through two popups before anything is
 * submitted. initView reads the intent extras and pre-fills the form from a per-user JSON
 * preference. The confirm button validates the fields, saves them back to that preference and
 * opens a confirmation popup. Confirming there opens a code-entry popup, which starts a 60-second
 * resend countdown through the handler and asks the presenter to send a code. Submitting the code
 * calls the presenter, and the success callback closes this screen and opens the success screen.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AliPayPrefBean;
import com.misatia.mpsj.ui.activity.bonussuccess.BonusSuccessActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：提现到支付宝
 */
public class MoneyAliPayActivity extends BaseCompatActivity implements WithMoneyContract.IWithMoneyView {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    @BindView(R.id.iv_tishiup)
    ImageView ivTishiup;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_alipayid)
    EditText etAlipayid;
    @BindView(R.id.et_manid)
    EditText etManid;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.ll_sxf)
    LinearLayout llSxf;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;
    @BindView(R.id.ll_sxfup)
    LinearLayout llSxfup;
    @BindView(R.id.tv_sxfup)
    TextView tvSxfup;

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.money1)
    TextView money1;

    /**
     * Amount, fee rate and fee amount arrive as strings from the launching intent. They are shown
     * in the views and popups and are forwarded unchanged to the success screen.
     */
    private String ok_price;
    private String shouxufei;
    private String shouxufeiprice;


    @Override
    protected void initView(Bundle savedInstanceState) {
        ok_price = getIntent().getStringExtra("ok_price");
        shouxufei = getIntent().getStringExtra("shouxufei");
        shouxufeiprice = getIntent().getStringExtra("shouxufeiprice");

        money.setText("¥" + ok_price);
        money1.setText("¥" + ok_price);
        tvSxf.setText("¥" + shouxufeiprice);
        tvSxfup.setText("¥" + shouxufeiprice);

        // The fee is parsed as a decimal so that text such as "0.00" counts as zero. A missing
        // extra becomes the text "null" after concatenation, and the BigDecimal constructor
        // rejects that with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal("" + shouxufeiprice);
        BigDecimal zero = new BigDecimal("0");
        // Example: a fee of 1.50 gives 1 and shows both fee rows, while 0 or 0.00 gives 0 and
        // hides them.
        if (bigDecimal.compareTo(zero) == 1) {//则表示shouxufe大于0
            llSxf.setVisibility(View.VISIBLE);
            llSxfup.setVisibility(View.VISIBLE);
        } else {
            llSxf.setVisibility(View.GONE);
            llSxfup.setVisibility(View.GONE);
        }

        // The saved form is keyed by "aliPayPrefBeanPref" plus the stored myuid, so each user id
        // has its own entry. getString defaults to an empty result, which is read here as nothing
        // saved yet.
        String aliPayPrefBeanPref = PrefUtils.getString(GlobalApplication.getContext(), "aliPayPrefBeanPref" + PrefUtils.getString(GlobalApplication.getContext(), "myuid", ""), "");
        if (!aliPayPrefBeanPref.equals("")) {
            // gson is inherited from the base class. The JSON read here is the one written by the
            // confirm branch below, so the three getters give back the name, account and ID
            // number.
            AliPayPrefBean aliPayPrefBean = gson.fromJson(aliPayPrefBeanPref, AliPayPrefBean.class);
            etName.setText("" + aliPayPrefBean.getName());
            etAlipayid.setText("" + aliPayPrefBean.getAlipayId());
            etManid.setText("" + aliPayPrefBean.getManId());
        }

        // The presenter receives this activity as its view; showErrorMsg and
        // pull_commission_pay_info below are the interface callbacks.
        withMoneyPresenter = new WithMoneyPresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moneyalipay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the onViewClicked handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown so that it no longer updates the popup views once the screen
        // is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.tv_yes, R.id.ll_sxf, R.id.ll_sxfup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // A tap is ignored whenever isFastClick returns false; the same guard protects the
                // confirm button.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_yes:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Fields are trimmed and checked in the order name, account, ID number. The first
                // empty field shows its toast and stops the flow.
                String etNametext = etName.getText().toString().trim();
                if (etNametext.equals("") || (etNametext == null)) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写姓名");
                    return;
                }

                String alipayAccount = etAlipayid.getText().toString().trim();
                if (alipayAccount.equals("") || (alipayAccount == null)) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写支付宝账号");
                    return;
                }

                String idCardNo = etManid.getText().toString().trim();
                if (idCardNo.equals("") || (idCardNo == null)) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入身份证号");
                    return;
                }
                // Accepts exactly 15 digits, or 17 digits followed by one digit or X/x. For
                // example, 17 digits plus X passes, while 16 digits, 19 digits or an X anywhere
                // else fails.
                String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
                Pattern p = Pattern.compile(REGEX_ID_CARD);
                Matcher m = p.matcher(idCardNo);
                boolean isMatch = m.matches();
                if (!isMatch) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "您的身份证" + idCardNo + "是错误格式！！！");
                    return;
                }

                // The validated values are saved under the same per-user key that initView reads.
                // The form is therefore pre-filled next time, even if the user cancels a popup
                // later.
                AliPayPrefBean aliPayPrefBean = new AliPayPrefBean(
                        etNametext,
                        alipayAccount,
                        idCardNo
                );
                String aliPayPrefBeanString = gson.toJson(aliPayPrefBean);
                PrefUtils.putString(GlobalApplication.getContext(), "aliPayPrefBeanPref" + PrefUtils.getString(GlobalApplication.getContext(), "myuid", ""), "" + aliPayPrefBeanString);


                // Only opens the confirmation popup; nothing reaches the presenter until the user
                // confirms there and then submits a code.
                showPop(etNametext, alipayAccount, idCardNo);

                break;
            case R.id.ll_sxf:
                // Both fee rows open the same popup showing the rate; for example, shouxufei "1"
                // is shown as 1%.
                showEnter(shouxufei + "%");
                break;
            case R.id.ll_sxfup:
                showEnter(shouxufei + "%");
                break;
        }

    }


    /**
     * The confirmation popup, and a freshly inflated view used only as the anchor for
     * showAtLocation.
     */
    private PopupWindow popWindow;
    private View contentView;

    private void showPop(String etNametext, String alipayAccount, String idCardNo) {
        // 未显示时重新创建，保证弹窗使用当前输入的内容
        if (popWindow == null || !popWindow.isShowing()) {
            // Dims the background. The dismiss listener below restores it, so closing by either
            // button or by an outside touch undoes the dimming.
            PopwinToggleBright.toggleBright(this, false);
            View pop = LayoutInflater.from(this).inflate(R.layout.pop_moneyalipay,
                    null);


            TextView tv_cardid = pop.findViewById(R.id.tv_cardid);
            // Only the account is shown for confirmation. The name and ID number are captured by
            // the confirm listener for the next step.
            tv_cardid.setText("" + alipayAccount);


            TextView tv_no = pop.findViewById(R.id.tv_no);
            TextView tv_yes = pop.findViewById(R.id.tv_yes);


            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the code popup before this one is dismissed. Empty strings fill
                        // the two unused slots, and "2" is the same literal that the final submit
                        // passes.
                        showPhoneCode(alipayAccount, "", "", idCardNo, ok_price, etNametext, "2");

                        popWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            popWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置背景颜色
                    PopwinToggleBright.toggleBright(MoneyAliPayActivity.this, true);
                }
            });

            popWindow.setOutsideTouchable(true);
            // 设置可以获得焦点
            popWindow.setFocusable(true);
            contentView = LayoutInflater.from(this).inflate(
                    R.layout.activity_moneycard, null);

            // Shown centered on the screen; the anchor view only supplies the call's required
            // parent.
            popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        }
    }

    private PopupWindow popWindowPhoneCode;
    private View contentView1;
    private TextView tv_phone;
    private TextView tv_yzm, et_yzm;
    private RelativeLayout rl_yzm;
    private TimeCount time;
    private WithMoneyPresenter withMoneyPresenter;
    /**
     * Message code that restarts the resend countdown.
     */
    private static final int GET_LIST1 = 1;


    /**
     * Created on the activity's thread, so the countdown is built and started there. Any running
     * countdown is cancelled first, so repeated requests never leave two timers updating tv_yzm.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST1:
                    if (time != null) {
                        time.cancel();
                    }
                    // 60000 ms in total with a 1000 ms tick, which is a 60-second countdown
                    // driving tv_yzm and rl_yzm.
                    time = new TimeCount(
                            60000, 1000, tv_yzm, rl_yzm);
                    time.start();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    /**
     * The last code the user typed in the code popup.
     */
    private String yzm = "";

    //展示输入验证码弹窗，
    private void showPhoneCode(String alipayAccount, String extra1, String extra2, String idCardNo, String ok_price, String etNametext, String type) {

        String phone = PrefUtils.getString(GlobalApplication.getContext(), "phone", "");
        // Keeps the last four characters of the stored phone; for example, 13800001234 gives 1234.
        // A value shorter than four characters is shown whole.
        String substring = phone.length() >= 4 ? phone.substring(phone.length() - 4, phone.length()) : phone;

        View pop = LayoutInflater.from(this).inflate(R.layout.pop_alipayphone,
                null);

        tv_phone = pop.findViewById(R.id.tv_phone);

        tv_phone.setText("输入手机尾号" + substring + "接收到的手机验证码");

        // These views are kept in fields because the handler's countdown uses tv_yzm and rl_yzm.
        // Each call replaces them with the views of the new popup.
        tv_yzm = pop.findViewById(R.id.tv_yzm);
        et_yzm = pop.findViewById(R.id.et_yzm);

        rl_yzm = pop.findViewById(R.id.rl_yzm);

        // A code is requested as soon as the popup opens, and the countdown starts at the same
        // time.
        handler.sendEmptyMessage(GET_LIST1);
        withMoneyPresenter.yzm(PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));

        TextView tv_no = pop.findViewById(R.id.actionno);
        TextView tv_yes = pop.findViewById(R.id.actionyes);


        //手机号验证码
        rl_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend restarts the countdown and requests another code for the same stored
                // phone.
                handler.sendEmptyMessage(GET_LIST1);
                withMoneyPresenter.yzm(PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));
            }
        });


        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowPhoneCode.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    yzm = et_yzm.getText().toString().trim();
                    // Only the length is checked: fewer than four characters is rejected, and any
                    // longer code goes to the server.
                    if (yzm.length() < 4) {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请填写正确的验证码！");
                        return;
                    }
                    // Uses the same arguments as the showPhoneCode call, with the entered code
                    // added. On success, control reaches pull_commission_pay_info below.
                    withMoneyPresenter.pull_commission_pay_info(alipayAccount, "", "", idCardNo, yzm, ok_price, etNametext, "2");

                    popWindowPhoneCode.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // A full-screen popup; unlike the confirmation popup, it does not dim the background.
        popWindowPhoneCode = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowPhoneCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Drops any pending start message and cancels the countdown, so neither touches
                // this popup's views after it closes.
                handler.removeMessages(GET_LIST1);
                if (time != null) {
                    time.cancel();
                }
            }
        });

        popWindowPhoneCode.setOutsideTouchable(true);
        // 设置可以获得焦点
        popWindowPhoneCode.setFocusable(true);
        contentView1 = LayoutInflater.from(this).inflate(
                R.layout.activity_moneycard, null);

        popWindowPhoneCode.showAtLocation(contentView1, Gravity.CENTER, 0, 0);
    }


    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void pull_commission_pay_info() {

        // Closes this screen and opens the success screen with type "4" and the original amount
        // and fee strings.
        finish();

        Intent intentBonusSuccessActivity = new Intent(MoneyAliPayActivity.this, BonusSuccessActivity.class);
        intentBonusSuccessActivity.putExtra("type", "4");
        intentBonusSuccessActivity.putExtra("ok_price", "" + ok_price);
        intentBonusSuccessActivity.putExtra("shouxufei", "" + shouxufei);
        intentBonusSuccessActivity.putExtra("shouxufeiprice", "" + shouxufeiprice);
        startActivity(intentBonusSuccessActivity);
    }


    private View popwindowText;
    private PopupWindow popwindowTextpopWindow;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;

    /**
     * Builds a new full-screen popup on each call to show the given text. The confirm button and
     * the rl_printno area both close it.
     */
    private void showEnter(String text) {
        PopwinToggleBright.toggleBright(MoneyAliPayActivity.this, false);

        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tv_moneypop = popwindowText.findViewById(R.id.tv_money);

        rl_printno = popwindowText.findViewById(R.id.rl_printno);
        actionyes = popwindowText.findViewById(R.id.actionyes);

        tv_moneypop.setText("" + text);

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
                //设置背景颜色
                PopwinToggleBright.toggleBright(MoneyAliPayActivity.this, true);
                // Clearing the field on dismiss means the next fee tap always builds a new popup.
                popwindowTextpopWindow = null;
            }
        });

        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }

        popwindowTextpopWindow.setOutsideTouchable(true);
        // 设置可以获得焦点
        popwindowTextpopWindow.setFocusable(true);
        // Anchored on the bound title view, which belongs to this activity's window, and centered.
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }
}
