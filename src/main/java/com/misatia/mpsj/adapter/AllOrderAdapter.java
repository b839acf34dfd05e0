package com.misatia.mpsj.adapter;

import android.support.v4.app.FragmentManager;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.allorderfragment.AllOrderFragment;

import java.util.List;

/**
 * The order tabs: page i is fragment i, titled with channel i.
 */
public class AllOrderAdapter extends ChannelAdapter {

    public AllOrderAdapter(List<AllOrderFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fragments, channels, fm);
    }
}
