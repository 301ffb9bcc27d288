package com.zaldenix.share;

import java.util.HashMap;

/** How a share ended, on which platform. */
public interface ShareListener {
    void onComplete(String platformName, HashMap<String, Object> res);

    void onError(String platformName, Throwable throwable, HashMap<String, Object> res);

    void onCancel(String platformName, HashMap<String, Object> res);
}
