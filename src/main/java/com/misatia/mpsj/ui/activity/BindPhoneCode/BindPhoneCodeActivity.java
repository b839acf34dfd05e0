/*
 * Screen for linking a phone number after a WeChat login has been verified. It takes the WeChat
 * profile as JSON, plus a phone number and code, from its start intent. The user can request a new
 * SMS code and enter an invite code, and both requests go to BindPhoneCodePresenter. The presenter
 * answers through showErrorMsg or toLogin, and both of them hide the progress bar shown while
 * binding.
 */
package com.misatia.mpsj.ui.activity.BindPhoneCode;

import android.content.Intent;
import android.os.Bundle;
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
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;

/**
 * 描述: 绑定手机页面
 */
public class BindPhoneCodeActivity extends BaseCompatActivity implements BindPhoneCodeContract.IBindView {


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
    TextView etPhone;
    @BindView(R.id.et_yzm)
    TextView etYzm;
    @BindView(R.id.et_sharecode)
    EditText etSharecode;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;

    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;


    private BindPhoneCodePresenter mBindPhonePresenter;
    private Intent intent;
    private String wxDetailBeanString;
    private WxDetailBean wxDetailBean;
    private TimeCount time;

    private String phone = "";
    private String yzm = "";
    private String sharecode = "";

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphonecode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        intent = getIntent();
        if (intent != null) {
            // The WeChat profile arrives as a JSON string and is parsed with the inherited gson
            // into wxDetailBean, which login later sends along with the phone, code and invite
            // code.
            wxDetailBeanString = intent.getStringExtra("wxDetailBean");
            phone = intent.getStringExtra("phone");
            etPhone.setText(phone);
            yzm = intent.getStringExtra("yzm");
            etYzm.setText(yzm);
            wxDetailBean = gson.fromJson(wxDetailBeanString, WxDetailBean.class);
        }
        mBindPhonePresenter = new BindPhoneCodePresenter(this);
        tvMsg.setText("您的微信号"+wxDetailBean.getNickname()+"已经通过验证");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep working on tvYzm and rlYzm after the activity is
        // gone; time is null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.rl_yzm, R.id.tv_bindphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each action in this switch runs only when ClickUtils.isFastClick() returns true.
                if (ClickUtils.isFastClick()) {
                    finish();
                }
                break;

            //手机号绑定验证码
            case R.id.rl_yzm:
                if (ClickUtils.isFastClick()) {
                    if (!etPhone.getText().toString().trim().equals("") && etPhone.getText().toString().trim() != null) {
                        phone = etPhone.getText().toString().trim();
                        // Only the length is checked: a 10-character entry shows the toast and
                        // stops, while any 11 characters pass, digits or not.
                        if (phone.length() != 11) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                            return;
                        }
                        // TimeCount gets 60000 ms in total with a 1000 ms step and the code views;
                        // it starts before the request is sent, and showErrorMsg does not cancel
                        // it.
                        time = new TimeCount(60000L, 1000L, tvYzm, rlYzm);//构造倒计时对象
                        time.start();
                        //发起绑定手机号验证码
                        mBindPhonePresenter.yzm(phone);
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请输入手机号");
                    }
                }
                break;

            //下一步绑定手机号
            case R.id.tv_bindphone:
                if (ClickUtils.isFastClick()) {
                    // Phone and code are read from the fields without checks; only the invite code
                    // must be non-empty before the request goes out.
                    phone = etPhone.getText().toString().trim();
                    yzm = etYzm.getText().toString().trim();
                    if (!etSharecode.getText().toString().trim().equals("") && etSharecode.getText().toString().trim() != null) {
                        sharecode = etSharecode.getText().toString().trim();
                        // The progress bar stays visible until the presenter calls showErrorMsg or
                        // toLogin.
                        pb.setVisibility(View.VISIBLE);
                        //发起绑定手机号
                        mBindPhonePresenter.login(phone, yzm, sharecode, wxDetailBean);
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请输入邀请码");
                    }
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // Prefixing an empty string turns a null message into the text null before it reaches the
        // toast.
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    @Override
    public void toLogin() {
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes any activities above an existing MainActivity and
        // delivers this intent to that instance instead of creating a new one; finish() then
        // removes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void is_register(IsRegisterBean isRegisterBean) {

    }
}
