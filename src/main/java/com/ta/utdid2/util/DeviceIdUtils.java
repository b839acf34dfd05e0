/*
 * Supplies device identifiers: the telephony device ID or subscriber ID when the platform returns
 * one, otherwise a freshly generated 16-byte value encoded with Base64.encodeToString. generateId
 * packs seconds since the epoch, the low 32 bits of System.nanoTime and two random ints, each as
 * four bytes from ByteConverter, into that buffer in that order.
 */
package com.ta.utdid2.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class DeviceIdUtils {
    public static final String generateId() {
        int iSecond = (int) (System.currentTimeMillis() / 1000);
        int iNanos = (int) System.nanoTime();
        int iRandom1 = new Random().nextInt();
        int iRandom2 = new Random().nextInt();
        byte[] bSecond = ByteConverter.getBytes(iSecond);
        byte[] bNanos = ByteConverter.getBytes(iNanos);
        byte[] bRandom1 = ByteConverter.getBytes(iRandom1);
        byte[] bRandom2 = ByteConverter.getBytes(iRandom2);
        byte[] buffer = new byte[16];
        System.arraycopy(bSecond, 0, buffer, 0, 4);
        System.arraycopy(bNanos, 0, buffer, 4, 4);
        System.arraycopy(bRandom1, 0, buffer, 8, 4);
        System.arraycopy(bRandom2, 0, buffer, 12, 4);
        return Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
    }

    public static String getDeviceId2(Context context) {
        String deviceId = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        // A null context, missing TelephonyManager, exception or empty result all fall back to
        // generateId, which builds a new value from time and random numbers on each call; nothing
        // is stored here.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = generateId();
        }
        return deviceId;
    }

    public static String getSubscriberId2(Context context) {
        String subscriberId = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    subscriberId = tm.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }
        // Same fallback rules as getDeviceId2.
        if (StringUtils.isEmpty(subscriberId)) {
            subscriberId = generateId();
        }
        return subscriberId;
    }
}
