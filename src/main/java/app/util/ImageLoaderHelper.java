package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * Static front for Universal Image Loader: display into views, preload, and cache upkeep.
 * ImageLoader must have been initialised (AppSdkInitializer does so at start-up).
 */
public class ImageLoaderHelper {

    /**
     * Corner radius of displayRounded, in dp.
     */
    private static final int DEFAULT_ROUND_DP = 5;

    private static DisplayImageOptions defaultOptions;

    private ImageLoaderHelper() {
    }

    private static DisplayImageOptions defaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        }
        return defaultOptions;
    }

    /**
     * With the placeholder options (memory and disk cache, RGB_565).
     */
    public static void displayDefault(String url, ImageView imageView) {
        displayWithOptions(url, imageView, defaultOptions());
    }

    public static void displayWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayWithOptionsAndListener(String url, ImageView imageView, DisplayImageOptions options,
                                                     ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void displayRounded(String url, ImageView imageView) {
        displayRoundedWithRadius(url, imageView, DeviceUtils.dpToPx(DEFAULT_ROUND_DP));
    }

    /**
     * The placeholder options with corners rounded to radiusPx pixels.
     */
    public static void displayRoundedWithRadius(String url, ImageView imageView, int radiusPx) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .displayer(new RoundedBitmapDisplayer(radiusPx))
                .build();
        displayWithOptions(url, imageView, options);
    }

    /**
     * Loads into the caches without a view; the listener may be null.
     */
    public static void loadWithOptionsAndListener(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Drops the url from both the memory and the disk cache.
     */
    public static void removeCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
        removeFromDiskCache(url);
    }

    public static void removeFromDiskCache(String url) {
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /**
     * The cached file of the url, or null when it is not on disk.
     */
    public static File getDiskCacheFile(String url) {
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file != null && file.exists() ? file : null;
    }

    public static File getDiskCacheDirectory() {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        return diskCache.getDirectory();
    }
}
