/*
 * Builds a tabbed channel screen. initData loads the selected channels from PreUtils storage, or
 * seeds four defaults from string arrays and saves them. It then creates one NewFragment per
 * selected channel and wires them into a ViewPager linked to a TabLayout. The order matters:
 * initChannelFragments walks mSelectedChannels, and initListener sizes the pager from it. Moving
 * to another page releases all JCVideoPlayer playback, and tapping the search bar opens
 * SearchFindActivity. getCurrentChannelCode maps the pager index back to mSelectedChannels, so
 * that list and the fragment list must stay index-aligned.
 */
package com.misatia.mpsj.ui.fragment.findfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ChannelAdapter;
import com.misatia.mpsj.adapter.MyFragmentPagerAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.activity.searchfind.SearchFindActivity;
import com.misatia.mpsj.ui.fragment.newfindfragment.NewFragment;
import com.misatia.mpsj.utils.PreUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseCompatFragment {

    @BindView(R.id.iv_fangdajing)
    ImageView ivFangdajing;
    @BindView(R.id.rl_titelbg)
    RelativeLayout rlTitelbg;
    @BindView(R.id.tab_channel)
    TabLayout tabChannel;
    @BindView(R.id.rl_sousuobg)
    RelativeLayout rlSousuobg;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    Unbinder unbinder;
    @BindView(R.id.et)
    TextView et;


    /**
     * Channels shown as tabs, in tab order; pager page i corresponds to element i.
     */
    private List<Channel> mSelectedChannels = new ArrayList<Channel>();
    /**
     * Filled only when both stored JSON strings are present.
     */
    private List<Channel> mUnSelectedChannels = new ArrayList<Channel>();

    /**
     * One fragment per selected channel, in the same order as mSelectedChannels.
     */
    private List<NewFragment> mChannelFragments = new ArrayList<NewFragment>();

    private  TabLayout.Tab tab0,tab1,tab2,tab3;
    private List<Fragment> list_fragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private  TabLayout.Tab layout_tab_item_jingxuan;
    private  TabLayout.Tab layout_tab_item_shipin;
    private  TabLayout.Tab layout_tab_item_wenzhang;
    private  TabLayout.Tab layout_tab_item_tupian;

    private Gson mGson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.findfragment;
    }


    @Override
    public void initData() {
        super.initData();


        initChannelData();//初始化频道数据
        initChannelFragments();//初始化fragment
        initListener();

    }
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Factory that attaches an empty argument Bundle.
     */
    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }








    /**
     * 初始化频道数据，如果数据存储不存在，就设置默认值
     */
    private void initChannelData() {
        String selectedChannelJson = PreUtils.getString("selectedChannelJson", "");
        String unselectChannel = PreUtils.getString("unselectChannelJson", "");
        // Restores only when both stored strings are non-empty; if either is empty the defaults
        // below are used, and only the selected list is saved.
        if (!TextUtils.isEmpty(selectedChannelJson) && !TextUtils.isEmpty(unselectChannel)) {
            List<Channel> selectedChannel = mGson.fromJson(selectedChannelJson, new TypeToken<List<Channel>>() {
            }.getType());
            List<Channel> unselectedChannel = mGson.fromJson(unselectChannel, new TypeToken<List<Channel>>() {
            }.getType());
            mSelectedChannels.addAll(selectedChannel);
            mUnSelectedChannels.addAll(unselectedChannel);
        } else {
            String[] channels = getResources().getStringArray(R.array.xtx);
            String[] channelCodes = getResources().getStringArray(R.array.xtxtype);
            // Pairs the first four titles with the first four codes by index, so both arrays need
            // at least four entries.
            for (int i = 0; i < 4; i++) {
                String title = channels[i];
                String code = channelCodes[i];

                mSelectedChannels.add(new Channel(title, code));

            }
            selectedChannelJson = mGson.toJson(mSelectedChannels);
            PreUtils.putString("selectedChannelJson", selectedChannelJson);
        }
    }

    /**
     * 初始化frgment
     */
    private void initChannelFragments() {
        String[] channelCodes = getResources().getStringArray(R.array.xtxtype);
        for (Channel channel : mSelectedChannels) {
            NewFragment newsFragment = new NewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channelCode",channel.channelCode);
            // True only when the channel's code equals the second entry of the code array; with
            // the defaults, that is the channel at index 1.
            bundle.putBoolean("isVideoList",channel.channelCode.equals(channelCodes[1]) );
            newsFragment.setArguments(bundle);

            mChannelFragments.add(newsFragment);
        }

    }


    public void initListener() {
        ChannelAdapter channelAdapter = new ChannelAdapter(mChannelFragments, mSelectedChannels, getChildFragmentManager());
        vpContent.setAdapter(channelAdapter);
        // The offscreen limit equals the channel count, so every channel page stays alive while
        // swiping; with the four defaults the limit is 4.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setupWithViewPager(vpContent);
        // Posted so it runs after layout, when the measured widths are available.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                // The minimum strip width is set to the strip's measured width plus the
                // TabLayout's measured width.
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + tabChannel.getMeasuredWidth());//设置tab条最小宽度
            }
        });
        // Height is given in pixels.
        tabChannel.setSelectedTabIndicatorHeight(5);//设置tabLayout下划线高度

        /**
         *监听滑动时 停止播放视频
         */
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops any playing video whenever another page becomes selected.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public String getCurrentChannelCode() {
        int currentItem = vpContent.getCurrentItem();
        // With no selected channels, index 0 is out of range and get throws.
        return mSelectedChannels.get(currentItem).channelCode;
    }


    @OnClick(R.id.rl_sousuobg)
    public void onViewClicked() {
            // Starts a new search screen on each tap that reaches here; repeat taps are filtered
            // by the binding's debouncing listener.
            Intent intentSearchFindActivity = new Intent(getContext(), SearchFindActivity.class);
            startActivity(intentSearchFindActivity);



    }
}
