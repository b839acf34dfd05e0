/*
 * Shows the read-only detail of one withdrawal record. The "info" extra holds JSON that gson
 * parses into GetPayLogShowBean, and its data fills the amount, name, bank, card number, fee and
 * status labels. The fee rows appear only when the deduction amount is above zero. Tapping either
 * fee row opens a full-screen hint with the record's charge rate as a percentage, and the back and
 * confirm buttons both just close the screen.
 */
package com.misatia.mpsj.ui.activity.monrycardpay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
 * 提现展示
 */

public class ShowMoneyCardActivity extends BaseCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_cardid)
    TextView tvCardid;
    @BindView(R.id.tv_bankid)
    TextView tvBankid;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.money1)
    TextView tvMoney1;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;
    @BindView(R.id.tv_sxfup)
    TextView tvSxfup;
    @BindView(R.id.tv_txstatus)
    TextView tvTxstatus;
    @BindView(R.id.ll_sxf)
    LinearLayout llSxf;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    @BindView(R.id.ll_sxfup)
    LinearLayout llSxfup;
    @BindView(R.id.iv_tishiup)
    ImageView ivTishiup;
    private PopupWindow popwindowTextpopWindow;
    private View popwindowText;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;
    /**
     * Parsed record, kept so the click handler can read its charge rate.
     */
    private GetPayLogShowBean listBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Parsed once; every label below reads from listBean.getData().
        String info = getIntent().getStringExtra("info");
        listBean = gson.fromJson(info, GetPayLogShowBean.class);
        tvMoney.setText("¥" + listBean.getData().getRealmoney());
        etName.setText("" + listBean.getData().getRealname());
        tvBank.setText("" + listBean.getData().getBankname());
        tvBankid.setText("" + listBean.getData().getBankcard());
        tvMoney1.setText("¥" + listBean.getData().getRealmoney());
        tvSxfup.setText("¥" + listBean.getData().getDeductionmoney());
        tvSxf.setText("¥" + listBean.getData().getDeductionmoney());
        // Only the status label gets a leading full-width comma instead of the ¥ sign.
        tvTxstatus.setText("，" + listBean.getData().getStatusstr());
        // Same rule as the withdrawal form. A deduction of "2.00" compares as 1 and shows the fee
        // rows, while "0" or a negative amount hides them.
        BigDecimal a = new BigDecimal("" + listBean.getData().getDeductionmoney());
        BigDecimal b = new BigDecimal("0");
        // 手续费大于0时显示手续费
        switch (a.compareTo(b)) {
            case 1:
                llSxf.setVisibility(View.VISIBLE);
                llSxfup.setVisibility(View.VISIBLE);
                break;
            case -1:
            case 0:
                llSxf.setVisibility(View.GONE);
                llSxfup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showmoneycard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate returns, so the @BindView fields are unset until
        // then.
        ButterKnife.bind(this);
    }


    /**
     * ll_back and tv_yes both close the screen, each only when ClickUtils.isFastClick() returns
     * true. The fee rows show the charge rate, so a rate of 0.6 shows as "0.6%".
     */
    @OnClick({R.id.ll_back, R.id.ll_sxfup,R.id.tv_yes,R.id.ll_sxf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_sxfup:
                showEnter(listBean.getData().getCharge() + "%");
                break;
            case R.id.ll_sxf:
                showEnter(listBean.getData().getCharge() + "%");
                break;
            case R.id.tv_yes:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
        }
    }

    /**
     * Builds a new full-screen hint on each call, anchored at the centre of llTitleRoot. Either
     * button dismisses it.
     */
    private void showEnter(String tishi) {
        PopwinToggleBright.toggleBright(this, false);
        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tv_moneypop = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);
        tv_moneypop.setText("" + tishi);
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
        // Brightness is lowered at the start of this method, and this listener is where it is
        // restored. It also clears popwindowTextpopWindow, so nothing points to a dismissed popup.
        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(ShowMoneyCardActivity.this, true);
                popwindowTextpopWindow = null;
            }
        });
        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }
        popwindowTextpopWindow.setOutsideTouchable(true);
        popwindowTextpopWindow.setFocusable(true);
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }
}
