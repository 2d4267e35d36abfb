/*
 * Formats a byte count in steps of 1024, from B up to TB.
 */
package com.mivonor.wj.utils;

import java.text.DecimalFormat;

public class Utils {
    /** a byte count as text, e.g. "1.5 MB" */
    public static String readableStorageSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The group is the floored logarithm base 1024, capped at TB; 1536 gives group 1, and 1536
        // / 1024 gives "1.5 KB".
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
