/*
 * Shows the user's commission balance and opens the related screens. Each onResume shows the
 * progress bar and asks MyBonusPresenter for the award data. The presenter answers through
 * get_award_price, which stores the bean, fills the totals and fee row, and sets the withdraw box
 * background, or through showErrorMsg. On a withdraw tap, the stored bean decides whether the
 * withdraw screen opens and which amounts it receives. Other taps open the help, agreement and
 * privacy pages in WebUrlActivity, or the award and withdrawal-record screens.
 */
package com.misatia.mpsj.ui.activity.mybonus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.ui.activity.getpaylog.getpaylog;
import com.misatia.mpsj.ui.activity.myward.MyWardActivity;
import com.misatia.mpsj.ui.activity.withdrwadepostiway.WithDrwadepostiwayActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.math.BigDecimal;

import okhttp3.ResponseBody;

public class MyBonusActivity extends BaseCompatActivity implements MyBonusContract.IMyBonusView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.yes_money)
    TextView yesMoney;
    @BindView(R.id.tv_ktx)
    TextView tv_ktx;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.rl_txbg)
    RelativeLayout rl_txbg;
    @BindView(R.id.rl_award)
    RelativeLayout rl_award;
    @BindView(R.id.rl_withdrawalrecord)
    RelativeLayout rlWithdrawalrecord;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_txbz)
    TextView tvTxbz;
    @BindView(R.id.ll_sxf)
    LinearLayout ll_sxf;
    /**
     * Created in initView. onResume calls it, so it must exist before the first resume.
     */
    private MyBonusPresenter myBonusPresenter;
    /**
     * Null until the first successful load, and the withdraw tap is ignored while it is null. A
     * later failed load leaves the previous bean in place.
     */
    private MyBonusBean myBonusBean;
    @BindView(R.id.tv_sxf)
    TextView tv_sxf;
    @BindView(R.id.tv_yszc)
    TextView tvYszc;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;

    @Override
    protected void initView(Bundle savedInstanceState) {
        myBonusPresenter = new MyBonusPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires onViewClicked. Until then the views are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the figures are reloaded each time.
        // get_award_price or showErrorMsg hides the bar again.
        pb.setVisibility(View.VISIBLE);
        myBonusPresenter.get_award_price();
    }

    @OnClick({R.id.ll_back, R.id.rl_award, R.id.rl_withdrawalrecord, R.id.tv_withdraw, R.id.tv_txbz
            , R.id.tv_yszc, R.id.tv_yhxy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Each case continues only when ClickUtils.isFastClick() returns true. Otherwise
                // the tap is dropped.
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.tv_txbz:
                if (!ClickUtils.isFastClick()) return;
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", "https://web.shopapp.example/web/index.php?c=index&a=info&form=help");
                // The key "titel" carries the page title in all three web cases.
                intent.putExtra("titel", "提现帮助");
                startActivity(intent);
                break;
            case R.id.rl_award:
                if (!ClickUtils.isFastClick()) return;
                Intent intentMyWardActivity = new Intent(this, MyWardActivity.class);
                startActivity(intentMyWardActivity);
                break;
            case R.id.rl_withdrawalrecord:
                if (!ClickUtils.isFastClick()) return;
                Intent intentgetpaylog = new Intent(this, getpaylog.class);
                startActivity(intentgetpaylog);
                break;
            case R.id.tv_withdraw:
                if (!ClickUtils.isFastClick()) return;
                // No data has loaded yet, so there is nothing to compare.
                if (myBonusBean==null){
                    return;
                }

                // BigDecimal.compareTo returns -1, 0 or 1, so r >= 0 means equal or greater. With
                // ok_price 100 and setmoney 100 the withdraw screen opens.
                int r = new BigDecimal(myBonusBean.getData().getOk_price() + "").compareTo(new BigDecimal(myBonusBean.getData().getSetmoney() + ""));
                if (r >= 0) {
                    Intent intentWithDrwadepostiwayActivity = new Intent(this, WithDrwadepostiwayActivity.class);
                    // All three amounts are passed to the withdraw screen as strings.
                    intentWithDrwadepostiwayActivity.putExtra("ok_price", myBonusBean.getData().getOk_price() + "");
                    intentWithDrwadepostiwayActivity.putExtra("shouxufei", myBonusBean.getData().getShouxufei() + "");
                    intentWithDrwadepostiwayActivity.putExtra("shouxufeiprice", myBonusBean.getData().getShouxufeiprice() + "");
                    startActivity(intentWithDrwadepostiwayActivity);
                } else {
                    // Shown when ok_price is below setmoney, for example 50 against 100.
                    ToastUtils.showToast(GlobalApplication.getContext(), "余额未达到提现金额  ！");
                }
                break;
            case R.id.tv_yhxy:
                if (!ClickUtils.isFastClick()) return;
                Intent intent1 = new Intent(this, WebUrlActivity.class);
                intent1.putExtra("url", "https://web.shopapp.example/web/index.php?c=index&a=info&form=user");
                intent1.putExtra("titel", "用户协议");
                startActivity(intent1);
                break;
            case R.id.tv_yszc:
                if (!ClickUtils.isFastClick()) return;
                Intent intent3 = new Intent(this, WebUrlActivity.class);
                intent3.putExtra("url", "https://web.shopapp.example/web/index.php?c=index&a=info&form=privacy");
                intent3.putExtra("titel", "隐私政策");
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the bar started in onResume. The stored bean is not cleared.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void userSetPwd() {

    }

    @Override
    public void userShareurl(ResponseBody responseBody) {

    }

    @Override
    public void get_award_price(MyBonusBean myBonusBean) {
        this.myBonusBean = myBonusBean;
        // The fee is shown as a percentage, so 5 becomes "5%".
        tv_sxf.setText(myBonusBean.getData().getShouxufei() + "%");
        //保留小数点后2位
        int scale  = 2;
        int roundingModel = BigDecimal.ROUND_HALF_UP;
        BigDecimal bdallMoney = new BigDecimal(myBonusBean.getData().getAllprice());
        // Rounds half-up to two places and then converts to float. So 12.345 shows as "¥ 12.35",
        // but 10.00 shows as "¥ 10.0" because float text drops trailing zeros.
        float ftallMoney = bdallMoney.setScale(scale, roundingModel).floatValue();

        allMoney.setText("¥ " + ftallMoney);
        BigDecimal bdyesMoney = new BigDecimal(myBonusBean.getData().getOk_price());
        float ftyesMoney = bdyesMoney.setScale(scale, roundingModel).floatValue();
        yesMoney.setText("¥ " + ftyesMoney);
        // The same rule as the withdraw button. The background marks the balance as enough when
        // ok_price >= setmoney.
        int r = new BigDecimal(myBonusBean.getData().getOk_price() + "")
                .compareTo(new BigDecimal(myBonusBean.getData().getSetmoney() + ""));
        // The threshold text shows setmoney as returned, without rounding.
        tv_ktx.setText("满¥" + myBonusBean.getData().getSetmoney() + "可提现");
        if (r >= 0) {
            rl_txbg.setBackgroundResource(R.mipmap.beijingsy);
        } else {
            // Below the threshold the box gets a plain color instead of the image.
            rl_txbg.setBackgroundResource(R.color.hint_text);
        }
        BigDecimal bigDecimal = new BigDecimal(myBonusBean.getData().getShouxufeiprice() + "");
        BigDecimal bigDecima2 = new BigDecimal("0");
        int compareTo = bigDecimal.compareTo(bigDecima2);
        // compareTo returns 1 only when the fee amount is above zero. Because compareTo ignores
        // scale, 0 and 0.00 both hide the fee row, while 1.50 shows it.
        if (compareTo == 1) {
            ll_sxf.setVisibility(View.VISIBLE);
        } else {
            ll_sxf.setVisibility(View.GONE);
        }
        // Loading ends once all views are filled.
        pb.setVisibility(View.GONE);
    }
}
