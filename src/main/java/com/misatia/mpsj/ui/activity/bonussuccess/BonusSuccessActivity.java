/*
 * Shows the outcome of a withdrawal from values passed in the starting intent, and offers a
 * fee-rate popup. initView reads the extras and fills the labels, and the ButterKnife binding in
 * onCreate connects the views and click handlers. Tapping the fee row inflates a full-window
 * PopupWindow that dims the activity while it is shown and restores brightness when it is
 * dismissed.
 */
package com.misatia.mpsj.ui.activity.bonussuccess;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

public class BonusSuccessActivity extends BaseCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.tv_mymoney)
    TextView tv_mymoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;
    @BindView(R.id.ll_sxf)
    LinearLayout llSxf;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    /**
     * Intent extras read once in initView and shown as text.
     */
    private String type;
    private String ok_price;
    /**
     * Popup and its views from the latest showEnter call; onDismiss sets the window reference back
     * to null.
     */
    private PopupWindow popwindowTextpopWindow;
    private View popwindowText;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;
    private String shouxufei;
    private String shouxufeiprice;

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = this.getIntent().getStringExtra("type");
        ok_price = this.getIntent().getStringExtra("ok_price");
        shouxufei = this.getIntent().getStringExtra("shouxufei");
        shouxufeiprice = this.getIntent().getStringExtra("shouxufeiprice");
        // The type extra must be present: the value "3" selects the bank-account label, and any
        // other value selects the Alipay label.
        if (type.equals("3")) {
            tvType.setText("提现到银行账户");
        } else {
            tvType.setText("提现到支付宝账户");
        }
        // The empty-string prefix turns the extra into text, so a missing ok_price shows as the
        // word null.
        tvMoney.setText("" + ok_price);
        tvMoney1.setText("¥" + ok_price);
        tvSxf.setText("¥" + shouxufeiprice);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonussuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.ll_back, R.id.tv_mymoney})
    public void onViewClicked(View view) {
        // Both the back row and the tv_mymoney label close the screen; a click is ignored whenever
        // ClickUtils.isFastClick returns false.
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_mymoney:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
        }
    }

    @OnClick(R.id.ll_sxf)
    public void onViewClicked() {
        // The popup shows the shouxufei extra followed by a percent sign, so "0.6" becomes "0.6%",
        // while the row itself shows shouxufeiprice with a yuan sign.
        showEnter(shouxufei + "%");
    }

    private void showEnter(String text) {
        // Dims the activity before the popup appears; the dismiss listener below undoes this, so
        // every path that closes the popup restores brightness.
        PopwinToggleBright.toggleBright(this,false);
        popwindowText = null;
        // A fresh view and PopupWindow are built on every call, so repeated taps never reuse an
        // old popup's listeners.
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        // The popup covers the whole window.
        popwindowTextpopWindow = new PopupWindow(popwindowText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_moneypop = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);
        tv_moneypop.setText("" + text);
        //点击
        actionyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //关闭pop
                try {
                    // Both the confirm text and the rl_printno area only dismiss the popup; the
                    // catch swallows any exception from dismiss.
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }

        });
        rl_printno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }

        });
        //关闭事件
        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(BonusSuccessActivity.this,true);
                popwindowTextpopWindow = null;
            }
        });

        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }
        //点击其他界面消失
        popwindowTextpopWindow.setOutsideTouchable(true);
        // Making the popup focusable lets it receive key events, including back, ahead of the
        // activity.
        popwindowTextpopWindow.setFocusable(true);
        // Centred at zero offset; llTitleRoot serves only as the anchor that ties the popup to
        // this activity's window.
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);

    }
}
