/*
 * Checks and requests runtime permissions before WordDetailActivity runs its two evaluation
 * actions. Each ...WithPermissionCheck method calls the target action directly when the
 * permissions are already held, and otherwise asks for them under request code 11 or 12. The
 * activity must forward its permission results to onRequestPermissionsResult, which uses that code
 * to call the grant or denial method.
 */
package com.garderel.jplistensimple.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WordDetailActivityPermissionsDispatcher {
    /**
     * Code 11 asks for audio recording and external storage together; code 12 asks for audio
     * recording only.
     */
    private static final String[] PERMISSION_REQUESTEVALUATE = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_REQUESTEVALUATE = 11;
    private static final String[] PERMISSION_REQUESTEVALUATEFOR11 = new String[]{"android.permission.RECORD_AUDIO"};
    private static final int REQUEST_REQUESTEVALUATEFOR11 = 12;

    private WordDetailActivityPermissionsDispatcher() {
    }

    static void requestEvaluateWithPermissionCheck(WordDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEVALUATE)) {
            target.requestEvaluate();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATE, 11);
        }
    }

    static void onRequestPermissionsResult(WordDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestEvaluate();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEVALUATE)) {
                    target.showInfo();
                } else {
                    target.requestEvaluateDenied();
                }
                break;

            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestEvaluateFor11();
                } else {
                    target.requestEvaluateFor11Denied();
                }
                break;

            // Request codes this dispatcher did not issue are ignored.
            default:
        }
    }

    static void requestEvaluateFor11WithPermissionCheck(WordDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEVALUATEFOR11)) {
            target.requestEvaluateFor11();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATEFOR11, 12);
        }
    }
}
