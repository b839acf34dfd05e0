/*
 * Reads Android system properties through reflection on the SystemProperties class, returning the
 * caller's default whenever lookup or invocation fails.
 */
package com.ta.utdid2.util;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * This initializer runs first and fills the three fields below, but their own null
     * initializers run afterwards and clear them, so the next getInt call looks them up again.
     */
    public static boolean DEBUG_ENABLED = getInt("alidebug", 0) == 1;
    private static Class<?> systemPropertiesClass = null;
    private static Method getMethod = null;
    private static Method getIntMethod = null;

    public static int getInt(String key, int def) {
        initMethods();
        int value = def;
        try {
            // If initMethods failed, getIntMethod is null and the resulting exception is caught,
            // so def is returned.
            value = ((Integer) getIntMethod.invoke(systemPropertiesClass, key, def)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // Looks up the hidden android.os.SystemProperties accessors by reflection.
    private static void initMethods() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
