/*
 * Runs two activity actions only after their runtime permissions are held: recording plus storage
 * for requestAudioPlay, and recording alone for requestAudioPlayFor11. If the permissions are
 * already granted the action runs at once. Otherwise a pending request keeps the call's arguments
 * and the system dialog is opened with a distinct request code. The activity must forward
 * onRequestPermissionsResult here, and that call either replays the pending action or invokes a
 * denial callback, then clears the pending slot. Each kind has a single static slot, so a second
 * request made before the answer replaces the first.
 */
package com.garderel.jplistensimple.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SentenceAndWordEvaluatingActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQUESTAUDIOPLAY = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * The answer comes back with this code, which onRequestPermissionsResult uses to pick the
   * branch; the other flow uses 9.
   */
  private static final int REQUEST_REQUESTAUDIOPLAY = 8;

  /**
   * Holds the last deferred requestAudioPlay call until its permission result arrives; it is set
   * to null once that result is handled.
   */
  private static GrantableRequest PENDING_REQUESTAUDIOPLAY;

  private static final String[] PERMISSION_REQUESTAUDIOPLAYFOR11 = new String[] {"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQUESTAUDIOPLAYFOR11 = 9;

  private static GrantableRequest PENDING_REQUESTAUDIOPLAYFOR11;

  private SentenceAndWordEvaluatingActivityPermissionsDispatcher() {
  }

  static void requestAudioPlayFor11WithPermissionCheck(SentenceAndWordEvaluatingActivity target,
      String path, int baseInt) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIOPLAYFOR11)) {
      target.requestAudioPlayFor11(path, baseInt);
    } else {
      PENDING_REQUESTAUDIOPLAYFOR11 = new SentenceAndWordEvaluatingActivityRequestAudioPlayFor11PermissionRequest(target, path, baseInt);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAYFOR11, REQUEST_REQUESTAUDIOPLAYFOR11);
    }
  }

  static void requestAudioPlayWithPermissionCheck(SentenceAndWordEvaluatingActivity target,
      String path, int baseInt) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIOPLAY)) {
      target.requestAudioPlay(path, baseInt);
    } else {
      PENDING_REQUESTAUDIOPLAY = new SentenceAndWordEvaluatingActivityRequestAudioPlayPermissionRequest(target, path, baseInt);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAY, REQUEST_REQUESTAUDIOPLAY);
    }
  }

  static void onRequestPermissionsResult(SentenceAndWordEvaluatingActivity target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTAUDIOPLAYFOR11:
      // verifyPermissions requires every entry in grantResults to be granted, so partial consent
      // counts as denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_REQUESTAUDIOPLAYFOR11 != null) {
          PENDING_REQUESTAUDIOPLAYFOR11.grant();
        }
      } else {
          target.requestEvaluateFor11Denied();
        }
      PENDING_REQUESTAUDIOPLAYFOR11 = null;
      break;
      case REQUEST_REQUESTAUDIOPLAY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_REQUESTAUDIOPLAY != null) {
          PENDING_REQUESTAUDIOPLAY.grant();
        }
      } else {
        // After a denial, a false rationale flag usually means the system will not show the dialog
        // again, so the activity gets showInfo instead of the ordinary denial callback.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTAUDIOPLAY)) {
          target.showInfo();
        } else {
          target.requestEvaluateDenied();
        }
      }
      PENDING_REQUESTAUDIOPLAY = null;
      break;
      default:
      break;
    }
  }

  /**
   * Keeps the path and baseInt of a deferred call so grant can replay it unchanged. The activity
   * is held only weakly, so a destroyed activity is not kept alive, and each callback does nothing
   * once it is gone.
   */
  private static final class SentenceAndWordEvaluatingActivityRequestAudioPlayPermissionRequest implements GrantableRequest {
    private final String path;

    private final int baseInt;

    private final WeakReference<SentenceAndWordEvaluatingActivity> weakTarget;

    private SentenceAndWordEvaluatingActivityRequestAudioPlayPermissionRequest(SentenceAndWordEvaluatingActivity target,
        String path, int baseInt) {
      this.weakTarget = new WeakReference<>(target);
      this.path = path;
      this.baseInt = baseInt;
    }

    /**
     * Opens the system dialog again with the same array and code, so the answer still returns
     * through onRequestPermissionsResult.
     */
    @Override
    public void proceed() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAY, REQUEST_REQUESTAUDIOPLAY);
    }

    @Override
    public void cancel() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluateDenied();
    }

    @Override
    public void grant() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      target.requestAudioPlay(path, baseInt);
    }
  }

  private static final class SentenceAndWordEvaluatingActivityRequestAudioPlayFor11PermissionRequest implements GrantableRequest {
    private final String path;

    private final int baseInt;

    private final WeakReference<SentenceAndWordEvaluatingActivity> weakTarget;

    private SentenceAndWordEvaluatingActivityRequestAudioPlayFor11PermissionRequest(SentenceAndWordEvaluatingActivity target,
        String path, int baseInt) {
      this.weakTarget = new WeakReference<>(target);
      this.path = path;
      this.baseInt = baseInt;
    }

    @Override
    public void proceed() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAYFOR11, REQUEST_REQUESTAUDIOPLAYFOR11);
    }

    @Override
    public void cancel() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluateFor11Denied();
    }

    @Override
    public void grant() {
      SentenceAndWordEvaluatingActivity target = weakTarget.get();
      if (target == null) return;
      target.requestAudioPlayFor11(path, baseInt);
    }
  }
}
