/*
 * Lets the user set a new payment password: it shows a phone number passed in the intent, requests
 * a verification code for it and submits the code with the new password. Clicks are validated here
 * and handed to EditPayPwdPresenter, which calls back into showErrorMsg on a failure and into
 * userPwd on success, which closes the screen. The field time holds the timer started on each code
 * request, and onDestroy cancels it so it does not outlive the activity.
 */
package com.misatia.mpsj.ui.activity.editpaypwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MD5;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;

public class EditPayPwdActivity extends BaseCompatActivity implements EditPayPwdContract.IEditPayPwdView{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Timer created afresh on every code request; null until the first request, and set back to
     * null in onDestroy.
     */
    private TimeCount time;
    private String yzm;
    /**
     * Trimmed phone number last captured by a click that passed the phone checks.
     */
    private String phone;
    private EditPayPwdPresenter editPayPwdPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paypwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        editPayPwdPresenter = new EditPayPwdPresenter(this);
        // Appending an empty string means a missing extra is shown as the text "null" instead of
        // failing.
        String phone = getIntent().getStringExtra("phone");
        etPhone.setText(phone+"");
    }

    @OnClick({R.id.ll_back,R.id.rl_yzm, R.id.tv_bindphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each case continues only when ClickUtils.isFastClick returns true; otherwise the
                // click is dropped.
                if(!ClickUtils.isFastClick()){
                    return;
                }
                finish();
                break;
            case R.id.rl_yzm:
                if(!ClickUtils.isFastClick()){
                    return;
                }
                // An empty or all-whitespace phone entry stops here with a prompt.
                if(etPhone.getText().toString().trim().equals("")||etPhone.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入手机号");
                    return;
                }
                phone = etPhone.getText().toString().trim();
                // Exactly 11 characters are required, so a 10- or 12-character entry is rejected
                // with a toast.
                if(phone.length()!=11){
                    ToastUtils.showToast(GlobalApplication.getContext(),"手机号应为11位数!");
                    return;
                }
                // The timer is built with 60000 and 1000 plus the code label and its container,
                // and it starts before the request is sent, so it runs even if the request later
                // fails.
                time= new TimeCount(60000, 1000, tvYzm,rlYzm);
                time.start();
                editPayPwdPresenter.yzm(phone);
                break;
            case R.id.tv_bindphone:
                if(!ClickUtils.isFastClick()){
                    return;
                }
                if(etPhone.getText().toString().trim().equals("")||etPhone.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入手机号");
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if(phone.length()!=11){
                    ToastUtils.showToast(GlobalApplication.getContext(),"手机号应为11位数!");
                    return;
                }
                // The same phone checks run first; then the code must be exactly 4 characters and
                // the trimmed password exactly 6, so for example a 5-character password is
                // rejected.
                if(etYzm.getText().toString().trim().equals("")||etYzm.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入验证码");
                    return;
                }
                yzm = etYzm.getText().toString().trim();
                if(yzm.length()!=4){
                    ToastUtils.showToast(GlobalApplication.getContext(),"验证码为4位！");
                    return;
                }
                String pwd = etPwd.getText().toString().trim();
                if(pwd.length()!=6){
                    ToastUtils.showToast(GlobalApplication.getContext(),"密码必须为6位！");
                    return;
                }
                // Only the code and the MD5.encrypt result of the password are sent; the validated
                // phone is not part of this request.
                editPayPwdPresenter.userPwd(yzm, MD5.encrypt(pwd));
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(),msg);
    }

    /**
     * Called by the presenter after the server reports status 0; shows a success toast and closes
     * the screen.
     */
    @Override
    public void userPwd() {
        ToastUtils.showToast(GlobalApplication.getContext(),"修改成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        // time is null if no code was ever requested, so the cancel is guarded.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }
}
