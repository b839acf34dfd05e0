package com.misatia.mpsj.permission.requestresult;

import android.app.Activity;

public interface IRequestPermissionsResult {
    /** True when every asked permission was granted. */
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
