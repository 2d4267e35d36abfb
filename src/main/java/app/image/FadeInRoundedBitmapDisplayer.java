/*
 * Shows images with rounded corners through RoundedBitmapDisplayer, then fades them from
 * transparent to opaque over durationMillis with a decelerating curve. Separate flags decide
 * whether the fade runs for bitmaps loaded from the network, the disc cache or the memory cache.
 * The two-argument constructor enables all three.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInRoundedBitmapDisplayer extends RoundedBitmapDisplayer {


    public FadeInRoundedBitmapDisplayer(int roundedPixels, int durationMillis) {
        this(roundedPixels, durationMillis, true, true, true);
    }

    /**
     * Skips the animation when getWrappedView yields no view.
     */
    private static void animate(View imageView, int durationMillis) {
        if (imageView != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0f, 1f);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }
    }

    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    public FadeInRoundedBitmapDisplayer(int roundedPixels, int durationMillis, boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
        super(roundedPixels);
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }


    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The rounded image is set first, so the fade applies to the newly shown image.
        super.display(bitmap, imageAware, loadedFrom);
        // Because && binds tighter than ||, each flag pairs only with its own source; with
        // animateFromMemory false, a MEMORY_CACHE hit is shown without a fade.
        if (animateFromNetwork && loadedFrom == LoadedFrom.NETWORK
                || animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE
                || animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE) {
            animate(imageAware.getWrappedView(), durationMillis);
        }
    }
}
