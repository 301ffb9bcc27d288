/*
 * Checks and requests write access to external storage for MainActivity.
 * requestPushWithPermissionCheck calls target.requestPush() at once if access is already held;
 * otherwise it asks the system with request code 5. onRequestPermissionsResult calls requestPush()
 * only when every requested permission was granted. A denial has no branch, so nothing happens.
 */
package com.garderel.jplistensimple.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * The code only has to be unique among this activity's requests; results carrying any other
     * code fall to the default branch.
     */
    private static final int REQUEST_REQUESTPUSH = 5;

    private static final String[] PERMISSION_REQUESTPUSH = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivityPermissionsDispatcher() {
    }

    static void requestPushWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPUSH)) {
            target.requestPush();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPUSH, REQUEST_REQUESTPUSH);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTPUSH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPush();
                }
                // A denied request falls through to this break without any callback to
                // MainActivity.
                break;
            default:
                break;
        }
    }
}
