/*
 * Accesses the Exam table through a dao fetched with the application context. That lets it be
 * built without a caller's context, as DBOpenHelper does during an upgrade. insert acts as an
 * upsert keyed by exam id. selectAll lists exams by examId from highest to lowest. deleteAll
 * empties the table. Construction and deleteAll rethrow SQLExceptions as RuntimeException, while
 * queryById, insert and selectAll only print them.
 */
package com.garderel.jplistensimple.sqlite.dao;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.db.Exam;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 考试记录dao
 */

public class ExamDao {
    private Dao<Exam, Integer> dao;

    public ExamDao() {
        try {
            dao = DBOpenHelper.getInstance(MyApplication.getInstance()).getDao(Exam.class);
        } catch (SQLException e) {
            // Unlike the other daos, a failed lookup fails construction instead of leaving dao
            // null.
            throw new RuntimeException(e);
        }
    }

    /**
     * 清空考试表
     */
    public void deleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据id查询题目情况
     *
     * @param id
     * @return
     */
    public List<Exam> queryById(String id) {
        List<Exam> exams = null;
        try {
            exams = dao.queryBuilder().where().eq("id", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return exams;
    }

    public void insert(Exam exam) {
        try {
            // queryById returns null when its query fails, and that path also leads to create.
            List<Exam> exams = queryById(exam.getId() + "");
            if (exams == null || exams.size() == 0) {
                dao.create(exam);
            } else {
                dao.update(exam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Exam> selectAll() {
        List<Exam> exams = null;
        try {
            // The false flag means descending, so the highest examId comes first. Null is returned
            // if the query fails.
            exams = dao.queryBuilder().orderBy("examId", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }

}
