/*
 * Creates and hands out the lesson database through one shared helper; the first getDB call builds
 * the helper and later calls reuse it.
 */
package com.example.oralshow.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The oral-show database (oralshow.db): the TalkLesson table, one row per lesson and user. */
public class OralSqliteOpenHelper extends SQLiteOpenHelper {
    private static OralSqliteOpenHelper instance;

    private OralSqliteOpenHelper(Context context) {
        super(context, "oralshow.db", null, 1);
    }

    /** An open database; callers close it when done. */
    public static synchronized SQLiteDatabase getDB(Context context) {
        if (instance == null) {
            // Keeping the application context means the shared helper does not hold the activity
            // that happened to call first.
            instance = new OralSqliteOpenHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names match TalkLesson's fields, and the UNIQUE pair stores each lesson once per
        // user.
        db.execSQL("CREATE TABLE TalkLesson (VoaId TEXT, uid TEXT, IntroDesc TEXT, CreatTime TEXT, Category TEXT, "
                + "Keyword TEXT, Title TEXT, Sound TEXT, Pic TEXT, Pagetitle TEXT, Url TEXT, Series TEXT, DescCn TEXT, "
                + "Title_cn TEXT, PublishTime TEXT, HotFlg TEXT, ReadCount TEXT, isCollection TEXT, loaclPath TEXT, "
                + "collectionTime TEXT, video TEXT, UNIQUE (VoaId, uid))");
    }

    /**
     * The version is 1, so this runs only once the version passed to the constructor is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
