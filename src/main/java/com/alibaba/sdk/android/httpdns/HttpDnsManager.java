package com.alibaba.sdk.android.httpdns;

/**
 * The HTTPDNS servers: the schedule center's URL and the service IPs it hands out. The built-in
 * server address is hidden in this copy, so the schedule center is the server that the setting
 * {@code mpsj.api} names, and there is none without it.
 */
public class HttpDnsManager {
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    private volatile boolean enabled = true;
    private volatile String[] serviceIps = new String[0];
    private volatile int current;

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public String getRequestUrl() {
        String base = System.getProperty("mpsj.api");
        return base == null ? null : base + "/sc";
    }

    /** The query URL of a host on the current service IP, signed when a secret is set; null while none. */
    String getHostQueryUrl(String host) {
        String[] ips = serviceIps;
        if (!enabled || ips.length == 0) {
            return null;
        }
        String url = "http://" + ips[current % ips.length] + "/d?host=" + host;
        if (AuthUtils.hasAuthSecret()) {
            String t = AuthUtils.getTimestamp();
            url += "&t=" + t + "&s=" + AuthUtils.sign(host, t);
        }
        return url;
    }

    /** A failed request moves on to the next service IP. */
    void reportError(Throwable error) {
        HttpDnsLogger.warn("request failed: " + error);
        current++;
    }

    void updateScheduleCenterResponse(ScheduleCenterResponse response) {
        enabled = response.isEnabled();
        if (response.getServiceIps() != null) {
            serviceIps = response.getServiceIps();
            current = 0;
        }
    }
}
