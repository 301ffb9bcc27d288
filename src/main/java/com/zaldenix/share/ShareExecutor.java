/*
 * Holds one process-wide instance that forwards each share call to an executor installed through
 * setRealExecutor. Until that setter is called, or after it is given null, every call only logs a
 * warning and the listener is never notified. The field is a plain unsynchronized reference, so
 * the executor should be installed before any share calls are made.
 */
package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class ShareExecutor implements IShareExecutor {
    private static final ShareExecutor sInstance = new ShareExecutor();
    /**
     * Null until setRealExecutor runs. Each method reads it per call, so swapping it affects only
     * later calls.
     */
    private IShareExecutor mRealExecutor;

    public static ShareExecutor getInstance() {
        return sInstance;
    }

    private ShareExecutor() {
    }

    /**
     * Returns this instance so installation can be chained, e.g. getInstance().setRealExecutor(x).
     */
    public ShareExecutor setRealExecutor(IShareExecutor executor) {
        mRealExecutor = executor;
        return this;
    }

    public IShareExecutor getRealExecutor() {
        return mRealExecutor;
    }

    @Override
    public void oneKeyShare(Context context, ShareObject stuff, String shareType, ShareListener listener) {
        if (mRealExecutor != null) {
            mRealExecutor.oneKeyShare(context, stuff, shareType, listener);
        } else {
            Timber.w("no real share executor exists!");
        }
    }

    @Override
    public void share(Context context, ShareObject stuff, String platformName, String shareType, ShareListener listener) {
        if (mRealExecutor != null) {
            mRealExecutor.share(context, stuff, platformName, shareType, listener);
        } else {
            Timber.w("no real share executor exists!");
        }
    }

    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mRealExecutor != null) {
            mRealExecutor.onShareActivityResult(activity, requestCode, resultCode, data);
        } else {
            Timber.w("no real share executor exists!");
        }
    }
}
