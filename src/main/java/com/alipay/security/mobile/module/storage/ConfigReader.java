/*
 * Looks up a named configuration value and falls back to external storage when the property store
 * gives nothing usable.
 */
package com.alipay.security.mobile.module.storage;

import com.alipay.security.mobile.module.util.StringUtils;

import java.io.File;

public final class ConfigReader {
    public static String readConfig(String name) {
        String value = "";
        try {
            value = PropertyStore.readProperty(name);
        } catch (Throwable th) {
        }
        // A blank value, including the "" left by a failed read, returns deleteFile's result: ""
        // if ".SystemConfig/<name>" existed, otherwise null.
        return StringUtils.isBlank(value) ? ExternalStorage.deleteFile(".SystemConfig" + File.separator + name) : value;
    }
}
