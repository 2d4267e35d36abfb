/*
 * Detects a picture's format from the first bytes of its file rather than from its name or
 * extension. An unreadable file and an unknown format both give the empty string.
 */
package com.mivonor.wj.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /** the picture's MIME type by the file's first bytes (image/gif, png, jpeg, webp, bmp), or "" */
    public static String getImageType(String path) {
        // Twelve bytes cover the longest check, since WebP needs bytes 8 and 9.
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            // A single read can return fewer bytes than asked for, or -1 on an empty file, so each
            // check below first tests n.
            n = in.read(head);
        } catch (IOException e) {
            return "";
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "image/gif";
        }
        // Bytes are signed in Java, so masking with 0xff is needed before comparing with 0x89 or
        // 0xFF.
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "image/png";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        // Bytes 4 to 7 of a RIFF header are its size, so only the tags around them are compared.
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'E') {
            return "image/webp";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "image/bmp";
        }
        return "";
    }
}
