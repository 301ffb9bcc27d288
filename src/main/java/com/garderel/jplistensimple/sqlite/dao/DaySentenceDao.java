/*
 * Stores the evaluation result for a daily sentence or a daily word in the DaySentence table, with
 * one row per DStime and DStype pair. inserOrUpdateDaySentenceEvaluate replaces any existing row
 * for that pair with values from an EvaluteDetail response. getEvalutedData reads back every row
 * for a given DStime, of either type.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 每日一句或者每日一词dao
 */
public class DaySentenceDao {
    /**
     * Values meant for the dstype argument and the DStype column.
     */
    public static final String DS_TYPE_SEN = "sen";
    public static final String DS_TYPE_WORD = "word";
    private Dao<DetailInfoBean.ItemListBean.DaySentence, Integer> dao;
    private Context context;

    public DaySentenceDao(Context context) {
        this.context = context;
        try {
            dao = DBOpenHelper.getInstance(context).getDao(DetailInfoBean.ItemListBean.DaySentence.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void inserOrUpdateDaySentenceEvaluate(String DStime,String dstype,EvaluteRecordResponse.EvaluteDetail response){
        // Delete followed by insert acts as a replace. They run as separate statements, so a
        // failed insert leaves no row for the pair.
        String query_sql = "DELETE FROM DaySentence WHERE DStime=? AND DStype=?";
        String insert_sql = "INSERT INTO DaySentence"
                + "(DStime,DStype,sentence,total_score,word_count,URL,words,dataOne,dataTwo,dataThree,dataFour)"
                + " VALUES(?,?,?,?,?,?,?,'0','0','0','0')";
        // The per-word results are stored as one JSON text column.
        String words = new Gson().toJson(response.words);
        try {
            dao.executeRaw(query_sql, String.valueOf(DStime), String.valueOf(dstype));
            // String.valueOf turns a null object field into the text "null" rather than a SQL
            // NULL. The four data columns are fixed at '0' by the statement itself.
            dao.executeRaw(insert_sql, String.valueOf(DStime), String.valueOf(dstype),
                    String.valueOf(response.sentence), String.valueOf(response.total_score),
                    String.valueOf(response.word_count), String.valueOf(response.URL), words);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<DetailInfoBean.ItemListBean.DaySentence> getEvalutedData(String DStime){

        List<DetailInfoBean.ItemListBean.DaySentence> sentences= null;
        try {
            sentences=dao.queryBuilder().where().eq("DStime",DStime).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Callers get an empty list on failure instead of null.
        return sentences==null?new ArrayList<>():sentences;
    }
}
