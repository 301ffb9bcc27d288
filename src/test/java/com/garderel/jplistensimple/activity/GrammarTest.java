/*
 * Tests the grammar detail screen reached from the Me tab: stepping through the points, collecting
 * one (which needs an account), and playing and scoring each point's example sentences. Signed
 * out, the entry shows all three points. Once one is collected, the same entry shows only that
 * one.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.sqlite.dao.GrammarDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest extends AppTest {

    private static GrammarDetailActivity openFromMe() {
        MainActivity home = meTab();
        click(home, R.id.rl_collect_grammar);
        return follow(GrammarDetailActivity.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View sentenceRow(GrammarDetailActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.gd_rv_sentences);
        // Nothing lays the list out under the test, so it is measured unbounded (0 is
        // MeasureSpec.UNSPECIFIED) and laid out at 1000 by 2000 pixels. Without this,
        // findViewHolderForAdapterPosition finds no row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void grammarPointsStepAndCollect() {
        GrammarDetailActivity g = openFromMe();
        assertEquals("～をもって", text(g, R.id.txt_word));
        assertEquals("1/3", text(g, R.id.txt_pos_hint));
        assertEquals("書面をもってお知らせします。", text(sentenceRow(g, 1), R.id.tv_sentence));
        click(g, R.id.bt_next);
        assertEquals("～に至って", text(g, R.id.txt_word));
        // Stepping back twice from the second point stops at the first: 2/3, then 1/3, then still
        // 1/3.
        click(g, R.id.bt_last);
        click(g, R.id.bt_last);
        assertEquals("1/3", text(g, R.id.txt_pos_hint));

        click(g, R.id.gd_fl_collect);
        // Signed out, the collect button asks for the login screen instead of collecting.
        follow(LoginActivity.class);
        registerByEmail("grammarian", "secret1");
        // Registering signs in over the open screen, and the request for the screen that follows
        // registration is dropped.
        nextActivity();
        click(g, R.id.bt_next);
        click(g, R.id.gd_fl_collect);
        // The second point is collected, and it is the only collected point.
        assertTrue(((CheckBox) g.findViewById(R.id.cb_collect)).isChecked());
        assertEquals(1, GrammarDao.getInstance().getCollectedGrammar().size());

        GrammarDetailActivity mine = openFromMe();
        assertEquals("～に至って", text(mine, R.id.txt_word));
        // "1/1" shows that the entry now lists only the collected point.
        assertEquals("1/1", text(mine, R.id.txt_pos_hint));
    }

    @Test
    public void exampleSentencePlaysOnceAndIsScored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GrammarDetailActivity g = openFromMe();
        // The first point's first sentence plays from this URL. It is registered with a 1000 ms
        // length because Robolectric's player plays only known sources.
        knowMedia(Constant.JAPAN_AUDIO_BASE_URL_20210623 + "N1/grammar/1/111.mp3", 1000);
        sentenceRow(g, 0).findViewById(R.id.btn_sentence_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("暂停", ((TextView) sentenceRow(g, 0).findViewById(R.id.btn_sentence_play)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2600 ms in all, well past the 1000 ms sound, the player is idle again, so the
        // sentence played once and stopped.
        assertTrue(g.oriVideoPlayer.isIdle());

        sentenceRow(g, 0).findViewById(R.id.btn_sentence_record).performClick();
        // Record, write a non-silent tone into this sentence's file, then stop. The score must
        // come back and must not be "0".
        speak(Constant.AUDIO_FILE_PATH + "grammar_111_0.mp4", false);
        sentenceRow(g, 0).findViewById(R.id.btn_sentence_record).performClick();
        waitFor(() -> !text(sentenceRow(g, 0), R.id.tv_sentence_score).isEmpty());
        assertFalse("0".equals(text(sentenceRow(g, 0), R.id.tv_sentence_score)));

        // The next point's sentence records under its own ids.
        click(g, R.id.bt_next);
        sentenceRow(g, 0).findViewById(R.id.btn_sentence_record).performClick();
        speak(Constant.AUDIO_FILE_PATH + "grammar_121_0.mp4", false);
        sentenceRow(g, 0).findViewById(R.id.btn_sentence_record).performClick();
        waitFor(() -> !text(sentenceRow(g, 0), R.id.tv_sentence_score).isEmpty());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void refusedRecordingSaysSo() {
        GrammarDetailActivity g = openFromMe();
        sentenceRow(g, 0).findViewById(R.id.btn_sentence_record).performClick();
        // The test answers the prompt itself with request code 3 and two denials (-1). This brings
        // a toast asking to turn on the recording and storage permissions.
        g.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1, -1});
        waitForToast("请到设置中打开录音和存储权限才能正常使用程序功能!");
    }
}
