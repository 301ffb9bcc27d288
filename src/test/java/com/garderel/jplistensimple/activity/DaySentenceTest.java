/*
 * Tests the daily word-and-sentence screen opened from the Me tab. It covers playing the word,
 * recording and scoring it, keeping the score for a later visit, and remembering a refused
 * recording permission.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.EverydaySentenceDayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DaySentenceTest extends AppTest {

    private static SentenceAndWordEvaluatingActivity openFromMe() {
        MainActivity home = meTab();
        click(home, R.id.rl_daySentence);
        return follow(SentenceAndWordEvaluatingActivity.class);
    }

    private static EverydaySentenceDayBean.SentenceAndWord day(SentenceAndWordEvaluatingActivity a) {
        // The day's content travels in the screen's intent as the serializable "listBean" extra,
        // so the test reads the expected values from there.
        return (EverydaySentenceDayBean.SentenceAndWord) a.getIntent().getSerializableExtra("listBean");
    }

    @Test
    public void todaysWordPlaysAndIsScoredAndKept() {
        // Granting the permission first lets the record button start recording without the
        // explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SentenceAndWordEvaluatingActivity a = openFromMe();
        EverydaySentenceDayBean.SentenceAndWord day = day(a);
        assertEquals(day.getWord(), ((TextView) a.findViewById(R.id.txt_word)).getText().toString());

        // Robolectric's player plays only known sources, so the word's URL is registered with a
        // 2000 ms length. Its folder is the first six characters of the sound name, e.g.
        // "abcdef01.mp3" lives under "everydayJapanWord/abcdef/".
        knowMedia(Constant.EVERYDAY_SENTENCE_BASE_URL + "everydayJapanWord/" + day.getSound().substring(0, 6) + "/" + day.getSound(), 2000);
        click(a, R.id.word_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 600 ms into the 2000 ms sound, the play button shows the sen_stop drawable.
        assertEquals(R.drawable.sen_stop, shadowOf(a.findViewById(R.id.word_play).getBackground()).getCreatedFromResId());

        click(a, R.id.word_i_read);
        // The first tap starts recording. The host then writes a non-silent tone into the
        // recorder's file, named with the day's getTime() value, and the second tap stops the
        // recording and sends it for scoring.
        speak(Constant.AUDIO_FILE_PATH + "EverydaSentence/word" + day.getTime() + ".mp4", false);
        click(a, R.id.word_i_read);
        // Playing the word again before the score comes back keeps the score.
        click(a, R.id.word_play);
        waitForToast("评测成功");
        String score = ((TextView) a.findViewById(R.id.word_read_result)).getText().toString();
        assertTrue(score, score.matches("\\d+"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.word_read_play).getVisibility());

        // A fresh screen built from the same intent shows the same score, so the score outlives
        // the screen.
        SentenceAndWordEvaluatingActivity again = Robolectric.buildActivity(SentenceAndWordEvaluatingActivity.class, a.getIntent()).setup().get();
        assertEquals(score, ((TextView) again.findViewById(R.id.word_read_result)).getText().toString());
    }

    @Test
    public void refusedRecordingIsRemembered() {
        SentenceAndWordEvaluatingActivity a = openFromMe();
        click(a, R.id.sen_i_read);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The test answers the system prompt itself, with request code 9 and -1, Android's
        // PERMISSION_DENIED.
        a.onRequestPermissionsResult(9, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        // The refusal is stored as -1 under "SP_KEY_RECORD", and the next tap answers with a toast
        // pointing to the permission settings.
        assertEquals(-1, a.getSharedPreferences("PERMISSION", Context.MODE_PRIVATE).getInt("SP_KEY_RECORD", 0));
        click(a, R.id.sen_i_read);
        waitForToast("录音权限被拒绝，请在权限管理中打开");
    }
}
