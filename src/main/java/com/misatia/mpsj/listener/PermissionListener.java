/*
 * Callback with two outcomes: all granted, or the list of denied permissions.
 */
package com.misatia.mpsj.listener;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
