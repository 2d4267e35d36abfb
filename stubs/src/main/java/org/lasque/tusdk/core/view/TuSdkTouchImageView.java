// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkTouchImageView, the editor's image view; written from its callers.
package org.lasque.tusdk.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * Shows the image fitted to the view. The stand-in has no pinch zoom, so the zoom resets only
 * refit the image.
 */
public class TuSdkTouchImageView extends ImageView {

    public TuSdkTouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public TuSdkTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageBitmap(Bitmap bitmap, ImageOrientation orientation) {
        setImageBitmap(bitmap);
    }

    public void resetZoom() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void resetZoomToCenter() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void invalidateTargetView() {
        invalidate();
    }
}
