/*
 * Reads and writes lesson rows in the TalkLesson table, mainly their collection flag, local file
 * path and collection time. Each method takes a database from OralSqliteOpenHelper.getDB, stores
 * it in the shared mDB field, runs its SQL and closes it before returning, so mDB is meaningful
 * only during a call. Several methods lock on OralSqliteOpenHelper.class and wrap their work in a
 * transaction. Rows are matched by VoaId together with uid, though some methods match on VoaId
 * alone and so touch the row of every user. addTalkLesson merges a server list of collected
 * lessons into the table.
 */
package com.example.oralshow.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.mvp.model.bean.OralShowCollectBean;
import com.example.oralshow.sqlite.OralSqliteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TalkLessonDao {

    /**
     * Holds the database of the call in progress; each method reassigns and closes it, and
     * addTalkLesson reads it again after its loop.
     */
    private SQLiteDatabase mDB;
    private Context mContext;

    public TalkLessonDao(Context context) {
        this.mContext = context;
    }

    /**
     * 获取用户的全部收藏数据
     */
    public List<TalkLesson> getAllCollectionData(String userId) {
        // Locks the helper class so this read does not interleave with the other methods of this
        // class that take the same lock.
        synchronized (OralSqliteOpenHelper.class) {
            List<TalkLesson> list_data = new ArrayList<>();
            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            // Only this user's rows whose isCollection equals '1' are returned, ordered by the
            // stored collectionTime, largest first.
            Cursor cursor = mDB.rawQuery("SELECT * FROM TalkLesson  WHERE uid=? AND isCollection='1' ORDER BY collectionTime DESC", new String[]{String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                // The loop runs getCount times and advances the cursor after each row, so every
                // matching row is read once; an empty result is skipped by moveToFirst returning
                // false.
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            TalkLesson talkLesson = new TalkLesson();
                            talkLesson.setVoaId(cursor.getString(cursor.getColumnIndex("VoaId")));
                            talkLesson.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                            talkLesson.setIntroDesc(cursor.getString(cursor.getColumnIndex("IntroDesc")));
                            talkLesson.setCreatTime(cursor.getString(cursor.getColumnIndex("CreatTime")));
                            talkLesson.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                            talkLesson.setKeyword(cursor.getString(cursor.getColumnIndex("Keyword")));
                            talkLesson.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                            talkLesson.setSound(cursor.getString(cursor.getColumnIndex("Sound")));
                            talkLesson.setPic(cursor.getString(cursor.getColumnIndex("Pic")));
                            talkLesson.setPagetitle(cursor.getString(cursor.getColumnIndex("Pagetitle")));
                            talkLesson.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
                            talkLesson.setSeries(cursor.getString(cursor.getColumnIndex("Series")));
                            talkLesson.setDescCn(cursor.getString(cursor.getColumnIndex("DescCn")));
                            talkLesson.setTitle_cn(cursor.getString(cursor.getColumnIndex("Title_cn")));
                            talkLesson.setPublishTime(cursor.getString(cursor.getColumnIndex("PublishTime")));
                            talkLesson.setHotFlg(cursor.getString(cursor.getColumnIndex("HotFlg")));
                            talkLesson.setReadCount(cursor.getString(cursor.getColumnIndex("ReadCount")));
                            talkLesson.setIsCollection(cursor.getString(cursor.getColumnIndex("isCollection")));
                            talkLesson.setLoaclPath(cursor.getString(cursor.getColumnIndex("loaclPath")));
                            talkLesson.setCollectionTime(cursor.getString(cursor.getColumnIndex("collectionTime")));
                            talkLesson.setVideo(cursor.getString(cursor.getColumnIndex("video")));
                            list_data.add(talkLesson);
                            cursor.moveToNext();
                        }
                    }
                }
            }
            cursor.close();
            // Marking success before endTransaction commits the transaction, which here contains
            // only the read.
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
            return list_data;
        }
    }

    /**
     * Same mapping as the per-user version, but over collected rows of every uid, including rows
     * that addTalkLesson inserted with uid 0.
     */
    public List<TalkLesson> getAllCollectionData() {
        synchronized (OralSqliteOpenHelper.class) {
            List<TalkLesson> list_data = new ArrayList<>();
            TalkLesson talkLesson;
            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            Cursor cursor = mDB.rawQuery("SELECT * FROM TalkLesson WHERE isCollection = '1' ORDER BY collectionTime DESC", null);
            // A fresh cursor sits before the first row, so moveToNext both reaches the first row
            // and ends the loop after the last.
            while (cursor.moveToNext()) {
                talkLesson = new TalkLesson();
                talkLesson.setVoaId(cursor.getString(cursor.getColumnIndex("VoaId")));
                talkLesson.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                talkLesson.setIntroDesc(cursor.getString(cursor.getColumnIndex("IntroDesc")));
                talkLesson.setCreatTime(cursor.getString(cursor.getColumnIndex("CreatTime")));
                talkLesson.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                talkLesson.setKeyword(cursor.getString(cursor.getColumnIndex("Keyword")));
                talkLesson.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                talkLesson.setSound(cursor.getString(cursor.getColumnIndex("Sound")));
                talkLesson.setPic(cursor.getString(cursor.getColumnIndex("Pic")));
                talkLesson.setPagetitle(cursor.getString(cursor.getColumnIndex("Pagetitle")));
                talkLesson.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
                talkLesson.setSeries(cursor.getString(cursor.getColumnIndex("Series")));
                talkLesson.setDescCn(cursor.getString(cursor.getColumnIndex("DescCn")));
                talkLesson.setTitle_cn(cursor.getString(cursor.getColumnIndex("Title_cn")));
                talkLesson.setPublishTime(cursor.getString(cursor.getColumnIndex("PublishTime")));
                talkLesson.setHotFlg(cursor.getString(cursor.getColumnIndex("HotFlg")));
                talkLesson.setReadCount(cursor.getString(cursor.getColumnIndex("ReadCount")));
                talkLesson.setIsCollection(cursor.getString(cursor.getColumnIndex("isCollection")));
                talkLesson.setLoaclPath(cursor.getString(cursor.getColumnIndex("loaclPath")));
                talkLesson.setCollectionTime(cursor.getString(cursor.getColumnIndex("collectionTime")));
                talkLesson.setVideo(cursor.getString(cursor.getColumnIndex("video")));
                list_data.add(talkLesson);
            }
            cursor.close();
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
            return list_data;
        }
    }

    /**
     * 判断是否收藏过
     *
     * @return 1：收藏 0：没收藏
     */
    public String isCollect(String voaId) {
        // Returned when no row has this VoaId.
        String collection = "0";

        mDB = OralSqliteOpenHelper.getDB(mContext);
        // Matches on VoaId alone, so when several users have a row for this lesson, the first row
        // returned decides the answer.
        Cursor cursor = mDB.rawQuery("SELECT * FROM TalkLesson WHERE VoaId = ?", new String[]{voaId});
        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0)
                collection = cursor.getString(cursor.getColumnIndex("isCollection"));
        }
        cursor.close();
        mDB.close();

        return collection;
    }

    /**
     * 获取收藏
     */
    public String isCollection(String userId, String voaId) {
        // Gives the raw column text, with "-1" meaning there is no row for this user and lesson.
        return getSingleData(userId, voaId, "isCollection");
    }

    /**
     * 获取本地路径
     */
    public String getLocalPath(String userId, String voaId) {
        return getSingleData(userId, voaId, "loaclPath");
    }

    public void resetCollect() {
        mDB = OralSqliteOpenHelper.getDB(mContext);
        // Clears the collection flag on every row of every user and leaves collectionTime as it
        // was.
        mDB.execSQL("update TalkLesson set isCollection = 0");
        mDB.close();
    }

    //更新收藏

    public void updateCollect(String isCollection, String voaId) {
        mDB = OralSqliteOpenHelper.getDB(mContext);
        // collectionTime is written as local time in yyyy-MM-dd HH:mm:ss text, and the update
        // matches VoaId only, so every user's row for this lesson changes.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
        format.applyPattern("yyyy-MM-dd HH:mm:ss");
        mDB.execSQL("update TalkLesson set isCollection = ?,collectionTime = ?  where VoaId = ?", new Object[]{isCollection, format.format(new Date(System.currentTimeMillis())), voaId});
        mDB.close();
    }

    /**
     * Used by addTalkLesson to store the server's collect date unchanged instead of the current
     * time.
     */
    private void updateCollect(String isCollection, String voaId, String collectDate) {
        mDB = OralSqliteOpenHelper.getDB(mContext);
        mDB.execSQL("update TalkLesson set isCollection = ?,collectionTime = ?  where VoaId = ?", new Object[]{isCollection, collectDate, voaId});
        mDB.close();
    }

    //获取单条数据
    public String getSingleData(String userId, String voaId, String key) {
        synchronized (OralSqliteOpenHelper.class) {
            // Returned when no row matches both VoaId and uid; key must name a TalkLesson column,
            // since getColumnIndex gives -1 for an unknown name and getString then fails.
            String resultData = "-1";
            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            Cursor cursor = mDB.rawQuery("SELECT * FROM TalkLesson WHERE VoaId=?  AND uid=?", new String[]{String.valueOf(voaId), String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                if (cursor != null) {
                    if (cursor.getCount() > 0)
                        resultData = cursor.getString(cursor.getColumnIndex(key));
                }
            }
            cursor.close();
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
            return resultData;
        }
    }

    /**
     * 插入一条课程
     */
    public void insertSingleLesson(String userId, TalkLesson talkLesson) {
        synchronized (OralSqliteOpenHelper.class) {

            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            try {
                // isCollection, loaclPath and collectionTime are bound as 0, so a lesson inserted
                // here starts uncollected and with no local path.
                mDB.execSQL("INSERT INTO TalkLesson(VoaId,uid,IntroDesc,CreatTime,Category,Keyword,Title,Sound,Pic,Pagetitle,Url,Series,DescCn,Title_cn,PublishTime,HotFlg,ReadCount,isCollection,loaclPath,collectionTime,video) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{talkLesson.getVoaId(), userId, talkLesson.getIntroDesc(), talkLesson.getCreatTime(), talkLesson.getCategory(), talkLesson.getKeyword(), talkLesson.getTitle(), talkLesson.getSound(), talkLesson.getPic(), talkLesson.getPagetitle(), talkLesson.getUrl(), talkLesson.getSeries(), talkLesson.getDescCn(), talkLesson.getTitle_cn(), talkLesson.getPublishTime(), talkLesson.getHotFlg(), talkLesson.getReadCount(), 0, 0, 0, talkLesson.getVideo()});
            } catch (Exception e) {
                // 插入失败时删除旧记录后重新插入
                mDB.execSQL("DELETE FROM TalkLesson WHERE VoaId=? AND uid =?", new Object[]{String.valueOf(talkLesson.getVoaId()), String.valueOf(userId)});
                // Runs in the same transaction as the failed insert, so the delete above and this
                // insert are committed together by setTransactionSuccessful; here every field is
                // bound as String.valueOf text and the reset fields as "0".
                mDB.execSQL("INSERT INTO TalkLesson(VoaId,uid,IntroDesc,CreatTime,Category,Keyword,Title,Sound,Pic,Pagetitle,Url,Series,DescCn,Title_cn,PublishTime,HotFlg,ReadCount,isCollection,loaclPath,collectionTime,video) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(talkLesson.getVoaId()), String.valueOf(userId), String.valueOf(talkLesson.getIntroDesc()), String.valueOf(talkLesson.getCreatTime()), String.valueOf(talkLesson.getCategory()), String.valueOf(talkLesson.getKeyword()), String.valueOf(talkLesson.getTitle()), String.valueOf(talkLesson.getSound()), String.valueOf(talkLesson.getPic()), String.valueOf(talkLesson.getPagetitle()), String.valueOf(talkLesson.getUrl()), String.valueOf(talkLesson.getSeries()), String.valueOf(talkLesson.getDescCn()), String.valueOf(talkLesson.getTitle_cn()), String.valueOf(talkLesson.getPublishTime()), String.valueOf(talkLesson.getHotFlg()), String.valueOf(talkLesson.getReadCount()), "0", "0", "0", talkLesson.getVideo()});
            }
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
        }
    }

    /**
     * 设置收藏状态
     */
    public void setCollectionStatus(String userId, String voaId, String status) {
        // Stores the status and sets collectionTime to the current epoch milliseconds, written as
        // decimal text.
        setSingleCollectionByVoaid(userId, voaId, "isCollection", status, new Date().getTime());
    }

    /**
     * 设置本地路径
     */
    public void setLocalPath(String userId, String voaId, String localPath) {
        setSingleDateByVoaid(userId, voaId, "loaclPath", localPath);
    }

    /**
     * 公用方法，设置任意字段的值
     */
    public void setSingleDateByVoaid(String userId, String voaId, String key, String value) {
        synchronized (OralSqliteOpenHelper.class) {
            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            // key is placed in the SQL text as a column name, so callers must pass a real
            // TalkLesson column, while value, voaId and userId are bound as text. If the user has
            // no row for this lesson, nothing changes.
            mDB.execSQL("UPDATE TalkLesson\nSET " + key + "=?\nWHERE VoaId =? AND uid=?", new Object[]{String.valueOf(value), String.valueOf(voaId), String.valueOf(userId)});
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
        }
    }

    //设置字段的值，同时更新收藏时间
    public void setSingleCollectionByVoaid(String userId, String voaId, String key, String value, long time) {
        synchronized (OralSqliteOpenHelper.class) {
            mDB = OralSqliteOpenHelper.getDB(mContext);
            mDB.beginTransaction();
            // Like setSingleDateByVoaid, but it also writes time as decimal text, so 1500 is
            // stored as "1500", unlike updateCollect, which writes a formatted date.
            mDB.execSQL("UPDATE TalkLesson\nSET " + key + "=?,\ncollectionTime=?\nWHERE VoaId =? AND uid=?", new Object[]{String.valueOf(value), String.valueOf(time), String.valueOf(voaId), String.valueOf(userId)});
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
            mDB.close();
        }
    }

    /**
     * 数据库查询单个匹配，判断已收藏课程是否存在于数据库
     *
     * @param voaId voaId作为条件进行匹配
     * @return 查询是否存在 存在>0，不存在=0。
     */
    public long hasTalkLesson(String voaId) {
        long hasTalkLesson = 0;
        mDB = OralSqliteOpenHelper.getDB(mContext);
        // count(*) always yields exactly one row, so moveToFirst needs no check; rows of all users
        // with this VoaId are counted.
        Cursor cursor = mDB.rawQuery("select count(*) from TalkLesson where VoaId = ?", new String[]{voaId});
        cursor.moveToFirst();
        hasTalkLesson = cursor.getLong(0);
        cursor.close();
        mDB.close();
        return hasTalkLesson;
    }

    /**
     * For each lesson in the server list, counts the stored rows with its VoaId across all users.
     * If any exist, it marks every such row collected with the server date; otherwise it inserts a
     * new collected row under uid 0 with only the listed columns set. Example: a list of two
     * lessons, one already stored, gives one update and one insert. getData must not return null.
     */
    public void addTalkLesson(OralShowCollectBean oralbasebean) {
        long hasTalkLessonId;
        List<OralShowCollectBean.DataDTO> datas = oralbasebean.getData();
        for (int i = 0; i < datas.size(); i++) {
            OralShowCollectBean.DataDTO data = datas.get(i);
            mDB = OralSqliteOpenHelper.getDB(mContext);
            Cursor cursor = mDB.rawQuery("select count(*) from TalkLesson where VoaId = ?", new String[]{data.getVoaid()});
            cursor.moveToFirst();
            hasTalkLessonId = cursor.getLong(0);
            cursor.close();
            if (hasTalkLessonId > 0) {
                // updateCollect closes the database, so the next iteration fetches it again before
                // its query.
                updateCollect("1", data.getVoaid(), data.getCollectDate());
            } else {
                mDB = OralSqliteOpenHelper.getDB(mContext);
                // uid is bound as 0 and isCollection as 1, and loaclPath and the other unlisted
                // columns are left unset.
                mDB.execSQL("insert into TalkLesson(uid,VoaId,Category,Title,Sound,Pic,Series,DescCn,Title_cn,HotFlg,video,isCollection,collectionTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{0, data.getVoaid(), data.getCategory(), data.getTitle(), data.getSound(), data.getPic(), data.getSeries(), data.getDescCn(), data.getTitlecn(), data.getHotflg(), data.getVideo(), 1, data.getCollectDate()});
            }
        }
        // Closes the database opened in the last iteration when that iteration inserted; with an
        // empty list nothing was opened here, so this closes whatever mDB an earlier call left
        // open.
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }
}
