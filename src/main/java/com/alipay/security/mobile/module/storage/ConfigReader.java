package com.alipay.security.mobile.module.storage;

import com.alipay.security.mobile.module.util.StringUtils;

import java.io.File;

public final class ConfigReader {
    public static String readConfig(String name) {
        String readProperty = "";
        try {
            readProperty = PropertyStore.readProperty(name);
        } catch (Throwable th) {
        }
        return StringUtils.isBlank(readProperty) ? ExternalStorage.deleteFile(".SystemConfig" + File.separator + name) : readProperty;
    }
}
