/*
 * Tests ShareExecutor's routing. Once MainActivity starts, the singleton's real executor must be a
 * MobShareExecutor. Each share must then reach ShareSDK as one recorded Platform.ShareParams whose
 * fields depend on the platform and the share type. The listener writes each callback into done,
 * and share waits for both a new entry in ShareSDK.shared and a callback before returning that
 * entry's params.
 */
package com.zaldenix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.activity.MainActivity;
import com.zaldenix.share.mob.MobShareExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class ShareExecutorTest extends AppTest {
    private final List<String> done = new ArrayList<>();
    /**
     * Records a completion as the platform name plus the result's code entry, for example "QQ 9";
     * errors and cancels are recorded by kind only.
     */
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onComplete(String platformName, HashMap<String, Object> res) {
            done.add(platformName + " " + res.get("code"));
        }

        @Override
        public void onError(String platformName, Throwable throwable, HashMap<String, Object> res) {
            done.add("error");
        }

        @Override
        public void onCancel(String platformName, HashMap<String, Object> res) {
            done.add("cancel");
        }
    };

    private Platform.ShareParams share(String platform, String type) {
        // Taking the index of the first new share skips earlier entries in the static list; null
        // is passed as the context.
        int before = ShareSDK.shared.size();
        ShareExecutor.getInstance().share(null, new ShareObject("title", "text", "http://page", "http://image"), platform, type, listener);
        waitFor(() -> ShareSDK.shared.size() > before && done.size() > 0);
        return ShareSDK.shared.get(before).params;
    }

    @Test
    public void appRegistersTheExecutorAndSharesFillThePlatformsParams() {
        MainActivity home = start(MainActivity.class);
        waitFor(() -> ShareExecutor.getInstance().getRealExecutor() instanceof MobShareExecutor);

        Platform.ShareParams qq = share("QQ", "webpage");
        // 9 is Platform.ACTION_SHARE. A webpage share to QQ uses share type 4 and puts the title
        // in site and the page link in both siteUrl and url.
        assertEquals("QQ 9", done.get(0));
        assertEquals(4, qq.shareType);
        assertEquals("title", qq.site);
        assertEquals("http://page", qq.siteUrl);
        assertEquals("http://page", qq.url);

        done.clear();
        // A text share to SinaWeibo keeps the title but sets no url.
        Platform.ShareParams weibo = share("SinaWeibo", "text");
        assertEquals("title", weibo.title);
        assertNull(weibo.url);

        int before = ShareSDK.shared.size();
        // Sharing to Facebook records no share, and the count is checked at once.
        ShareExecutor.getInstance().share(home, new ShareObject(), "Facebook", "text", listener);
        assertEquals(before, ShareSDK.shared.size());
    }
}
