/*
 * Gates audio playback and recording in AudioEvaluteFragment behind runtime permissions: storage
 * for playback, and microphone plus storage for recording. Each entry method runs the fragment
 * action at once if the permissions are already held. Otherwise it parks the action and its view
 * holder in a static pending request and has the fragment ask for the permissions. The fragment
 * must pass its permission result back to onRequestPermissionsResult, where the request code picks
 * the flow. A full grant replays the parked action, and a denial calls one of two fragment
 * callbacks.
 */
package com.garderel.jplistensimple.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.garderel.jplistensimple.adapter.SearchWordAdapter;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AudioEvaluteFragmentPermissionsDispatcher {

    /**
     * The request codes are how onRequestPermissionsResult tells the two flows apart, so they must
     * stay distinct.
     */
    private static final int REQUEST_REQUESTFILEPLAY = 0;

    private static final int REQUEST_REQUESTRECORD = 1;

    private static final String[] PERMISSION_REQUESTFILEPLAY = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSION_REQUESTRECORD = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * These slots are static, so each flow holds one pending request at a time; a second call made
     * before the result arrives replaces the first holder.
     */
    private static GrantableRequest PENDING_REQUESTFILEPLAY;

    private static GrantableRequest PENDING_REQUESTRECORD;

    private AudioEvaluteFragmentPermissionsDispatcher() {
    }

    static void requestFilePlayWithPermissionCheck(AudioEvaluteFragment target, SearchWordAdapter.SentenceViewHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTFILEPLAY)) {
            target.requestFilePlay(holder);
        } else {
            // The holder is captured here so the same row is played once the grant arrives.
            PENDING_REQUESTFILEPLAY = new AudioEvaluteFragmentRequestFilePlayPermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTFILEPLAY, REQUEST_REQUESTFILEPLAY);
        }
    }

    static void requestRecordWithPermissionCheck(AudioEvaluteFragment target, SearchWordAdapter.SentenceViewHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTRECORD)) {
            target.requestRecord(holder);
        } else {
            PENDING_REQUESTRECORD = new AudioEvaluteFragmentRequestRecordPermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTRECORD, REQUEST_REQUESTRECORD);
        }
    }

    /**
     * grantResults is read as the answers to the permission array sent with requestCode; codes
     * other than the two defined ones fall through to default and are ignored.
     */
    static void onRequestPermissionsResult(AudioEvaluteFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTFILEPLAY:
                // For recording, both permissions must be granted; a single denial takes the
                // denied branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // This null check covers a result that arrives when nothing is parked for this
                    // code.
                    if (PENDING_REQUESTFILEPLAY != null) {
                        PENDING_REQUESTFILEPLAY.grant();
                    }
                } else {
                    // After a denial, if the platform reports that no rationale should be shown
                    // (commonly because the user chose not to be asked again), showInfo1 runs
                    // instead of requestFileDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTFILEPLAY)) {
                        target.showInfo1();
                    } else {
                        target.requestFileDenied();
                    }
                }
                // The slot is cleared after a grant and after a denial alike, so a later result
                // cannot replay a stale holder.
                PENDING_REQUESTFILEPLAY = null;
                break;
            case REQUEST_REQUESTRECORD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTRECORD != null) {
                        PENDING_REQUESTRECORD.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORD)) {
                        target.showInfo();
                    } else {
                        target.requestEvaluateDenied();
                    }
                }
                PENDING_REQUESTRECORD = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the fragment only through a weak reference, so a parked request does not keep a
     * discarded fragment reachable; each callback does nothing once the fragment is collected.
     */
    private static final class AudioEvaluteFragmentRequestFilePlayPermissionRequest implements GrantableRequest {

        private final WeakReference<AudioEvaluteFragment> weakTarget;

        private final SearchWordAdapter.SentenceViewHolder holder;

        private AudioEvaluteFragmentRequestFilePlayPermissionRequest(AudioEvaluteFragment target, SearchWordAdapter.SentenceViewHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        /**
         * Sends the same permissions with the same code again, so the answer returns through the
         * REQUEST_REQUESTFILEPLAY branch.
         */
        @Override
        public void proceed() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTFILEPLAY, REQUEST_REQUESTFILEPLAY);
        }

        /**
         * Treats an abandoned request like a denial and goes straight to the playback denied
         * callback.
         */
        @Override
        public void cancel() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestFileDenied();
        }

        @Override
        public void grant() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestFilePlay(holder);
        }
    }

    /**
     * Works the same way as the playback request, but for recording: grant calls requestRecord and
     * cancel calls requestEvaluateDenied.
     */
    private static final class AudioEvaluteFragmentRequestRecordPermissionRequest implements GrantableRequest {

        private final WeakReference<AudioEvaluteFragment> weakTarget;

        private final SearchWordAdapter.SentenceViewHolder holder;

        private AudioEvaluteFragmentRequestRecordPermissionRequest(AudioEvaluteFragment target, SearchWordAdapter.SentenceViewHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTRECORD, REQUEST_REQUESTRECORD);
        }

        @Override
        public void cancel() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestEvaluateDenied();
        }

        @Override
        public void grant() {
            AudioEvaluteFragment target = weakTarget.get();
            if (target == null) return;
            target.requestRecord(holder);
        }
    }
}
