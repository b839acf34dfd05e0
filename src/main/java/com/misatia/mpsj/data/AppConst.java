package com.misatia.mpsj.data;

/**
 * The app's WeChat registration (placeholders: no WeChat app is registered for this build).
 */
public class AppConst {
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_SECRET = "00000000000000000000000000000000";
}
