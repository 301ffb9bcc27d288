package com.garderel.jplistensimple.util;

/** The folder of a level's audio on the audio server. */
public class BiaoriUrlUtil {
    private static final String[] FOLDERS = {"N1", "N1", "N2", "N2", "N3", "N3", "chuji", "chuji", "zhongji", "zhongji",
            "gaoji", "gaoji", "dajia", "dajia", "gaozhong", "gaozhong", "gaozhong", "gaozhong"};

    public static String getLevel(int level) {
        return level >= 0 && level < FOLDERS.length ? FOLDERS[level] : FOLDERS[0];
    }
}
