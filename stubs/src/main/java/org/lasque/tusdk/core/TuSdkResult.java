// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkResult, the result of an editing component; written from its callers.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

public class TuSdkResult {

    public Bitmap image;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + (image == null ? "null" : image.getWidth() + "x" + image.getHeight()) + "}";
    }
}
