/*
 * Builds a new SimpleDateFormat on each call, so callers on different threads share no formatter.
 */
package com.garderel.jplistensimple.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
