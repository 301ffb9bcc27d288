/*
 * Wraps an ORMLite Dao for title rows (TitleInfoBean) from the shared DBOpenHelper and, through
 * its own TextDao, reads the sentence rows that belong to each title. Titles are picked by pack
 * name and part type, by favorite flag or by titleNum prefix. The two type-based queries then fill
 * each title's evaluation progress as "recorded/total" from its sentences. Other methods toggle
 * the favorite flag and store or clear a per-title listening progress. Errors are caught and
 * printed, giving null, 0 or no change.
 */
package com.garderel.jplistensimple.sqlite.dao;

import android.content.Context;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.sqlite.DBOpenHelper;
import com.garderel.jplistensimple.util.TitleTypeUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TitleInfoDao {
    private Context context;
    private Dao<DetailInfoBean.ItemListBean.TitleInfoBean, Integer> dao;
    /**
     * Used to load each title's sentences when progress strings are built.
     */
    private TextDao textDao;

    public TitleInfoDao(Context context) {
        this.context = context;
        try {
            this.dao = DBOpenHelper.getInstance(context).getDao(DetailInfoBean.ItemListBean.TitleInfoBean.class);
            // Created inside the same try, so it stays null if getDao throws.
            textDao = new TextDao(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DetailInfoBean.ItemListBean.TitleInfoBean> queryAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    //获取总数
    public long getCount() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            return 0;
        }
    }

    //获取指定examId题目总数
    public long getCountForExamid(int examid) {
        try {
            return dao.queryBuilder().where().like("titleNum", "'" + examid + "%'").countOf();
        } catch (SQLException e) {
            return 0;
        }
    }

    //插入
    public void insert(List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoBeans) {
        try {
            // As in TextDao.insert, rows are created one by one without a transaction; the first
            // failure stops the loop and keeps the earlier rows.
            for (DetailInfoBean.ItemListBean.TitleInfoBean bean : titleInfoBeans) {
                dao.create(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String examId) {
        try {
            String sql = "delete from TitleInfo" + " where titleNum" + " like ?";
            // The prefix pattern is bound as a parameter, e.g. examId "2019" becomes "2019%" and
            // deletes every title whose titleNum starts with 2019.
            dao.executeRaw(sql, examId + "%");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询收藏题目
     */
    public List<DetailInfoBean.ItemListBean.TitleInfoBean> queryCollectTitleInfo() {
        try {
            // Only titles with favorite true, sorted by ascending titleNum.
            return dao.queryBuilder().orderBy("titleNum", true).where().eq("favorite", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void collect(int titleNum, boolean favorite) {
        try {
            String sql;
            // favorite is read as the current state and the stored value becomes its opposite,
            // e.g. collect(5, true) writes '0' to title 5 and collect(5, false) writes '1'.
            if (favorite) {
                sql = "update TitleInfo set favorite = " + "'" + 0 + "'" + " where titleNum = " + titleNum;
            } else {
                sql = "update TitleInfo set favorite = " + "'" + 1 + "'" + " where titleNum = " + titleNum;
            }
            dao.updateRaw(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询标题信息
     *
     * @param partType -1 全部
     */
    public List<DetailInfoBean.ItemListBean.TitleInfoBean> queryTitleInfoForType(String type, int partType) {
        // TitleTypeUtil maps the type string to the packName stored in the rows.
        String packName = TitleTypeUtil.getPackName(type);
        List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoBeans = null;
        try {
            // -1 selects every title of the pack; any other value also requires an exact partType
            // match.
            if (partType == -1) {
                titleInfoBeans = dao.queryBuilder().orderBy("titleNum", true).where().eq("packName", packName)
                        .query();
            } else {
                titleInfoBeans = dao.queryBuilder().orderBy("titleNum", true).where().eq("packName", packName)
                        .and().eq("partType", partType)
                        .query();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Each title costs one extra sentence query, and its progress string is recomputed from
        // the current IsRecord flags rather than read from the table.
        for (DetailInfoBean.ItemListBean.TitleInfoBean bean : titleInfoBeans) {
            List<DetailInfoBean.ItemListBean.TextListBean> texts = textDao.queryByTitleNum(bean.getTitleNum());
            bean.setProgressEvalute(caluteProgressEvalute(texts));
        }
        return titleInfoBeans;
    }

    /**
     * 查询标题信息
     *
     * @param partType 0 按partType分组  301-303 合并查询
     */
    public List<DetailInfoBean.ItemListBean.TitleInfoBean> queryTitleInfo(String type, int partType) {
        String packName = TitleTypeUtil.getPackName(type);
        List<DetailInfoBean.ItemListBean.TitleInfoBean> titleInfoBeans = null;
        try {
            switch (partType) {
                case 0:
                    // Grouping by partType yields one title row per part type of the pack, ordered
                    // by titleNum.
                    titleInfoBeans = dao.queryBuilder().groupBy("partType").orderBy("titleNum", true).where().eq("packName", packName)
                            .query();
                    break;
                case 301:
                case 302:
                case 303:
                    // Any of 301, 302 or 303 returns the pack's titles with partType up to 303
                    // together, so the three parts share one list.
                    titleInfoBeans = dao.queryBuilder().orderBy("titleNum", true).where().eq("packName", packName).and().le("partType", 303)
                            .query();
                    break;
                default:
                    switch (partType) {
                        case 304:
                        case 306:
                        case 307:
                        case 308:
                        case 309:
                        case 310:
                            // 304 and 306 to 310 filter to that single part type.
                            titleInfoBeans = dao.queryBuilder().orderBy("titleNum", true).where().eq("packName", packName).and().eq("partType", partType)
                                    .query();
                            break;
                        default:
                            // Every other value, 305 included, returns all titles of the pack.
                            titleInfoBeans = dao.queryBuilder().orderBy("titleNum", true).where().eq("packName", packName)
                                    .query();
                            break;
                    }
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (DetailInfoBean.ItemListBean.TitleInfoBean bean : titleInfoBeans) {
            List<DetailInfoBean.ItemListBean.TextListBean> texts = textDao.queryByTitleNum(bean.getTitleNum());
            bean.setProgressEvalute(caluteProgressEvalute(texts));
        }
        return titleInfoBeans;
    }

    /**
     * Counts sentences with IsRecord == 1 and formats the count against the list size, e.g. 3
     * recorded of 5 gives "3/5"; an empty list gives "0/0".
     */
    private String caluteProgressEvalute(List<DetailInfoBean.ItemListBean.TextListBean> texts) {
        int countRecord = 0;
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).getIsRecord() == 1) {
                countRecord++;
            }
        }
        return countRecord + "/" + texts.size();
    }

    //修改试听进度
    public void updatenListenProgress(String titleNum, int numListen) {
        try {
            // titleNum is parsed to an int before it is placed in the SQL; a non-numeric value
            // throws NumberFormatException, which the catch absorbs, leaving the row unchanged.
            String sql = "update TitleInfo set progressListen = "
                    + (numListen) + " where titleNum = " + Integer.parseInt(titleNum);
            dao.updateRaw(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteListenProgress() {
        try {
            // Clears listening progress for every title.
            String sql = "update TitleInfo set progressListen = 0";
            dao.updateRaw(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCountRecord() {
        List<DetailInfoBean.ItemListBean.TitleInfoBean> titles = new ArrayList<>();
        try {
            // Counts titles that have any listening progress; a failed query leaves the empty list
            // and returns 0.
            titles = dao.queryBuilder().where().gt("progressListen", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return titles.size();
    }

    public List<DetailInfoBean.ItemListBean.TitleInfoBean> queryByYear(String year) {
        try {
            return dao.queryBuilder().where().like("titleNum", "'" + year + "%'").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

    }
}
