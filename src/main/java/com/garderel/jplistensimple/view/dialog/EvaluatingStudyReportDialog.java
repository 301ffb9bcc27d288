/*
 * Builds a report dialog through chained calls that must run in order: init for the context,
 * setData for the sentences and figures, prepare to build the dialog, then show. The mean score is
 * shown as given, while each sentence's score is scaled to 100 here.
 */
package com.garderel.jplistensimple.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.garderel.jplistensimple.entity.LessonDetailBean;

import java.util.List;

/** The report after a merge: how many sentences were read, their mean score, and each score. */
public class EvaluatingStudyReportDialog {
    private Context context;
    private List<LessonDetailBean> sentences;
    private int score;
    private int read;
    private AlertDialog dialog;

    public static EvaluatingStudyReportDialog getInstance() {
        return new EvaluatingStudyReportDialog();
    }

    public EvaluatingStudyReportDialog init(Context context) {
        this.context = context;
        return this;
    }

    public EvaluatingStudyReportDialog setData(List<LessonDetailBean> sentences, int score, int read) {
        this.sentences = sentences;
        this.score = score;
        this.read = read;
        return this;
    }

    public EvaluatingStudyReportDialog prepare() {
        // Reads as "已读 3/5 句，平均 80 分" for 3 read sentences of 5 and a mean of 80.
        StringBuilder text = new StringBuilder("已读 " + read + "/" + sentences.size() + " 句，平均 " + score + " 分\n");
        for (LessonDetailBean s : sentences) {
            text.append('\n').append(s.getSentence()).append("  ")
                    .append(s.getIsRecord() == 1 ? Math.round(s.getScore() * 20) + "分" : "未读");
        }
        dialog = new AlertDialog.Builder(context).setTitle("学习报告").setMessage(text).setPositiveButton("好的", null).create();
        return this;
    }

    public void show() {
        dialog.show();
    }
}
