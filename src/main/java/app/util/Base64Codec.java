package app.util;

import android.util.Base64;

/**
 * Base64 text for stored bytes (AppCache's serialized objects).
 */
public class Base64Codec {

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Empty bytes for empty or malformed text. */
    public static byte[] decodeBase64(String text) {
        byte[] bytes = decodeBase64Platform(text);
        return bytes == null ? new byte[0] : bytes;
    }

    /** Null for null or malformed text. */
    public static byte[] decodeBase64Platform(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
