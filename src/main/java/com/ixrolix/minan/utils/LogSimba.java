/*
 * Writes messages to logcat under one tag. Through EB it also appends lines stamped with the date
 * and time to log.txt in the app's external files directory, and delFile removes that file. The
 * directory comes from ContextUtil, so nothing reaches the file before init has run.
 */
package com.ixrolix.minan.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：E 打印到 logcat，EB 同时追加到日志文件，delFile 删除日志文件
 */
public class LogSimba {
    private static final String TAG = "LogSimba";

    public static void E(String msg) {
        // String.valueOf means a null message is logged as the word null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void EB(String msg) {
        E(msg);
        File file = logFile();
        // When there is no context or no external files directory, the message goes to logcat
        // only.
        if (file == null) {
            return;
        }
        // The second argument opens the file in append mode, so earlier lines are kept.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            // A write error is only reported to logcat, so EB never passes an IOException on to
            // its callers.
            E(e.getMessage());
        }
    }

    public static void delFile() {
        File file = logFile();
        if (file != null && file.exists() && !file.delete()) {
            E("delete log file failed");
        }
    }

    private static File logFile() {
        File dir = ContextUtil.getContext() == null ? null : ContextUtil.getContext().getExternalFilesDir(null);
        return dir == null ? null : new File(dir, "log.txt");
    }
}
