package com.ta.utdid2.util;

import android.util.Log;

public class ExpiryChecker {
    public static final String TAG = ExpiryChecker.class.getName();

    // Returns true while fewer than the given number of days have passed since oldTimestamp.
    public static boolean isExpired(long oldTimestamp, int expiry) {
        boolean flag = true;
        long currentTimestamp = System.currentTimeMillis();
        if (((currentTimestamp - oldTimestamp) / 86400000) >= ((long) expiry)) {
            flag = false;
        }
        if (SystemPropertyReader.DEBUG_ENABLED) {
            Log.d(TAG, flag + "; oldTimestamp: " + oldTimestamp + "; currentTimestamp" + System.currentTimeMillis());
        }
        return flag;
    }
}
