/*
 * Read-only detail page for a past Alipay withdrawal. It parses the JSON passed as the "info"
 * extra into a GetPayLogShowBean and fills the amount, payee name, account, ID number, fee and
 * status from its data object. Fee rows appear only when the deduction is above zero, and tapping
 * either one opens a popup with the fee rate. Back and confirm both just close the page.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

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
import com.misatia.mpsj.bean.GetPayLogShowBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;

/**
 * 描述：提现支付宝展示详情页面
 */
public class ShowMoneyAliPayActivity extends BaseCompatActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    @BindView(R.id.iv_tishiup)
    ImageView ivTishiup;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_alipayid)
    TextView etAlipayid;
    @BindView(R.id.et_manid)
    TextView etManid;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.ll_sxf)
    LinearLayout llSxf;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;
    @BindView(R.id.ll_sxfup)
    LinearLayout llSxfup;
    @BindView(R.id.tv_sxfup)
    TextView tvSxfup;

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.money1)
    TextView money1;
    @BindView(R.id.tv_txstatus)
    TextView tvTxstatus;


    /**
     * Parsed once in initView and read again by the fee-row clicks to get the rate.
     */
    private GetPayLogShowBean listBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        String info = getIntent().getStringExtra("info");
        // The extra must hold JSON matching GetPayLogShowBean with a data object, because every
        // view below reads from it.
        listBean = gson.fromJson(info, GetPayLogShowBean.class);

        money.setText("¥" + listBean.getData().getRealmoney());
        etName.setText("" + listBean.getData().getRealname());
        etAlipayid.setText("" + listBean.getData().getAlipay());
        etManid.setText("" + listBean.getData().getCardno());
        money1.setText("¥" + listBean.getData().getRealmoney());
        tvSxfup.setText("¥" + listBean.getData().getDeductionmoney());
        tvSxf.setText("¥" + listBean.getData().getDeductionmoney());

        // The status text is prefixed with a full-width comma.
        tvTxstatus.setText("，" + listBean.getData().getStatusstr());


        // Same rule as the withdrawal form: the rows show only when the deduction compares greater
        // than zero. For example, 2.00 shows them and 0.00 hides them.
        BigDecimal bigDecimal = new BigDecimal("" + listBean.getData().getDeductionmoney());
        BigDecimal zero = new BigDecimal("0");
        if (bigDecimal.compareTo(zero) == 1) {//则表示shouxufe大于0
            llSxf.setVisibility(View.VISIBLE);
            llSxfup.setVisibility(View.VISIBLE);
        } else {
            llSxf.setVisibility(View.GONE);
            llSxfup.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showmoneyalipay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.tv_yes, R.id.ll_sxf, R.id.ll_sxfup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_yes:
                if (!ClickUtils.isFastClick()) {
                    return;
                }


                // The confirm button only closes the page, after the same repeat-tap check as
                // back.
                finish();


                break;
            case R.id.ll_sxf:
                // The charge is shown as a percentage; for example, 1 becomes 1%. Both fee rows
                // give the same popup.
                showEnter(listBean.getData().getCharge() + "%");

                break;
            case R.id.ll_sxfup:
                showEnter(listBean.getData().getCharge() + "%");

                break;
        }

    }


    private View popwindowText;
    private PopupWindow popwindowTextpopWindow;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;

    /**
     * Builds a new full-screen popup on each call. The background is dimmed while it is open, and
     * the dismiss listener restores it and clears the field.
     */
    private void showEnter(String text) {
        PopwinToggleBright.toggleBright(ShowMoneyAliPayActivity.this, false);

        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tv_moneypop = popwindowText.findViewById(R.id.tv_money);

        rl_printno = popwindowText.findViewById(R.id.rl_printno);
        actionyes = popwindowText.findViewById(R.id.actionyes);

        tv_moneypop.setText("" + text);

        actionyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });

        rl_printno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });


        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色
                PopwinToggleBright.toggleBright(ShowMoneyAliPayActivity.this, true);
                popwindowTextpopWindow = null;
            }
        });

        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }

        popwindowTextpopWindow.setOutsideTouchable(true);
        // 设置可以获得焦点
        popwindowTextpopWindow.setFocusable(true);
        // Anchored on the bound title view of this activity and centered on it.
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }
}
