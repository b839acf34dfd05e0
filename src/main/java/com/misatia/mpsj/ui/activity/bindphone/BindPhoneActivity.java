/*
 * Links an account, given as a JSON WxDetailBean, to a phone number. The user first requests a
 * verification code for an 11-character phone, then submits phone and a 4-character code. The
 * activity then asks the presenter whether the phone is registered, and its is_register callback
 * either starts login with the account data or passes phone, code and account JSON to
 * BindPhoneCodeActivity. Login success ends in toLogin, which opens MainActivity, and failures
 * come back through showErrorMsg. The fields phone and yzm are set by the clicks and read again in
 * that later callback.
 */
package com.misatia.mpsj.ui.activity.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.ui.activity.BindPhoneCode.BindPhoneCodeActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;

public class BindPhoneActivity extends BaseCompatActivity implements BindPhoneContract.IBindView {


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
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;
    @BindView(R.id.et_sharecode)
    EditText etSharecode;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;
    @BindView(R.id.pb)
    ProgressBar pb;

    private BindPhonePresenter mBindPhonePresenter;
    /**
     * Parsed in onCreate from the "wxDetailBean" extra using the inherited gson. It is used for
     * the greeting, for the login request and, serialized again, for BindPhoneCodeActivity.
     */
    private WxDetailBean wxDetailBean;
    private String wxDetailBeanString;

    /**
     * Filled from the inputs when a button is clicked. is_register reads them after the server
     * replies, so they hold the values checked at submit time.
     */
    private String phone = "";
    private String yzm = "";
    private String sharecode = "";
    /**
     * Holds the most recently started countdown for the code button, so that onDestroy can cancel
     * it.
     */
    private TimeCount time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            wxDetailBeanString = intent.getStringExtra("wxDetailBean");
            wxDetailBean = gson.fromJson(wxDetailBeanString, WxDetailBean.class);
        }
        mBindPhonePresenter = new BindPhonePresenter(this);
        tvMsg.setText("您的微信号" + wxDetailBean.getNickname() + "已经通过验证");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // The TimeCount was given tvYzm and rlYzm, so it is cancelled here before the activity is
        // torn down by super.onDestroy().
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.rl_yzm, R.id.tv_bindphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_yzm:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Trimming first means a field of only spaces counts as empty and gets the prompt
                // toast.
                if (etPhone.getText().toString().trim().equals("") || etPhone.getText().toString().trim() == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入手机号");
                    return;
                }
                phone = etPhone.getText().toString().trim();

                // Only the character count is checked. For example, "138 0000 0000" has 13
                // characters and is rejected, while any 11 characters pass, digits or not.
                if (phone.length() != 11) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                    return;
                }

                // The countdown, built with 60000, 1000 and the code views, starts before the
                // request is sent. BindPhoneModel.yzm reports only failures, so nothing else
                // changes on this screen when the code is sent.
                time= new TimeCount(60000, 1000,tvYzm,rlYzm);
                time.start();
                mBindPhonePresenter.yzm(phone);
                break;
            case R.id.tv_bindphone:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The submit path repeats the phone checks, because the phone may have been edited
                // after the code was requested.
                if (etPhone.getText().toString().trim().equals("") || etPhone.getText().toString().trim() == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入手机号");
                    return;
                }
                phone = etPhone.getText().toString().trim();

                if (phone.length() != 11) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                    return;
                }

                if (etYzm.getText().toString().trim().equals("") || etYzm.getText().toString().trim() == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入验证码");
                    return;
                }
                yzm = etYzm.getText().toString().trim();

                // The code must have exactly 4 characters after trimming, so "12345" or "123" is
                // rejected with a toast.
                if (yzm.length() != 4) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "验证码为4位！");
                    return;
                }

                pb.setVisibility(View.VISIBLE);

                // Submitting starts only the registration check. Login, or the hand-off to the
                // next screen, happens later in is_register when the reply arrives.
                mBindPhonePresenter.is_register(phone);


                break;

        }
    }


    @Override
    public void showErrorMsg(String errorMsg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "" + errorMsg);
    }

    @Override
    public void toLogin() {
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    //如果栈中存在这个activity那么这个activity之上的activity都会被杀死
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   //该activity已在栈顶时不再新建
        startActivity(intent);
        finish();
    }

    @Override
    public void is_register(IsRegisterBean isRegisterBean) {
        // The bar is hidden on every reply. It is shown again only in the login branch, so it
        // stays visible while that second request runs.
        pb.setVisibility(View.GONE);
        Log.i("IsRegisterBean",""+gson.toJson(isRegisterBean));
        // Status 0 leads to login with an empty share code. Any other status sends phone, code and
        // the account JSON to BindPhoneCodeActivity and finishes this screen.
        if (isRegisterBean.getStatus() == 0) {
            pb.setVisibility(View.VISIBLE);
            mBindPhonePresenter.login(phone, yzm, "", wxDetailBean);
        } else {
            Intent intent = new Intent(getApplicationContext(), BindPhoneCodeActivity.class);
            intent.putExtra("wxDetailBean", "" + gson.toJson(wxDetailBean));
            intent.putExtra("phone", "" + phone);
            intent.putExtra("yzm", "" + yzm);
            startActivity(intent);
            finish();
        }
    }

}
