package com.misatia.mpsj.adapter;

import android.support.v4.app.FragmentManager;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.usediscouncoupon.UseDiscouncouponFragment;

import java.util.List;

/**
 * One coupon page per channel; the tab shows the channel's title.
 */
public class UseDiscouncouponAdapter extends ChannelAdapter {

    public UseDiscouncouponAdapter(List<UseDiscouncouponFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fragments, channels, fm);
    }
}
