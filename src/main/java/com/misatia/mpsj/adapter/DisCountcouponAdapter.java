package com.misatia.mpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.discountcoupon.DiscountcouponFragment;

import java.util.List;

/**
 * The coupon tabs: page i is fragment i, titled with channel i.
 */
public class DisCountcouponAdapter extends FragmentPagerAdapter {
    private final List<DiscountcouponFragment> fragments;
    private final List<Channel> channels;

    public DisCountcouponAdapter(List<DiscountcouponFragment> fragments, List<Channel> channels, FragmentManager fm) {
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
