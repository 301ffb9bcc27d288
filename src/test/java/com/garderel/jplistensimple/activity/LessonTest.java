/*
 * Drives the lesson listening screens end to end under Robolectric. Each test reaches
 * LessonActivity by clicking a row of MainActivity's lesson list, then moves the main looper's
 * clock forward with idle so queued playback and timers run. It then checks labels, database rows,
 * toasts and notifications. The three clips of lesson 1 are registered in host before every test,
 * and the bound MediaService is kept so one test can destroy it directly.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonActivity;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.service.MediaService;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LessonTest extends AppTest {
    /**
     * The service instance obtained through bindable, kept so a test can call onDestroy on it and
     * check that its notification goes away.
     */
    private MediaService service;

    @Before
    public void host() {
        // Registers 1.mp3, 2.mp3 and 3.mp3 under lesson folder 1, each with
        // LocalServer.LESSON_AUDIO_MS; the first test expects exactly three sentence rows.
        for (int i = 1; i <= 3; i++) knowMedia(Constant.LESSON_AUDIO_URL + "1/" + i + ".mp3", LocalServer.LESSON_AUDIO_MS);
        service = bindable(MediaService.class);
    }

    private static View row(RecyclerView rv, int position) {
        // A RecyclerView that has not been laid out has no view holders, so
        // findViewHolderForAdapterPosition returns null. Measuring with spec 0 (UNSPECIFIED) and
        // laying out at 1000x2000 binds the rows that fit. A position below that height still
        // yields null, and the next line then throws NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static LessonActivity openLesson(int position) {
        MainActivity home = start(MainActivity.class);
        row(home.findViewById(R.id.lesson_list), position).performClick();
        return follow(LessonActivity.class);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // playback progress, completions and delayed posts happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void lessonPlaysAndFollowsTheService() {
        LessonActivity lesson = openLesson(0);
        assertEquals("李さんは中国人です", ((TextView) lesson.findViewById(R.id.title)).getText().toString());
        idle(3000);
        assertEquals("暂停", text(lesson.getWindow().getDecorView(), R.id.lesson_play));
        // A second LessonActivity for the same lesson also reads 暂停 at once, so the label follows
        // playback state that outlives a single activity.
        assertEquals("暂停", text(openLesson(0).getWindow().getDecorView(), R.id.lesson_play));
        RecyclerView sentences = lesson.findViewById(R.id.lesson_sentences);
        assertEquals(3, sentences.getAdapter().getItemCount());

        // The play button toggles: one click pauses and the label turns to 发音, and the next click
        // resumes.
        click(lesson, R.id.lesson_play);
        assertEquals("发音", text(lesson.getWindow().getDecorView(), R.id.lesson_play));
        click(lesson, R.id.lesson_play);
        // With the mode switched, playback moves on when the lesson ends, so 7000 ms later the
        // title belongs to the next lesson.
        click(lesson, R.id.lesson_mode);
        idle(7000);
        assertEquals("これは本です", ((TextView) lesson.findViewById(R.id.title)).getText().toString());
        android.app.NotificationManager notes = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // Playback keeps one notification up, and destroying the service must cancel it, leaving
        // zero.
        assertEquals(1, shadowOf(notes).size());
        service.onDestroy();
        assertEquals(0, shadowOf(notes).size());
    }

    @Test
    public void aFailedPlaybackIsNotHeard() {
        registerByEmail("unlucky", "secret1");
        nextActivity();
        // A media entry of the same length that fails with MEDIA_ERROR_UNKNOWN 1000 ms in.
        // Registered for clip 1, it replaces the entry host added for that URL.
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo broken = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(LocalServer.LESSON_AUDIO_MS, 0);
        broken.scheduleErrorAtOffset(1000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(Constant.LESSON_AUDIO_URL + "1/1.mp3"), broken);
        LessonActivity lesson = openLesson(0);
        idle(3000);
        // Playback that ends in an error must not count as listened, so the stored listen progress
        // of the first lesson stays 0.
        assertEquals(0, new LessonTitleDao(lesson).getLessons("1").get(0).getProgressListen());
    }

    @Test
    public void listModeWrapsToTheFirstLesson() {
        // Starts on the last of the three lessons in list mode. After 9500 ms the first title must
        // be back, so the list wraps around instead of stopping.
        LessonActivity lesson = openLesson(2);
        click(lesson, R.id.lesson_mode);
        idle(9500);
        assertEquals("李さんは中国人です", ((TextView) lesson.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void listeningIsRecordedAndEarnsPointsToSpend() {
        registerByEmail("listener", "secret1");
        nextActivity();
        MainActivity home = start(MainActivity.class);
        RecyclerView lessons = home.findViewById(R.id.lesson_list);
        // A fresh account cannot afford a download yet, so this first attempt only shows the 积分不足
        // toast.
        row(lessons, 0).findViewById(R.id.tv_lesson_download).performClick();
        waitForToast("积分不足");

        LessonActivity lesson = openLesson(0);
        idle(3500);
        // Pausing after 3500 ms of listening records progress and awards 4 points; the stored
        // listen progress is then 240.
        click(lesson, R.id.lesson_play);
        waitForToast("获得4积分");
        assertEquals(240, new LessonTitleDao(lesson).getLessons("1").get(0).getProgressListen());

        click(lesson, R.id.lesson_play);
        idle(6000);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        MainActivity again = start(MainActivity.class);
        RecyclerView list = again.findViewById(R.id.lesson_list);
        // A fresh home screen shows the finished lesson at 100%, and the points earned above now
        // pay for downloading lesson 2.
        assertEquals("100%", text(row(list, 0), R.id.tv_lesson_progress));
        row(list, 1).findViewById(R.id.tv_lesson_download).performClick();
        waitForToast("下载完成");
        String file = again.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC) + "/audio/lesson/1/2.mp3";
        assertTrue(new java.io.File(file).length() > 0);
        // It plays from the file alone.
        org.robolectric.shadows.ShadowMediaPlayer.resetStaticState();
        knowMedia(file, LocalServer.LESSON_AUDIO_MS);
        LessonActivity offline = openLesson(1);
        idle(1000);
        assertEquals("暂停", text(offline.getWindow().getDecorView(), R.id.lesson_play));
    }

    @Test
    public void collectedLessonsAreMarked() {
        registerByEmail("collector", "secret1");
        nextActivity();
        LessonActivity lesson = openLesson(1);
        click(lesson, R.id.lesson_collect);
        waitForToast("收藏成功");
        MainActivity home = start(MainActivity.class);
        RecyclerView list = home.findViewById(R.id.lesson_list);
        // The mark may appear after the first bind, so the test polls until lesson 2's title gains
        // the ★ prefix.
        waitFor(() -> text(row(list, 1), R.id.tv_lesson).startsWith("★"));
    }

    @Test
    public void favouritesListAndRemoveALesson() {
        registerByEmail("keeper", "secret1");
        nextActivity();
        LessonBean first = new LessonTitleDao(RuntimeEnvironment.getApplication()).getLessons("1").get(0);
        click(openLesson(0), R.id.lesson_collect);
        waitForToast("收藏成功");
        click(meTab(), R.id.rl_collect_all);
        CollectActivity favourites = follow(CollectActivity.class);
        ListView list = favourites.findViewById(R.id.collect_list);
        waitFor(() -> list.getCount() == 1);
        // A favourites row reads 课文： followed by the lesson name, then a newline and further text.
        assertTrue(String.valueOf(list.getItemAtPosition(0)).startsWith("课文：" + first.getLesson() + "\n"));
        list.performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已取消收藏");
        assertEquals(0, list.getCount());
    }
}
