/*
 * Measures a file or a whole directory tree in bytes and reports it either as text with an
 * automatically chosen binary unit or as a number in a unit the caller picks. Each public method
 * takes a File or a path string and sums a directory recursively or reads a single file's length.
 * It logs any exception and keeps 0, then passes the byte count to formatSize for text or to
 * convertSize for a number.
 */
package app.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {

    private final static String LOG_TAG = "GLFileSizeUtil";

    /**
     * 获取指定文件大小的单位
     */
    public static final int UNIT_BYTE = 1;
    /**
     * The unit constants select the divisor in convertSize: 1 for bytes, then 1024, 1024*1024 and
     * 1024*1024*1024.
     */
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * 将文件大小的byte转为相应的单位
     *
     * @param size
     * @param unit
     * @return
     */
    private static double convertSize(long size, int unit) {
        // The switch has no default, so a unit value other than the four constants returns this 0.
        double convertedSize = 0;
        // Locale.US fixes '.' as the decimal point, so Double.valueOf can parse the formatted
        // text. The pattern keeps at most two decimals, rounding half-even, so 1536 bytes in
        // UNIT_MB is about 0.00146, formats as "0" and returns 0.0.
        DecimalFormat decimalFormat = new DecimalFormat("#####.##", DecimalFormatSymbols.getInstance(Locale.US));
        switch (unit) {
            case UNIT_BYTE:
                convertedSize = Double.valueOf(decimalFormat.format((double) size));
                break;

            case UNIT_KB:
                // For example, 1536 bytes in UNIT_KB gives 1.5.
                convertedSize = Double.valueOf(decimalFormat.format(size / 1024d));
                break;

            case UNIT_MB:
                convertedSize = Double.valueOf(decimalFormat.format(size / (1024d * 1024)));
                break;

            case UNIT_GB:
                convertedSize = Double.valueOf(decimalFormat.format(size / (1024d * 1024 * 1024)));
                break;
        }
        return convertedSize;
    }

    /**
     * Uses binary steps. For example, 1023 gives "1023B", 1536 gives "1.5KB" and 1048576 gives
     * "1MB". Zero returns "0B" directly.
     */
    private static String formatSize(long size) {
        String formatSize = "0B";
        // This pattern uses the default locale, so the decimal separator in the text follows the
        // device, unlike the number path in convertSize.
        DecimalFormat decimalFormat = new DecimalFormat("#####.##");
        if (size == 0) {
            return formatSize;
        }
        if (size < 1024L) {
            formatSize = decimalFormat.format((double) size) + "B";
        } else if (size < 1024L * 1024) {
            formatSize = decimalFormat.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            formatSize = decimalFormat.format(size / (1024d * 1024)) + "MB";
        } else {
            // GB is the largest unit, so 2^40 bytes shows as "1024GB".
            formatSize = decimalFormat.format(size / (1024d * 1024 * 1024)) + "GB";
        }
        return formatSize;
    }

    /**
     * A null file reports "0B" without touching the file system.
     */
    public static String getFileSizeText(File f) {
        if (f == null) {
            return formatSize(0);
        }
        long contentSize = 0;
        try {
            if (f.isDirectory()) {
                contentSize = getDirectoryLength(f);
            } else {
                contentSize = getFileLength(f);
            }
        } catch (Exception e) {
            // The assignment runs only after the helper returns, so any failure, even partway
            // through a directory walk, leaves contentSize at 0 and the result is "0B".
            AppLog.debug(LOG_TAG, "获取文件大小失败!");
        }
        return formatSize(contentSize);
    }

    /**
     * There is no null guard here, so a null path makes new File throw NullPointerException before
     * the try block is reached.
     */
    public static String getPathSizeText(String filePath) {
        File f = new File(filePath);
        long contentSize = 0;
        try {
            if (f.isDirectory()) {
                contentSize = getDirectoryLength(f);
            } else {
                contentSize = getFileLength(f);
            }
        } catch (Exception e) {
            AppLog.debug(LOG_TAG, "获取文件大小失败!");
        }
        return formatSize(contentSize);
    }

    /**
     * 获取指定文件的大小
     */
    public static double getFileSize(File f, int unit) {
        if (f == null) {
            return 0;
        }
        long contentSize = 0;
        try {
            if (f.isDirectory()) {
                contentSize = getDirectoryLength(f);
            } else {
                contentSize = getFileLength(f);
            }
        } catch (Exception e) {
            AppLog.debug(LOG_TAG, "获取文件大小失败!");
        }
        return convertSize(contentSize, unit);
    }

    /**
     * As in getPathSizeText, a null path throws from new File rather than returning 0.
     */
    public static double getPathSize(String filePath, int unit) {
        File f = new File(filePath);
        long contentSize = 0;
        try {
            if (f.isDirectory()) {
                contentSize = getDirectoryLength(f);
            } else {
                contentSize = getFileLength(f);
            }
        } catch (Exception e) {
            AppLog.debug(LOG_TAG, "获取文件大小失败!");
        }
        return convertSize(contentSize, unit);
    }

    /**
     * 获取单个文件的大小，不存在时为0
     */
    private static long getFileLength(File file) {
        // A missing file counts as 0, so a nonexistent path reports "0B" or 0.
        return (file != null && file.exists()) ? file.length() : 0;
    }

    /**
     * 递归求取目录的总大小
     */
    private static long getDirectoryLength(File file) throws Exception {
        long size = 0;
        // listFiles returns null for a non-directory or on an I/O error, and that case counts as
        // an empty directory of size 0.
        File flist[] = file.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Subdirectories recurse depth-first, using one stack frame per directory level.
                size += getDirectoryLength(flist[i]);
            } else {
                size += getFileLength(flist[i]);
            }
        }
        return size;
    }
}
