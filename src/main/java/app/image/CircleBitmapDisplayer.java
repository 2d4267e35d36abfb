/*
 * Plugs into Universal Image Loader as a BitmapDisplayer that shows each loaded bitmap as a
 * circle: display wraps the bitmap in a CircleDrawable with the configured border width and sets
 * it on the target.
 */
package app.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays image in {@link com.nostra13.universalimageloader.core.imageaware.ImageViewAware}
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    public final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other target throws before a drawable is
        // built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
    }
}
