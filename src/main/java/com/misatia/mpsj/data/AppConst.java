package com.misatia.mpsj.data;

/** The app's WeChat registration. */
public class AppConst {
    public static final String WX_APP_ID = "wx0000000000000000";
}
