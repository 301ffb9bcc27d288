package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The lessons of the bundled word database (table jps_lesson), in lesson order, with their
 * listening progress. A lesson's audio is on the lesson server, by book and lesson.
 */
public class LessonTitleDao {
    private final SQLiteDatabase db;

    public LessonTitleDao(Context context) {
        db = DbManager.getInstance().openDatabase();
    }

    public List<LessonBean> getLessons(String source) {
        return query("source = ?", source);
    }

    /** The lesson after lessonid in its book, or null after the last. */
    public LessonBean getNextLesson(String lessonid, String source) {
        for (LessonBean lesson : getLessons(source)) {
            if (Integer.parseInt(lesson.getLessonid()) > Integer.parseInt(lessonid)) return lesson;
        }
        return null;
    }

    /** Another lesson of the book, picked at random (the same one when it is the only one). */
    public LessonBean getRandomLesson(String lessonid, String source) {
        List<LessonBean> lessons = getLessons(source);
        if (lessons.size() > 1) {
            lessons.removeIf(l -> l.getLessonid().equals(lessonid));
        }
        return lessons.isEmpty() ? null : lessons.get(new Random().nextInt(lessons.size()));
    }

    /** Stores the listening progress, 0 to 360. */
    public void updateLesson(String source, String lessonid, int progress) {
        ContentValues v = new ContentValues();
        v.put("progressListen", progress);
        db.update("jps_lesson", v, "source = ? AND lessonid = ?", new String[]{source, lessonid});
    }

    private List<LessonBean> query(String where, String... args) {
        List<LessonBean> lessons = new ArrayList<>();
        try (Cursor c = db.query("jps_lesson", null, where, args, null, null, "CAST(lessonid AS INTEGER)")) {
            while (c.moveToNext()) {
                LessonBean l = new LessonBean();
                l.setLesson(c.getString(c.getColumnIndexOrThrow("lesson")));
                l.setLessonch(c.getString(c.getColumnIndexOrThrow("lessonch")));
                l.setLessonid(c.getString(c.getColumnIndexOrThrow("lessonid")));
                l.setSource(c.getString(c.getColumnIndexOrThrow("source")));
                l.setProgressListen(c.getInt(c.getColumnIndexOrThrow("progressListen")));
                l.setVersion(c.getInt(c.getColumnIndexOrThrow("version")));
                l.setSound(Constant.LESSON_AUDIO_URL + l.getSource() + "/" + l.getLessonid() + ".mp3");
                lessons.add(l);
            }
        }
        return lessons;
    }
}
