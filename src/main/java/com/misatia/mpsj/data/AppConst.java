package com.misatia.mpsj.data;

/**
 * The shop's WeChat app (placeholders: the real id and secret are not part of this repository).
 */
public class AppConst {
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_SECRET = "00000000000000000000000000000000";
}
