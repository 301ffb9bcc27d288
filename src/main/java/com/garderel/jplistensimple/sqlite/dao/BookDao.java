package com.garderel.jplistensimple.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.sqlite.DbManager;

/** The books (lesson sources) of the bundled word database. */
public class BookDao {
    private final SQLiteDatabase db = DbManager.getInstance().openDatabase();

    /** A DAO on the word database as it is now. */
    public static BookDao getInstance() {
        return new BookDao();
    }

    /** The name of the book of a source, or "" for none. */
    public String getBookName(String source) {
        try (Cursor c = db.rawQuery("SELECT name FROM book WHERE source = ?", new String[]{source})) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }
}
