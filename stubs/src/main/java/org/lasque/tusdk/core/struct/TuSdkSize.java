// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkSize; written from its callers.
package org.lasque.tusdk.core.struct;

import android.graphics.Bitmap;

public class TuSdkSize {

    public int width;
    public int height;

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The bitmap's size, or null for a null bitmap.
     */
    public static TuSdkSize create(Bitmap bitmap) {
        return bitmap == null ? null : new TuSdkSize(bitmap.getWidth(), bitmap.getHeight());
    }
}
