/*
 * Lets a logged-in user change the phone number bound to the account: the user requests a code by
 * SMS, then submits the code with the number. Taps on the title back button, the code button and
 * the submit button go through one click handler, which checks the input before passing it to an
 * UpdataPhonePresenter. The presenter calls UpdataPhoneModel for the network work and reports back
 * through showErrorMsg or userPhone. A TimeCount countdown on the code button starts with each
 * code request and is cancelled when the activity is destroyed.
 */
package com.misatia.mpsj.ui.activity.updataphone;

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
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;

/**
 * 更换绑定手机
 */
public class UpdataPhoneActivity extends BaseCompatActivity implements UpdataPhoneContract.IBindView {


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
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;



    /**
     * Created in initView; the click handler calls it for both requests.
     */
    private UpdataPhonePresenter updataPhonePresenter;
    /**
     * Holds only the most recent countdown, which is the one onDestroy cancels.
     */
    private TimeCount time;
    private String phone="";
    private String yzm="";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_updataphone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter keeps this activity as its view, so replies from either request come back
        // to showErrorMsg or userPhone.
        updataPhonePresenter = new UpdataPhonePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Null until the first valid code request, because the countdown is created only on that
        // path.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.rl_yzm, R.id.tv_bindphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each branch continues only when ClickUtils.isFastClick() returns true, otherwise
                // the tap is ignored.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_yzm:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The input is trimmed before both checks, so " 13800000000 " passes as 11
                // characters and a field holding only spaces counts as empty.
                if (etPhone.getText().toString().trim().equals("")||etPhone.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入手机号");
                    return;
                }
                phone=etPhone.getText().toString().trim();
                // Only the length is checked, not whether every character is a digit, so
                // "1380000000" (10 characters) is rejected but 11 letters would pass.
                if (phone.length()!=11){
                    ToastUtils.showToast(GlobalApplication.getContext(),"手机号应为11位数!");
                    return;
                }
                // The countdown starts before the request goes out, so it runs even if sending the
                // code then fails.
                time=new TimeCount(60000, 1000,tvYzm,rlYzm);//60秒倒计时，每秒刷新
                time .start();
                updataPhonePresenter.yzm(phone);

                break;
            case R.id.tv_bindphone:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (etPhone.getText().toString().trim().equals("")||etPhone.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入手机号");
                    return;
                }
                phone=etPhone.getText().toString().trim();
                if (phone.length()!=11){
                    ToastUtils.showToast(GlobalApplication.getContext(),"手机号应为11位数!");
                    return;
                }
                // Submitting repeats the phone checks because the number may have been edited
                // after the code was requested.
                if (etYzm.getText().toString().trim().equals("")||etYzm.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入验证码");
                    return;
                }
                yzm=etYzm.getText().toString().trim();
                // After trimming, the code must be exactly 4 characters long.
                if (yzm.length()!=4){
                    ToastUtils.showToast(GlobalApplication.getContext(),"验证码为4位！");
                    return;
                }
                // The code comes first and the number second, which is the order the presenter's
                // userPhone expects.
                updataPhonePresenter.userPhone(yzm,phone);
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void userPhone() {
        // Runs only when the server reports status 0, and closes the screen after the toast.
        ToastUtils.showToast(GlobalApplication.getContext(),"绑定成功！");
        finish();
    }
}
