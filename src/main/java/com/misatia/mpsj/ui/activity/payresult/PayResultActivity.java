/*
 * Shows the result of a payment, putting the "price" string from the launching Intent into a text
 * view, and offers two exits. The header back button only closes this screen, while the text back
 * button returns to the main screen and clears the screens stacked above it.
 */
package com.misatia.mpsj.ui.activity.payresult;

import android.content.Intent;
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
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;

public class PayResultActivity extends BaseCompatActivity {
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
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private String price;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payresult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Yields null when the caller put no "price" extra.
        price=getIntent().getStringExtra("price");
        tv.setText(price);
    }

    @OnClick({R.id.ll_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each click goes on only when ClickUtils.isFastClick() returns true; otherwise it
                // is dropped with nothing done.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent toApp = new Intent(PayResultActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and closes
                // every screen above it, including this one, instead of stacking a new main
                // screen.
                toApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                toApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toApp);
                finish();
                break;
        }
    }
}
