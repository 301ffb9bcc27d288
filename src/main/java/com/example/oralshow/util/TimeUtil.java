/*
 * Gives the current time in milliseconds since the epoch, for use as a timestamp.
 */
package com.example.oralshow.util;

public class TimeUtil {
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
