/*
 * Wraps an ORMLite Dao for sentence rows (TextListBean) taken from the shared DBOpenHelper, so
 * every method reads or writes the Text table of the same database. Rows are keyed by a title
 * number plus a sentence index. Insert stores them, the query methods fetch them per title or per
 * sentence, and the update methods attach a recording result to one sentence or clear recording
 * state across the whole table. Failures are caught inside each method and printed, so callers get
 * 0, null or no effect rather than an exception.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.TotalEvaluteDataResponse;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TextDao {
    private Context context;
    /**
     * Stays null if getDao throws in the constructor.
     */
    private Dao<DetailInfoBean.ItemListBean.TextListBean, Integer> dao;

    public TextDao(Context context) {
        this.context = context;
        try {
            this.dao = DBOpenHelper.getInstance(context).getDao(DetailInfoBean.ItemListBean.TextListBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //获取总数
    public long getCount() {
        try {
            // Total of all sentence rows; a failed count is reported as 0, so 0 cannot tell an
            // empty table from an error.
            return dao.countOf();
        } catch (SQLException e) {
            return 0;
        }
    }

    //插入
    public void insert(List<DetailInfoBean.ItemListBean.TextListBean> textListBeans) {
        // One create call per bean with no transaction; if one fails, the rows created before it
        // stay and the rest of the list is skipped.
        try {
            for (DetailInfoBean.ItemListBean.TextListBean bean : textListBeans) {
                dao.create(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void delete(int titlenum) {
        try {
            // LIKE with a trailing % removes every row whose titleNum begins with the given
            // digits, e.g. 2019 matches both 2019 and 201901.
            String sql = "delete from Text" + " where titleNum" + " like " + "'" + titlenum + "%'";
            dao.executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DetailInfoBean.ItemListBean.TextListBean> queryByTitleNum(int titlenum) {
        try {
            return dao.queryBuilder().where().eq("titleNum", titlenum).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<DetailInfoBean.ItemListBean.TextListBean> queryByYear(int year) {
        try {
            return dao.queryBuilder().where().like("titleNum", "'" + year + "%'").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void updateTextSentence(int titlenum, int senIndex, EvaluteRecordResponse.EvaluteDetail detail) {
        // The local file name depends only on the sentence index, e.g. senIndex 3 gives "3.mp4".
        String recordPath = senIndex + ".mp4";
        String sql = "update Text set Score=" + detail.total_score + ", IsRecord=1, RecordPathLocal= '" + recordPath + "', " +
                "StyleSentence=?, " +
                "RecordPathRemote=? " +
                "where TitleNum=" + titlenum + " and SenIndex =" + senIndex;
        try {
            // The two ? placeholders are bound in order: the word list serialized by Gson to JSON
            // goes into StyleSentence, and the URL as text goes into RecordPathRemote.
            dao.updateRaw(sql, new Gson().toJson(detail.words), String.valueOf(detail.URL));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //清除
    public void deleteRecord() {
        try {
            // Only the IsRecord flag is cleared for every row; scores and paths stay, unlike
            // reset.
            dao.updateRaw("update Text set IsRecord = 0");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getSingleSen(int titleNum, int senIndice) {
        List<DetailInfoBean.ItemListBean.TextListBean> singleSenList = null;
        try {
            singleSenList = dao.queryBuilder().where().eq("titleNum", titleNum).and()
                    .eq("senIndex", senIndice).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The first matching row's sentence is returned; with no match the result is an empty
        // string.
        if (singleSenList.size() > 0) {
            return singleSenList.get(0).getSentence();
        }
        return "";
    }

    public void updateRecorded(TotalEvaluteDataResponse.DataBean recordedSen, int isRecord) {
        String sql;
        String recordPath = recordedSen.getIdindex() + ".mp4";
        // isRecord and the score are written into the SQL text, while the paths and keys go
        // through the four ? placeholders in order.
        sql = "update Text set IsRecord= " + isRecord + " , score = " + Double.valueOf(recordedSen.getScore())
                + " , RecordPathRemote = ? , RecordPathLocal = ? where titleNum= ? and senIndex= ?";
        try {
            // getNewsid is bound as titleNum and getIdindex as senIndex, and the local name
            // follows the sentence index, e.g. idindex 7 gives "7.mp4".
            dao.executeRaw(sql, String.valueOf(recordedSen.getUrl()), recordPath,
                    String.valueOf(recordedSen.getNewsid()), String.valueOf(recordedSen.getIdindex()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCountRecord() {
        List<DetailInfoBean.ItemListBean.TextListBean> sentences = new ArrayList<>();
        try {
            sentences = dao.queryBuilder().where().eq("IsRecord", 1).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Counts sentences flagged IsRecord = 1 across all titles; when the query throws, the
        // initial empty list makes the result 0.
        return sentences.size();
    }

    public void reset() {
        try {
            // Returns every sentence to its unrecorded state: flag 0, score 0, and local path,
            // remote path and StyleSentence set to NULL.
            dao.executeRawNoArgs("update text set IsRecord = 0, RecordPathLocal=NULL , RecordPathRemote=null," +
                    "StyleSentence=null,Score=0");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
