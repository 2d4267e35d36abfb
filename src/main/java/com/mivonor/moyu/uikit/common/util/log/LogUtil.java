/*
 * i() drops messages below the level set by init, sends the rest to logcat, and then passes them
 * to write. write appends them to a file named after the current day, such as 20240105.log, in the
 * folder given to init. Before init runs, the level is INFO and nothing goes to a file.
 */
package com.mivonor.moyu.uikit.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and, once init has run, appends to a daily file in the kit's log folder.
 */
public class LogUtil {
    private static String logDir;
    private static int level = Log.INFO;

    public static void init(String dir, int logLevel) {
        logDir = dir;
        level = logLevel;
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    public static void i(String tag, String msg) {
        // With a level above INFO, such as Log.WARN, info messages are dropped from both logcat
        // and the file.
        if (level > Log.INFO) {
            return;
        }
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    /**
     * Synchronized so that lines from threads logging at the same time are appended whole. I/O
     * failures are ignored, so a failed file write loses only that line.
     */
    private static synchronized void write(String lvl, String tag, String msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log";
        try (FileWriter w = new FileWriter(new File(logDir, name), true)) {
            w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + lvl + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
