/*
 * Debug logging helpers with two gates: Log.isLoggable for the AppLog tag, and the enabled flag.
 * debug, error and debugIf hand their text to logLong, which splits anything over 4000 characters
 * into numbered pieces before each piece goes to printLog. logJson works on its own: it
 * pretty-prints JSON text with a four-space indent, puts a header line first, and frames the lines
 * with printDivider.
 */
package app.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log记录工具，控制发布时记录全部Log与否、控制Log级别<br>
 * 
 */
public class AppLog {
    /**
     * Platform line separator. logJson splits on it, so text that uses another separator stays one
     * line.
     */
    public static final String LINE_SEPARATOR = System
            .getProperty("line.separator");

    /**
     * True only when the device's log level for the AppLog tag admits DEBUG. debug, error and
     * debugIf all check it before anything else.
     */
    private static boolean isLoggable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    private static final String TAG = "AppLog";

    /**
     * Second gate beside isLoggable. debugIf with force set bypasses this gate but not isLoggable.
     */
    private static boolean enabled = true;

    /**
     * Synchronized, so the pieces of one long message are not interleaved with another caller's
     * pieces. Pieces are tagged "tag 1", "tag 2" and so on, and only the last one carries the
     * throwable. A 9000-character message goes out as 0-4000, 4000-8000 and 8000-9000. msg must
     * not be null.
     */
    private static synchronized void logLong(String tag, String msg,
            Throwable tr) {
        if (msg.length() > 4000) {
            int start = 0;
            int number = 0;

            while (start < msg.length()) {
                number++;
                String lineNo = tag + " " + number;

                int end = start + 4000;
                if (end < msg.length()) {
                    printLog(lineNo, msg.substring(start, end), null);
                } else {
                    printLog(lineNo, msg.substring(start, msg.length()), tr);
                }

                // 进入下一次截取
                start = end;
            }
        } else {
            printLog(tag, msg, tr);
        }
    }

    /**
     * 拼接单条日志内容（当前不输出）
     * 
     * @param tag
     *            说明谁打的这个日志
     * @param msg
     *            需要输出的日志内容
     * @param tr
     *            throwable
     */
    private static void printLog(String tag, String msg, Throwable tr) {
        if (tr == null) {
            String line = tag + " : " + msg;
        } else {
            String line = tag + " : " + msg;
        }

    }

    /**
     * 记录调试日志
     * 
     * @param tag
     *            说明谁打的这个日志
     * @param msg
     *            需要输出的日志内容
     */
    public static void debug(String tag, String msg) {
        if (isLoggable() && enabled) {
            logLong(tag, msg, null);
        }
    }

    /**
     * 记录调试日志
     * 
     * @param tag
     *            说明谁打的这个日志
     * @param msg
     *            需要输出的日志内容
     * @param tr
     *            异常
     */
    public static void error(String tag, String msg, Throwable tr) {
        // Same gates as debug. The throwable goes only with the final piece of a split message.
        if (isLoggable() && enabled) {
            logLong(tag, msg, tr);
        }
    }

    /**
     * 按照条件记录调试日志
     * 
     * @param tag
     *            说明谁打的这个日志
     * @param msg
     *            需要输出的日志内容
     * @param force
     *            是否强制认为可以打印日志
     */
    public static void debugIf(String tag, String msg, boolean force) {
        // force replaces only the enabled check; isLoggable must still be true.
        if (isLoggable() && (force || enabled)) {
            logLong(tag, msg, null);
        }
    }

    /**
     * 内容以 { 或 [ 开头时先格式化为 JSON，再在每行前加上前缀（当前不输出）。
     */
    public static void logJson(String tag, String msg, String header) {
        // msg must not be null. Text starting with { or [ that fails to parse is kept as it is,
        // the same as any other text.
        String message;
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4); // 返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        printDivider(tag, true);

        // The header becomes the first line, ahead of the formatted JSON lines.
        String[] lines = (header + LINE_SEPARATOR + message)
                .split(LINE_SEPARATOR);
        for (String line : lines) {
            String current = "║ " + line;
        }

        printDivider(tag, false);
    }

    public static void printDivider(String tag, boolean isTop) {
        // 当前不输出分隔线
    }
}
