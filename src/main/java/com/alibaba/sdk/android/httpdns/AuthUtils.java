/*
 * Builds values for signed requests: an MD5 of host, secret and timestamp, and a timestamp
 * corrected by the server-minus-local clock offset set through setAuthCurrentTime.
 */
package com.alibaba.sdk.android.httpdns;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;

class AuthUtils {

    private static String authSecret;
    
    /** current server time - current local time */
    private static long timeOffset;
    
    /**
     * Returns the lowercase hex MD5 of "host-secret-timestamp", or the empty string when the host
     * fails isValidHost or MD5 is unavailable.
     */
    static String sign(String hostname, String requestTimestamp) {
        String result = "";
        if (DnsUtils.isValidHost(hostname)) {
            StringBuilder b = new StringBuilder();
            b.append(hostname);
            b.append("-");
            b.append(authSecret);
            b.append("-");
            b.append(requestTimestamp);
            
            try {
                result = DnsUtils.md5(b.toString());
            } catch (NoSuchAlgorithmException ignored) {}
        }
        
        return result;
    }
    
    static void setAuthSecret(String secret) {
        authSecret = secret;
    }
    
    static boolean hasAuthSecret() {
        return !TextUtils.isEmpty(authSecret);
    }
    
    static String getTimestamp() {
        // Seconds since epoch, shifted to server time and 600 seconds ahead; e.g. local 1000 and
        // offset 50 give 1650.
        long timestamp = System.currentTimeMillis()/1000 + timeOffset + 600;
        return String.valueOf(timestamp);
    }
    
    static void setAuthCurrentTime(long currentTimeSeconds) {
        timeOffset = currentTimeSeconds - System.currentTimeMillis()/1000;
    }
    
}
