/*
 * Two string checks: the first character of a name, and whether a string is a single Latin letter.
 */
package com.garderel.jplistensimple.util;

public class StringUtil {
    /** The first character of a name, "" for none. */
    public static String getFirst(String name) {
        return name == null || name.isEmpty() ? "" : name.substring(0, 1);
    }

    public static boolean isEnglishChar(String s) {
        return s != null && s.length() == 1 && Character.toLowerCase(s.charAt(0)) >= 'a' && Character.toLowerCase(s.charAt(0)) <= 'z';
    }
}
