package com.misatia.mpsj.adapter;

import android.support.v4.app.FragmentManager;

import com.misatia.mpsj.bean.Channel;
import com.misatia.mpsj.ui.fragment.myteam.MyTeamFragment;

import java.util.List;

/**
 * One team page per channel; the tab shows the channel's title.
 */
public class MyTeamAdapter extends ChannelAdapter {

    public MyTeamAdapter(List<MyTeamFragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fragments, channels, fm);
    }
}
