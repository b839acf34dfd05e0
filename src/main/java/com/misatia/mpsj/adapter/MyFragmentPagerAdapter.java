/*
 * Serves a list of fragments to a ViewPager by position, and takes the page count from the list
 * size.
 */
package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> Myfragments;

    public MyFragmentPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        // Commits an empty transaction on the given manager, allowing state loss, before the list
        // is stored.
        fm.beginTransaction().commitAllowingStateLoss();
        this.Myfragments = fragments;
    }

    /**
     * This constructor leaves the fragment list unset. getItem and getCount read that list, so it
     * must be assigned before the pager asks for pages.
     */
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return Myfragments.get(position);
    }

    @Override
    public int getCount() {
        return Myfragments.size();
    }
}
