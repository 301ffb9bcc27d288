/*
 * Checks whether LessonPlayActivity already holds the permissions for an action, then either runs
 * the action at once or asks the system for them. Each request uses its own request code.
 * onRequestPermissionsResult, forwarded by the activity, maps that code back to the success
 * callback or to one of the denial callbacks.
 */
package com.example.oralshow.activity.lesson;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes LessonPlayActivity's dubbing (audio + storage) and save-to-album (storage) permission
 * requests and their results back to the activity's callbacks.
 */
final class LessonPlayActivityPermissionsDispatcher {
    /**
     * Dubbing needs both microphone and storage, and the action runs only when both are held.
     */
    private static final String[] PERMISSION_REQUESTAUDIOSUCCESSTURNAUDIORECORD = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The request codes tell the two flows apart in the result, so they must stay distinct.
     */
    private static final int REQUEST_REQUESTAUDIOSUCCESSTURNAUDIORECORD = 0;
    private static final String[] PERMISSION_REQUESTWRITESUCCESS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_REQUESTWRITESUCCESS = 1;

    private LessonPlayActivityPermissionsDispatcher() {
    }

    static void requestAudioSuccessTurnAudioRecordWithPermissionCheck(LessonPlayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIOSUCCESSTURNAUDIORECORD)) {
            target.requestAudioSuccessTurnAudioRecord();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOSUCCESSTURNAUDIORECORD, REQUEST_REQUESTAUDIOSUCCESSTURNAUDIORECORD);
        }
    }

    static void requestWriteSuccessWithPermissionCheck(LessonPlayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITESUCCESS)) {
            target.requestWriteSuccess();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITESUCCESS, REQUEST_REQUESTWRITESUCCESS);
        }
    }

    static void onRequestPermissionsResult(LessonPlayActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTAUDIOSUCCESSTURNAUDIORECORD:
                // verifyPermissions is true only when every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestAudioSuccessTurnAudioRecord();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTAUDIOSUCCESSTURNAUDIORECORD)) {
                    target.neverAsk();
                } else {
                    target.requestAudioSuccessTurnAudioRecordFail();
                }
                break;

            case REQUEST_REQUESTWRITESUCCESS:
                // Save-to-album has no never-ask callback; every denial goes to requestWriteFailed.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestWriteSuccess();
                } else {
                    target.requestWriteFailed();
                }
                break;

            // Other request codes belong to other requests of the activity and are ignored here.
            default:
        }
    }
}
