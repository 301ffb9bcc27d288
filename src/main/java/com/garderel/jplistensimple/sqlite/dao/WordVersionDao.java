/*
 * Stores and reads WordVersion rows through an ORMLite Dao from the shared DBOpenHelper. Writes
 * use createOrUpdate, so a row is inserted or replaced by its id; reads filter by level or dump
 * every row as a JSON string. Errors are printed and turned into null, -1 or no change.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class WordVersionDao {
    private Context context;
    private Dao<WordVersionList.WordVersion, Integer> dao;


    public WordVersionDao(Context context) {
        this.context = context;
        try {
            // A null context is replaced by the application instance for opening the database, but
            // the field above keeps the value passed in.
            context = context == null ? MyApplication.getInstance() : context;
            this.dao = DBOpenHelper.getInstance(context).getDao(WordVersionList.WordVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(WordVersionList.WordVersion wordVersion) {
        try {
            // Because of createOrUpdate, insert behaves the same as update; only the log text
            // differs.
            dao.createOrUpdate(wordVersion);
            Log.e("wordupdate", "插入version成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(WordVersionList.WordVersion wordVersion) {

        try {
            dao.createOrUpdate(wordVersion);
            Log.e("wordupdate", "version更新成功");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<WordVersionList.WordVersion> getVersion(String level) {
        try {
            return dao.queryBuilder().where().eq("level", level).query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getGson() {

        List<WordVersionList.WordVersion> words = null;
        try {
            words = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the query threw, words is null and Gson renders it as the string "null".
        return new Gson().toJson(words);
    }

    public int deleteAllData() {
        try {
            // An unfiltered delete removes every row and returns the number deleted; -1 signals a
            // failure.
            return dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
