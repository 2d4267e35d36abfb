package com.mivonor.moyu.uikit.common.util.media;

import android.media.ExifInterface;

public class ImageUtil {
    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** the name, path or extension ends in gif */
    public static boolean isGif(String name) {
        return name != null && name.toLowerCase().endsWith("gif");
    }

    /** degrees to turn a picture by its EXIF orientation tag */
    public static int getImageRotate(int orientationTag) {
        switch (orientationTag) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The size a picture is shown at in the chat: shrunk to fit maxWidth x maxHeight, and not
     * under a third of the maximum on its shorter side.
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float maxWidth, float maxHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize((int) (maxWidth / 2), (int) (maxHeight / 2));
        }
        float ratio = Math.min(1f, Math.min(maxWidth / srcWidth, maxHeight / srcHeight));
        float width = srcWidth * ratio;
        float height = srcHeight * ratio;
        float minSide = Math.min(maxWidth, maxHeight) / 3f;
        if (width < minSide) {
            width = minSide;
        }
        if (height < minSide) {
            height = minSide;
        }
        return new ImageSize((int) Math.min(width, maxWidth), (int) Math.min(height, maxHeight));
    }
}
