/*
 * Tests the lesson screen for the first lesson that getLessons("1") returns. It covers reading
 * sentences for scores, merging, publishing and sharing the reading, the ranking list with its
 * paging, the recording-permission dialog and the sign-in prompt. Before each test, host() makes
 * the lesson's three audio files playable and binds the media service, since Robolectric must be
 * told of both.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonActivity;
import com.garderel.jplistensimple.activity.jps.fragment.LessonAudioEvaluteFragment;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.service.MediaService;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LessonEvaluteTest extends AppTest {
    @Before
    public void host() {
        // Registers "1/1.mp3" to "1/3.mp3" under LESSON_AUDIO_URL, each
        // LocalServer.LESSON_AUDIO_MS long.
        for (int i = 1; i <= 3; i++) knowMedia(Constant.LESSON_AUDIO_URL + "1/" + i + ".mp3", LocalServer.LESSON_AUDIO_MS);
        bindable(MediaService.class);
    }

    private static LessonActivity lessonOnTab(int tab) {
        LessonBean first = new LessonTitleDao(RuntimeEnvironment.getApplication()).getLessons("1").get(0);
        LessonActivity a = start(LessonActivity.class, new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra(LessonActivity.EXTRA_LESSON, first));
        TabLayout tabs = a.findViewById(R.id.lesson_tabs);
        tabs.selectTab(tabs.getTabAt(tab));
        // Idling the main looper lets the chosen tab's page be created before the test looks for
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View row(LessonActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        // Nothing else lays the list out under the test, so it is laid out at 1000 by 3000 pixels
        // and the needed rows are bound.
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void readSentence(LessonActivity a, int position) {
        row(a, position).findViewById(R.id.btn_sentence_record).performClick();
        finishReading(a, position);
    }

    private static void finishReading(LessonActivity a, int position) {
        // The recording for row position p goes to "001/(p+1).mp4" under LESSON_RECORD_PATH, e.g.
        // position 0 goes to "001/1.mp4". The second tap stops it, and the wait ends once a score
        // shows.
        speak(Constant.LESSON_RECORD_PATH + "001/" + (position + 1) + ".mp4", false);
        row(a, position).findViewById(R.id.btn_sentence_record).performClick();
        waitFor(() -> !((TextView) row(a, position).findViewById(R.id.tv_sentence_score)).getText().toString().isEmpty());
    }

    @Test
    public void readMergePublishShareAndRank() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        registerByEmail("reader", "secret1");
        nextActivity();
        LessonActivity a = lessonOnTab(1);
        readSentence(a, 0);
        click(a, R.id.merger_merge);
        // One read sentence is not enough to merge; with the second one below, the merge succeeds.
        waitForToast("至少读两句方可进行合成!");
        readSentence(a, 1);
        click(a, R.id.merger_merge);
        waitForToast("合成成功");
        click(a, R.id.merger_publish);
        waitForToast("发布排行榜成功！获取5积分");

        click(a, R.id.merger_share);
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(platforms).clickOnItem(0);
        // Item 0 of the platform list shares to Wechat. The toast reports 5 more points for the
        // share, 10 in all after the publish.
        waitForToast("分享成功，增加了5积分，共有10积分");
        // ShareSDK.shared holds the shares the stub received, newest last.
        assertEquals("Wechat", ShareSDK.shared.get(ShareSDK.shared.size() - 1).platform);

        TabLayout tabs = a.findViewById(R.id.lesson_tabs);
        tabs.selectTab(tabs.getTabAt(2));
        EndlessListRecyclerView rank = a.findViewById(R.id.recycler);
        // The ranking tab loads from the server, and the wait ends once the adapter holds three
        // items.
        waitFor(() -> rank.getAdapter().getItemCount() == 3);
        rank.measure(0, 0);
        rank.layout(0, 0, 1000, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        // The row at adapter position 1 holds first place.
        assertEquals("第 1 名", ((TextView) rank.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_info_rank)).getText().toString());
        assertTrue(rank.getEndless());
        // Shrinking the list to 50 pixels and scrolling past its end makes it ask for more, and
        // the answer brings the toast that all data is loaded.
        rank.layout(0, 0, 1000, 50);
        rank.scrollBy(0, 3000);
        waitForToast("数据获取完毕!");
    }

    @Test
    public void scoredSentenceIsSharedWithTheScore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        registerByEmail("sharer", "secret1");
        nextActivity();
        LessonActivity a = lessonOnTab(1);
        readSentence(a, 0);
        String score = ((TextView) row(a, 0).findViewById(R.id.tv_sentence_score)).getText().toString();
        row(a, 0).findViewById(R.id.btn_sentence_share).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Item 2 of the platform list shares to QQ; the wait covers a share that arrives after the
        // click.
        waitFor(() -> !ShareSDK.shared.isEmpty() && "QQ".equals(ShareSDK.shared.get(ShareSDK.shared.size() - 1).platform));
        cn.sharesdk.framework.Platform.ShareParams shared = ShareSDK.shared.get(ShareSDK.shared.size() - 1).params;
        // The shared title names the user in brackets and carries the score the row showed.
        assertEquals("[sharer]在日语听力语音评测中获得了" + score + "分", shared.title);
        assertTrue(shared.url, shared.url.contains("/voa/play.jsp?id="));
    }

    @Test
    public void recordingPermissionIsExplainedThenAnswered() {
        LessonActivity a = lessonOnTab(1);
        // Without the permission, the record tap first shows an explanation dialog.
        row(a, 0).findViewById(R.id.btn_sentence_record).performClick();
        android.app.Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // A denial with request code 2100 closes the explanation dialog.
        a.onRequestPermissionsResult(2100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertFalse(explain.isShowing());
    }

    @Test
    public void signedOutRankAsksToSignIn() {
        LessonActivity a = lessonOnTab(2);
        // Signed out, the ranking tab shows the sign-in panel, whose button asks for the login
        // screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_login).getVisibility());
        click(a, R.id.login_btn);
        follow(LoginActivity.class);
    }

    @Test
    public void onlyAnotherLessonSwitchesThePages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LessonActivity a = lessonOnTab(1);
        row(a, 0).findViewById(R.id.btn_sentence_record).performClick();
        // Advances the clock 500 ms past one lesson audio's length before the recording is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocalServer.LESSON_AUDIO_MS + 500));
        finishReading(a, 0);
        click(a, R.id.lesson_mode);
        // The mode button and the same wait must not switch the pages: the first fragment is still
        // the evaluation page, still with two items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocalServer.LESSON_AUDIO_MS + 500));
        LessonAudioEvaluteFragment evalute = (LessonAudioEvaluteFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, evalute.mAdapter.getItemCount());
    }
}
