/*
 * Shows shipping details for one order item. initView reads the order id and goods id from the
 * launching Intent, shows the progress bar and asks CheckTheLogIsTicsPresenter for express info.
 * The presenter answers through expressInfo or showErrorMsg, and both hide the progress bar.
 * expressInfo either fills a self-pickup panel with its description, or shows the carrier and
 * tracking number and loads a tracking page for that number into the Tencent SDK WebView. The
 * received bean is kept so the copy button can pass it to CopyExpressPopwindow, and the back key
 * steps through WebView history before the activity handles it.
 */
package com.misatia.mpsj.ui.activity.webcheckthelogistics;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.popwindow.CopyExpressPopwindow;
import com.misatia.mpsj.ui.activity.checkthelogistics.CheckTheLogIsTicsContract;
import com.misatia.mpsj.ui.activity.checkthelogistics.CheckTheLogIsTicsPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the logistics view contract so the presenter can deliver either the fetched express
 * info or an error message back to this screen.
 */
public class WebCheckTheLogIsTicsOtherActivity extends BaseCompatActivity implements CheckTheLogIsTicsContract.ICheckTheLogIsTicsView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.v_title_root)
    View vTitleRoot;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.rl_copy)
    RelativeLayout rlCopy;
    @BindView(R.id.ll_ziti)
    LinearLayout llZiti;

    @BindView(R.id.v_copy)
    View vCopy;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.copy)
    TextView copy;
    /**
     * Created in initView with this activity as its view; results come back through expressInfo
     * and errors through showErrorMsg.
     */
    private CheckTheLogIsTicsPresenter checkTheLogIsTicsPresenter;
    private WebSettings settings;
    private String goodsid;
    private String mystatus;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.web)
    com.tencent.smtt.sdk.WebView web;


    @Override
    protected void initView(Bundle savedInstanceState) {
        String orderid = getIntent().getStringExtra("orderid");
        mystatus = getIntent().getStringExtra("status");
        goodsid = getIntent().getStringExtra("goodsid");
        // The progress bar stays visible until the presenter calls expressInfo or showErrorMsg,
        // since each of them hides it.
        pb.setVisibility(View.VISIBLE);
        checkTheLogIsTicsPresenter = new CheckTheLogIsTicsPresenter(this);
        checkTheLogIsTicsPresenter.expressInfo(goodsid, orderid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webcheckthelogisticsother;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // Prefixing with an empty string means a null message is shown as the text null instead of
        // failing.
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    /**
     * Last express info received. It stays null until the first successful response, and the copy
     * button does nothing while it is null.
     */
    private ExpressInfoBean expressInfoBean;

    @Override
    public void expressInfo(ExpressInfoBean expressInfoBean) {
        this.expressInfoBean = expressInfoBean;
        // Self-pickup orders hide the copy row and the WebView and show the pickup description.
        // All other orders show the copy row, the carrier label and the tracking page.
        if (expressInfoBean.getData().isIs_self()) {
            tvTitel.setText("自提商品");
            rlCopy.setVisibility(View.GONE);
            web.setVisibility(View.GONE);
            llZiti.setVisibility(View.VISIBLE);
            tvMiaoshu.setText("" + expressInfoBean.getData().getSelf());
        } else {
            rlCopy.setVisibility(View.VISIBLE);
            web.setVisibility(View.VISIBLE);
            llZiti.setVisibility(View.GONE);
            tvTitel.setText("查看物流");
            // Carrier and tracking number are joined with a colon, so carrier A with number 123
            // shows as A:123.
            tvSn.setText(expressInfoBean.getData().getExpresscom() + ":" + expressInfoBean.getData().getExpresssn());
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    return false;
                }
            });
            web.getSettings().setDomStorageEnabled(true);
            WebSettings settings = web.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLoadsImagesAutomatically(true);
            // The tracking page runs with JavaScript and DOM storage enabled, and LOAD_NO_CACHE
            // makes each visit fetch the page again rather than reuse a cached copy.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The tracking number is appended to the query without encoding, so it must contain
            // only characters that are valid in a URL.
            web.loadUrl("https://express.example/web/index.php?c=xiangtianxia&a=getexpress&nu=" + expressInfoBean.getData().getExpresssn());
            // Creates the cookie sync instance for this context and then flushes cookies.
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(this);
            com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);
            // setWebViewClient keeps only the latest client, so this one replaces the client set
            // above. Returning true from shouldOverrideUrlLoading stops links clicked in the page
            // from loading in this view. The other overrides only call the default behaviour.
            web.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

                @Override

                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                    return true;
                }

                @Override
                public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                    super.onLoadResource(webView, s);
                }

                @Override
                public void onScaleChanged(com.tencent.smtt.sdk.WebView webView, float v, float v1) {
                    super.onScaleChanged(webView, v, v1);
                }

                @Override
                public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
                    return super.shouldOverrideKeyEvent(webView, keyEvent);
                }

                @Override
                public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
                    return super.shouldInterceptRequest(webView, s);
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }
            });
        }
        // Runs on both branches, after the views have been filled.
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and child views are removed before destroy. The field is then cleared
        // so the activity no longer holds the destroyed view.
        if (web != null) {
            web.getSettings().setBuiltInZoomControls(true);
            web.setVisibility(View.GONE);
            web.stopLoading();
            web.removeAllViews();
            web.destroy();
            web = null;
            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    web = null;
                    timer.cancel();
                }
            }, delayTime); // 时间设定
        }
    }

    /**
     * Each click is handled only when ClickUtils.isFastClick returns true; any other click is
     * dropped.
     */
    @OnClick({R.id.ll_back, R.id.copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.copy:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (expressInfoBean != null) {
                    // The shared popup instance from getInsts is shown with the stored express
                    // info.
                    CopyExpressPopwindow insts = CopyExpressPopwindow.getInsts();
                    insts.showPop(this, expressInfoBean);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history. Only when there is no earlier
        // page does the key go to the superclass.
        if ( (keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack() ){
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
