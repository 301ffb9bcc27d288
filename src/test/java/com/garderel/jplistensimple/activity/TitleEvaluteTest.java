/*
 * Tests sentence-by-sentence speaking evaluation of an exam title. The Me tab's title row opens a
 * chooser whose first entry leads to TitleEvaluteActivity, where each recording is scored, stored
 * through TextDao, merged and published. Recording is simulated by speak on each sentence's file
 * path, and the refusal case calls the fragment's permission callback directly.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.fragment.AudioEvaluteFragment;
import com.garderel.jplistensimple.sqlite.dao.TextDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleEvaluteTest extends AppTest {
    private static TitleEvaluteActivity openFirstTitle() {
        MainActivity home = meTab();
        click(home, R.id.rl_collect_title);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        return follow(TitleEvaluteActivity.class);
    }

    private static View row(TitleEvaluteActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        // Laid out 3000 px tall so the sentence rows used here get view holders; a row left
        // unbound would give null.
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void titleSentencesAreScoredMergedAndPublished() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registerByEmail("examinee", "secret1");
        nextActivity();
        TitleEvaluteActivity a = openFirstTitle();
        assertEquals("2019年N1听力 问题1", ((TextView) a.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < 2; i++) {
            // p copies i so the lambda below captures an effectively final value.
            int p = i;
            row(a, p).findViewById(R.id.btn_sentence_record).performClick();
            // Between the two clicks, speech is fed into RECORD_PATH/201901/<sentence number>.mp4,
            // numbered from 1, so row 0 uses 1.mp4 and row 1 uses 2.mp4.
            speak(Constant.RECORD_PATH + "201901/" + (p + 1) + ".mp4", false);
            row(a, p).findViewById(R.id.btn_sentence_record).performClick();
            waitFor(() -> !((TextView) row(a, p).findViewById(R.id.tv_sentence_score)).getText().toString().isEmpty());
        }
        // Each scored sentence is stored as one record, so two recordings give a count of 2.
        assertEquals(2, new TextDao(a).getCountRecord());
        click(a, R.id.merger_merge);
        // Publish becomes enabled once merging finishes, so the test polls for it.
        waitFor(() -> a.findViewById(R.id.merger_publish).isEnabled());
        click(a, R.id.merger_publish);
        waitForToast("发布排行榜成功！获取5积分");
    }

    @Test
    public void refusedRecordingSaysSo() {
        TitleEvaluteActivity a = openFirstTitle();
        row(a, 0).findViewById(R.id.btn_sentence_record).performClick();
        AudioEvaluteFragment f = (AudioEvaluteFragment) a.getSupportFragmentManager().getFragments().get(0);
        // A grant result of -1 equals PackageManager.PERMISSION_DENIED, which sends the fragment
        // down its refusal branch and shows the settings toast.
        f.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1, -1});
        waitForToast("请到设置中打开录音和存储权限才能正常使用程序功能!");
    }
}
