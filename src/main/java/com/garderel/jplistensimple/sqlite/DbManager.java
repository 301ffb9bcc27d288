/*
 * Manages the word database jp_word.sqlite3, which lives in the databases directory and is shared
 * by every caller through one static SQLiteDatabase. The first getInstance call runs the private
 * constructor, which calls openDatabase. openDatabase deletes an existing file whose stored
 * version in SPUtil is below 13. It then opens the file, copying it from the raw resource jp_word
 * when it is absent. Opening failures are logged and produce null rather than an exception.
 * closeDatabase closes whatever handle was last opened.
 */
package com.garderel.jplistensimple.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;
import com.garderel.jplistensimple.util.SPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * 这个是管加载的类
 */
public class DbManager {

    public static final String PACKAGE_NAME = "com.ai.lovejp";
    /**
     * With the usual "/data" data directory, this builds "/data/data/" + PACKAGE_NAME +
     * "/databases".
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME + "/databases";
    /**
     * Chunk size for copying the bundled database out of the raw resource.
     */
    private static final int BUFFER_SIZE = 4096;
    public static String DB_NAME = "jp_word.sqlite3";
    private static volatile DbManager wordDbManager;
    /**
     * Replaced each time openDatabase() runs, so every caller sees the most recently opened
     * handle.
     */
    private static SQLiteDatabase database;

    public static DbManager getInstance() {
        if (wordDbManager == null) {
            synchronized (DbManager.class) {
                if (wordDbManager == null) {
                    wordDbManager = new DbManager();
                }
            }
        }
        return wordDbManager;
    }


    private DbManager() {
        database = openDatabase();
    }


    /**
     * 打开数据库
     *
     * @return 打开的数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        synchronized (DbManager.class) {
            {
                // 判断本地词库版本是否低于13,低于则删除旧的数据库文件
                if (13 > SPUtil.Instance().loadInt("jp_word_db_version")) {
                    File file1 = new File(DB_PATH + "/" + DB_NAME);
                    if (file1.exists()) {
                        // Records tied to the old word data are reset before the file goes, so
                        // they get fetched again against the new copy.
                        SPUtil.Instance().resetAlreadyGetHistory();  //重置发音数据已获取过的记录
                        new WordVersionDao(null).deleteAllData();
                        File file = new File(DB_PATH + "/" + DB_NAME);
                        file.delete();
                        Log.e("devuser", "数据库文件被删除了");
                        // These are SQLite's write-ahead log and shared-memory files. Leaving them
                        // could attach old journal data to the freshly copied database.
                        File fileWal = new File(DB_PATH + "/" + DB_NAME + "-wal");
                        File fileShm = new File(DB_PATH + "/" + DB_NAME + "-shm");
                        if (fileWal.exists()) fileWal.delete();
                        if (fileShm.exists()) fileShm.delete();
                    }
                }
                // Written even when no file existed, so a fresh install also skips the wipe next
                // time.
                SPUtil.Instance().putInt("jp_word_db_version", 13);
                return database = openDatabase(DB_PATH + "/" + DB_NAME);

            }
        }
    }

    /**
     * 打开数据库
     *
     * @param dbFile 数据库路径
     * @return
     */
    private SQLiteDatabase openDatabase(String dbFile) {
        synchronized (DbManager.class) {
            try {
                // The copy only happens when the file is absent, so any existing file is opened as
                // is.
                if (!(new File(dbFile).exists())) {
                    //判断文件夹是否存在,不存在则创建文件夹
                    if (!new File(dbFile).getParentFile().exists()) {
                        new File(dbFile).getParentFile().mkdirs();
                    }
                    InputStream is = MyApplication.getInstance().getResources().openRawResource(R.raw.jp_word);
                    FileOutputStream fos = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[BUFFER_SIZE];

                    int count = 0;

                    // read returns -1 at end of stream. Each pass writes exactly the count bytes
                    // just read.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    is.close();

                }
                return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            } catch (FileNotFoundException e) {
                // Every catch falls through to return null, so the constructor can leave the
                // static database null.
                Timber.tag("Database").e("File not found");
            } catch (IOException e) {
                Timber.tag("Database").e("IO exception");
                // A partly copied file would be opened as the database on the next launch.
                new File(dbFile).delete();
            } catch (Exception e) {
                Timber.tag("Database1").e(e);
            }

        }

        return null;

    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        try {
            // A null database raises NullPointerException, which this catch logs instead of
            // passing on.
            database.close();
        } catch (Exception e) {
            Log.e("Database1", e.getMessage());
        }

    }
}
