/*
 * Gets the query URL from HttpDnsManager and fetches it. On HTTP 200 it stores the body as a
 * HostEntry in HostCacheManager; any other status becomes an HttpDnsException carrying
 * ApiResponse's code. Every exception is logged and reported, which moves HttpDnsManager on to its
 * next service IP before the retry.
 */
package com.alibaba.sdk.android.httpdns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Resolves one host on the HTTPDNS service and caches the answer, retrying a failure retryCount times. */
class SniffTask implements Runnable {
    private final String hostname;
    private final RequestType type;
    /**
     * Shared by all attempts of this task: the default of 1 allows two attempts in total, and
     * setRetryCount(3) allows four.
     */
    private int retryCount = 1;

    SniffTask(String hostname, RequestType type) {
        this.hostname = hostname;
        this.type = type;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            String url = HttpDnsManager.getInstance().getHostQueryUrl(hostname);
            HttpDnsLogger.debug(type + " " + hostname + " via " + url);
            // With no service IP, or with the service disabled, the task ends without a request, a
            // report or a retry.
            if (url == null) {
                return;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpDnsException(status, new ApiResponse(status, read(conn.getErrorStream())).getCode());
            }
            HostCacheManager.getInstance().putEntry(hostname, new HostEntry(read(conn.getInputStream())));
        } catch (Throwable e) {
            HttpDnsLogger.logError(e);
            HttpDnsManager.getInstance().reportError(e);
            // The retry runs inside the catch, so this attempt's connection is disconnected only
            // after the nested attempt returns.
            if (retryCount-- > 0) {
                run();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until the end of the stream, where read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
