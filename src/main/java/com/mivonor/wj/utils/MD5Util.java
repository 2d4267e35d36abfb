/*
 * Computes lowercase hexadecimal MD5 digests, either of a string's UTF-8 bytes or of a file's
 * content. Both paths create a fresh MessageDigest and share one hex encoder, so calls never share
 * state. For a file that cannot be read the result is null, never a partial hash.
 */
package com.mivonor.wj.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** lowercase hex MD5 of the text's UTF-8 bytes */
    public static String getMD5Format(String text) {
        MessageDigest md = md5();
        return hex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** lowercase hex MD5 of the file, or null when it cannot be read */
    public static String generateFileMD5(String path) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(path)) {
            // Reads in 8 KB chunks so that large files are never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            // Null marks a failed read; callers must check for it before comparing hashes.
            return null;
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps each byte to 0..255, and %02x pads it to two digits, so 0x0A
            // becomes "0a" and a 16-byte digest gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
