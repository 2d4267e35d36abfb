/*
 * A ViewPager adapter for a list of pictures, leaving page creation to subclasses. It keeps the
 * screen size captured at construction and a tap listener for subclasses to use. Pages are matched
 * and removed by identity, so instantiateItem must add its view to the container and return that
 * same view.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of full-screen pictures; subclasses make each page in instantiateItem.
 */
public abstract class ImagePageAdapter<T> extends PagerAdapter {
    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);

        void onPhotoLongListener(PhotoView view, String url);
    }

    protected final Activity mActivity;
    protected ArrayList<T> images;
    protected PhotoViewClickListener listener;
    private final int screenWidth;
    private final int screenHeight;

    public ImagePageAdapter(Activity activity, ArrayList<T> images) {
        this.mActivity = activity;
        // A null list gives an empty pager with a count of 0.
        this.images = images == null ? new ArrayList<T>() : images;
        // Read once here; a later rotation does not update these values.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: instantiateItem must return the page view itself, not a wrapper or key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast likewise relies on the object being the page view.
        container.removeView((View) object);
    }
}
