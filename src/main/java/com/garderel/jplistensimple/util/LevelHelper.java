package com.garderel.jplistensimple.util;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.sqlite.dao.WordDao;

/**
 * The size of the word levels: the words of a level, and the pages (gateways) of each level.
 */
public class LevelHelper {
    public static final int LEVELS = 18;
    private static final int[] gatewayCount = new int[LEVELS];
    private static int totalWordNum;

    /** Counts the words and pages of one level. */
    public static void initLevelHelperOneLevel(int level) {
        int[] count = new WordDao(MyApplication.getInstance()).countLevel(level);
        totalWordNum = count[0];
        gatewayCount[level] = count[1];
    }

    public static int getTotalWordNum() {
        return totalWordNum;
    }

    /** The pages of each level, by level. */
    public static int[] getGatewayCount() {
        return gatewayCount;
    }
}
