/*
 * Gives the whole process one ORMLite SQLite helper for mydb.db. It creates every entity table on
 * a fresh install and migrates older schemas up to DATABASE_VERSION. The dao classes in this
 * package get their ORMLite daos through getDao, which caches one dao per entity class. onCreate
 * builds all tables at once. onUpgrade runs each versioned step whose threshold is above the
 * stored version, mixing raw ALTER TABLE statements with table creation. The constructor is
 * private, so callers must go through getInstance.
 */
package com.garderel.jplistensimple.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garderel.jplistensimple.db.Exam;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.PackageInfoBean;
import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.sqlite.dao.ExamDao;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库框架类
 */

public class DBOpenHelper extends OrmLiteSqliteOpenHelper {

    //数据库名和数据库版本号
    public static final String DATABASE_NAME = "mydb.db";
    /**
     * Raising this number makes the framework call onUpgrade with the old number, so each schema
     * change needs a matching "i < N" step there.
     */
    public static final int DATABASE_VERSION = 9;

    //定义map，用于存放 dao 对象
    private Map<String, Dao> daos = new HashMap<>();
    private volatile static DBOpenHelper instance;
    private DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is already synchronized, so the inner check and lock add nothing beyond it. Only
     * the first caller's context builds the helper, and later contexts are ignored.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBOpenHelper.class) {
                if (instance == null) {
                    instance = new DBOpenHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * synchronized 关键字保证了这个方法的 同步
     * @param clazz
     * @return
     * @throws SQLException
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {

        Dao dao = null;
        // Entries are keyed by getSimpleName, so the cache depends on each entity class having a
        // distinct simple name.
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);

        }
        // A missing entry, or one holding null, is fetched from the superclass and stored, so
        // later calls for the same class reuse that dao.
        if (dao == null) {
            dao = super.getDao(clazz);   //  调用父类方法获取dao
            daos.put(className, dao);   // daos 作为缓存,缓存已经创建的dao,不重复创建,避免资源浪费
        }
        return dao;
    }

    //用于 创建表 时调用
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // Tables are created in this order. An SQLException stops the remaining ones and fails the
        // creation, so the database is not marked as made at this version.
        try {
            TableUtils.createTable(connectionSource, Exam.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.TitleInfoBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.AnswerBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.ExplainBean.class);
            TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.TextListBean.class);
            TableUtils.createTable(connectionSource,DetailInfoBean.ItemListBean.DaySentence.class);
            TableUtils.createTable(connectionSource, WordVersionList.WordVersion.class);
            TableUtils.createTable(connectionSource, PackageInfoBean.DataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
            // onCreate cannot declare SQLException, so the failure is wrapped as an unchecked
            // exception to reach whoever opened the database.
            throw new IllegalStateException(e);
        }
    }


    /**
     * 升级时调用
     *
     * @param sqLiteDatabase  数据库
     * @param connectionSource  连接源
     * @param i     旧版本
     * @param i1    新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int i, int i1) {

        // Worked case: a stored version of 5 runs the i<6, i<8 and i<9 blocks. A stored version of
        // 7 runs only the last two, because no step exists for 7.
        try {
            // Each step runs when the old version is below it, so an old install takes every later
            // step in order.
            if(i < 2){
                // Adds the five recording-related columns to the Text table for installs older
                // than version 2.
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN IsRecord INTEGER DEFAULT 0");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN StyleSentence Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN RecordPathLocal Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN RecordPathRemote Text");
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN Score Double");
            }
            if(i < 3){
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE Text ADD COLUMN sentenceCn Text");
            }
            if(i < 4) {
                TableUtils.createTable(connectionSource, WordVersionList.WordVersion.class);
            }
            if(i < 5) {
                // Raw SQL names its own table, so running it through the TextListBean dao still
                // alters TitleInfo.
                getDao(DetailInfoBean.ItemListBean.TextListBean.class).executeRaw("ALTER TABLE TitleInfo ADD COLUMN progressListen INTEGER");
            }
            if(i < 6){
                TableUtils.createTable(connectionSource, DetailInfoBean.ItemListBean.DaySentence.class);
            }
            if(i < 8){
                // IfNotExists lets both the version-8 and version-9 steps run on the same install
                // without failing on the second.
                TableUtils.createTableIfNotExists(connectionSource, Exam.class);
            }
            if(i < 9){
                TableUtils.createTableIfNotExists(connectionSource, Exam.class);
                // Empties the exam table through ExamDao, which gets its dao from this same
                // singleton helper.
                new ExamDao().deleteAll();
                // DaySentence may already exist from the i<6 step, hence IfNotExists.
                TableUtils.createTableIfNotExists(connectionSource, DetailInfoBean.ItemListBean.DaySentence.class);
                TableUtils.createTableIfNotExists(connectionSource, PackageInfoBean.DataBean.class);
            }
        } catch (SQLException e) {
            // Unlike onCreate, an SQLException here is only printed. Remaining steps are skipped
            // and the method returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        super.close();

        for (String key :daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
