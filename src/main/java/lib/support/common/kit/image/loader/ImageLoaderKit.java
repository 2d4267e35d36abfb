package lib.support.common.kit.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The kit's picture cache (Glide's).
 */
public class ImageLoaderKit {
    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context.getApplicationContext();
    }

    /** drops the pictures held in memory */
    public void clear() {
        Glide.get(context).clearMemory();
    }
}
