package com.alibaba.sdk.android.httpdns.cache;

import java.util.ArrayList;

/** A persisted host answer: the host, its query time in epoch seconds and the network it came from. */
public class HostRecord {
    public String host;
    public String queryTime;
    public String network;
    public ArrayList<IpRecord> ips;
}
