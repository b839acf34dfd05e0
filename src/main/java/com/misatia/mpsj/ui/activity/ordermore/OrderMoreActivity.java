/*
 * Hosts a tabbed pager of order lists, one AllOrderFragment per order category. It builds
 * categories from the first five entries of the ordername and ordertypeid resources and saves them
 * as JSON in preferences. It then creates one fragment per category and binds them to the
 * ViewPager and TabLayout. The "selectpage" intent extra chooses which tab opens first. initView
 * must call these steps in order, because each step reads the list the step before it filled.
 */
package com.misatia.mpsj.ui.activity.ordermore;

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
import com.misatia.mpsj.adapter.AllOrderAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.allorderfragment.AllOrderFragment;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderMoreActivity extends BaseCompatActivity {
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
    //频道数据
    private List<Channel> mSelectedChannels = new ArrayList<>();
    private List<Channel> mUnSelectedChannels = new ArrayList<>();
    //内容Fragments
    private List<AllOrderFragment> mChannelFragments = new ArrayList<>();
    /**
     * Optional start-tab index read from the intent as a string; when it is null, the pager stays
     * on its first page.
     */
    private String selectpage;
    @Override
    protected void initView(Bundle savedInstanceState) {
        selectpage = getIntent().getStringExtra("selectpage");
        initChannelData();
        initChannelFragments();
        initListener();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_moreorder;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @OnClick({R.id.iv_back, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
        }
    }


    /**
     * 初始化频道数据
     */
    private void initChannelData() {
        String[] stringArray = getResources().getStringArray(R.array.ordername);//获取分类列表
        String[] stringArray1 = getResources().getStringArray(R.array.ordertypeid);//获取分类id列表
        // Pairs the two resource arrays by index, so both must hold at least five entries in
        // matching order; a name at index i belongs to the id at the same index.
        for (int i = 0; i < 5; i++) {
            String channelName = stringArray[i];
            String channelId = stringArray1[i];
            mSelectedChannels.add(new Channel(channelName, channelId));
        }
        //把频道列表json数据保存到sharedpreference
        String selectedChannelJson = gson.toJson(mSelectedChannels);
        PreUtils.putString("selectedorderlist", selectedChannelJson);
    }
    /**
     * 初始化内容fragments
     */
    private void initChannelFragments() {
        String[] stringArray = getResources().getStringArray(R.array.ordertypeid);//获取分类id列表
        for (Channel channel : mSelectedChannels) {
            AllOrderFragment newsFragment = new AllOrderFragment();
            Bundle args = new Bundle();
            args.putString("orderlist", channel.channelCode);
            // Only the fragment whose code equals the second id in ordertypeid gets true for
            // "orderlisttype"; every other fragment gets false.
            args.putBoolean("orderlisttype", channel.channelCode.equals(stringArray[1]));
            newsFragment.setArguments(args);
            mChannelFragments.add(newsFragment);
        }
    }

    public void initListener() {
        AllOrderAdapter channelAdapter = new AllOrderAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(channelAdapter);
        //设置缓存的界面数目
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        //1.关联ViewPage和Tablayout
        tabChannel.setupWithViewPager(vpContent);
        //加宽标签条的最小宽度
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, once measured widths exist; the tab strip's minimum width
                // grows by the TabLayout's own width, so the strip becomes wider than the visible
                // area.
                ViewGroup slidingTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + tabChannel.getMeasuredWidth());
            }
        });
        //2.添加滑动指示器
        tabChannel.setSelectedTabIndicatorHeight(5);
        // Each value from "0" to "5" moves the pager to that index with a smooth scroll; any other
        // value leaves the first page shown.
        if (selectpage != null) {
            if (selectpage.equals("0")) {
                vpContent.setCurrentItem(0,true);
                tabChannel.pageScroll(0);
            }
            if (selectpage.equals("1")) {
                vpContent.setCurrentItem(1,true);
                tabChannel.pageScroll(1);
            }
            if (selectpage.equals("2")) {
                vpContent.setCurrentItem(2,true);
                tabChannel.pageScroll(2);
            }
            if (selectpage.equals("3")) {
                vpContent.setCurrentItem(3,true);
                tabChannel.pageScroll(3);
            }
            if (selectpage.equals("4")) {
                vpContent.setCurrentItem(4,true);
                tabChannel.pageScroll(4);
            }
            if (selectpage.equals("5")) {
                vpContent.setCurrentItem(5,true);
                tabChannel.pageScroll(5);
            }
        }
        // Every callback is empty, so page changes trigger no extra work here.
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
