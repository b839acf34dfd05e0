/*
 * Screen where the user types a suggestion and submits it. ButterKnife binds the clicks. The
 * submit handler trims the text and either warns that it is empty or passes it to a
 * SuggestPresenter. The presenter then calls back showErrorMsg on failure, or feedback on success,
 * which shows a toast and closes the screen.
 */
package com.misatia.mpsj.ui.activity.suggest;

import android.os.Bundle;
import android.view.View;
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
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.SignatureEditText;

public class SuggestActivity extends BaseCompatActivity implements SuggestContract.ISuggestView {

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
    @BindView(R.id.input_signature)
    SignatureEditText inputSignature;
    @BindView(R.id.tv_saysave)
    TextView tvSaysave;
    private SuggestPresenter suggestPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        suggestPresenter = new SuggestPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields and @OnClick handlers are wired only from this point on.
        ButterKnife.bind(this);
    }

    /**
     * Both targets are debounced the same way: a click is dropped whenever ClickUtils.isFastClick
     * returns false.
     */
    @OnClick({R.id.ll_back, R.id.tv_saysave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_saysave:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                String trim = inputSignature.getText().toString().trim();
                // Whitespace-only input trims to an empty string, so it gets the prompt toast
                // instead of being sent.
                if (trim == null || trim.equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入建议之后在提交！");
                } else {
                    suggestPresenter.feedback(trim);
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void feedback() {
        ToastUtils.showToast(GlobalApplication.getContext(), "提交成功");
        finish();
    }
}
