/*
 * Reads and writes the Answer table, one row per question, keyed by a string id built from the
 * title number and the question index. Year-level operations rely on titleNum starting with the
 * year's digits, so a LIKE prefix pattern picks out a whole year. Each row holds the user's answer
 * next to the correct one. queryByYearRatio compares the two to count correct answers, and
 * PackInfoDao uses that count for exercise progress. Errors are caught: counts fall back to 0, and
 * queries return null or an empty result.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 答案表dao
 */

public class AnswerDao {
    private Dao<DetailInfoBean.ItemListBean.AnswerBean, Integer> dao;
    private Context context;

    public AnswerDao(Context context) {
        this.context = context;
        try {
            // If getDao throws, dao stays null.
            dao = DBOpenHelper.getInstance(context).getDao(DetailInfoBean.ItemListBean.AnswerBean.class);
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


    public void insert(List<DetailInfoBean.ItemListBean.AnswerBean> answerBeans) {
        try {

            // The catch sits outside the loop, so an exception on one item stops the loop and
            // later items are not inserted.
            for (DetailInfoBean.ItemListBean.AnswerBean answer: answerBeans) {
                // The id is the decimal text of titleNum followed by quesIndex, e.g. titleNum 12
                // and quesIndex 3 give "123".
                answer.setId(answer.getTitleNum() + "" + answer.getQuesIndex());
                dao.create(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新问题答案
     * @param answer
     */
    public void update(DetailInfoBean.ItemListBean.AnswerBean answer){
        try {
            // The id is rebuilt the same way as in insert, so the update targets the row insert
            // created.
            answer.setId(answer.getTitleNum() + "" + answer.getQuesIndex());
            dao.update(answer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某年的答案
     */
    public void delete(int year) {
        try {
            // For year 2019 this removes every row whose titleNum text begins with "2019".
            String sql = "delete from Answer where titleNum like '" + year + "%'";
            dao.executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void updateAnswer(int titleNum, String orignal, String userAnswer) {
        try {
            String sql = "update Answer set userAnswer = ? , answer = ? where titleNum = ?";
            // Arguments follow the placeholder order: userAnswer, then orignal as the correct
            // answer, then titleNum. Every row sharing that titleNum is changed.
            dao.executeRaw(sql, userAnswer, orignal, String.valueOf(titleNum));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DetailInfoBean.ItemListBean.AnswerBean> queryByTitleNum(int titleNum) {
        List<DetailInfoBean.ItemListBean.AnswerBean> answerBeans = null;
        try {
            answerBeans = dao.queryBuilder().where().eq("titleNum", titleNum).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return answerBeans;
    }

    public List<DetailInfoBean.ItemListBean.AnswerBean> queryByYear(int year) {
        List<DetailInfoBean.ItemListBean.AnswerBean> answerBeans = null;
        try {

            answerBeans = dao.queryBuilder().where().like("titleNum", "'" + year + "%'").query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return answerBeans;
    }

    /**
     * 计算某年题目的正确数和总数
     * @param year
     * @return
     */
    public int[] queryByYearRatio(String year) {
        int correct = 0;
        int all = 0;
        List<DetailInfoBean.ItemListBean.AnswerBean> answerBeans = null;
        try {

            answerBeans = dao.queryBuilder().where().like("titleNum", "'" + year + "%'").query();
            for (DetailInfoBean.ItemListBean.AnswerBean answerBean : answerBeans) {
                // A null userAnswer counts as not correct, so unanswered questions only add to the
                // total.
                if(answerBean.getUserAnswer() != null && answerBean.getUserAnswer().equals(answerBean.getAnswer())){
                    correct ++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Example: 8 matching rows, 5 of them answered correctly, give {5, 8}. If the query
        // throws, the list stays null and the result is {0, 0}.
        return new int[]{correct, answerBeans!=null ? answerBeans.size() : all};
    }

    public void deleteAnswer(){  //删除用户答案
        try {
            String sql = "update Answer set userAnswer = null";
            // Clears the user's answer in every row and keeps the correct answers.
            dao.updateRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询做过的题目数量
     * @return
     */
    public int getCountRecord(){
        List<DetailInfoBean.ItemListBean.AnswerBean> answerBeans = new ArrayList<>();
        try {
            // The list starts empty rather than null, so a failed query returns 0 instead of
            // throwing.
            answerBeans = dao.queryBuilder().where().gt("userAnswer",0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return answerBeans.size();
    }

}
