/*
 * Lets the user pick a withdrawal method and forwards the amounts to the matching screen. initView
 * copies three string extras from the launching Intent. The two option rows set select and swap
 * their radio images. tv_go then starts MoneyAliPayActivity when select is 1, or MoneyCardActivity
 * for any other value, passing the same three extras and finishing this screen.
 */
package com.misatia.mpsj.ui.activity.withdrwadepostiway;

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
import com.misatia.mpsj.ui.activity.moneyalipay.MoneyAliPayActivity;
import com.misatia.mpsj.ui.activity.monrycardpay.MoneyCardActivity;
import com.misatia.mpsj.utils.ClickUtils;

public class WithDrwadepostiwayActivity extends BaseCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.tv_go)
    TextView tvGo;
    /**
     * Chosen method: 1 for the ll_alipay row and 2 for the ll_wxpay row. It starts at 1, so
     * pressing tv_go without choosing a row opens MoneyAliPayActivity.
     */
    private int select = 1;
    /**
     * The three amounts are only passed on to the next screen. This screen never parses them.
     */
    private String ok_price;
    private String shouxufei;
    private String shouxufeiprice;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ok_price = getIntent().getStringExtra("ok_price");
        shouxufei = getIntent().getStringExtra("shouxufei");
        shouxufeiprice = getIntent().getStringExtra("shouxufeiprice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawdepositway;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.ll_alipay, R.id.ll_wxpay, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Every branch acts only when ClickUtils.isFastClick returns true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_alipay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                select = 1;
                // The chosen row gets R.mipmap.radios and the other row R.mipmap.radion, so the
                // two rows always show opposite images.
                ivAlipay.setImageResource(R.mipmap.radios);
                ivWxpay.setImageResource(R.mipmap.radion);
                break;
            case R.id.ll_wxpay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                select = 2;
                ivAlipay.setImageResource(R.mipmap.radion);
                ivWxpay.setImageResource(R.mipmap.radios);
                break;
            case R.id.tv_go:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Any value other than 1 goes to the card screen.
                if (select == 1){
                    Intent intentMoneyAliPayActivity = new Intent(this, MoneyAliPayActivity.class);
                    // Concatenating with an empty string means an absent extra arrives at the next
                    // screen as the text null, not as a missing key.
                    intentMoneyAliPayActivity.putExtra("ok_price",""+ok_price);
                    intentMoneyAliPayActivity.putExtra("shouxufei",""+shouxufei);
                    intentMoneyAliPayActivity.putExtra("shouxufeiprice",""+shouxufeiprice);
                    startActivity(intentMoneyAliPayActivity);
                    // Finishing removes this picker, so pressing back on the next screen skips it.
                    finish();
                }else {
                    Intent intentMoneyCardActivity = new Intent(this, MoneyCardActivity.class);
                    intentMoneyCardActivity.putExtra("ok_price",""+ok_price);
                    intentMoneyCardActivity.putExtra("shouxufei",""+shouxufei);
                    intentMoneyCardActivity.putExtra("shouxufeiprice",""+shouxufeiprice);
                    startActivity(intentMoneyCardActivity);
                    finish();
                }

                break;
        }
    }
}
