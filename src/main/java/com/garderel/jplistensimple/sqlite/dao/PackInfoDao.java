/*
 * Keeps one PackageInfo row per year package and enriches those rows with progress figures drawn
 * from the text, answer and title tables. insert adds a new package, or updates a stored one only
 * when its version changed. selectAll loads packages by id in descending order and computes three
 * figures for each: evaluate progress as "recorded/total", exercise progress as
 * "correct/titleSum", and listen progress as a whole percentage. It uses TextDao, AnswerDao and
 * TitleInfoDao for these, and all three are created in the constructor on the same DBOpenHelper.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.PackageInfoBean;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 年份录音包信息dao
 */

public class PackInfoDao {
    private Context context;
    private TextDao textDao;
    private AnswerDao mAnswerDao;
    private TitleInfoDao mTitleInfoDao;
    private Dao<PackageInfoBean.DataBean, Integer> dao;

    public PackInfoDao(Context context) {
        this.context = context;
        try {
            dao = DBOpenHelper.getInstance(context).getDao(PackageInfoBean.DataBean.class);
            textDao = new TextDao(context);
            mAnswerDao = new AnswerDao(context);
            // These helper daos are only needed by selectAll's progress calculations.
            mTitleInfoDao = new TitleInfoDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(PackageInfoBean.DataBean answer) {
        try {
            // 先判断packInfo表中 有没有相同的id号，如果没有则插入，如果有且version号有变化，则更新
            List<PackageInfoBean.DataBean> packInfos = queryById(answer.getId());

            if (packInfos == null || packInfos.size() == 0) { //查到为null或者没有查到
                dao.create(answer);
            } else { // 能查到packInfo
                // An unchanged version leaves the stored row as it is, so any other new values in
                // the incoming bean are dropped.
                if (packInfos.get(0).getVersion() != answer.getVersion()) {  //version号不一样，说明有更新
                    dao.update(answer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新信息包
     * @param answer
     */
    public void update(PackageInfoBean.DataBean answer){
        try {
            // Unlike insert, this writes the bean without comparing versions.
            dao.update(answer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<PackageInfoBean.DataBean> selectAll(){
        List<PackageInfoBean.DataBean> packInfos= null;
        try {
            // The false flag sorts ids from highest to lowest.
            packInfos = dao.queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (PackageInfoBean.DataBean bean:packInfos
             ) {
            // The id is parsed as an int year for TextDao, so a non-numeric id throws
            // NumberFormatException here.
            bean.setProgressEvalute(caluteProgressEvalute(textDao.queryByYear(Integer.parseInt(bean.getId()))));
            // Element 0 of queryByYearRatio is the correct-answer count, shown against the
            // package's titleSum, e.g. "5/40".
            bean.setProgressExcerise(mAnswerDao.queryByYearRatio(bean.getId())[0] + "/" + bean.getTitleSum());
            bean.setProgressListen(caluteProgressListen(mTitleInfoDao.queryByYear(bean.getId())));
        }

        return packInfos;
    }


    public List<PackageInfoBean.DataBean> queryById(String id){
        List<PackageInfoBean.DataBean> packInfos= null;
        try {
            packInfos = dao.queryBuilder().where().eq("id", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return packInfos;
    }

    private String caluteProgressEvalute(List<DetailInfoBean.ItemListBean.TextListBean> beans){
        if(beans == null){
            // A null list reads as "0/0".
            return String.format("%d/%d", 0, 0);
        }

        int cur_progress = 0;
        for(int i = 0;i < beans.size();i++){
            // A text counts as done only when isRecord is exactly 1, e.g. 3 such texts out of 10
            // give "3/10".
            if(beans.get(i).getIsRecord() == 1){
                cur_progress ++;
            }
        }
        return cur_progress + "/" + beans.size();

    }

    private  String caluteProgressListen(List<DetailInfoBean.ItemListBean.TitleInfoBean> beans){
        if(beans == null){
            return "0";
        }
        int soundTime = 0;
        float progressListen = 0;
        for(int i = 0;i < beans.size();i++){
            soundTime += beans.get(i).getSoundTime();
            // Each title contributes its sound time scaled by progressListen/360, so a stored 360
            // counts as fully heard. Example: soundTime 120 with progressListen 180 adds 60.
            progressListen += beans.get(i).getSoundTime()*1.0f*beans.get(i).getProgressListen() / 360f;

        }
        // The example above gives 60*100/120 = 50, so "50". With an empty list the float division
        // gives NaN, and Math.round turns NaN into 0.
        return  "" + Math.round(progressListen*100/soundTime );

    }

}
