package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * Stand-in for VasDolly's channel reader (not served). Channels are written into a signed APK's
 * signing block; an app that was not packed with a channel has none, so this answers null.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
