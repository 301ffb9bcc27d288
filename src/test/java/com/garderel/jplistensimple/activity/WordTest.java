/*
 * Robolectric tests that drive the word screens the way a user would. WordAllListActivity is
 * opened in one of its modes through the TYPE extra, and WordDetailActivity is either reached from
 * a list row or started directly. Each check reads the adapter's word list, the word tables
 * through WordDao and WordVersionDao, the title and button texts, a toast, or the latest dialog.
 * Results that arrive later are awaited with waitFor conditions, while values already in place are
 * asserted directly. The word set these tests expect holds six words, shown two per page.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordTest extends AppTest {

    /**
     * Starts the list screen in the mode given by type, which is ALL_WORD, COLLECT_WORD or
     * ERROR_WORD in these tests; the mode travels as the TYPE extra of an explicit Intent.
     */
    private static WordAllListActivity list(int type) {
        return start(WordAllListActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(),
                WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, type));
    }

    /**
     * Reads the words the list currently shows straight from its adapter; the cast assumes the
     * RecyclerView holds a WordListAdapter, so any other adapter fails the test with a
     * ClassCastException.
     */
    private static List<Word> shown(WordAllListActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        return ((com.garderel.jplistensimple.adapter.WordListAdapter) rv.getAdapter()).getmWords();
    }

    /**
     * Fakes an upward drag on v: down at y 400, moves to y 100 and then 80 within 55 ms, then up,
     * a travel of 320 pixels. The tests send it to refresh_view to load the next page of words.
     */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 55, MotionEvent.ACTION_MOVE, 100, 80, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static WordDetailActivity detailFromList(WordAllListActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A measure and layout pass at 1000 by 2000 pixels is needed first: until the RecyclerView
        // lays out it has no view holders, so findViewHolderForAdapterPosition returns null and
        // the click below would throw a NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_detail).performClick();
        // The detail icon starts WordDetailActivity, and follow yields that started activity so
        // the test can keep driving it.
        return follow(WordDetailActivity.class);
    }

    @Test
    public void allWordsUpdateTheLevelAndLoadPageByPage() {
        WordAllListActivity a = list(WordAllListActivity.ALL_WORD);
        // The title carries the total word count, 6 here; waiting on it makes sure the first load
        // finished before anything is counted.
        waitFor(() -> ((TextView) a.findViewById(R.id.title)).getText().toString().equals("日语N1上册单词(6)"));
        // Loading also stores the word-set version under key "0", and it is expected to be 14.
        assertEquals(14, new WordVersionDao(a).getVersion("0").get(0).getVersion());
        // Pages hold two words: the first load shows 2 and each pull-up adds 2 more, so two pulls
        // reach all 6, the sixth being 逸脱.
        assertEquals(2, shown(a).size());
        pullUp(a.findViewById(R.id.refresh_view));
        assertEquals(4, shown(a).size());
        pullUp(a.findViewById(R.id.refresh_view));
        assertEquals(6, shown(a).size());
        assertEquals("逸脱", shown(a).get(5).getWord());
        // A third pull finds nothing more and must report it with the all-words-fetched toast.
        pullUp(a.findViewById(R.id.refresh_view));
        waitForToast("已获取所有单词");
    }

    @Test
    public void collectedWordsComeAndGo() {
        // The user is registered first; the next test shows that removal fails when no one has
        // signed in.
        registerByEmail("worder", "secret1");
        nextActivity();
        WordAllListActivity all = list(WordAllListActivity.ALL_WORD);
        waitFor(() -> shown(all).size() == 2);
        // Row 1 is the second word, 斡旋, which the rest of the test collects.
        WordDetailActivity detail = detailFromList(all, 1);
        assertEquals("斡旋", ((TextView) detail.findViewById(R.id.tv_word)).getText().toString());
        // Each tap on btn_collect flips its label between 收藏 and 取消收藏. Three taps leave the word
        // collected, and the all-words list keeps its 2 rows throughout.
        click(detail, R.id.btn_collect);
        waitFor(() -> ((TextView) detail.findViewById(R.id.btn_collect)).getText().toString().equals("取消收藏"));
        click(detail, R.id.btn_collect);
        waitFor(() -> ((TextView) detail.findViewById(R.id.btn_collect)).getText().toString().equals("收藏"));
        assertEquals(2, shown(all).size());
        click(detail, R.id.btn_collect);
        waitFor(() -> ((TextView) detail.findViewById(R.id.btn_collect)).getText().toString().equals("取消收藏"));

        WordAllListActivity mine = list(WordAllListActivity.COLLECT_WORD);
        assertEquals("斡旋", shown(mine).get(0).getWord());
        // The local collect flag of word id 2 is cleared by hand. Tapping img_right must then
        // leave exactly one collected word, both in the list and in WordDao's table.
        new WordDao(mine).collect(2, false);
        click(mine, R.id.img_right);
        waitFor(() -> shown(mine).size() == 1 && new WordDao(mine).getCollectWord().size() == 1);

        // img_right2 must end in an AlertDialog whose message ends in .pdf.
        click(mine, R.id.img_right2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String pdf = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(pdf, pdf.endsWith(".pdf"));

        RecyclerView rv = mine.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Removing row 0 through its img_remove icon must empty both the list and the collected
        // words in the table; the layout pass above is what makes row 0 exist.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove).performClick();
        waitFor(() -> shown(mine).isEmpty());
        assertTrue(new WordDao(mine).getCollectWord().isEmpty());
    }

    @Test
    public void removingWhileSignedOutSaysItFailed() {
        // Marks word 1 as collected locally with no registration in this test, so the collected
        // list has one row to remove.
        new WordDao(RuntimeEnvironment.getApplication()).collect(1, true);
        RecyclerView rv = list(WordAllListActivity.COLLECT_WORD).findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove).performClick();
        waitForToast("操作失败");
    }

    @Test
    public void badlyReadWordsMakeTheErrorList() {
        // Recording is allowed up front so that btn_record records instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WordDetailActivity detail = start(WordDetailActivity.class);
        // Started with no extras, the detail screen begins at word 1 of 5, so btn_next moves it to
        // 2/5.
        click(detail, R.id.btn_next);
        assertEquals("2/5", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        knowMedia(Constant.WORD_AUDIO_URL + "2.mp3", 800);
        click(detail, R.id.btn_play);

        // Two taps on btn_record bracket the speech written to the activity's recordPath. A score
        // of 0 is expected, and a word scored that way must head the ERROR_WORD list as 斡旋.
        click(detail, R.id.btn_record);
        speak(detail.recordPath(), true);
        click(detail, R.id.btn_record);
        waitFor(() -> "0".equals(((TextView) detail.findViewById(R.id.tv_score)).getText().toString()));

        WordAllListActivity errors = list(WordAllListActivity.ERROR_WORD);
        assertEquals("斡旋", shown(errors).get(0).getWord());
    }

    @Test
    public void recordingNeedsThePermission() {
        WordDetailActivity detail = start(WordDetailActivity.class);
        // No permission was granted here, so the tap has to ask for it. The denial is then
        // delivered by hand with request code 12, where -1 is PackageManager.PERMISSION_DENIED.
        click(detail, R.id.btn_record);
        shadowOf(detail).clearNextStartedActivities();
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        waitForToast("没有录音权限，无法评测");
    }
}
