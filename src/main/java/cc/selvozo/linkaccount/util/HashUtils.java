/*
 * Hashes the UTF-8 bytes of text with MD5 and writes them as 32 lowercase hex digits; null hashes
 * as the text "null", and on an exception the decimal String hashCode is returned.
 */
package cc.selvozo.linkaccount.util;

import java.security.MessageDigest;

/**
 * Hex MD5 of a request's payload, used as its idempotent key.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so a byte of -1 becomes "ff" instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
