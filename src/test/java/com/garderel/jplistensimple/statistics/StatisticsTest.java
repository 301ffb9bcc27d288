/*
 * End-to-end test of the study report. A signed-in user records one word, and the report opened
 * from the me tab must count that day's sentence and word and rank the user. It must also show a
 * previous day with nothing done and open a ranking list that is not empty.
 */
package com.garderel.jplistensimple.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.MainActivity;
import com.garderel.jplistensimple.activity.WordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTest {
    /**
     * Reads a TextView from the report's fragment at index, in the order the fragment manager
     * lists them: 0 holds txt_yanyu, 1 the sentence card and 2 the word card. It throws if that
     * fragment has no view yet.
     */
    private static String card(StatisticsActivity a, int index, int id) {
        return ((TextView) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTheDaysStudyAndItsRanking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        registerByEmail("student", "secret1");
        nextActivity();
        WordDetailActivity word = start(WordDetailActivity.class);
        click(word, R.id.btn_record);
        // The recording goes to word_1.mp4 under Constant.AUDIO_FILE_PATH; the score text turning
        // non-empty shows that the evaluation came back.
        speak(com.garderel.jplistensimple.Constant.AUDIO_FILE_PATH + "word_1.mp4", false);
        click(word, R.id.btn_record);
        waitFor(() -> !((TextView) word.findViewById(R.id.tv_score)).getText().toString().isEmpty());

        MainActivity home = meTab();
        click(home, R.id.rl_tongji);
        StatisticsActivity report = follow(StatisticsActivity.class);
        // Both cards must count the single recording, as 1 句 and 1 个, with a rank of the form "N
        // 名" and a ratio of 100% on the word card.
        waitFor(() -> card(report, 1, R.id.tv_left_2).equals("1 句") && card(report, 2, R.id.tv_left_2).equals("1 个"));
        assertTrue(card(report, 1, R.id.tv_right_2).matches("\\d+ 名"));
        assertEquals("100%", card(report, 2, R.id.tv_right_2));
        assertFalse(card(report, 0, R.id.txt_yanyu).isEmpty());
        // By this point the last dialog shown must have closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The previous day has no study, so the sentence card reads 0 句.
        click(report, R.id.statistics_prev);
        waitFor(() -> card(report, 1, R.id.tv_left_2).equals("0 句"));

        // tv_detail on the sentence card opens the ranking list, which must fill at least 3 rows
        // and hide its empty-state view.
        report.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_detail).performClick();
        StatisticsListActivity list = follow(StatisticsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.statistics_rank);
        waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        assertEquals(View.GONE, list.findViewById(R.id.statistics_rank_none).getVisibility());
    }
}
