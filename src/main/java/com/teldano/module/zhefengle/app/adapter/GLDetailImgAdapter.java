/*
 * Pages through a list of image strings, one ImageView per page. createItem sizes each view to the
 * width and height given at construction and loads the image with shared placeholder options. It
 * stores the page position as the view's tag and puts the view at index 0 of the container.
 * onNoFastClick reads that tag back to report which page was tapped.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.List;

public class GLDetailImgAdapter extends GLBasePagerAdapter<String> implements FastClickGuard.OnNoFastClickListener {
    private final DisplayImageOptions displayOptions;
    private final int width;
    private final int height;

    public GLDetailImgAdapter(Context context, int width, int height, List<String> list, ItemClickListener listener) {
        super(context, list, listener);
        displayOptions = ImageUtil.placeholderOptions(Bitmap.Config.ARGB_8888);
        this.width = width;
        this.height = height;
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(height);
        Matrix matrix = new Matrix();
        matrix.postScale(width, height);
        // The tag is the only link from a tapped view back to its page, so it is set before the
        // click listener is attached.
        imageView.setTag(position);
        ImageLoaderHelper.displayWithOptions(getItem(position), imageView, displayOptions);
        container.addView(imageView, 0);
        FastClickGuard.setOnNoFastClickListener(imageView, this);
        return imageView;
    }

    @Override
    public void onNoFastClick(View v) {
        // Clicks are ignored when no listener was supplied. Otherwise the tag set in createItem
        // gives the page position.
        if (listener != null) {
            int position = (int) v.getTag();
            listener.onClickItem(position, v);
        }
    }
}
