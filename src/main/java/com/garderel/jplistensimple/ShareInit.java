package com.garderel.jplistensimple;

import android.content.Context;

import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.mob.MobShareExecutor;

/**
 * Sets up sharing: ShareSDK's platforms do the app's shares. Runs on its own thread from
 * AppInit.create.
 */
public class ShareInit {
    public void initShare(Context context) {
        ShareExecutor.getInstance().setRealExecutor(new MobShareExecutor());
    }
}
