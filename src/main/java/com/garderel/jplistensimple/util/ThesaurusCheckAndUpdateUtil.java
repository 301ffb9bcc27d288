package com.garderel.jplistensimple.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.entity.WordVersionList;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.sqlite.dao.WordVersionDao;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Keeps the word lists ("thesaurus") of some levels up to date: for each level it asks the server
 * for the list's version and, when the server's is newer than the one here (the bundled
 * database's, 13, until a level has been updated), downloads the level's words into the word
 * database. It then reports success on the main thread, whether or not the server was reached.
 */
public class ThesaurusCheckAndUpdateUtil {
    /** The word-list version of the bundled word database. */
    public static final int BUNDLED_VERSION = 13;
    private final Context context;
    private final List<Integer> levels;
    private TheasurusCallBack mTheasurusCallBack;
    private boolean done;

    public interface TheasurusCallBack {
        void success();
    }

    public static class VersionReply {
        public int version;
    }

    public static class WordsReply {
        public int version;
        public List<Word> data;
    }

    public ThesaurusCheckAndUpdateUtil(Map<Integer, String> nameLevelMap, Context context, List<Integer> levels) {
        this.context = context;
        this.levels = levels;
    }

    public void startUpdate() {
        new Thread(() -> {
            for (int level : levels) {
                try {
                    update(level);
                } catch (IOException | RuntimeException e) {
                    // the level keeps the words it has
                }
            }
            new Handler(Looper.getMainLooper()).post(this::finish);
        }).start();
    }

    private void update(int level) throws IOException {
        WordVersionDao versions = new WordVersionDao(context);
        List<WordVersionList.WordVersion> local = versions.getVersion(String.valueOf(level));
        int have = local == null || local.isEmpty() ? BUNDLED_VERSION : local.get(0).getVersion();
        VersionReply latest = HttpRetrofitManager.getInstance().getRetrofitService()
                .getWordVersion(Constant.WORD_VERSION_URL, level).execute().body();
        if (latest == null || latest.version <= have) return;
        WordsReply words = HttpRetrofitManager.getInstance().getRetrofitService()
                .getLevelWords(Constant.WORD_LIST_URL, level).execute().body();
        if (words == null || words.data == null) return;
        new WordDao(context).replaceLevel(level, words.data);
        versions.insert(new WordVersionList.WordVersion(String.valueOf(level), words.version));
    }

    /** The callback may be set after startUpdate: success is reported once both are there. */
    public void setmTheasurusCallBack(TheasurusCallBack callBack) {
        mTheasurusCallBack = callBack;
        if (done) callBack.success();
    }

    private void finish() {
        done = true;
        if (mTheasurusCallBack != null) mTheasurusCallBack.success();
    }
}
