/*
 * Reads the bundled exam_seed.json with Gson into this object's fields, then writes it into the
 * exam tables unless its pack is already stored. The titles, texts, answers and explanations go in
 * first and the pack row goes in last. If an earlier insert throws, the pack is not yet stored, so
 * the next call finds no pack and tries the seed again.
 */
package com.garderel.jplistensimple.sqlite;

import android.content.Context;

import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.PackageInfoBean;
import com.garderel.jplistensimple.sqlite.dao.AnswerDao;
import com.garderel.jplistensimple.sqlite.dao.ExplainDao;
import com.garderel.jplistensimple.sqlite.dao.PackInfoDao;
import com.garderel.jplistensimple.sqlite.dao.TextDao;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The exam content the app ships (assets/exam_seed.json): a pack with its titles, their
 * sentences, answers and explanations, put into the exam database the first time.
 */
public class ExamSeed {
    /**
     * Gson fills these fields from JSON keys of the same names. If the file has no pack, seed.pack
     * is null and seedIfEmpty fails at getId with a NullPointerException.
     */
    PackageInfoBean.DataBean pack;
    List<DetailInfoBean.ItemListBean.TitleInfoBean> titles;
    List<DetailInfoBean.ItemListBean.TextListBean> texts;
    List<DetailInfoBean.ItemListBean.AnswerBean> answers;
    List<DetailInfoBean.ItemListBean.ExplainBean> explains;

    public static void seedIfEmpty(Context context) {
        ExamSeed seed;
        try (Reader in = new InputStreamReader(context.getAssets().open("exam_seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, ExamSeed.class);
        } catch (IOException e) {
            // A missing or unreadable asset ends the call with an unchecked IllegalStateException,
            // before any table is touched.
            throw new IllegalStateException(e);
        }
        PackInfoDao packs = new PackInfoDao(context);
        List<PackageInfoBean.DataBean> have = packs.queryById(seed.pack.getId());
        // A stored pack with the seed's id means the seed is already in, so nothing is written
        // again.
        if (have != null && !have.isEmpty()) return;
        new TitleInfoDao(context).insert(seed.titles);
        new TextDao(context).insert(seed.texts);
        new AnswerDao(context).insert(seed.answers);
        new ExplainDao(context).insert(seed.explains);
        packs.insert(seed.pack);
    }
}
