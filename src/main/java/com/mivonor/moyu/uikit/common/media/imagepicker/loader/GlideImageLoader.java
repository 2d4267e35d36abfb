/*
 * Wraps Glide for the kit's picture loads. The displayImage forms either round the corners of a
 * remote picture or pass a file or URL to load, which fits it within an optional size and reports
 * the outcome to a LoadListener. downloadImage fetches a URL on its own thread through Glide's
 * download-only request, then posts the resulting file, or the failure, back to the main thread.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

import java.io.File;

/**
 * Loads the chat's pictures with Glide.
 */
public class GlideImageLoader {
    public interface LoadListener {
        void onLoadFailed();

        void onLoadSuccess();
    }

    public interface downLoadListener {
        void onLoadFailed();

        void onLoadSuccess(File file);
    }

    /** a remote picture with rounded corners (radius in dp) */
    public void displayImage(Context context, ImageView imageView, String url, int cornerDp) {
        // The corner radius is converted from dp to px and kept at least 1, since Glide's
        // RoundedCorners rejects 0; a cornerDp of 0 gives 1 px. The crop comes first, so the
        // corners are cut on the visible frame.
        Glide.with(context).load(url)
            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, ScreenUtil.dp2px(context, cornerDp)))))
            .into(imageView);
    }

    /** a local file at most width x height */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height, LoadListener listener) {
        load(activity, new File(path), imageView, width, height, listener);
    }

    /** a remote picture at most width x height */
    public void displayImage(Activity activity, ImageView imageView, String url, int width, int height, LoadListener listener) {
        load(activity, url, imageView, width, height, listener);
    }

    private void load(Activity activity, Object source, ImageView imageView, int width, int height, final LoadListener listener) {
        RequestOptions options = new RequestOptions().fitCenter();
        // The size limit applies only when both sides are positive; otherwise Glide sizes the
        // picture to the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(source).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
                // Returning false lets Glide go on and set its error or result drawable in the
                // view; the listener is only told.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                return false;
            }
        }).into(imageView);
    }

    /** fetches the picture into Glide's disk cache; the listener runs on the main thread */
    public void downloadImage(final Context context, final String url, final downLoadListener listener) {
        // The handler is made on the calling thread, but it is bound to the main looper, so the
        // callbacks land on the UI thread wherever the call came from.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // get() blocks until the file is ready, which is why this runs on a separate
                    // thread; any failure leaves file null.
                    file = Glide.with(context).downloadOnly().load(url).submit().get();
                } catch (Exception ignored) {
                }
                final File result = file;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // The listener is called without a null check, so callers must pass
                            // one.
                            listener.onLoadFailed();
                        } else {
                            listener.onLoadSuccess(result);
                        }
                    }
                });
            }
        }, "moyu-download").start();
    }
}
