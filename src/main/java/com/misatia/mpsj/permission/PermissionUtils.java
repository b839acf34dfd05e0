package com.misatia.mpsj.permission;

public class PermissionUtils {
    /** Request code of the photo permissions. */
    public static final int ResultCode1 = 100;
}
