package com.alipay.security.mobile.module.storage;

import com.alipay.security.mobile.module.util.StringUtils;

/** Device-security properties kept as system properties. */
public final class PropertyStore {
    public static String readProperty(String name) {
        return StringUtils.getSystemProperty(name, "");
    }
}
