package cn.sharesdk.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for ShareSDK (a sharing service, not served): its platforms, and what was shared. */
public class ShareSDK {
    /** Every share made, in order. */
    public static final List<Share> shared = new CopyOnWriteArrayList<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static final class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }
}
