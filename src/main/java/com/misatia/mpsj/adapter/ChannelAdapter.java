package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misatia.mpsj.bean.Channel;

import java.util.List;

/**
 * One page a channel; the channel title is the tab label. The order, team and coupon tabs use it too.
 */
public class ChannelAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final List<Channel> mChannels;

    public ChannelAdapter(List<? extends Fragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).title;
    }
}
