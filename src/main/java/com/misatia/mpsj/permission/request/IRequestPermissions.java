package com.misatia.mpsj.permission.request;

import android.app.Activity;

public interface IRequestPermissions {
    /** True when all are granted already; else asks for the missing ones and answers false. */
    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);
}
