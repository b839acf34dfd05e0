/*
 * Shows a two-tab team screen: it fills a channel list with two labelled tabs and builds one
 * MyTeamFragment per tab whose "type" argument matches that channel's second value. It then hands
 * both lists to MyTeamAdapter on the ViewPager and links the TabLayout to the pager. initView runs
 * these setup steps in a fixed order, because the adapter needs both lists filled first. The back
 * button closes the screen through onViewClicked.
 */
package com.misatia.mpsj.ui.activity.myteam;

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
import com.misatia.mpsj.adapter.MyTeamAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.myteam.MyTeamFragment;
import com.misatia.mpsj.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseCompatActivity {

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
    // 选中的频道
    private List<Channel> mSelectedChannels = new ArrayList<Channel>();
    // 待选的频道
    private List<Channel> mUnSelectedChannels = new ArrayList<Channel>();
    //频道Fragment
    private List<MyTeamFragment> mChannelFragments = new ArrayList<MyTeamFragment>();

    private String selectpage;


    @Override
    protected void initView(Bundle savedInstanceState) {
        selectpage = getIntent().getStringExtra("selectpage");
        // Order matters: initListener builds the adapter from mSelectedChannels and
        // mChannelFragments, so both lists must be filled before it runs.
        initChannelData();

        initChannelFragments();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myteam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields and wires the @OnClick handler; the view fields stay null
        // until this returns.
        ButterKnife.bind(this);

    }


    @OnClick({R.id.ll_back, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // finish() runs only when ClickUtils.isFastClick() returns true; otherwise the
                // click is ignored.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_setting:
                break;
        }
    }


    private void initChannelData() {
        // Tab order is list order: index 0 pairs with the fragment built with type "1", and index
        // 1 with type "2".
        mSelectedChannels.add(new Channel("加盟商", "1"));
        mSelectedChannels.add(new Channel("会员", "2"));
    }

    /**
     * 初始化所有Fragment
     */
    private void initChannelFragments() {

        // Each fragment gets its list kind from the "type" argument, and fragments are added in
        // the same order as mSelectedChannels so page i sits under channel i's tab.
        MyTeamFragment newsFragment = new MyTeamFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("type", "1");
        newsFragment.setArguments(mBundle);
        mChannelFragments.add(newsFragment);


        MyTeamFragment newsFragment1 = new MyTeamFragment();
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("type", "2");
        newsFragment1.setArguments(mBundle1);
        mChannelFragments.add(newsFragment1);


    }

    public void initListener() {


        // Both lists go to the adapter side by side; keeping them the same length and order keeps
        // each page with its tab.
        MyTeamAdapter channelAdapter = new MyTeamAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(channelAdapter);
        // With the limit equal to the channel count (2), the other page is always within range of
        // the current one, so neither fragment's view is torn down when switching tabs.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setupWithViewPager(vpContent);


        // Posted so it runs after layout, when getMeasuredWidth() returns real sizes rather than
        // 0.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {

                //拿到tabLayout的mTabStrip属性
                ViewGroup mTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                // The strip's minimum width becomes its own width plus the whole TabLayout's
                // width; for example, a 300px strip in a 400px layout gets at least 700px.
                mTabStrip.setMinimumWidth(mTabStrip.getMeasuredWidth() + tabChannel.getMeasuredWidth());

            }
        });

        // 设置指示器的高度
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
