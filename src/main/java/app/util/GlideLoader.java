package app.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldano.module.zhefengle.app.R;

import app.common.util.CircleCropTransformation;

/**
 * Glide request options shared by the lists, and two loads built on them.
 */
public class GlideLoader {

    /** Cached on disk in both original and resized form. */
    public static RequestOptions baseOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions defaultRequestOptions() {
        return baseOptions();
    }

    /** With the app placeholder while loading and on failure. */
    public static RequestOptions placeholderOptions() {
        return baseOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder);
    }

    public static RequestOptions sizedOptions(int width, int height) {
        return baseOptions().override(width, height);
    }

    public static void loadBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).apply(placeholderOptions()).into(imageView);
    }

    /** A round picture with a 1dp ring in the given colour resource. */
    public static void loadCircleWithBorder(Context context, String url, int borderColorRes, ImageView imageView) {
        int border = DensityUtils.dpToPx(context, 1);
        Glide.with(context).load(url)
                .apply(baseOptions().transform(new CircleCropTransformation(context, border,
                        ContextCompat.getColor(context, borderColorRes))))
                .into(imageView);
    }
}
