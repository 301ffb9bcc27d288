package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.LessonDetailBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The sentences of the lessons (table jps_sentence), in start-time order, with the scores of the
 * user's recordings of them. Lesson ids are padded to three digits ("007").
 */
public class LessonSenDao {
    private final SQLiteDatabase db;

    public LessonSenDao(Context context) {
        db = DbManager.getInstance().openDatabase();
    }

    /** The sentences of a lesson of the first book that has it. */
    public List<LessonDetailBean> getSenList(String lessonId) {
        return query("lessonid = ? AND book = (SELECT book FROM jps_sentence WHERE lessonid = ? ORDER BY rowid LIMIT 1)",
                lessonId, lessonId);
    }

    public List<LessonDetailBean> getSenList(String lessonId, String bookName) {
        return query("lessonid = ? AND book = ?", lessonId, bookName);
    }

    /** Keeps the score (0 to 5) and the server's copy of the user's recording of a sentence. */
    public void updateRecord(String bookName, String lessonId, String idindex, double score, String recordPathRemote) {
        ContentValues v = new ContentValues();
        v.put("is_record", 1);
        v.put("score", score);
        v.put("record_path_remote", recordPathRemote);
        db.update("jps_sentence", v, "book = ? AND lessonid = ? AND idindex = ?", new String[]{bookName, lessonId, idindex});
    }

    private List<LessonDetailBean> query(String where, String... args) {
        List<LessonDetailBean> list = new ArrayList<>();
        try (Cursor c = db.query("jps_sentence", null, where, args, null, null, "CAST(start_time AS REAL)")) {
            while (c.moveToNext()) {
                list.add(new LessonDetailBean(c.getString(c.getColumnIndexOrThrow("book")), c.getString(c.getColumnIndexOrThrow("lessonid")),
                        c.getString(c.getColumnIndexOrThrow("idindex")), c.getString(c.getColumnIndexOrThrow("sentence")),
                        c.getString(c.getColumnIndexOrThrow("sentence_cn")), c.getString(c.getColumnIndexOrThrow("start_time")),
                        c.getString(c.getColumnIndexOrThrow("end_time")), c.getInt(c.getColumnIndexOrThrow("is_record")),
                        c.getDouble(c.getColumnIndexOrThrow("score")), c.getString(c.getColumnIndexOrThrow("record_path_remote"))));
            }
        }
        return list;
    }
}
