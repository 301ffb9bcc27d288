/*
 * Checks and requests fine-location access for LoginActivity. getPermissionWithPermissionCheck
 * calls getPermission() at once if access is already held; otherwise it asks the system with
 * request code 4. LoginActivity forwards the answer to onRequestPermissionsResult. A grant there
 * calls getPermission() and a denial calls showDeniedForGps().
 */
package com.garderel.jplistensimple.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    /**
     * Results carrying any other request code fall through to the default branch and are ignored.
     */
    private static final int REQUEST_GETPERMISSION = 4;

    private static final String[] PERMISSION_GETPERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private LoginActivityPermissionsDispatcher() {
    }

    static void getPermissionWithPermissionCheck(LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
            target.getPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSION:
                // Every entry in grantResults must be granted for getPermission() to run;
                // otherwise the denial toast is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermission();
                } else {
                    target.showDeniedForGps();
                }
                break;
            default:
                break;
        }
    }
}
