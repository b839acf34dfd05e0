/*
 * Shows the user's withdrawable award amount, opens MyBonusActivity once that amount reaches the
 * set threshold, and offers a bottom popup for sharing a link through WXShare. initView creates
 * two presenters with this activity as their view. onResume asks them for the award amount, the
 * invite code and the share URL. Their answers come back through the contract methods below, which
 * store beans that the click handlers read. Each handler shows a "not ready" toast while its bean
 * is still null.
 */
package com.misatia.mpsj.ui.activity.sharemoney;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.bean.ShareUrlBean;
import com.misatia.mpsj.ui.activity.invitationcode.invitationcodeContract;
import com.misatia.mpsj.ui.activity.invitationcode.invitationcodePresenter;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusActivity;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusContract;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.misatia.mpsj.wxshare.WXShare;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

/**
 * 功能描述:分享赚钱
 */

public class ShareMoneyActivity extends BaseCompatActivity implements MyBonusContract.IMyBonusView, invitationcodeContract.invitationcodeView, View.OnClickListener {
    /**
     * These fields stay null until ButterKnife.bind in onCreate connects them to the inflated
     * layout.
     */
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
    @BindView(R.id.tv_addup)
    TextView tvAddup;
    @BindView(R.id.tv_withdrawdeposit)
    TextView tvWithdrawdeposit;
    @BindView(R.id.rl_go)
    RelativeLayout rlGo;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.text)
    TextView text;
    /**
     * Both presenters are built in initView and report back through this activity's contract
     * methods.
     */
    private MyBonusPresenter myBonusPresenter;
    private invitationcodePresenter minvitationcodePresenter;
    /**
     * Null until the first get_award_price callback arrives; the rl_go handler checks for this.
     */
    private MyBonusBean myBonusBean;
    private InviteCodeBean inviteCodeBean;
    private LayoutInflater mInflater;
    private Dialog dialog;
    /**
     * A new popup is built on every share tap, and its dismiss listener clears this field again.
     */
    private PopupWindow popWindow;//弹出窗
    private View inflate;
    private Button take_frends;
    private Button take_pyq;
    private Button btn_cancel;
    /**
     * Set by userShareurl; both share buttons check it for null before using it.
     */
    private ShareUrlBean shareUrlBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Passing this as the view is what routes the presenters' results into get_award_price,
        // get_invite_code, userShareurl and showErrorMsg.
        myBonusPresenter = new MyBonusPresenter(this);
        minvitationcodePresenter = new invitationcodePresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three requests run every time the screen comes to the front, so the amounts refresh
        // after returning from MyBonusActivity.
        myBonusPresenter.get_award_price();
        minvitationcodePresenter.get_invite_code();
        myBonusPresenter.userShareurl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sharemoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.rl_go, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // When isFastClick returns false the tap is dropped and nothing else in the
                // handler runs.
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.rl_go:
                if (!ClickUtils.isFastClick()) return;
                // Both amounts go through a string into BigDecimal, so the compare works whatever
                // numeric type the getters return. BigDecimal.compareTo ignores scale and returns
                // -1, 0 or 1. MyBonusActivity opens when ok_price reaches setmoney: ok_price 50
                // with setmoney 50 gives 0 and opens it.
                if (myBonusBean == null) {
                    // A tap before the award response arrives only shows this toast and changes no
                    // state.
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                    break;
                }
                BigDecimal num1 = new BigDecimal("" + myBonusBean.getData().getOk_price());
                BigDecimal num2 = new BigDecimal("" + myBonusBean.getData().getSetmoney());
                int result = num1.compareTo(num2);
                if (result >= 0) {
                    Intent intentWithDrwadepostiwayActivity = new Intent(this, MyBonusActivity.class);
                    startActivity(intentWithDrwadepostiwayActivity);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "余额未达到提现金额！");
                }
                break;
            case R.id.share:
                if (!ClickUtils.isFastClick()) return;
                mInflater = LayoutInflater.from(GlobalApplication.getContext());
                // The window is dimmed here, and the dismiss listener restores it, so every way of
                // closing the popup brightens the screen again.
                PopwinToggleBright.toggleBright(ShareMoneyActivity.this, false);
                popWindow = null;
                // The view is inflated with no parent, so its size comes from the PopupWindow
                // constructor below.
                final View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popupwindow_share, null);
                take_frends = (Button) customerservice.findViewById(R.id.take_frends);
                // The popup buttons report to this activity's onClick, not to onViewClicked.
                take_frends.setOnClickListener(this);
                take_pyq = (Button) customerservice.findViewById(R.id.take_pyq);
                take_pyq.setOnClickListener(this);
                btn_cancel = (Button) customerservice.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(this);
                // The popup spans the full width and its height wraps the inflated content.
                popWindow = new PopupWindow(customerservice, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopwinToggleBright.toggleBright(ShareMoneyActivity.this, true);
                        ShareMoneyActivity.this.popWindow = null;
                    }
                });
                // Outside touches and focus let a tap outside or the back key close the popup, and
                // either way the dismiss listener runs.
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                // llBack only supplies the window to attach to; Gravity.BOTTOM with zero offsets
                // pins the popup to the bottom edge.
                popWindow.showAtLocation(llBack, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Both presenters' contracts send their failure text here.
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void get_invite_code(InviteCodeBean getinviteCodeBean) {
        // The invite code is only stored; nothing on this screen reads it.
        this.inviteCodeBean = getinviteCodeBean;
    }

    @Override
    public void get_award_price(MyBonusBean getmyBonusBean) {
        this.myBonusBean = getmyBonusBean;
        // Both text views are filled from ok_price.
        tvWithdrawdeposit.setText("" + getmyBonusBean.getData().getOk_price());
        tvAddup.setText("" + getmyBonusBean.getData().getOk_price());
    }

    @Override
    public void userSetPwd() {

    }

    @Override
    public void userShareurl(ResponseBody responseBody) throws IOException {
        // responseBody.string() consumes the body, and an IOException from reading it goes to the
        // caller. gson is not declared in this class.
        shareUrlBean = gson.fromJson(responseBody.string(), ShareUrlBean.class);
    }

    @Override
    public void onClick(View view) {
        // Handles the three buttons inside the share popup.
        switch (view.getId()) {
            case R.id.take_frends:
                if (!ClickUtils.isFastClick()) return;
                if (shareUrlBean != null) {
                    // The first argument, 0 here and 1 under take_pyq, is the only difference
                    // between the two share branches. The share URL is passed as both the third
                    // and the fifth argument.
                    WXShare share = new WXShare(this);
                    share.shareUrl(0, this, "" + shareUrlBean.getData().getShare_url(), "您的好友推荐了手提", "" + shareUrlBean.getData().getShare_url(), R.mipmap.yqt);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }
                // The popup closes whether or not sharing started, but a dropped fast click
                // returns before this and leaves it open.
                popWindow.dismiss();
                break;
            case R.id.take_pyq:
                if (!ClickUtils.isFastClick()) return;
                if (shareUrlBean != null) {
                    WXShare share = new WXShare(this);
                    share.shareUrl(1, this, "" + shareUrlBean.getData().getShare_url(), "您的好友推荐了手提", "" + shareUrlBean.getData().getShare_url(), R.mipmap.yqt);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }
                popWindow.dismiss();
                break;
            case R.id.btn_cancel:
                if (!ClickUtils.isFastClick()) return;
                popWindow.dismiss();
                break;
        }
    }
}
