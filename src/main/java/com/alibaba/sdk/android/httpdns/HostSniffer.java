/*
 * Lazily created singleton that limits sniffing to one launch per 30 seconds. Each launch submits
 * a SniffTask for the most recent hostname given to sniff(). Tasks go to a single-thread executor,
 * so they run one at a time in the order they were submitted. Every change to the timer, the
 * switch and the pending hostname goes through a synchronized method.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostSniffer {

    /**
     * The volatile is what makes the double-checked locking in getInstance work: other threads see
     * either null or a fully constructed instance.
     */
    private static volatile HostSniffer instance = null;
    private long lastSniffTime = 0;
    private boolean sniffEnabled = true;
    /**
     * The newest hostname not yet sniffed. It survives throttled calls and is cleared only after a
     * task is submitted.
     */
    private String pendingHostname = null;
    private ExecutorService pool = null;

    private HostSniffer() {
        pool = Executors.newSingleThreadExecutor();
    }

    public static HostSniffer getInstance() {
        if (instance == null) {
            synchronized (HostSniffer.class) {
                if (instance == null) {
                    instance = new HostSniffer();
                }
            }
        }
        return instance;
    }

    // at most one sniff every 30 seconds
    private boolean allowSniff() {
        long now = System.currentTimeMillis();
        // Zero means no sniff yet or a reset, so the call is allowed. Example: last sniff at
        // 10,000 ms and a call at 35,000 ms gives 25,000 < 30,000, so the call is refused and the
        // stored time is left unchanged.
        if (lastSniffTime == 0 || (now - lastSniffTime) >= 30000L) {
            lastSniffTime = now;
            return true;
        }
        return false;
    }

    public synchronized void setSniffEnabled(boolean sniffEnabled) {
        this.sniffEnabled = sniffEnabled;
    }

    public synchronized void resetSniffTime() {
        this.lastSniffTime = 0;
    }

    //sniff执行会被延迟执行
    public synchronized void sniff(String hostname) {


        if (hostname != null) {
            pendingHostname = hostname;
        }

        // allowSniff runs before the null check, so a call with nothing pending still starts a new
        // 30-second window. When sniffing is off, allowSniff is never reached and the timer is
        // untouched.
        if (!sniffEnabled || !allowSniff() || pendingHostname == null) {
            HttpDnsLogger.debug("hostname is null or sniff too often or sniffer is turned off");
            return;
        }

        HttpDnsLogger.debug("launch a sniff task");

        //每次都只给最新的pending的hostname做探测。
        SniffTask task = new SniffTask(pendingHostname, RequestType.SNIFF_HOST);
        task.setRetryCount(0);

        pool.submit(task);

        pendingHostname = null;
    }

}
