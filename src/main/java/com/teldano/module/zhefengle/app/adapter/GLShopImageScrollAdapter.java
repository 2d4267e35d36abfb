/*
 * Pager adapter that builds one ImageView page per LayoutBaseGridPOJO, loads the item's image URL
 * into it with RGB_565 placeholder options and passes taps to an optional position listener.
 * createItem reads the page size from itemWidth and itemHeight, so setItemWidth and setItemHeight
 * must be called before pages are built. Both fields start at 0.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.base.GLBasePagerAdapter;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;

import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.List;

public class GLShopImageScrollAdapter extends GLBasePagerAdapter<LayoutBaseGridPOJO> {

    /**
     * Read only when a tap happens, so it can be set or replaced after pages exist. While it is
     * null, taps do nothing.
     */
    private OnItemClickListener2 itemClickListener = null;

    private final DisplayImageOptions displayOptions;

    private int itemWidth;

    private int itemHeight;

    public GLShopImageScrollAdapter (Context context, List<LayoutBaseGridPOJO> datas) {
        super(context, datas, null);
        this.context = context;
        displayOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public Object createItem (ViewGroup container, final int position) {
        ImageView ivBg = new ImageView(context);
        // The view is sized and capped by the configured item size. If the setters were never
        // called, both values are 0.
        ivBg.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        ivBg.setScaleType(ImageView.ScaleType.MATRIX);
        ivBg.setAdjustViewBounds(true);
        ivBg.setMaxWidth(itemWidth);
        ivBg.setMaxHeight(itemHeight);
        Matrix m = new Matrix();
        m.postScale(itemWidth, itemHeight);
        LayoutBaseGridPOJO item = getItem(position);
        // A null item still gives an empty page with no image and no click handler, so the page is
        // still added to the container.
        if (item != null) {
            ImageLoaderHelper.displayWithOptions(item.getImageUrl(), ivBg,displayOptions);
            FastClickGuard.setOnNoFastClickListener(ivBg, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (itemClickListener != null) {
                        // position is the page index captured when the page was created.
                        itemClickListener.onItemClicked(position);
                    }
                }
            });
        }

        // The width and height passed here replace the layout params set at creation. The max
        // width and max height from the item size still cap the view.
        container.addView(ivBg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return ivBg;
    }

    public void setItemHeight (int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setListener (OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClicked (int position);
    }

    public void setItemWidth (int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
