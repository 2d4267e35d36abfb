/*
 * Builds the pages of a poster pager, one ImageView per item, loading the item's image URL and
 * passing debounced taps to the listener with the page position. setWidth and setHeight must be
 * called before pages are created, because createItem reads both fields at that point and they
 * start at 0.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;

import app.callback.ItemClickListener;
import app.util.ImageUtil;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;

import java.util.List;

public class GLPosterAutoAdapter extends GLBasePagerAdapter<BasePageJumpPOJO> {
    private final DisplayImageOptions imageOptions;
    private int width;
    private int height;

    public GLPosterAutoAdapter(Context context, List<BasePageJumpPOJO> list, ItemClickListener clickListener) {
        super(context, list, clickListener);
        this.context = context;
        imageOptions = ImageUtil.placeholderOptionsRgb565();

    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With adjustViewBounds, the max width and height cap the image to the configured size.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(height);
        Matrix matrix = new Matrix();
        matrix.postScale(width, height);

        BasePageJumpPOJO pageJumpPOJO = getItem(position);
        // A null item still yields an empty, non-clickable page, so the pager's page count stays
        // in step with the list.
        if (pageJumpPOJO != null) {
            ImageLoaderHelper.displayWithOptions(pageJumpPOJO.getImageUrl(), imageView, imageOptions);
            FastClickGuard.setOnNoFastClickListener(imageView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(position, v);
                    }
                }
            });
        }

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and they set the view's layout size inside
        // the container.
        container.addView(imageView, -1, -2);
        return imageView;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
