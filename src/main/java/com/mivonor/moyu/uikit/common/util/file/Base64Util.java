/*
 * Encodes bytes as Base64 on a single line, without line breaks.
 */
package com.mivonor.moyu.uikit.common.util.file;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
