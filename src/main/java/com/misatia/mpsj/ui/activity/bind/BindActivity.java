/*
 * Lets a user enter an invitation code and binds it to a phone number taken from the launching
 * intent. A click on the bind button checks the code, shows the progress bar and hands phone and
 * code to BindPresenter. The presenter later calls back either showErrorMsg or toLogin, and both
 * of them hide the progress bar again. On success the screen opens MainActivity and finishes
 * itself.
 */
package com.misatia.mpsj.ui.activity.bind;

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
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class BindActivity extends BaseCompatActivity implements BindContract.IBindView {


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
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Created in onCreate right after ButterKnife.bind, so it is set before any bound click
     * handler can run.
     */
    private BindPresenter mLoginPresenter;
    /**
     * Read from the "phone" intent extra. It stays null when no extra of that name was sent, and
     * it is passed to the presenter without change.
     */
    private String phone;
    private String trim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
        mLoginPresenter = new BindPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * In each case the click is ignored whenever ClickUtils.isFastClick() returns false, so only
     * accepted clicks reach finish() or the bind request.
     */
    @OnClick({R.id.ll_back, R.id.tv_bind,R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;

            case R.id.tv_bind:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The bar is shown before the check and hidden again on an empty code, so an empty
                // field ends with only a toast and no visible bar.
                pb.setVisibility(View.VISIBLE);
                // Input made only of spaces trims to "" and takes the empty-code branch below.
                trim = etId.getText().toString().trim();
                if (trim.equals("") || trim == null) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写邀请码！");
                    pb.setVisibility(View.GONE);
                    return;
                }
                pb.setVisibility(View.VISIBLE);
                mLoginPresenter.bind(phone, trim);
                break;
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        pb.setVisibility(View.GONE);
        // Appending "" means a null message shows up as the text "null" rather than failing.
        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg + "");
    }

    /**
     * On success the toast comes first, then MainActivity is brought forward and this screen is
     * finished, so Back does not lead here again.
     */
    @Override
    public void toLogin() {
        ToastUtils.showToast(GlobalApplication.getContext(), "绑定成功！");
        pb.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    //如果栈中存在这个activity那么这个activity之上的activity都会被杀死
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   //该activity已在栈顶时不再新建
        startActivity(intent);
        finish();
    }
}
