package com.mivonor.moyu.uikit.common.util;

public class ScaleUtil {
    /** width and height shrunk, keeping the ratio, to fit in maxWidth x maxHeight */
    public static int[] scale(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new int[]{maxWidth, maxHeight};
        }
        float ratio = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return new int[]{Math.round(width * ratio), Math.round(height * ratio)};
    }
}
