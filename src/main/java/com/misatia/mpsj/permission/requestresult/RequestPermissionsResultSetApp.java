/*
 * An eager singleton reads a permission result. It answers true only when there is at least one
 * grant result and each one is PERMISSION_GRANTED.
 */
package com.misatia.mpsj.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
    private static final RequestPermissionsResultSetApp instance = new RequestPermissionsResultSetApp();

    public static RequestPermissionsResultSetApp getInstance() {
        return instance;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array, which the system gives when the request is interrupted, counts as not
        // granted.
        return grantResults.length > 0;
    }
}
