package com.misatia.mpsj.bean;

/**
 * One tab of a channel pager: the shown title and the code passed to its page.
 */
public class Channel {
    public String title;
    public String channelCode;

    public Channel(String title, String channelCode) {
        this.title = title;
        this.channelCode = channelCode;
    }
}
