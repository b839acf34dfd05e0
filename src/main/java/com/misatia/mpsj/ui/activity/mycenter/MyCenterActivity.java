/*
 * Shows the signed-in member's center screen. It asks the presenter for membership data, shows a
 * progress bar while waiting, and fills the header, the upgrade banners, a benefits row, a coupon
 * row and a goods list when the presenter calls back get_power. The stored VipPrerogativeBean then
 * drives the click handlers, which branch on whether the member is a shop (isIsshop) and on the
 * next-level amount. Claiming a coupon goes through the presenter; the coupon_receive callback
 * reloads the whole screen. Pull-to-refresh repeats the same load.
 */
package com.misatia.mpsj.ui.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.MyCenterAdapter;
import com.misatia.mpsj.adapter.RlcGirdAdapter;
import com.misatia.mpsj.adapter.RlcKqAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.ui.activity.alilancebusiness.AlilancebusinessActivity;
import com.misatia.mpsj.ui.activity.discountcoupon.discountcouponActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusActivity;
import com.misatia.mpsj.ui.activity.myteam.MyTeamActivity;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativeActivity;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativeContract;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativePresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view: results arrive through get_power, coupon_receive and showErrorMsg,
 * all of which update this activity's views.
 */
public class MyCenterActivity extends BaseCompatActivity implements VipPrerogativeContract.VipPrerogativeView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.civ_headpic)
    CircleImageView civHeadpic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.iv_identity)
    TextView ivIdentity;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.rlc_gird)
    RecyclerView rlcGird;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_havalevel)
    TextView tv_havalevel;
    @BindView(R.id.tv_havamoney)
    TextView tvHavamoney;
    @BindView(R.id.rlc_kq)
    RecyclerView rlcKq;
    @BindView(R.id.rlc)
    RecyclerView rlc;
    @BindView(R.id.rl_gopay)
    RelativeLayout rlGopay;
    @BindView(R.id.rl_levelvip)
    RelativeLayout rlLevelvip;
    @BindView(R.id.rl_signinfo)
    RelativeLayout rlSigninfo;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.v_xsg)
    View vXsg;
    @BindView(R.id.rl_xsg)
    RelativeLayout rlXsg;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv_signtext)
    TextView tvSigntext;
    @BindView(R.id.mymoney)
    TextView mymoney;
    @BindView(R.id.tvleft)
    TextView tvleft;
    @BindView(R.id.tvright)
    TextView tvright;
    @BindView(R.id.tvrightdown)
    TextView tvrightdown;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_govip)
    RelativeLayout rlGovip;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * The three adapters are created on the first get_power call and reused on later loads, so
     * their click listeners are attached only once.
     */
    private RlcGirdAdapter rlcGirdAdapter;
    private RlcKqAdapter rlcKqAdapter;
    private MyCenterAdapter myCenterAdapter;
    /**
     * Stays null until the first successful load; the click handlers for rl, rl_levelvip, rl_govip
     * and rl_gopay test it, so taps before then do nothing.
     */
    private VipPrerogativeBean vipPrerogativeBean;
    private VipPrerogativePresenter vipPrerogativePresenter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is given this activity as its view, so its responses come back to the
        // callback methods below.
        vipPrerogativePresenter = new VipPrerogativePresenter(this);
        rlcGird.setHasFixedSize(true);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager rlcGirdLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        rlcGirdLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);//横向
        rlcGird.setLayoutManager(rlcGirdLayoutManager);

        rlcKq.setHasFixedSize(true);
        GridLayoutManager rlcKqLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        rlcKqLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);//横向
        rlcKq.setLayoutManager(rlcKqLayoutManager);

        rlc.setHasFixedSize(true);
        // A single vertical column for the goods list, built with the application context rather
        // than the activity.
        FullyGridLayoutManager rlcLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.VERTICAL, false);
        rlcLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);//纵向
        rlc.setLayoutManager(rlcLayoutManager);

        // The bar is hidden again at the end of get_power or in showErrorMsg.
        pb.setVisibility(View.VISIBLE);
        vipPrerogativePresenter.get_power();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // This closes the pull indicator after a 2000 ms delay whether or not the request
                // has finished; the progress bar is what tracks the actual load.
                refreshlayout.finishRefresh(2000);
                try {
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                vipPrerogativePresenter.get_power();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method to views in this activity's content.
        ButterKnife.bind(this);
    }


    /**
     * Each case goes on only when ClickUtils.isFastClick() returns true, otherwise the tap is
     * ignored.
     */
    @OnClick({R.id.ll_back, R.id.rl_gopay, R.id.rl_govip, R.id.rl_levelvip, R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;

                finish();
                break;
            case R.id.rl:
                if (!ClickUtils.isFastClick()) return;
                // The hint is built from the stored data, e.g. nextlevelmoney 100 and nextlevel
                // "VIP2" give "再消费100元升级为VIP2".
                if (vipPrerogativeBean != null) {
                    showEnter("再消费" + vipPrerogativeBean.getData().getData().getNextlevelmoney() + "元升级为" + vipPrerogativeBean.getData().getData().getNextlevel());
                }
                break;

            case R.id.rl_levelvip:
                if (!ClickUtils.isFastClick()) return;
                if (vipPrerogativeBean != null) {
                    // Only non-shop members are sent to the franchise page; for shop members the
                    // tap does nothing, and get_power hides this row for them anyway.
                    if (!vipPrerogativeBean.getData().getData().isIsshop()) {
                        Intent intentAlilancebusinessActivity = new Intent(this, AlilancebusinessActivity.class);
                        startActivity(intentAlilancebusinessActivity);
                    }
                }
                break;
            case R.id.rl_govip:
                if (!ClickUtils.isFastClick()) return;
                if (vipPrerogativeBean == null) return;

                // The same button leads to the team page for shop members and to the franchise
                // page otherwise, matching the tvleft label get_power sets ("我的团队" or "成为加盟商").
                if (vipPrerogativeBean.getData().getData().isIsshop()) {
                    Intent intentMyTeamActivity = new Intent(this, MyTeamActivity.class);
                    startActivity(intentMyTeamActivity);
                } else {
                    Intent intentAlilancebusinessActivity = new Intent(this, AlilancebusinessActivity.class);
                    startActivity(intentAlilancebusinessActivity);
                }
                break;
            case R.id.rl_gopay:
                if (!ClickUtils.isFastClick()) return;
                if (vipPrerogativeBean == null) return;
                // Shop members open their bonus page; other members see the upgrade hint popup
                // with the same text as the rl banner.
                if (vipPrerogativeBean.getData().getData().isIsshop()) {
                    Intent intentMyBonusActivity = new Intent(this, MyBonusActivity.class);
                    startActivity(intentMyBonusActivity);
                } else {
                    if (vipPrerogativeBean != null) {
                        showEnter("再消费" + vipPrerogativeBean.getData().getData().getNextlevelmoney() + "元升级为" + vipPrerogativeBean.getData().getData().getNextlevel());
                    }
                }

                break;
        }
    }

    //---------------------------------------------------提示弹出框------------------------------------------
    private PopupWindow popwindowTextpopWindow;
    /**
     * The popup's view and child views are replaced on every showEnter call; the window reference
     * is cleared in onDismiss.
     */
    private View popwindowText;
    private TextView actionyes, tv_money;
    private RelativeLayout rl_printno;

    /**
     * Dims the screen, inflates a full-screen text popup showing the given message, and wires both
     * the confirm button and the rl_printno area to close it. Closing it by any route runs
     * onDismiss, which restores the brightness.
     */
    private void showEnter(String text) {
        // Passing false dims the activity; the matching call with true is in the dismiss listener,
        // so every path that closes the popup undoes the dimming.
        PopwinToggleBright.toggleBright(MyCenterActivity.this, false);
        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_text, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_money = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);


        tv_money.setText(text + "");
        actionyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });

        rl_printno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });
        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(MyCenterActivity.this, true);
                popwindowTextpopWindow = null;
            }
        });
        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {
        }

        // Focusable plus outside-touchable lets a touch outside the content or the back key close
        // the popup, which also goes through onDismiss.
        popwindowTextpopWindow.setOutsideTouchable(true);
        popwindowTextpopWindow.setFocusable(true);
        // llTitleRoot only supplies the window to attach to; the popup is placed centered with no
        // offset.
        popwindowTextpopWindow.showAtLocation(llTitleRoot,
                Gravity.CENTER, 0, 0);

    }

    @Override
    public void showErrorMsg(String msg) {
        // Ends the loading state started by initView, the refresh listener or a coupon tap before
        // reporting the message.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void get_power(VipPrerogativeBean vipPrerogativeBean) {
        // Kept for the click handlers and for the next refresh; each load replaces it.
        this.vipPrerogativeBean = vipPrerogativeBean;
        // The default picture is shown while the avatar loads and also if it fails to load.
        Picasso.with(GlobalApplication.getContext()).load(vipPrerogativeBean.getData().getData().getAvatar()).error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into(civHeadpic);
        tvName.setText("" + vipPrerogativeBean.getData().getData().getNickname());
        ivIdentity.setText("" + vipPrerogativeBean.getData().getData().getLevel());

        // Shop members get the team and bonus labels and no upgrade row; the rlGopay visibility is
        // not changed in this branch.
        if (vipPrerogativeBean.getData().getData().isIsshop()) {
            rlLevelvip.setVisibility(View.GONE);
            tvleft.setText("我的团队");
            tvright.setText("我的奖金");
            tvrightdown.setVisibility(View.GONE);
        } else {
            tvrightdown.setVisibility(View.VISIBLE);
            rlLevelvip.setVisibility(View.VISIBLE);
            tvleft.setText("成为加盟商");
            // A next-level amount of zero or less means there is no upgrade step to show, so the
            // pay row is hidden; e.g. 50 shows the row with "再充值50元".
            if (vipPrerogativeBean.getData().getData().getNextlevelmoney() <= 0) {
                rlGopay.setVisibility(View.GONE);
            } else {
                rlGopay.setVisibility(View.VISIBLE);
                tvrightdown.setText("再充值" + vipPrerogativeBean.getData().getData().getNextlevelmoney() + "元");

            }

        }
        mymoney.setText("¥" + vipPrerogativeBean.getData().getData().getUsemoney());

        // The rl upgrade banner appears only for non-shop members with a positive amount, e.g. 100
        // and level "VIP2" give "100元" and "升级到VIP2".
        if (vipPrerogativeBean.getData().getData().isIsshop()) {
            rl.setVisibility(View.GONE);
        } else {
            if (vipPrerogativeBean.getData().getData().getNextlevelmoney() <= 0) {
                rl.setVisibility(View.GONE);
            } else {
                rl.setVisibility(View.VISIBLE);
                tvHavamoney.setText(vipPrerogativeBean.getData().getData().getNextlevelmoney() + "元");
                tv_havalevel.setText("升级到" + vipPrerogativeBean.getData().getData().getNextlevel());
            }
        }

        //权益
        if (rlcGirdAdapter == null) {
            // Created once with its listener; later loads only swap the list and refresh the view.
            rlcGirdAdapter = new RlcGirdAdapter(vipPrerogativeBean.getData().getPower().getData());
            rlcGirdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every benefit item opens the same page; the tapped position is not used.
                    if (!ClickUtils.isFastClick()) return;

                    Intent intentVipPrerogativeActivity = new Intent(MyCenterActivity.this, VipPrerogativeActivity.class);
                    startActivity(intentVipPrerogativeActivity);
                }
            });

            rlcGird.setAdapter(rlcGirdAdapter);
        } else {
            rlcGirdAdapter.setNewData(vipPrerogativeBean.getData().getPower().getData());
            rlcGirdAdapter.notifyDataSetChanged();
        }


        //优惠券
        if (rlcKqAdapter == null) {
            rlcKqAdapter = new RlcKqAdapter(vipPrerogativeBean.getData().getCoupon());
            rlcKqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!ClickUtils.isFastClick()) return;

                    // Items are read back from the adapter so the tap refers to the list currently
                    // shown after any setNewData.
                    VipPrerogativeBean.DataBeanXXX.CouponBean data = (VipPrerogativeBean.DataBeanXXX.CouponBean) adapter.getData().get(position);
                    // Coupon type "0" and every other type differ only in where a claimed coupon
                    // leads: type "0" goes to the main screen, other types go to the coupon list
                    // page. An unclaimed coupon is claimed through the presenter unless its total
                    // is "-1", in which case the tap does nothing.
                    if (data.getCoupontype().equals("0")) {
                        if (data.isIs_receive()) {
                            //跳转到商城去
                            EventBus.getDefault().post(new ChangeFragmentMainEvent());
                            Intent intent_main = new Intent(MyCenterActivity.this, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance,
                            // closing activities above it, instead of stacking a new one.
                            intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent_main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent_main);
                        } else {
                            if (!data.getTotal().equals("-1")) {
                                pb.setVisibility(View.VISIBLE);
                                // The progress bar stays up until the presenter answers; a
                                // successful claim triggers a full reload through coupon_receive.
                                vipPrerogativePresenter.coupon_receive(data.getId());
                            }
                        }
                    } else {
                        if (data.isIs_receive()) {
                            Intent intentdiscountcouponActivity = new Intent(MyCenterActivity.this, discountcouponActivity.class);
                            startActivity(intentdiscountcouponActivity);
                        } else {
                            if (!data.getTotal().equals("-1")) {
                                pb.setVisibility(View.VISIBLE);
                                vipPrerogativePresenter.coupon_receive(data.getId());
                            }
                        }
                    }
                }
            });

            rlcKq.setAdapter(rlcKqAdapter);
        } else {
            rlcKqAdapter.setNewData(vipPrerogativeBean.getData().getCoupon());
            rlcKqAdapter.notifyDataSetChanged();
        }
        // The coupon row is always made visible after loading, even if the coupon list is empty.
        rlcKq.setVisibility(View.VISIBLE);

        //商品列表
        if (vipPrerogativeBean.getData().getGoodslist().size() > 0) {
            rlc.setVisibility(View.VISIBLE);
            vXsg.setVisibility(View.VISIBLE);
            rlXsg.setVisibility(View.VISIBLE);
            if (myCenterAdapter == null) {
                myCenterAdapter = new MyCenterAdapter(vipPrerogativeBean.getData().getGoodslist());
                rlc.setAdapter(myCenterAdapter);
            } else {
                myCenterAdapter.setNewData(vipPrerogativeBean.getData().getGoodslist());
                myCenterAdapter.notifyDataSetChanged();
            }
        } else {
            rlc.setVisibility(View.GONE);
            vXsg.setVisibility(View.GONE);
            rlXsg.setVisibility(View.GONE);
        }
        // Loading ends here after every section has been updated.
        pb.setVisibility(View.GONE);
    }


    @Override
    public void coupon_receive() {
        // After a successful claim the whole data set is fetched again, so the coupon's claimed
        // state and the other sections refresh together; the progress bar shown here is hidden by
        // get_power or showErrorMsg.
        ToastUtils.showToast(GlobalApplication.getContext(), "领取成功");
        vipPrerogativePresenter.get_power();
        pb.setVisibility(View.VISIBLE);
    }

}
