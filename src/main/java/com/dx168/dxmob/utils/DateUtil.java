/*
 * Converts between epoch milliseconds and text. Each call builds its own SimpleDateFormat with
 * Locale.CHINA, so no formatter instance is shared between threads.
 */
package com.dx168.dxmob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String time2Str(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * How long ago a time was: "刚刚", "N分钟前", "N小时前", then "N天前".
     */
    public static String time2Minute(long millis) {
        // Integer division floors the values: 90 minutes ago gives 1小时前, and 1500 minutes gives
        // 1天前. A time in the future yields a negative count and falls into 刚刚.
        long minutes = (System.currentTimeMillis() - millis) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        return (minutes / (24 * 60)) + "天前";
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into millis; 0 when the text does not parse.
     */
    public static long str2Time(String text) {
        // Null returns 0 before any formatter is built.
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
