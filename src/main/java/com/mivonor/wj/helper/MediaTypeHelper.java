/*
 * Classifies a file extension as picture or video from fixed lists, ignoring case, and maps the
 * result to the service's type number.
 */
package com.mivonor.wj.helper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Media kinds by file extension; getMediaType is the "type" the upload service stores:
 * 1 picture, 2 video, 0 other.
 */
public class MediaTypeHelper {
    /**
     * Entries are lowercase and have no dot, so an argument like ".jpg" does not match.
     */
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv", "m4v"));

    public static boolean isImg(String extension) {
        return extension != null && IMAGES.contains(extension.toLowerCase());
    }

    public static boolean isVideo(String extension) {
        return extension != null && VIDEOS.contains(extension.toLowerCase());
    }

    public static int getMediaType(String extension) {
        // Pictures are checked first: "mp4" gives 2, "GIF" gives 1, and null or "pdf" gives 0.
        return isImg(extension) ? 1 : isVideo(extension) ? 2 : 0;
    }
}
