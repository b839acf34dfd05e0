/*
 * Shows the user's coupons for an order on two tabs, using a TabLayout linked to a ViewPager. The
 * order's money and goods_ids come from the Intent and go straight into the coupon request made
 * through UseDiscouncouponPresenter. When the list arrives, my_coupon builds the tab titles, then
 * a fragment for each tab, and then the pager adapter. That order matters, because the adapter and
 * the off-screen limit read both lists. A failure is shown as a toast.
 */
package com.misatia.mpsj.ui.activity.usediscouncoupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.UseDiscouncouponAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.bean.UseDiscouncouponBean;
import com.misatia.mpsj.ui.fragment.usediscouncoupon.UseDiscouncouponFragment;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
 */
public class UseDiscouncouponActivity extends BaseCompatActivity implements UseDiscouncouponContract.IUseDiscouncouponView {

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
    @BindView(R.id.tab_channel)
    TabLayout tabChannel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;


    private UseDiscouncouponPresenter useDiscouncouponPresenter;
    /**
     * Read from the Intent extra "goods_ids". getStringExtra returns null when the extra is
     * absent.
     */
    private String goods_ids;
    private String money;


    /**
     * Tab titles paired by index with the fragments in mChannelFragments. The adapter receives
     * both lists, so they must stay the same length.
     */
    private List<Channel> mSelectedChannels = new ArrayList<>();
    private List<UseDiscouncouponFragment> mChannelFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usediscouncoupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        money=getIntent().getStringExtra("money");
        goods_ids =getIntent().getStringExtra("goods_ids");
        useDiscouncouponPresenter = new UseDiscouncouponPresenter(this);
        // The request is sent as soon as the view is set up. The tabs stay empty until my_coupon
        // is called back.
        useDiscouncouponPresenter.my_coupon(money, goods_ids);
    }


    @OnClick({R.id.ll_back, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_setting:
                // Registered for clicks but does nothing.
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void my_coupon(UseDiscouncouponBean useDiscouncouponBean) {
        // The lists are never cleared, so each call adds two more titles and two more fragments
        // before a new adapter is set.
        initChannelData(useDiscouncouponBean);
        initChannelFragments(useDiscouncouponBean);
        initListener();
    }

    private void initChannelData(UseDiscouncouponBean mycouponBean) {
        // The ids "1" and "2" match the "type" arguments given to the two fragments.
        mSelectedChannels.add(new Channel("可用优惠券", "1"));
        mSelectedChannels.add(new Channel("不可用优惠券", "2"));

    }

    private void initChannelFragments(UseDiscouncouponBean mycouponBean) {
        UseDiscouncouponFragment fragment = new UseDiscouncouponFragment();
        Bundle rec = new Bundle();
        // Both fragments get the same whole response as JSON under "bean"; only "type" tells them
        // which coupons to show.
        rec.putString("bean", "" + gson.toJson(mycouponBean));
        rec.putString("type", "1");
        fragment.setArguments(rec);
        mChannelFragments.add(fragment);

        UseDiscouncouponFragment fragment1 = new UseDiscouncouponFragment();
        Bundle rec1 = new Bundle();
        rec1.putString("bean", "" + gson.toJson(mycouponBean));
        rec1.putString("type", "2");
        fragment1.setArguments(rec1);
        mChannelFragments.add(fragment1);

    }

    public void initListener() {
        UseDiscouncouponAdapter mChannelPagerAdapter = new UseDiscouncouponAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(mChannelPagerAdapter);
        // The limit equals the number of tabs (2), so neither page is destroyed when the other is
        // shown.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setupWithViewPager(vpContent);

        // Posting defers the code until after layout, so the measured widths are no longer 0.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                //拿到tabLayout的mTabStrip属性
                ViewGroup mTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                // For example, a strip measuring 600 px inside a 1080 px TabLayout gets a minimum
                // width of 1680 px.
                int Measure = mTabStrip.getMeasuredWidth() + tabChannel.getMeasuredWidth();
                mTabStrip.setMinimumWidth(Measure);
            }
        });
        // The indicator height is set in pixels.
        tabChannel.setSelectedTabIndicatorHeight(5);

        // 添加ViewPager页面切换监听器
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

}
