/*
 * Pages through review images with one zoomable PhotoView per page, backed by two parallel lists.
 * The items of the base pager adapter hold the full images, and imageUrls holds optional
 * thumbnails at the same positions. createItem shows a cached thumbnail at once when one can be
 * decoded, then loads the full image through the image loader with a progress bar tied to the
 * load. Taps on the photo or around it both reach one TapListener, and a long-click listener is
 * attached to each page as it is built.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.WebTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GLReviewImageAdapter extends GLBasePagerAdapter<String> {

    private static final String TAG = "GLReviewImageAdapter";
    /**
     * Fixed in the constructor by sourceType: 10001 selects the default-avatar drawable, and every
     * other value selects the RGB_565 placeholder options.
     */
    private final DisplayImageOptions displayOptions;

    private TapListener tapListener = null;
    private View.OnLongClickListener longClickListener = null;

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            dispatchTap(GLReviewImageAdapter.this);
        }
    };
    private PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            dispatchTap(GLReviewImageAdapter.this);
        }
    };
    /**
     * Thumbnail URLs, matched to the items by index. The constructor copies them into this list,
     * so later adds or removes on the caller's list do not affect it.
     */
    private final List<String> imageUrls = new ArrayList<String>();
    private int sourceType;

    public GLReviewImageAdapter(Context context, List<String> entities, List<String> imageUrls, int sourceType,
        ItemClickListener listener) {
        super(context, entities, listener);
        if (!CollectionUtils.isCollectionEmpty(imageUrls)) {
            this.imageUrls.addAll(imageUrls);
        }
        this.sourceType = sourceType;
        if (sourceType == 10001) {
            displayOptions = ImageUtil.defaultOptions(0, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar);
        } else {
            displayOptions = ImageUtil.placeholderOptionsRgb565();
        }
    }

    /**
     * Both PhotoView tap listeners route here, so tapping the image or the area around it fires
     * the same callback.
     */
    public static void dispatchTap(GLReviewImageAdapter adapter) {
        adapter.fireTap();
    }

    private void fireTap() {
        // The listener is read at tap time, so setTapListener takes effect even for pages already
        // built.
        if (tapListener != null) {
            tapListener.onTap();
        }
    }

    private String getImageUrl(int position) {
        // Any out-of-range position, including a thumbnail list shorter than the items, yields
        // null. createItem then derives a thumbnail URL.
        if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
            return imageUrls.get(position);
        }
        return null;
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_review_image_layout, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.pvImage);
        ProgressBar pbar = (ProgressBar) view.findViewById(R.id.pbDownProgress);
        imageView.setOnPhotoTapListener(photoTapListener);
        imageView.setOnViewTapListener(viewTapListener);
        // The long-click listener is read when the page is built. setLongClickListener must be
        // called before pages are created for them to receive it.
        imageView.setOnLongClickListener(longClickListener);
        final String entity = getItem(position);
        String imgUrl = entity;
        // Only http URLs get the thumbnail step. Anything else is treated as a local path and
        // turned into a file URI.
        if (WebTextUtil.isHttpUrl(entity)) {
            String thumbUrl = getImageUrl(position);
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = entity + "/w/120/h/120";// 缩略图
            }
            // A thumbnail already on disk is decoded, with up to two tries, and shown at once
            // while the full image loads over it. If decoding fails, the thumbnail is requested
            // from the loader with no target view. If nothing is cached, no thumbnail is shown.
            File cacheFile = ImageLoaderHelper.getDiskCacheFile(thumbUrl);
            if (cacheFile != null) {
                Bitmap bmp = ImageUtil.decodeFileWithRetry(cacheFile.getPath(), 2);
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                } else {
                    // 缩略图
                    ImageLoaderHelper.loadWithOptionsAndListener(thumbUrl, displayOptions, null);
                }
            }
        } else {
            imgUrl = WebTextUtil.toFileUri(entity);
        }
        ImageLoaderHelper.displayWithOptionsAndListener(imgUrl, imageView, displayOptions,
                new ProgressLoadingListener(pbar));
        // Index 0 inserts the page at the front of the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // Thumbnails are cleared along with the items so the indexes of the two lists keep
        // matching.
        if (imageUrls != null) {
            imageUrls.clear();
        }
    }

    public class ProgressLoadingListener implements ImageLoadingListener {

        private ProgressBar pbar = null;

        public ProgressLoadingListener(ProgressBar pbar) {
            super();
            this.pbar = pbar;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            pbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            pbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load clears the whole memory cache and removes that URI from the disk
            // cache, so a later attempt fetches it afresh instead of reading a cached copy.
            ImageLoaderHelper.clearMemoryCache();
            ImageLoaderHelper.removeFromDiskCache(imageUri);
            pbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The bar shows from start until cancel, complete or fail, each of which hides it.
            pbar.setVisibility(View.VISIBLE);
        }

    }

    public interface TapListener {
        void onTap();
    }

    public void setTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
