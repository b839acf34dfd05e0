/*
 * Static helpers for hostname and IPv4 validation, and for turning a string into the hex MD5
 * digest that AuthUtils signs with.
 */
package com.alibaba.sdk.android.httpdns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DnsUtils {
    /**
     * Four dot-separated octets, each 0–255 written without leading zeros, so "01" or "256" fails.
     */
    private static Pattern ipPattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
    
    /**
     * Hashes the platform-default-charset bytes of source; MD5's 16 bytes become a 32-character
     * lowercase hex string.
     */
    static String md5(String source) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(source.getBytes());
        byte[] value = digest.digest();
        
        StringBuilder result = new StringBuilder();
        for (byte v : value) {
            // Masking makes the byte unsigned and padding keeps two digits: byte -1 gives "ff",
            // byte 10 gives "0a".
            int b = v & 0xFF;
            String hex = Integer.toHexString(b);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            
            result.append(hex);
        }
        
        return result.toString();
    }

    static boolean isValidHost(String hostname) {
        if (hostname == null) {
            return false;
        }

        char[] chars = hostname.toCharArray();
        if (chars.length <= 0 || chars.length > 255) {
            return false;
        }

        for (char c: chars) {
            if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.' || c == '-') {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    static boolean isIpAddress(String ip) {
        if ((ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals(""))) {
            Matcher matcher = ipPattern.matcher(ip);
            return matcher.matches();
        }
        
        return false;
    }
}
