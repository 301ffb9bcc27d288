/*
 * Runs the activity's play and evaluate actions only after the audio-recording and storage
 * permissions are held. Each entry point calls the activity directly when both permissions are
 * already granted. Otherwise it saves the action and its sentence position as a pending request
 * and asks the system. onRequestPermissionsResult matches the request code, runs the pending
 * action if everything was granted, or shows one of two denial messages, and then clears the
 * pending slot. The activity must forward its permission results here for a pending action to ever
 * run.
 */
package com.garderel.jplistensimple.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GrammarDetailActivityPermissionsDispatcher {
  /**
   * Request codes 2 and 3 tell the two flows apart in onRequestPermissionsResult.
   */
  private static final int REQUEST_REQUESTAUDIOPLAY = 2;

  private static final String[] PERMISSION_REQUESTAUDIOPLAY = new String[] {
      "android.permission.RECORD_AUDIO",
      "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  /**
   * Only one pending play is kept at a time; a new request that also needs the prompt replaces any
   * earlier one.
   */
  private static GrantableRequest PENDING_REQUESTAUDIOPLAY;

  private static final int REQUEST_REQUESTEVALUATE = 3;

  private static final String[] PERMISSION_REQUESTEVALUATE = new String[] {
      "android.permission.RECORD_AUDIO",
      "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  private static GrantableRequest PENDING_REQUESTEVALUATE;

  private GrammarDetailActivityPermissionsDispatcher() {
  }

  static void requestEvaluateWithPermissionCheck(GrammarDetailActivity target, int position) {
    if(PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTEVALUATE)){
      target.requestEvaluate(position);
    } else  {
      // The position is stored with the request so the same sentence is used when the grant
      // arrives.
      PENDING_REQUESTEVALUATE = new GrammarDetailActivityRequestEvaluatePermissionRequest(target,position);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
    }
  }

  static void requestAudioPlayWithPermissionCheck(GrammarDetailActivity target, int position) {
    if(PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTAUDIOPLAY)){
      target.requestAudioPlay(position);
    } else  {
      PENDING_REQUESTAUDIOPLAY = new GrammarDetailActivityRequestAudioPlayPermissionRequest(target,position);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAY, REQUEST_REQUESTAUDIOPLAY);
    }
  }

  static void onRequestPermissionsResult(GrammarDetailActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTAUDIOPLAY:
        // verifyPermissions needs every entry in grantResults to be granted; one refusal takes the
        // denial branch.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTAUDIOPLAY != null) {
            PENDING_REQUESTAUDIOPLAY.grant();
          }
        } else  {
          // After a refusal, a false rationale result means the system will not ask again, so the
          // settings hint is shown; otherwise the plain denial toast is shown.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTAUDIOPLAY)) {
            target.showInfo();
          } else {
            target.requestEvaluateDenied();
          }
        }
        // Cleared on every result, granted or not, so a stale action cannot run on a later result.
        PENDING_REQUESTAUDIOPLAY = null;
        break;
      case REQUEST_REQUESTEVALUATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTEVALUATE != null) {
            PENDING_REQUESTEVALUATE.grant();
          }
        } else  {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEVALUATE)) {
            target.showInfo();
          } else {
            target.requestEvaluateDenied();
          }
        }
        PENDING_REQUESTEVALUATE = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity only weakly, so the static pending slot does not keep a finished activity
   * alive; each callback does nothing once the activity has been collected.
   */
  private static final class GrammarDetailActivityRequestAudioPlayPermissionRequest implements GrantableRequest {
    private final WeakReference<GrammarDetailActivity> weakTarget;

    private final int position;

    private GrammarDetailActivityRequestAudioPlayPermissionRequest(GrammarDetailActivity target, int position) {
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
    }

    @Override
    public void proceed() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      // Asks the system again with the same permissions and request code, so the result comes back
      // through the same case.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIOPLAY, REQUEST_REQUESTAUDIOPLAY);
    }

    @Override
    public void cancel() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluateDenied();
    }

    @Override
    public void grant() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.requestAudioPlay(position);
    }
  }

  /**
   * Same pattern as the play request, except that a grant resumes requestEvaluate with the saved
   * sentence position.
   */
  private static final class GrammarDetailActivityRequestEvaluatePermissionRequest implements GrantableRequest {
    private final WeakReference<GrammarDetailActivity> weakTarget;

    private final int position;

    private GrammarDetailActivityRequestEvaluatePermissionRequest(GrammarDetailActivity target, int position) {
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
    }

    @Override
    public void proceed() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
    }

    @Override
    public void cancel() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluateDenied();
    }

    @Override
    public void grant() {
      GrammarDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.requestEvaluate(position);
    }
  }
}
