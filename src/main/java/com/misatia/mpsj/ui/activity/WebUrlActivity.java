/*
 * Shows a web page in the com.tencent.smtt WebView with JavaScript enabled, loading extra "url"
 * and titling it with extra "titel"; the back control finishes the activity.
 */
package com.misatia.mpsj.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows a web page: extra "url" is loaded, extra "titel" is the title.
 */
public class WebUrlActivity extends BaseCompatActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.web)
    WebView web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weburl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitel.setText(getIntent().getStringExtra("titel"));
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        web.setWebViewClient(new WebViewClient());
        // With no "url" extra the value is null, so the page to load comes only from the starting
        // intent.
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
