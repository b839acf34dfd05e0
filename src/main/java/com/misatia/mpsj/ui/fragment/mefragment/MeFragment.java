/*
 * Shows the signed-in user's account page. It asks MePresenter for profile data, fills the
 * counters, badges and labels from the returned MeBean, and sends taps on the page's rows to other
 * activities. The view lifecycle links these steps: initUI creates the presenter, onCreateView
 * registers with EventBus and binds the views, onResume and onHiddenChanged request fresh user
 * info when the "isLogin" preference is true, and onDestroyView cancels requests and unbinds. The
 * presenter answers through the IMeView callbacks userinfo, set_sign and showmsg. The last MeBean
 * is kept in a field that several click handlers need before they act, while unread message counts
 * arrive separately as MsgCountEvent posts.
 */
package com.misatia.mpsj.ui.fragment.mefragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.MsgCountEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.ui.activity.FavoriteActivity.FavoriteActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;
import com.misatia.mpsj.ui.activity.OderListRefundActivity.OrderListRefundActivity;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargeActivity;
import com.misatia.mpsj.ui.activity.alilancebusiness.AlilancebusinessActivity;
import com.misatia.mpsj.ui.activity.credtilist.CreditListActivity;
import com.misatia.mpsj.ui.activity.discountcoupon.discountcouponActivity;
import com.misatia.mpsj.ui.activity.footprint.FootPrintActivity;
import com.misatia.mpsj.ui.activity.invitationcode.InvitationcodeActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.meabout.MeAboutActivity;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusActivity;
import com.misatia.mpsj.ui.activity.mycenter.MyCenterActivity;
import com.misatia.mpsj.ui.activity.myteam.MyTeamActivity;
import com.misatia.mpsj.ui.activity.orderlist.OrderListActivity;
import com.misatia.mpsj.ui.activity.ordermore.OrderMoreActivity;
import com.misatia.mpsj.ui.activity.setting.SettingActivity;
import com.misatia.mpsj.ui.activity.sharemoney.ShareMoneyActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MQGlideImageLoader4;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.widget.MyScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of MeContract: the presenter calls back into the IMeView methods below,
 * and the fragment calls the presenter's userinfo, set_sign and cancelRequests.
 */
public class MeFragment extends BaseCompatFragment implements MeContract.IMeView {

    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.civ_headpic)
    CircleImageView civHeadpic;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.gopay)
    TextView gopay;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_qrpic)
    ImageView ivQrpic;
    @BindView(R.id.iv_identity)
    TextView ivIdentity;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.rl_signinfo)
    RelativeLayout rlSigninfo;
    @BindView(R.id.tv_collectthenumber)
    TextView tvCollectthenumber;
    @BindView(R.id.ll_collectthenumber)
    LinearLayout llCollectthenumber;
    @BindView(R.id.tv_couponnum)
    TextView tvCouponnum;
    @BindView(R.id.ll_couponnum)
    LinearLayout llCouponnum;
    @BindView(R.id.tv_remainingsum)
    TextView tvRemainingsum;
    @BindView(R.id.ll_yue)
    LinearLayout llYue;
    @BindView(R.id.tv_footprint)
    TextView tvFootprint;
    @BindView(R.id.ll_footprint)
    LinearLayout llFootprint;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.rl_myorder)
    RelativeLayout rlMyorder;
    @BindView(R.id.tv_waitpayment)
    TextView tvWaitpayment;
    @BindView(R.id.rl_waitpayment)
    RelativeLayout rlWaitpayment;
    @BindView(R.id.tv_delivergoods)
    TextView tvDelivergoods;
    @BindView(R.id.rl_delivergoods)
    LinearLayout rlDelivergoods;
    @BindView(R.id.tv_takedeliveryofgoods)
    TextView tvTakedeliveryofgoods;
    @BindView(R.id.ll_takedeliveryofgoods)
    LinearLayout llTakedeliveryofgoods;
    @BindView(R.id.tv_waitevaluate)
    TextView tvWaitevaluate;
    @BindView(R.id.ll_waitevaluate)
    LinearLayout llWaitevaluate;
    @BindView(R.id.tv_waitsalesreturn)
    TextView tvWaitsalesreturn;
    @BindView(R.id.ll_waitsalesreturn)
    LinearLayout llWaitsalesreturn;
    @BindView(R.id.iv_waitpayment)
    ImageView ivWaitpayment;
    @BindView(R.id.iv_delivergoods)
    ImageView ivDelivergoods;
    @BindView(R.id.iv_takedeliveryofgoods)
    ImageView ivTakedeliveryofgoods;
    @BindView(R.id.iv_waitevaluate)
    ImageView ivWaitevaluate;
    @BindView(R.id.iv_waitsalesreturn)
    ImageView ivWaitsalesreturn;
    @BindView(R.id.rl_allinfo)
    RelativeLayout rlAllinfo;
    @BindView(R.id.rl_myteam)
    RelativeLayout rlMyteam;
    @BindView(R.id.rl_applicationbyfranchisee)
    RelativeLayout rlApplicationbyfranchisee;
    @BindView(R.id.rl_vipprerogative)
    RelativeLayout rlVipprerogative;
    @BindView(R.id.rl_sharemoney)
    RelativeLayout rlSharemoney;
    @BindView(R.id.rl_mymoney)
    RelativeLayout rlMymoney;
    @BindView(R.id.rl_aboutme)
    RelativeLayout rlAboutme;
    @BindView(R.id.rl_callphone)
    RelativeLayout rlCallphone;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Progress indicator shown while a sign-in request is in flight; set_sign and showmsg hide it
     * again.
     */
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_mycard)
    ImageView ivMycard;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_consumetext)
    TextView tvConsumetext;
    @BindView(R.id.tv_usermoneytext)
    TextView tvUsermoneytext;
    @BindView(R.id.tv_signtext)
    TextView tv_signtext;
    /**
     * Custom scroll view that initUI gives the background image ivBg.
     */
    @BindView(R.id.psv)
    MyScrollView psv;
    @BindView(R.id.tv_aggregate_score)
    TextView tvAggregateScore;
    /**
     * Unread-message badge, driven only by MsgCountEvent and not by the profile data.
     */
    @BindView(R.id.tv_msgnum)
    TextView tv_msgnum;
    /**
     * Container whose background image switches between gold and gray with today's sign-in state.
     */
    @BindView(R.id.rl_qdbj)
    RelativeLayout rl_qdbj;
    /**
     * Footer text holding the version credit line that initUI builds.
     */
    @BindView(R.id.tv_bq)
    TextView tv_bq;
    /**
     * Created in initUI; onHiddenChanged, onResume, onDestroyView and the sign-in flow all call
     * through it, so they depend on initUI having run first.
     */
    private MePresenter mePresenter;
    Unbinder unbinder;
    /**
     * Last profile received in userinfo, or null until the first reply. Handlers for settings,
     * head picture, QR code, info row, sign-in, franchise, bonus and call rows check it before
     * use.
     */
    private MeBean meBean;
    @Override
    public int getLayoutId() {
        return R.layout.mefragment;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        mePresenter=new MePresenter(this);
        // Builds the footer as a credit line, a line break, then "V" followed by getVersion(), for
        // example "V1.2.0" when versionName is 1.2.0.
        tv_bq.setText("版本技术支持©Example Corp \nV"+getVersion());
        psv.setImageView(ivBg);

    }
    public static MeFragment newInstance() {
        // The arguments Bundle is empty, so nothing about the user reaches the fragment this way;
        // all data comes from the presenter.
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, so the view must exist before ButterKnife binds to
        // it below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Unregisters first and swallows any exception because EventBus throws if an object
        // registers twice. This can happen when the view is rebuilt while the fragment instance,
        // and its registration from before, still lives.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);
        // Binding happens on every view creation; the returned Unbinder is kept so onDestroyView
        // can release it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts only when the fragment becomes visible; hiding it does nothing.
        if (!hidden) {
            // The login flag defaults to false, so a missing preference counts as logged out.
            if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                //如果登录了
                mePresenter.userinfo();
            } else {
                //如果没有登录
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lives until onDestroy, longer than the views unbound in onDestroyView,
        // which is why onEvent checks for a null view first.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Unlike onHiddenChanged, a logged-out user is not sent to the login screen here; the page
        // is simply not refreshed.
        if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
            //如果登录了
            mePresenter.userinfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending presenter requests before unbinding, because the IMeView callbacks write
        // to the bound views that unbind() sets back to null.
        mePresenter.cancelRequests();
        unbinder.unbind();

    }

    // 所有绑定点击事件的控件 id（生成的资源 id 值）
    @OnClick({R.id.rl_info, R.id.iv_msg, R.id.tv_aggregate_score, R.id.tv_username, R.id.civ_headpic, R.id.iv_qrpic,
            R.id.iv_identity, R.id.ll_sign, R.id.iv_setting, R.id.ll_collectthenumber, R.id.rl_signinfo,
            R.id.ll_couponnum, R.id.ll_yue, R.id.ll_footprint, R.id.me_stats, R.id.iv_bg, R.id.rl_myorder,
            R.id.rl_waitpayment, R.id.me_orders, R.id.rl_delivergoods, R.id.me_orderrow, R.id.ll_takedeliveryofgoods,
            R.id.me_entries, R.id.ll_waitevaluate, R.id.me_card, R.id.ll_waitsalesreturn, R.id.me_footer,
            R.id.iv_mycard, R.id.tv_balance, R.id.tv_consumetext, R.id.tv_usermoneytext, R.id.gopay, R.id.rl_myteam,
            R.id.rl_applicationbyfranchisee, R.id.rl_vipprerogative, R.id.rl_sharemoney, R.id.rl_mymoney,
            R.id.rl_aboutme, R.id.rl_callphone, R.id.rl_allinfo, R.id.rl_qdbj, R.id.psv, R.id.me_top, R.id.tv_bq,
            R.id.me_head})
    public void onViewClicked(View view) {
        // Each handled case first calls ClickUtils.isFastClick() and ignores the tap when it
        // returns false. Several bound ids, such as me_stats, me_orders, tv_balance or tv_bq, have
        // no case and fall through to default, so tapping them does nothing.
        switch (view.getId()) {
            case R.id.iv_setting:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Settings opens even before a profile has loaded, then with empty extras. With a
                // profile, each value is concatenated to "", so a null field reaches
                // SettingActivity as the text "null".
                if (meBean!=null) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("logo", "" + meBean.getData().getAvatar());
                    intent.putExtra("name", "" + meBean.getData().getNickname());
                    intent.putExtra("id", "" + meBean.getData().getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("logo", "");
                    intent.putExtra("name", "");
                    intent.putExtra("id", "");
                    startActivity(intent);
                }
                break;
            case R.id.gopay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentAccountrechargeActivity = new Intent(getActivity(), AccountrechargeActivity.class);
                startActivity(intentAccountrechargeActivity);
                break;
            case R.id.civ_headpic:
                 if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Same extras as the settings icon, but the head picture opens SettingActivity
                // only once meBean is loaded.
                if (meBean!=null) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("logo", "" + meBean.getData().getAvatar());
                    intent.putExtra("name", "" + meBean.getData().getNickname());
                    intent.putExtra("id", "" + meBean.getData().getId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_qrpic:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (meBean!=null) {
                    // Passes only avatar and nickname; InvitationcodeActivity gets no user id from
                    // here.
                    Intent intentInvitationcodeActivity = new Intent(getActivity(), InvitationcodeActivity.class);
                    intentInvitationcodeActivity.putExtra("logo", "" + meBean.getData().getAvatar());
                    intentInvitationcodeActivity.putExtra("name", "" + meBean.getData().getNickname());
                    startActivity(intentInvitationcodeActivity);
                }
                break;
            case R.id.rl_info:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (meBean ==null) {
                    return;
                }
                Intent intentMyCenterActivity = new Intent(getActivity(), MyCenterActivity.class);
                startActivity(intentMyCenterActivity);
                break;
            // A second sign-in on the same day is stopped locally by isSign_in() from the last
            // profile, with no request sent.
            case R.id.ll_sign:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (meBean !=null ) {
                    if (meBean.getData().isSign_in()){
                        ToastUtils.showToast(GlobalApplication.getContext(),"今日已签到");
                    }else{
                        // The progress bar stays visible until the presenter answers through
                        // set_sign on success or showmsg otherwise.
                        pb.setVisibility(View.VISIBLE);
                        mePresenter.set_sign();
                    }
                }
                break;
             case R.id.rl_signinfo:
                 if (!ClickUtils.isFastClick()) {
                    return;
                }
                 Intent CreditListActivityActivity = new Intent(getActivity(), CreditListActivity.class);
                 startActivity(CreditListActivityActivity);
                break;
            case R.id.rl_myteam:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentMyTeamActivity = new Intent(getActivity(), MyTeamActivity.class);
                startActivity(intentMyTeamActivity);
                break;
            // Only the fast-click check runs; tapping the background has no further effect.
            case R.id.iv_bg:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                break;
            case R.id.iv_msg:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Built with the application context, but started through the fragment, so it runs
                // in the host activity's task.
                Intent intent = new Intent(GlobalApplication.getContext(), MsgNotification.class);
                startActivity(intent);
                break;
            case R.id.ll_collectthenumber:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent favoriteActivityActivity = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(favoriteActivityActivity);
                break;
            case R.id.ll_couponnum:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentdiscountcouponActivity = new Intent(getActivity(), discountcouponActivity.class);
                startActivity(intentdiscountcouponActivity);

                break;
            case R.id.ll_yue:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentAccountrechargeActivity2 = new Intent(getActivity(), AccountrechargeActivity.class);
                startActivity(intentAccountrechargeActivity2);

                break;
            case R.id.ll_footprint:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent footPrintActivityActivity = new Intent(getActivity(), FootPrintActivity.class);
                startActivity(footPrintActivityActivity);
                break;
            case R.id.rl_myorder:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent orderMoreActivityActivity = new Intent(getActivity(), OrderMoreActivity.class);
                // Extra "selectpage" is "0", the first page of OrderMoreActivity.
                orderMoreActivityActivity.putExtra("selectpage","0");
                startActivity(orderMoreActivityActivity);
                break;
            case R.id.rl_waitpayment:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Order-list rows share OrderListActivity and differ only in the "type" extra: "0"
                // pending payment, "1" to deliver, "2" to receive, "3" to review. Refunds go to
                // their own activity without a type.
                Intent orderMoreActivityActivity1 = new Intent(getActivity(), OrderListActivity.class);
                orderMoreActivityActivity1.putExtra("type","0");
                startActivity(orderMoreActivityActivity1);

                break;
            case R.id.rl_delivergoods:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent orderMoreActivityActivity2 = new Intent(getActivity(), OrderListActivity.class);
                orderMoreActivityActivity2.putExtra("type","1");
                startActivity(orderMoreActivityActivity2);
                break;
            case R.id.ll_takedeliveryofgoods:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent orderMoreActivityActivity3 = new Intent(getActivity(), OrderListActivity.class);
                orderMoreActivityActivity3.putExtra("type","2");

                startActivity(orderMoreActivityActivity3);
                break;
            case R.id.ll_waitevaluate:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent orderMoreActivityActivity4 = new Intent(getActivity(), OrderListActivity.class);
                orderMoreActivityActivity4.putExtra("type","3");
                startActivity(orderMoreActivityActivity4);
                break;
            case R.id.ll_waitsalesreturn:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent orderMoreActivityActivity5 = new Intent(getActivity(), OrderListRefundActivity.class);
                startActivity(orderMoreActivityActivity5);
                break;
            case R.id.rl_applicationbyfranchisee:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (meBean ==null) {
                    return;
                }
                // Checks province agent, then city agent, then franchiser, and the first true flag
                // wins. userinfo labels tvConsumetext in the same order, so the toast matches that
                // label. Only a user with none of the three flags reaches the application screen,
                // which gets the phone number.
                if (meBean.getData().isProvince_agent()){
                    ToastUtils.showToast(GlobalApplication.getContext(),"您已是省级代理商");
                }else if (meBean.getData().isCity_agent()){
                    ToastUtils.showToast(GlobalApplication.getContext(),"您已是市级代理商");
                }else if (meBean.getData().isFranchiser()){
                    ToastUtils.showToast(GlobalApplication.getContext(),"您已是加盟商");
                }else{
                    Intent intentAlilancebusinessActivity = new Intent(getActivity(), AlilancebusinessActivity.class);
                    intentAlilancebusinessActivity.putExtra("phone",""+meBean.getData().getTel());
                    startActivity(intentAlilancebusinessActivity);
                }
                break;
            case R.id.rl_vipprerogative:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the same MyCenterActivity as rl_info, but without the meBean check that
                // rl_info applies.
                Intent intentVipPrerogativeActivity = new Intent(getActivity(), MyCenterActivity.class);
                startActivity(intentVipPrerogativeActivity);
                break;
            case R.id.rl_sharemoney:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentShareMoneyActivity = new Intent(getActivity(), ShareMoneyActivity.class);

                startActivity(intentShareMoneyActivity);

                break;
            case R.id.rl_mymoney:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (meBean ==null) {
                    return;
                }
                Intent intentMyBonusActivity = new Intent(getActivity(), MyBonusActivity.class);
                startActivity(intentMyBonusActivity);

                break;
            case R.id.rl_aboutme:     if (!ClickUtils.isFastClick()) {
                return;
            }
                Intent intentAboutMeActivity = new Intent(getActivity(), MeAboutActivity.class);
                startActivity(intentAboutMeActivity);
                break;
            case R.id.rl_callphone:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Chat needs a loaded profile; conversationWrapper then checks the storage
                // permission before anything opens.
                if (meBean !=null) {
                    conversationWrapper();
                }
                break;
            default:
                break;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only requests sent with WRITE_EXTERNAL_STORAGE_REQUEST_CODE are handled; other codes are
        // ignored.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. When the grant arrives here, a WebUrlActivity page titled "contact
                // customer service" opens instead of conversation(), which runs only when the
                // permission was already held.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                    intent.putExtra("url", "https://chat.weiliaokefu.com/mobile-index-cid-YOUR_CID");
                    intent.putExtra("titel", "联系客服");
                    startActivity(intent);
                } else {
                    MQUtils.show(getContext(), R.string.mq_sdcard_no_permission);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Request code that links requestPermissions in conversationWrapper to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private void conversationWrapper() {
        // The request is made through this fragment, and its answer is matched by
        // WRITE_EXTERNAL_STORAGE_REQUEST_CODE. If the permission is already granted, the chat
        // starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }
    private void conversation() {
        // The image loader and the avatar option are static settings of the chat SDK, so they stay
        // in effect for later chat sessions too.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        MQConfig.isShowClientAvatar = true;     //在im中 显示客户端的头像

        // 设置用户自定义资料
        HashMap<String, String> clientInfo = new HashMap<>();
        // Client fields come from preferences that userinfo writes (nickname, avatar, myid), so
        // they reflect the last loaded profile. The "phone" key is not written in this class, and
        // the default "" is used when it is absent.
        clientInfo.put("name", PrefUtils.getString(GlobalApplication.getContext(),"nickname",""));
        clientInfo.put("avatar", PrefUtils.getString(GlobalApplication.getContext(),"avatar",""));
        clientInfo.put("comment", PrefUtils.getString(GlobalApplication.getContext(),"myid",""));
        clientInfo.put("tel", PrefUtils.getString(GlobalApplication.getContext(),"phone",""));
        // Both callbacks are empty, so a failed profile upload is silently ignored and does not
        // stop the chat from opening.
        MQManager.getInstance(GlobalApplication.getContext())
                .setClientInfo(clientInfo, new OnClientInfoCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });




        // The customized client id is "XTX" followed by the stored phone, so phone "12345" gives
        // "XTX12345", and a missing phone gives just "XTX".
        MQManager.getInstance(GlobalApplication.getContext()).setClientOnlineWithCustomizedId("XTX" + PrefUtils.getString(GlobalApplication.getContext(),"phone",""), new OnClientOnlineCallback() {
            @Override
            public void onSuccess(MQAgent agent, String welcomeTip, List<MQMessage> unreadMessageList) {


            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        // Starts the chat screen at once, without waiting for the setClientInfo or online
        // callbacks, and passes the same clientInfo map through the intent builder.
        Intent intent = new MQIntentBuilder(getActivity()).setClientInfo(clientInfo).build();
        startActivity(intent);
    }
    @Override
    public void is_sign() {

    }

    /**
     * After a successful sign-in, it hides the progress bar and reloads the profile, so isSign_in,
     * the sign-in button and the score shown come from the server again.
     */
    @Override
    public void set_sign() {
        ToastUtils.showToast(GlobalApplication.getContext(),"签到成功！");
        pb.setVisibility(View.GONE);
        mePresenter.userinfo();
    }
    /**
     * Shared message path for the presenter; it also hides the sign-in progress bar, so a failed
     * sign-in does not leave it spinning.
     */
    @Override
    public void showmsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(),msg);
    }

    @Override
    public void userinfo(MeBean meBean) {
        // Stored first, so click handlers that check meBean work as soon as this reply arrives.
        this.meBean=meBean;
        PrefUtils.putString(GlobalApplication.getContext(),"nickname",""+meBean.getData().getNickname());
        PrefUtils.putString(GlobalApplication.getContext(),"avatar",""+meBean.getData().getAvatar());

        // The same user id is written under both "myid" and "myuid"; conversation() reads "myid"
        // as the chat comment.
        PrefUtils.putString(GlobalApplication.getContext(),"myid",""+meBean.getData().getId());
        PrefUtils.putString(GlobalApplication.getContext(), "myuid", "" + meBean.getData().getId());
        // Glide is given the application context, so the load is not tied to this fragment's
        // lifecycle.
        Glide.with(GlobalApplication.getContext()).load("" +meBean.getData().getAvatar()).into(civHeadpic);
        tvUsername.setText(""+meBean.getData().getNickname());
        tvId.setText("ID:"+meBean.getData().getId());
        ivIdentity.setText(""+meBean.getData().getLevel_name());
        tvCollectthenumber.setText(""+meBean.getData().getFavorite());
        tvCouponnum.setText(""+meBean.getData().getCoupon());
        tvRemainingsum.setText(""+meBean.getData().getRecharge());
        tvFootprint.setText(""+meBean.getData().getHistory());
        // Each order badge shows its count and icon only when the count is above zero. For
        // example, 3 unpaid orders show "3", while 0 resets the text to "0" and hides both views.
        // The same pattern repeats for deliver, receipt, comment and refund.
        if (Integer.valueOf(meBean.getData().getNoPayment())>0) {
            tvWaitpayment.setText("" + meBean.getData().getNoPayment());
            tvWaitpayment.setVisibility(View.VISIBLE);
            ivWaitpayment.setVisibility(View.VISIBLE);
        }else{
            tvWaitpayment.setText("0");
            tvWaitpayment.setVisibility(View.GONE);
            ivWaitpayment.setVisibility(View.GONE);

        }
        if (Integer.valueOf(meBean.getData().getNoDeliver())>0) {
            tvDelivergoods.setText("" + meBean.getData().getNoDeliver());
            tvDelivergoods.setVisibility(View.VISIBLE);
            ivDelivergoods.setVisibility(View.VISIBLE);

        }else{
            tvDelivergoods.setText("0");
            tvDelivergoods.setVisibility(View.GONE);
            ivDelivergoods.setVisibility(View.GONE);

        }
        if (Integer.valueOf(meBean.getData().getNoReceipt())>0) {
            tvTakedeliveryofgoods.setText("" + meBean.getData().getNoReceipt());
            tvTakedeliveryofgoods.setVisibility(View.VISIBLE);
            ivTakedeliveryofgoods.setVisibility(View.VISIBLE);

        }else{
            tvTakedeliveryofgoods.setText("0");
            tvTakedeliveryofgoods.setVisibility(View.GONE);
            ivTakedeliveryofgoods.setVisibility(View.GONE);

        }
        if (Integer.valueOf(meBean.getData().getNoComment())>0) {
            tvWaitevaluate.setText("" + meBean.getData().getNoComment());
            tvWaitevaluate.setVisibility(View.VISIBLE);
            ivWaitevaluate.setVisibility(View.VISIBLE);

        }else{
            tvWaitevaluate.setText("0");
            tvWaitevaluate.setVisibility(View.GONE);
            ivWaitevaluate.setVisibility(View.GONE);

        }
        if (Integer.valueOf(meBean.getData().getRefund())>0) {
            tvWaitsalesreturn.setText("" + meBean.getData().getRefund());
            tvWaitsalesreturn.setVisibility(View.VISIBLE);
            ivWaitsalesreturn.setVisibility(View.VISIBLE);

        }else{
            tvWaitsalesreturn.setText("0");
            tvWaitsalesreturn.setVisibility(View.GONE);
            ivWaitsalesreturn.setVisibility(View.GONE);

        }
        // Same recharge value as tvRemainingsum, shown here with a yuan sign prefix.
        tvBalance.setText("¥"+meBean.getData().getRecharge());
        // Agent and franchiser status take priority over the level title, in the same order the
        // franchise row checks them.
        if (meBean.getData().isProvince_agent()){
            tvConsumetext.setText("您已是省级代理商");
        }else if (meBean.getData().isCity_agent()){
            tvConsumetext.setText("您已是市级代理商");
        }else if (meBean.getData().isFranchiser()){
            tvConsumetext.setText("您已是加盟商");
        }else{
            tvConsumetext.setText(""+meBean.getData().getLevel_title());
        }
       // A signed-in day shows the gray background with the "signed in today" text; otherwise the
       // gold background with the "sign in today" prompt.
       if (meBean.getData().isSign_in()){
           tv_signtext.setText("今日已签到");
           rl_qdbj.setBackgroundResource(R.mipmap.graybackground);

       }else{
           tv_signtext.setText("今日签到");
           rl_qdbj.setBackgroundResource(R.mipmap.goldbackground);

       }

        // Shows the integral value after a "points:" prefix.
        tvAggregateScore.setText("积分:"+meBean.getData().getIntegral());
    }
    //获取当前app版本号
    public  String getVersion() {
        // Any exception, including a null activity when called while detached, returns the fixed
        // "unknown version" text instead of throwing.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知版本";
        }
    }
    /**
     * With EventBus's default thread mode, this runs on whichever thread posted the event, and the
     * view calls below run there too.
     */
    @Subscribe
    public void onEvent(MsgCountEvent event) {
        // The fragment stays registered between onDestroyView and onDestroy, when unbind() has set
        // tv_msgnum back to null, so events in that window are dropped.
        if (tv_msgnum == null) {
            return;
        }
        // A count above zero shows the badge with that number; zero or less only hides it and
        // leaves the old text in place.
        if (Integer.valueOf(event.count)>0) {
            tv_msgnum.setText("" + event.count);
            tv_msgnum.setVisibility(View.VISIBLE);
        }else{
            tv_msgnum.setVisibility(View.GONE);
        }
    }
}
