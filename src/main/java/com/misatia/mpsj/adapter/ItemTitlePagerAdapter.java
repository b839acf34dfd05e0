/*
 * Serves a fixed list of fragments to a view pager, one page per list entry, and gives each page
 * the title at the same index of the titles array.
 */
package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with fixed titles, for a tab strip bound to the pager.
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Read by page position, so it needs at least as many entries as fragments; a shorter array
     * throws when a later page's title is asked for.
     */
    private final String[] titles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles[position];
    }
}
