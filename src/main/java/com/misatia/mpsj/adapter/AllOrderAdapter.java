package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.allorderfragment.AllOrderFragment;

import java.util.List;

/**
 * The order tabs: page i is fragment i, titled with channel i.
 */
public class AllOrderAdapter extends FragmentPagerAdapter {
    private final List<AllOrderFragment> fragments;
    private final List<Channel> channels;

    public AllOrderAdapter(List<AllOrderFragment> fragments, List<Channel> channels, FragmentManager fm) {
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
