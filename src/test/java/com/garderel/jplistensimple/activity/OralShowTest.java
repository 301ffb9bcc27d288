/*
 * Exercises the oral-show lesson player hosted in the app. Each test reaches LessonPlayActivity
 * from the Me tab and builds it through an ActivityController, so a later Intent can be delivered
 * to the same instance. From there it drives the video view, the pager's tabs, the more menu's
 * dialogs and the collect toggle. Before every test, videos 2001 and 2002 are registered with 3000
 * ms of media, which fixes how long playback lasts. Results are read from TalkLessonDao, toasts,
 * the clipboard, files on external storage and the ShareSDK shared list, and VIP paths first buy
 * membership with the PaidPayTask shadow active.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.activity.dub.DubbingActivity;
import com.example.oralshow.activity.lesson.LessonPlayActivity;
import com.example.oralshow.adapter.CommonPagerAdapter;
import com.example.oralshow.network.DownloadFile;
import com.example.oralshow.sqlite.dao.TalkLessonDao;
import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.manager.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class OralShowTest extends AppTest {
    @Before
    public void host() {
        // Both clips are 3000 ms long; the play test relies on this when it expects playback to
        // have finished 4 s after resuming.
        knowMedia(CommonConstant.STATIC0_URL + "/1/2001.mp4", 3000);
        knowMedia(CommonConstant.STATIC0_URL + "/1/2002.mp4", 3000);
    }

    /** The Me tab's oral-show row, and the lesson screen it opens. */
    private static ActivityController<LessonPlayActivity> openFromMe() {
        click(meTab(), R.id.rl_collect_oralshow);
        // The Me row only starts an Intent, so the activity is built and set up here from the
        // Intent given by asked. The controller is returned so callers can pass a later Intent to
        // newIntent.
        ActivityController<LessonPlayActivity> c = Robolectric.buildActivity(LessonPlayActivity.class, asked(LessonPlayActivity.class)).setup();
        // Runs what setup posted to the main looper before the caller looks at the views.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static android.view.View page(LessonPlayActivity a, int tab) {
        // Tests select the tab and idle the looper before calling this, so the fragment behind
        // that tab has a view.
        return ((CommonPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(tab).getView();
    }

    private static void tap(android.view.View v) {
        // Sends a real down/up pair 50 ms apart at x 5, 5 px above the bottom edge, so the view's
        // own touch handling runs rather than performClick. The one-second idle then lets any
        // delayed handling finish.
        long t = android.os.SystemClock.uptimeMillis();
        int y = v.getHeight() - 5;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void choose(int item) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The newest dialog may be either an androidx or a framework AlertDialog; both expose
        // their item list, so either is accepted.
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        list.performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    private static void chooseMore(LessonPlayActivity a, int item) {
        click(a, R.id.ic_more);
        choose(item);
    }

    private static void becomeVip() {
        VipCenterActivity vip = start(VipCenterActivity.class);
        click(vip, R.id.btn_buy_local);
        click(follow(PayOrderActivity.class), R.id.payorder_submit_btn);
        waitFor(() -> AccountManager.newInstance().isVip());
    }

    @Test
    public void lessonOpensFromMeAndPlays() {
        LessonPlayActivity a = openFromMe().get();
        VideoView video = a.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        // The rating bar shows lesson 2001's difficulty as progress 4, against 6 for 2002 further
        // down.
        assertEquals(4, ((RatingBar) a.findViewById(R.id.difficulty_rb2)).getProgress());
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals("其他视频", pager.getAdapter().getPageTitle(2));
        // Opening the lesson stores it locally, so its row can be found by id.
        assertTrue(new TalkLessonDao(a).hasTalkLesson("2001") > 0);

        android.view.View bar = a.findViewById(R.id.control_bar);
        // Tapping the bar's parent toggles the controls: the first tap hides the bar and the
        // second shows it again.
        tap((android.view.View) bar.getParent());
        assertEquals(android.view.View.GONE, bar.getVisibility());
        tap((android.view.View) bar.getParent());
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        a.findViewById(R.id.control_play).performClick();
        assertFalse(video.isPlaying());
        // Play toggles between pause and resume. After resuming, 4 s of idling runs past the 3000
        // ms clip, so the video has stopped.
        a.findViewById(R.id.control_play).performClick();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(video.isPlaying());
        click(a, R.id.control_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherLessonOpensInPlace() {
        ActivityController<LessonPlayActivity> c = openFromMe();
        LessonPlayActivity a = c.get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView others = (ListView) page(a, 2);
        // 2002 is marked collected before it is opened, so the icon check below shows the new
        // lesson's stored flag.
        new TalkLessonDao(a).updateCollect("1", "2002");
        others.performItemClick(null, 0, 0);
        Intent next = nextActivity();
        // The row relaunches the activity with FLAG_ACTIVITY_SINGLE_TOP, so the Intent is handed
        // to the running instance through newIntent rather than opening a new screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        c.newIntent(next);
        ShadowLooper.idleMainLooper();
        TextView intro = (TextView) page(a, 0);
        assertEquals("在街上向路人问路。", intro.getText().toString());
        assertEquals(6, ((RatingBar) a.findViewById(R.id.difficulty_rb2)).getProgress());
        // R.drawable.select is the collected look, matching the flag set for 2002 above.
        assertEquals(R.drawable.select, shadowOf(((android.widget.ImageView) a.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId());
        assertEquals("はじめまして\n初次见面", others.getAdapter().getItem(0));
        waitFor(((VideoView) a.findViewById(R.id.video_view))::isPlaying);
    }

    @Test
    public void collectNeedsSignInThenToggles() {
        LessonPlayActivity out = openFromMe().get();
        // While signed out, collect sends the user to LoginActivity.
        click(out, R.id.collect);
        follow(LoginActivity.class);

        registerByEmail("oral1", "secret1");
        nextActivity();
        LessonPlayActivity a = openFromMe().get();
        TalkLessonDao dao = new TalkLessonDao(a);
        click(a, R.id.collect);
        // The flag is stored as the string 1 or 0 and changes asynchronously, so each click is
        // followed by a poll.
        waitFor(() -> "1".equals(dao.isCollect("2001")));
        click(a, R.id.collect);
        waitFor(() -> "0".equals(dao.isCollect("2001")));

        // Removed in the favourites, or signed out: the mark goes.
        click(a, R.id.collect);
        waitFor(() -> "1".equals(dao.isCollect("2001")));
        click(meTab(), R.id.rl_collect_all);
        ListView favourites = follow(CollectActivity.class).findViewById(R.id.collect_list);
        waitFor(() -> favourites.getCount() == 1);
        favourites.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(dao.isCollect("2001")));
        click(a, R.id.collect);
        waitFor(() -> "1".equals(dao.isCollect("2001")));
        click(meTab(), R.id.logout_button);
        // Signing out clears the mark at once, which is asserted without waiting.
        assertEquals("0", dao.isCollect("2001"));
    }

    @Test
    public void shareGoesThroughTheHost() {
        LessonPlayActivity a = openFromMe().get();
        // Only share entries added after this count are checked, so earlier entries in the shared
        // list do not matter.
        int before = ShareSDK.shared.size();
        chooseMore(a, 0);
        // The first more-menu item opens a second chooser, and its first entry performs the share.
        choose(0);
        waitFor(() -> ShareSDK.shared.size() > before);
        assertTrue(ShareSDK.shared.get(before).params.url.endsWith("/voaS/playPY.jsp?id=2001&apptype=biaori"));

        // STATE 1 in the LOCK preferences turns on the restriction for minors, so the same menu
        // item now only shows a toast.
        a.getSharedPreferences("LOCK", Context.MODE_PRIVATE).edit().putInt("STATE", 1).apply();
        chooseMore(a, 0);
        waitForToast("此功能不对未成年人开放");
    }

    @Test
    public void pdfCostsPointsUnlessVip() {
        registerByEmail("oral2", "secret2");
        nextActivity();
        LessonPlayActivity a = openFromMe().get();
        // Item 1 leads to a confirmation. After accepting it a second list opens, and its item 1
        // asks for points that a new account lacks.
        chooseMore(a, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        choose(1);
        waitForToast("积分扣除失败,请查看积分！");
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void vipExportsPdfAndSavesVideo() {
        registerByEmail("oral3", "secret3");
        nextActivity();
        // The PDF export and album save below are VIP features, so membership is bought first.
        becomeVip();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonPlayActivity a = openFromMe().get();
        chooseMore(a, 1);
        choose(1);
        waitForToast("PDF下载链接已复制到剪贴板");
        String link = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the failure message, so a mismatch shows the actual clipboard
        // text.
        assertTrue(link, link.startsWith(CommonConstant.APPS_URL + "/zaldenix/pdf/oral_2001_"));

        chooseMore(a, 3);
        waitForToast("视频保存到相册成功");
        // The video is saved under the music files directory in a folder named after the user id.
        // A second save of the same video only reports that it is already saved.
        File saved = new File(a.getExternalFilesDir(Environment.DIRECTORY_MUSIC), AccountManager.newInstance().getUserId() + "/2001.mp4");
        assertTrue(saved.length() > 0);
        chooseMore(a, 3);
        waitForToast("视频已保存到相册");
    }

    @Test
    public void downloadCachesTheVideoAndAnErrorPageIsNoVideo() {
        LessonPlayActivity a = openFromMe().get();
        chooseMore(a, 2);
        waitForToast("下载完成");
        assertEquals(android.view.View.GONE, a.findViewById(R.id.loading_view).getVisibility());
        // The download is cached at original/vedio/<user id>/2001.mp4 inside the external cache
        // directory.
        File cached = new File(a.getExternalCacheDir(), "original/vedio/" + AccountManager.newInstance().getUserId() + "/2001.mp4");
        assertTrue(cached.length() > 0);

        // Results are collected from a Handler callback on the main looper. Both download methods
        // must report what 2 for a URL the server lacks and leave no file behind.
        java.util.List<Integer> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper(), m -> results.add(m.what));
        File missing = new File(a.getExternalCacheDir(), "missing.mp4");
        new DownloadFile(h).downloadFile(CommonConstant.SERVER + "/none.mp4", missing.getPath());
        new DownloadFile(h).downloadSaveFile(CommonConstant.SERVER + "/none.mp4", missing.getPath());
        waitFor(() -> results.size() == 2);
        assertEquals(java.util.Arrays.asList(2, 2), results);
        assertFalse(missing.exists());
    }

    @Test
    public void saveToAlbumIsForVipOnly() {
        registerByEmail("oral4", "secret4");
        nextActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A signed-in user without VIP is stopped with a toast, even with storage granted.
        chooseMore(openFromMe().get(), 3);
        waitForToast("会员才能使用此功能");
    }

    @Test
    public void dubbingIsPublishedAndRanked() {
        registerByEmail("oral5", "secret5");
        nextActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonPlayActivity lesson = openFromMe().get();
        click(lesson, R.id.dubbing);
        DubbingActivity dub = follow(DubbingActivity.class);
        click(dub, R.id.dub_record);
        // Speech is fed into the path the dubbing screen records to: dub/2001_ plus the timestamp
        // extra from its Intent, under the external files directory.
        speak(new File(dub.getExternalFilesDir(null), "dub/2001_" + dub.getIntent().getLongExtra("timestamp", 0) + ".mp4").getPath(), false);
        click(dub, R.id.dub_record);
        click(dub, R.id.dub_publish);
        // Publishing has finished once the result text starts with 得分：.
        waitFor(() -> ((TextView) dub.findViewById(R.id.dub_result)).getText().toString().startsWith("得分："));

        LessonPlayActivity again = openFromMe().get();
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView rank = (ListView) page(again, 1);
        // Rank rows read position, a dot and the user name, so the new dubbing ranks first as 1.
        // oral5.
        waitFor(() -> rank.getCount() > 0 && String.valueOf(rank.getAdapter().getItem(0)).startsWith("1. oral5"));
    }

    @Test
    public void dubbingPermissionRefused() {
        LessonPlayActivity a = openFromMe().get();
        click(a, R.id.dubbing);
        // The request code the activity actually used is read back, so the denial reaches the same
        // branch that asked for the permissions.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        a.onRequestPermissionsResult(code, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("请到设置中打开权限");
    }
}
