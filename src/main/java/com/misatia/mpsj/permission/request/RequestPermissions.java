/*
 * An eager singleton checks each listed permission and asks the system only for those not yet
 * granted. It answers true only when none are missing, so an empty array also gives true.
 */
package com.misatia.mpsj.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions implements IRequestPermissions {
    private static final RequestPermissions instance = new RequestPermissions();

    public static RequestPermissions getInstance() {
        return instance;
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        // A permission listed twice and not granted is added twice, since duplicates are not
        // filtered.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The user's answer arrives later in the activity's onRequestPermissionsResult with this
        // requestCode, so false means only that the dialog was started.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
