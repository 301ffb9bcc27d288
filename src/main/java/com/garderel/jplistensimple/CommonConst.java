package com.garderel.jplistensimple;

/**
 * App-wide flags.
 */
public class CommonConst {
    /** Set when the user has just registered. */
    public static boolean IS_REGIST = false;
}
