/*
 * Login screen with two paths: a phone number plus a typed code, or a login started through
 * mLoginPresenter.login(). The code button and the login button validate the fields before calling
 * mLoginPresenter. The presenter answers through the ILoginView methods, and each of those hides
 * the progress bar pb and then either shows a toast or opens the next activity. A WxBindEvent
 * posted on the default EventBus also ends the screen by opening BindPhoneActivity with the event
 * data as JSON. Requesting a code starts a TimeCount through a main-thread Handler, and onDestroy
 * cancels it.
 */
package com.misatia.mpsj.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.misatia.mpsj.EventBus.WxBindEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.ui.activity.bind.BindActivity;
import com.misatia.mpsj.ui.activity.bindphone.BindPhoneActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.TimeCount;
import com.misatia.mpsj.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseCompatActivity implements LoginContract.ILoginView {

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
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.wx_login)
    ImageView wxLogin;
    @BindView(R.id.pb)
    ProgressBar pb;
    private LoginPresenter mLoginPresenter;
    /**
     * Holds the last validated phone so toBind can pass it on; it stays empty until a click
     * validates one.
     */
    private String phone = "";
    private String yzm = "";
    /**
     * Set by the handler on each code request; onDestroy cancels the one held last.
     */
    private TimeCount time;
    /**
     * The what code of the only message the handler acts on.
     */
    private static final int GET_LIST1 = 0x001;


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the spinner whenever the screen comes back to the foreground after another
        // activity.
        pb.setVisibility(View.GONE);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        mLoginPresenter = new LoginPresenter(this);


        try{
            // Unregistering first, with any exception swallowed, means register is never reached
            // while this instance is still subscribed.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }

    //通常使用onCreate()方法来注册，用onDestroy()方法来解除注册
    @Subscribe
    public void onEvent(WxBindEvent event) {
        // gson comes from the base class. The event's wxDetailBean is sent on as JSON, and the
        // screen then finishes, so Back does not return here.
        String json = gson.toJson(event.wxDetailBean);
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
        intent.putExtra("wxDetailBean", ""+json);
        startActivity(intent);
        finish();

    }


    @OnClick({R.id.ll_back, R.id.rl_yzm, R.id.tv_login, R.id.wx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.rl_yzm:
                if (!ClickUtils.isFastClick()) return;
                // Because the text is trimmed, a field holding only spaces counts as empty.
                if (etPhone.getText().toString().trim().equals("") || etPhone.getText().toString().trim() == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入手机号");
                    return;
                }
                phone = etPhone.getText().toString().trim();
                // The trimmed value must be exactly 11 characters of any kind. For example, "
                // 12345678901 " passes after trimming, while "123 4567 8901" is 13 characters and
                // fails.
                if (phone.length() != 11) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                    return;
                }
                // 60秒
                handler.sendEmptyMessage(GET_LIST1);
                // The countdown message is queued before the request goes out and does not depend
                // on the request's result.
                mLoginPresenter.yzm(phone);
                break;
            case R.id.tv_login:
                if (!ClickUtils.isFastClick()) return;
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
                // Checked only after the phone has passed; the trimmed code must be exactly 4
                // characters.
                if (yzm.length() != 4) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "验证码为4位！");
                    return;
                }
                // The spinner is shown before the request, and every ILoginView callback hides it
                // again.
                pb.setVisibility(View.VISIBLE);
                mLoginPresenter.yzmlogin(phone, yzm);
                break;
            case R.id.wx_login:
                if (!ClickUtils.isFastClick()) return;
                pb.setVisibility(View.VISIBLE);
                mLoginPresenter.login();
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), ""+msg);
    }

    @Override
    public void toMain() {
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task and drops
        // the activities above it instead of stacking a new one. finish then removes this screen
        // as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void toBind() {
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getBaseContext(), BindActivity.class);
        // phone is the value from the last validated click, or the empty string if none has
        // passed.
        intent.putExtra("phone",""+phone);
        // Unlike toMain, this leaves the login screen underneath, so Back returns here and
        // onResume hides the spinner.
        startActivity(intent);
    }

    @Override
    public void toPhoneBind(String wxDetailBean) {
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getBaseContext(), BindPhoneActivity.class);
        intent.putExtra("wxDetailBean", ""+wxDetailBean);
        // This path does not finish the screen, while the EventBus path to the same activity does.
        startActivity(intent);

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST1:
                    time = new TimeCount(60000, 1000, tvYzm, rlYzm);
                    time.start();
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well; it is not overridden
            // here, so it does nothing.
            return false;
        }
    });

}
