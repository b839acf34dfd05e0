package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.myteam.MyTeamFragment;

import java.util.List;

/**
 * One team page per channel; the tab shows the channel's title.
 */
public class MyTeamAdapter extends FragmentPagerAdapter {
    private final List<MyTeamFragment> fragments;
    private final List<Channel> channels;

    public MyTeamAdapter(List<MyTeamFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }
}
