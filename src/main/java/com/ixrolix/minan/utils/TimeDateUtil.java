/*
 * Formats dates to, and parses them from, the server pattern yyyy-MM-dd HH:mm:ss. Each call builds
 * its own SimpleDateFormat, so the methods share no formatter state.
 */
package com.ixrolix.minan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDateUtil {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 毫秒时间转成服务器的时间格式 */
    public static String getTimeString(long millis) {
        return getDateTimeString(new Date(millis), SERVER_PATTERN);
    }

    public static String getDateTimeString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 反馈时间：服务器时间转成 yyyy年MM月dd日 HH:mm，无法解析时原样返回 */
    public static String getfeedBackStringTime(String time) {
        try {
            // A null input makes the parse throw NullPointerException, which is caught along with
            // parse errors, so the input is returned as it was.
            return getDateTimeString(new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time), "yyyy年MM月dd日 HH:mm");
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** 秒数转成 HH:mm:ss */
    public static String secondToTime(int second) {
        // For example, 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds,
        // which is 01:02:05. The hours are not capped at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
