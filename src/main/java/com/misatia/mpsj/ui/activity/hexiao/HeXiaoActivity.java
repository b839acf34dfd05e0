/*
 * Shows one coupon's redemption details. The launching intent carries the coupon as a JSON string
 * extra "mycouponBean". initView parses it with the inherited gson into a CheckstandBean and fills
 * the name, amount, serial-number text and serial-number image views. Tapping the back row closes
 * the screen.
 */
package com.misatia.mpsj.ui.activity.hexiao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MycouponBean;

public class HeXiaoActivity extends BaseCompatActivity {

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
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_quanname)
    TextView tvQuanname;
    @BindView(R.id.iv_number)
    ImageView ivNumber;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String mycouponBeanString = intent.getStringExtra("mycouponBean");
        // The extra must be present: Gson returns null for a null string, and the next line would
        // then throw.
        MycouponBean.DataBean.CheckstandBean mycouponBean = gson.fromJson(mycouponBeanString, MycouponBean.DataBean.CheckstandBean.class);
        tvName.setText(mycouponBean.getCouponname()+"");
        // The amount gets a cash-coupon suffix, so a deduct of 10 displays as "10元现金券".
        tvQuanname.setText(mycouponBean.getDeduct() + "元现金券");
        tvNumber.setText(mycouponBean.getSn()+"");
        // The image URL is loaded with the application context rather than the activity.
        Glide.with(GlobalApplication.getContext()).load(mycouponBean.getSn_img()+"").into(ivNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hexiaoma;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
