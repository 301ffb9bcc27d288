/*
 * Tests that call the DAOs directly against the seeded tables and check how writes to one table
 * show up in values derived from others. The derived values are a pack's evaluate and listen
 * progress, per-year counts, per-type title lists, and record counts that the reset methods bring
 * back to zero. The seed these tests assume has two titles in year 2019 (201901 and 201902), four
 * sentences, two answers and two explanations, and nothing for 2020.
 */
package com.garderel.jplistensimple.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.db.Exam;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.PackageInfoBean;
import com.garderel.jplistensimple.entity.TotalEvaluteDataResponse;
import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.sqlite.dao.AnswerDao;
import com.garderel.jplistensimple.sqlite.dao.ExamDao;
import com.garderel.jplistensimple.sqlite.dao.ExplainDao;
import com.garderel.jplistensimple.sqlite.dao.PackInfoDao;
import com.garderel.jplistensimple.sqlite.dao.TextDao;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The exam database: the shipped seed, and each DAO's calls on it. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataTest extends AppTest {
    /**
     * Application context passed to the DAOs; ExamDao takes no context, and WordVersionDao is
     * given null below.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Builds an evaluation result with the given score and a remote recording at records/1.mp4.
     * The sentence test expects TextDao to keep that URL as the remote path and its last segment,
     * 1.mp4, as the local path.
     */
    private static EvaluteRecordResponse.EvaluteDetail scored(String score) {
        EvaluteRecordResponse.EvaluteDetail d = new EvaluteRecordResponse.EvaluteDetail();
        d.total_score = score;
        d.URL = "records/1.mp4";
        d.words = new ArrayList<>();
        return d;
    }

    @Test
    public void packProgressComesFromTextsAnswersAndListening() {
        PackageInfoBean.DataBean pack = new PackInfoDao(c).selectAll().get(0);
        // With nothing scored, evaluate progress is 0 of the pack's 4 sentences and listening
        // progress is 0.
        assertEquals("0/4", pack.getProgressEvalute());
        assertEquals("0", pack.getProgressListen());

        // One sentence is scored, two answers are saved, and title 201902 gets listen progress
        // 360; afterwards the pack must read 1/4 evaluated and 60 listened.
        new TextDao(c).updateTextSentence(201901, 2, scored("4.5"));
        new AnswerDao(c).updateAnswer(201901, "2", "2");
        new AnswerDao(c).updateAnswer(201902, "3", "1");
        new TitleInfoDao(c).updatenListenProgress("201902", 360);
        pack = new PackInfoDao(c).selectAll().get(0);
        assertEquals("1/4", pack.getProgressEvalute());
        assertEquals("60", pack.getProgressListen());
    }

    @Test
    public void yearQueriesMatchTheTitlesOfTheYear() {
        // Year 2019 owns 4 sentences and 2 each of titles, answers and explanations, while 2020
        // has none. TitleInfoDao takes the year as a String in one query and as an int in the
        // other.
        assertEquals(4, new TextDao(c).queryByYear(2019).size());
        assertEquals(2, new TitleInfoDao(c).queryByYear("2019").size());
        assertEquals(2, new TitleInfoDao(c).getCountForExamid(2019));
        assertEquals(2, new AnswerDao(c).queryByYear(2019).size());
        assertEquals(2, new ExplainDao(c).queryByYear(2019).size());
        assertEquals(0, new TextDao(c).queryByYear(2020).size());
    }

    @Test
    public void titlesByTypeAndPartWithTheirProgress() {
        TitleInfoDao titles = new TitleInfoDao(c);
        new TextDao(c).updateTextSentence(201901, 1, scored("3.0"));
        // Part 301 holds one title, and scoring sentence 1 of 201901 makes it 1 of 2 sentences
        // evaluated. Part -1 returns both N1 titles, and queryTitleInfo with 302 returns 2.
        List<DetailInfoBean.ItemListBean.TitleInfoBean> part = titles.queryTitleInfoForType("N1", 301);
        assertEquals(1, part.size());
        assertEquals("1/2", part.get(0).getProgressEvalute());
        assertEquals(2, titles.queryTitleInfoForType("N1", -1).size());
        assertEquals(2, titles.queryTitleInfo("N1", 302).size());
        // A listen progress write counts as one record until deleteListenProgress clears it.
        titles.updatenListenProgress("201901", 120);
        assertEquals(1, titles.getCountRecord());
        titles.deleteListenProgress();
        assertEquals(0, titles.getCountRecord());
    }

    @Test
    public void sentenceScoresAndRecordingsAreKeptAndReset() {
        TextDao texts = new TextDao(c);
        // Scoring sentence 1 of title 201902 sets isRecord to 1 and stores score 2.5 along with
        // both recording paths; getSingleSen reads another sentence's text by title and index.
        texts.updateTextSentence(201902, 1, scored("2.5"));
        DetailInfoBean.ItemListBean.TextListBean t = texts.queryByTitleNum(201902).get(0);
        assertEquals(1, t.getIsRecord());
        assertEquals(2.5, t.getScore(), 0.001);
        assertEquals("1.mp4", t.getRecordPathLocal());
        assertEquals("records/1.mp4", t.getRecordPathRemote());
        assertEquals("レポートはいつまでに出しますか。", texts.getSingleSen(201902, 2));

        // A server record arrives as the JSON fields newsid, idindex, score and url.
        // updateRecorded applies it to sentence 2 of 201901, giving two recorded sentences, and
        // reset then clears every record and remote path.
        TotalEvaluteDataResponse.DataBean remote = new Gson().fromJson(
                "{\"newsid\":\"201901\",\"idindex\":\"2\",\"score\":\"4.0\",\"url\":\"records/9.mp4\"}", TotalEvaluteDataResponse.DataBean.class);
        texts.updateRecorded(remote, 1);
        assertEquals(2, texts.getCountRecord());
        texts.reset();
        assertEquals(0, texts.getCountRecord());
        assertNull(texts.queryByTitleNum(201902).get(0).getRecordPathRemote());
    }

    @Test
    public void answersExplanationsExamsAndWordVersions() {
        AnswerDao answers = new AnswerDao(c);
        answers.updateAnswer(201901, "2", "2");
        // One saved answer gives the ratio pair {1, 2} for 2019 and one record, which deleteAnswer
        // removes.
        assertArrayEquals(new int[]{1, 2}, answers.queryByYearRatio("2019"));
        assertEquals(1, answers.getCountRecord());
        answers.deleteAnswer();
        assertEquals(0, answers.getCountRecord());
        assertEquals("报告的期限是下周五，所以答案是3。", new ExplainDao(c).queryByTitleNum(201902).getExplain());

        ExamDao exams = new ExamDao();
        Exam first = new Exam();
        first.setId(1);
        exams.insert(first);
        Exam second = new Exam();
        second.setId(2);
        exams.insert(second);
        // Inserting the exam with id 1 a second time adds no row, so the two distinct ids give two
        // rows.
        exams.insert(first);
        assertEquals(2, exams.selectAll().size());
        assertEquals(1, exams.queryById("1").size());

        // WordVersionDao works here with a null context. The update replaces version 14 with 15
        // for key "0", and deleteAllData reports the one row it deleted.
        WordVersionDao versions = new WordVersionDao(null);
        versions.insert(new WordVersionList.WordVersion("0", 14));
        versions.update(new WordVersionList.WordVersion("0", 15));
        assertEquals(15, versions.getVersion("0").get(0).getVersion());
        assertEquals(1, versions.deleteAllData());
    }
}
