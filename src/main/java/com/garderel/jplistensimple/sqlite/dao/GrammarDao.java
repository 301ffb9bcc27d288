/*
 * Reads grammar points from the word database, each with its example sentences, and flips their
 * collect flag in place. Every read goes through query. It loads the matching grammar rows in
 * level, source and grammar-id order, then runs one more query per row for that row's sentences. A
 * full listing therefore costs one query plus one per grammar point.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.GrammarBean;
import com.garderel.jplistensimple.entity.ShiyiBean;
import com.garderel.jplistensimple.sqlite.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The grammar points of the bundled word database (tables grammar and grammar_sentence), and
 * which of them the user collected.
 */
public class GrammarDao {
    private final SQLiteDatabase db = DbManager.getInstance().openDatabase();

    /** A DAO on the word database as it is now. */
    public static GrammarDao getInstance() {
        // Not a singleton: each call builds a new DAO, and that DAO asks DbManager for the
        // database.
        return new GrammarDao();
    }

    /** The grammar point with its example sentences. */
    public List<GrammarBean> getGrammarByLevelLessonidGrammarid(String level, String lessonid, String grammarid) {
        // The lessonid argument is matched against the sourceid column.
        return query("level = ? AND sourceid = ? AND grammarid = ?", level, lessonid, grammarid);
    }

    public List<GrammarBean> getCollectedGrammar() {
        return query("collect = 1");
    }

    public List<GrammarBean> getAllGrammar() {
        // A null where clause makes query return every grammar point.
        return query(null);
    }

    public void addCollectionData(GrammarBean bean) {
        setCollect(bean, 1);
    }

    public void deleteCollectionData(GrammarBean bean) {
        setCollect(bean, 0);
    }

    private void setCollect(GrammarBean bean, int collect) {
        ContentValues v = new ContentValues();
        v.put("collect", collect);
        // Rows are matched on the same three keys the sentence table uses, so bean must carry
        // level, sourceid and grammarid. An update that matches no row changes nothing and raises
        // no error.
        db.update("grammar", v, "level = ? AND sourceid = ? AND grammarid = ?", new String[]{
                String.valueOf(bean.getLevel()), String.valueOf(bean.getSourceid()), String.valueOf(bean.getGrammarid())});
    }

    private List<GrammarBean> query(String where, String... args) {
        List<GrammarBean> list = new ArrayList<>();
        // A null column list selects every column, and each is read by name. A missing column
        // makes getColumnIndexOrThrow throw.
        try (Cursor c = db.query("grammar", null, where, args, null, null, "level, sourceid, grammarid")) {
            while (c.moveToNext()) {
                list.add(new GrammarBean(c.getInt(c.getColumnIndexOrThrow("level")), c.getInt(c.getColumnIndexOrThrow("sourceid")),
                        c.getInt(c.getColumnIndexOrThrow("grammarid")), c.getString(c.getColumnIndexOrThrow("grammar")),
                        c.getString(c.getColumnIndexOrThrow("explain")), c.getInt(c.getColumnIndexOrThrow("collect"))));
            }
        }
        // Runs after the grammar cursor is closed. It appends each point's sentences to that
        // bean's own list, in idindex order.
        for (GrammarBean bean : list) {
            try (Cursor c = db.query("grammar_sentence", null, "level = ? AND sourceid = ? AND grammarid = ?", new String[]{
                    String.valueOf(bean.getLevel()), String.valueOf(bean.getSourceid()), String.valueOf(bean.getGrammarid())},
                    null, null, "idindex")) {
                while (c.moveToNext()) {
                    bean.getList().add(new ShiyiBean(c.getInt(c.getColumnIndexOrThrow("idindex")),
                            c.getString(c.getColumnIndexOrThrow("sentence")), c.getString(c.getColumnIndexOrThrow("sentence_cn"))));
                }
            }
        }
        return list;
    }
}
