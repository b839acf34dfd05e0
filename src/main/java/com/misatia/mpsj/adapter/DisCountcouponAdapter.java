package com.misatia.mpsj.adapter;

import android.support.v4.app.FragmentManager;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.discountcoupon.DiscountcouponFragment;

import java.util.List;

/**
 * The coupon tabs: page i is fragment i, titled with channel i.
 */
public class DisCountcouponAdapter extends ChannelAdapter {

    public DisCountcouponAdapter(List<DiscountcouponFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fragments, channels, fm);
    }
}
