/*
 * Request kinds; sniffing here uses SNIFF_HOST.
 */
package com.alibaba.sdk.android.httpdns;

public enum RequestType {
    QUERY_HOST,
    SNIFF_HOST,
    QUERY_SCHEDULE_CENTER,
    SNIFF_SCHEDULE_CENTER
}
