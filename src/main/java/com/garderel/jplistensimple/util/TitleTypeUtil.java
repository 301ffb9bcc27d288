package com.garderel.jplistensimple.util;

/** The pack (exam) a kind of title belongs to, as the titles store it. */
public class TitleTypeUtil {
    /** "N1", "N2" or "N3" name the exam packs of those levels; other types are their own pack. */
    public static String getPackName(String type) {
        if (type == null) return "";
        switch (type.toUpperCase()) {
            case "N1":
                return "JLPT N1";
            case "N2":
                return "JLPT N2";
            case "N3":
                return "JLPT N3";
            default:
                return type;
        }
    }
}
