/*
 * Coupon screen that loads the user's coupons once and shows them in two tabs. The tabs are titled
 * with the sizes of the bean's coupon and checkstand lists. When the bean arrives, my_coupon fills
 * the channel list and the fragment list before the adapter is built from both. Each tab's
 * fragment receives the whole bean as JSON plus a type of 1 or 2 that matches its channel id.
 */
package com.misatia.mpsj.ui.activity.discountcoupon;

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
import com.misatia.mpsj.adapter.DisCountcouponAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.ui.fragment.discountcoupon.DiscountcouponFragment;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PreUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//优惠券
public class discountcouponActivity extends BaseCompatActivity implements DiscountCouponContract.IDiscountCouponView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tab_channel)
    TabLayout tabChannel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;

    private DiscountCouponPresenter discountCouponPresenter;
    private List<Channel> mSelectedChannels = new ArrayList<>();
    private List<DiscountcouponFragment> mChannelFragments = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_discountcoupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate returns. The bound views are first used in
        // my_coupon, which runs from a main-thread callback that cannot start until onCreate has
        // finished.
        ButterKnife.bind(this);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        discountCouponPresenter = new DiscountCouponPresenter(this);
        // This is the screen's only coupon load. The reply reaches my_coupon, which builds the
        // tabs.
        discountCouponPresenter.my_coupon();
    }
    @OnClick({R.id.ll_back, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: //返回
                // The back tap closes the screen only when ClickUtils.isFastClick returns true;
                // otherwise the tap is ignored.
                if (!ClickUtils.isFastClick())
                    return;
                finish();
                break;
            case R.id.ll_setting:
                break;
        }
    }
    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }
    @Override
    public void my_coupon(MycouponBean mycouponBean) {
        // Channels and fragments must both be filled before initListener builds the adapter from
        // them. A second call would append two more channels and fragments to the existing lists.
        initChannelData(mycouponBean);
        initChannelFragments(mycouponBean);
        initListener();
    }
    @Override
    public void coupon_receive() {

    }
    private void initChannelData(MycouponBean mycouponBean) {
        // For example, 3 coupons and 0 checkstand entries give titles ending in (3) and (0), with
        // ids 1 and 2.
        mSelectedChannels.add(new Channel("线上优惠券("+mycouponBean.getData().getCoupon().size()+")", "1"));
        mSelectedChannels.add(new Channel("线下优惠券("+mycouponBean.getData().getCheckstand().size()+")", "2"));
        // gson comes from the base activity. The channel list is stored as JSON under the key
        // selectedmyteam.
        String selectedChannelJson = gson.toJson(mSelectedChannels);
        PreUtils.putString("selectedmyteam", selectedChannelJson);
    }
    private void initChannelFragments(MycouponBean mycouponBean) {
        DiscountcouponFragment newsFragment = new DiscountcouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bean", "" + gson.toJson(mycouponBean) );
        // The first fragment added pairs with the first channel, id 1. The second fragment uses
        // type 2 for the second channel.
        bundle.putString("type", "1");
        newsFragment.setArguments(bundle);
        mChannelFragments.add(newsFragment);

        DiscountcouponFragment newsFragment1 = new DiscountcouponFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("bean", "" + gson.toJson(mycouponBean) );
        bundle1.putString("type", "2");
        newsFragment1.setArguments(bundle1);
        mChannelFragments.add(newsFragment1);
    }
    public void initListener() {
        DisCountcouponAdapter channelAdapter = new DisCountcouponAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(channelAdapter);
        // The offscreen limit equals the channel count, two here, so both fragments stay alive
        // when the user switches tabs.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setupWithViewPager(vpContent);
        // This is posted so it runs after layout, when measured widths are known. It sets the tab
        // strip, the TabLayout's first child, to a minimum width of its own width plus the
        // TabLayout's width.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth()+ tabChannel.getMeasuredWidth());
            }
        });
        // The indicator height is given in pixels.
        tabChannel.setSelectedTabIndicatorHeight(5);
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
