/*
 * Reads and writes the Explain table, whose rows hold question explanations tied to a titleNum. As
 * in AnswerDao, a year's rows are those whose titleNum text starts with the year, and delete
 * selects them with a LIKE prefix. insert adds rows exactly as given, without building an id.
 * queryByTitleNum returns the first matching explanation or null. Failed counts read as 0, and
 * failed queries return null.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 解释表dao
 */

public class ExplainDao {
    private Dao<DetailInfoBean.ItemListBean.ExplainBean, Integer> dao;
    private Context context;

    public ExplainDao(Context context) {
        this.context = context;
        try {
            dao = DBOpenHelper.getInstance(context).getDao(DetailInfoBean.ItemListBean.ExplainBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询总条数
     *
     * @return
     */
    public long getCount() {
        long count = 0;
        try {
            // Any SQLException is swallowed, so a failed count reads as 0.
            count = dao.countOf();
        } catch (SQLException e) {
        }
        return count;
    }


    /**
     * 插入多条数据
     * @param explainBeans
     */
    public void insert(List<DetailInfoBean.ItemListBean.ExplainBean> explainBeans) {

        try {
            // The catch sits outside the loop, so one failing row stops the remaining inserts.
            for (DetailInfoBean.ItemListBean.ExplainBean explainBean: explainBeans) {
                dao.create(explainBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某年的解释
     */
    public void delete(int year) {
        try {
            // For year 2018 this deletes every row whose titleNum text starts with "2018".
            String sql = "delete from Explain where titleNum like '" + year + "%'";
            dao.executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<DetailInfoBean.ItemListBean.ExplainBean> queryByYear(int year) {
        List<DetailInfoBean.ItemListBean.ExplainBean> explainBeans = null;
        try {

            explainBeans = dao.queryBuilder().where().like("titleNum", "'" + year + "%'").query();
            explainBeans.size();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Null when the query throws.
        return explainBeans;
    }

    public DetailInfoBean.ItemListBean.ExplainBean queryByTitleNum(int titleNum) {
        DetailInfoBean.ItemListBean.ExplainBean explainBean = null;
        try {

            List<DetailInfoBean.ItemListBean.ExplainBean> explainBeans = dao.queryBuilder().where().eq("titleNum", titleNum).query();

            // When several explanations share a titleNum, only the first returned is used. Null
            // means none matched or the query failed.
            if (explainBeans.size()>0) {
                explainBean = explainBeans.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return explainBean;
    }

}
