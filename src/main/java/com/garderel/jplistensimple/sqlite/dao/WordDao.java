/*
 * Reads words from the word database, ordered by page (gateway) and then by id, and sets their
 * marks. The page queries take the level from SharedDaoHleper. The collect and error marks are 0/1
 * integer columns, and set writes them one word at a time. setCollectedWords and replaceLevel each
 * rewrite many rows inside one transaction, so a throw partway through rolls the table back to how
 * it was.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.sqlite.DbManager;
import com.garderel.jplistensimple.util.SharedDaoHleper;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of the bundled word database (table word).
 */
public class WordDao {
    private final SQLiteDatabase db;

    public WordDao(Context context) {
        db = DbManager.getInstance().openDatabase();
    }

    /** The words of the current level's page (gateway). */
    public List<Word> getWord(int page) {
        return query("level = ? AND gateway = ?", String.valueOf(SharedDaoHleper.getNlevel(0)), String.valueOf(page));
    }

    public List<Word> getCollectWord() {
        return query("collect = 1");
    }

    /** The badly read words of the current level's page. */
    public List<Word> getErrorWord(int page) {
        return query("error = 1 AND level = ? AND gateway = ?", String.valueOf(SharedDaoHleper.getNlevel(0)), String.valueOf(page));
    }

    public void collect(int wordId, boolean collected) {
        set(wordId, "collect", collected);
    }

    /** Marks a word as read badly (or well) in its last scoring. */
    public void setError(int wordId, boolean error) {
        set(wordId, "error", error);
    }

    /** Collects exactly the given words. */
    public void setCollectedWords(List<Integer> wordIds) {
        db.beginTransaction();
        try {
            ContentValues none = new ContentValues();
            none.put("collect", 0);
            // Clears collect on every word first, so words missing from wordIds end up
            // uncollected, and an empty list leaves nothing collected. Ids not in the table are
            // simply matched by no row.
            db.update("word", none, null, null);
            for (int id : wordIds) set(id, "collect", true);
            // Without this call, endTransaction rolls back everything done above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces a level's words by the given list, keeping the user's marks on words that stay. */
    public void replaceLevel(int level, List<Word> words) {
        db.beginTransaction();
        try {
            List<Integer> keep = new ArrayList<>();
            for (Word w : words) {
                keep.add(w.getId());
                ContentValues v = new ContentValues();
                v.put("level", level);
                v.put("gateway", w.getGateway());
                v.put("word", w.getWord());
                v.put("pron", w.getPron());
                v.put("def", w.getDef());
                v.put("sound", w.getSound());
                // Updates the row with this id if there is one, and otherwise inserts the word
                // with its given id. Collect and error are not in v, so an updated word keeps its
                // marks.
                if (db.update("word", v, "id = ?", new String[]{String.valueOf(w.getId())}) == 0) {
                    v.put("id", w.getId());
                    db.insert("word", null, v);
                }
            }
            // Deletes the words of this level whose ids are not in the new list. This read runs
            // inside the same transaction, so it sees the rows just written. Example: old ids 1,
            // 2, 3 and new ids 2, 3, 4 leave 2, 3, 4.
            for (Word w : query("level = ?", String.valueOf(level))) {
                if (!keep.contains(w.getId())) db.delete("word", "id = ?", new String[]{String.valueOf(w.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The number of words of a level, and of its pages. */
    public int[] countLevel(int level) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*), MAX(gateway) FROM word WHERE level = ?", new String[]{String.valueOf(level)})) {
            c.moveToFirst();
            // For a level with no words, COUNT gives 0 and MAX gives NULL, which getInt reads as
            // 0, so the result is {0, 0}.
            return new int[]{c.getInt(0), c.getInt(1)};
        }
    }

    private void set(int wordId, String column, boolean on) {
        ContentValues v = new ContentValues();
        // Booleans are stored as 1 or 0, and query turns collect back into a boolean by comparing
        // it with 1.
        v.put(column, on ? 1 : 0);
        db.update("word", v, "id = ?", new String[]{String.valueOf(wordId)});
    }

    private List<Word> query(String where, String... args) {
        List<Word> words = new ArrayList<>();
        try (Cursor c = db.query("word", null, where, args, null, null, "gateway, id")) {
            while (c.moveToNext()) {
                words.add(new Word(c.getInt(c.getColumnIndexOrThrow("id")), c.getInt(c.getColumnIndexOrThrow("level")),
                        c.getInt(c.getColumnIndexOrThrow("gateway")), c.getString(c.getColumnIndexOrThrow("word")),
                        c.getString(c.getColumnIndexOrThrow("pron")), c.getString(c.getColumnIndexOrThrow("def")),
                        c.getString(c.getColumnIndexOrThrow("sound")), c.getInt(c.getColumnIndexOrThrow("collect")) == 1));
            }
        }
        return words;
    }
}
