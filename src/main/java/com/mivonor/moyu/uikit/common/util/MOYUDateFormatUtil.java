/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern in the device locale, making a
 * new formatter on every call.
 */
package com.mivonor.moyu.uikit.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MOYUDateFormatUtil {
    public static final String format1 = "yyyy-MM-dd HH:mm:ss";

    public static String date2String(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
