package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Shares content: through a platform picker, or on a named platform. */
public interface IShareExecutor {
    void oneKeyShare(Context context, ShareObject stuff, String shareType, ShareListener listener);

    void share(Context context, ShareObject stuff, String platformName, String shareType, ShareListener listener);

    void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
