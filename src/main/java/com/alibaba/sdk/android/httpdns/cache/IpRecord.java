/*
 * One address of a persisted host answer, with its TTL as text.
 */
package com.alibaba.sdk.android.httpdns.cache;

public class IpRecord {
    public String ip;
    public String ttl;
}
