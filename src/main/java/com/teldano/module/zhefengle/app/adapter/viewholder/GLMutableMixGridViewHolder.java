/*
 * Binds a mixed-grid module whose first item is a full-width header image and whose remaining
 * items are handed one by one to an embedded double-grid view. Each bind empties that grid and
 * fills it again, with no check for unchanged data. It also sizes and colours a spacer from the
 * module's bottom padding. Header and grid taps both go to the same module action listener with
 * the caller's moduleOffsetType.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLMutableMixGridDoubleView;

import app.callback.ModuleActionListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * 无缝二拼图
 */
public class GLMutableMixGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final int width;// 屏幕的宽度
    private final ImageView topImage;
    private final GLMutableMixGridDoubleView doubleGridView;
    private final View spaceView;

    private final ModuleActionListener listener;
    private final Context context;

    public GLMutableMixGridViewHolder(Context context, View itemView, ModuleActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        width = DeviceUtils.getScreenWidth();

        topImage = (ImageView) ResUtil.findView(itemView, R.id.ivMixGridTop);
        doubleGridView = (GLMutableMixGridDoubleView) ResUtil.findView(itemView, R.id.flMixGridDoubleView);
        spaceView = ResUtil.findView(itemView, R.id.viewSpace);

    }

    /**
     * Replaces the header's listener on every bind, capturing all three values from this bind.
     * Each tap is also counted under the module's name.
     */
    private void setupClick(final int moduleOffsetType, final ModulePOJO module, final LayoutBaseGridPOJO gridPOJO) {

        FastClickGuard.setOnNoFastClickListener(topImage, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                if (listener != null) {
                    listener.onModuleAction(moduleOffsetType, module, gridPOJO);
                    SensorsTracker.trackClickNum(context, module.getModuleName());
                }
            }
        });

    }

    public void bind(int positions, int moduleOffsetType, ModulePOJO module, List<LayoutBaseGridPOJO> items) {
        this.mPosition = positions;

        // This runs on every bind, so the grid is refilled from items each time rather than
        // compared with earlier data.
        this.doubleGridView.removeAllViews();

        int bottomSpace = module.getBottomPadding();
        // A positive padding is half-scaled into the spacer height, and the spacer is shown and
        // coloured, with colour errors swallowed. Zero or negative padding hides the spacer.
        if (bottomSpace > 0) {
            bottomSpace = NumberUtil.halfScaled(bottomSpace);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            boolean needUpdate = layoutParams.height != bottomSpace;
            if (needUpdate) {
                layoutParams.height = bottomSpace;
                spaceView.setLayoutParams(layoutParams);
            }
            spaceView.setVisibility(View.VISIBLE);
            try {
                String paddingColor = module.getBottomPaddingColor();
                int color = Color.parseColor(paddingColor);
                this.spaceView.setBackgroundColor(color);
            } catch (Exception ignored) {}

        } else {
            spaceView.setVisibility(View.GONE);
        }

        // items must be non-null. An empty list leaves the header as the last bind set it and
        // leaves the grid empty.
        for (int i = 0, len = items.size(); i < len; i++) {
            LayoutBaseGridPOJO gridPOJO = items.get(i);

            String imageUrl = gridPOJO.getImageUrl();
            double proportion = gridPOJO.getProportion();
            if (i == 0) {
                //第一个单独的作为头图
                // A missing or non-positive proportion falls back to a square top image.
                int imageHeight = proportion > 0 ? (int) (width * 1.0F / proportion) : width;

                // Example: a 1080px screen and proportion 1.5 give a 1080x720 header. The size
                // params are rewritten only when they differ.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
                if (layoutParams.width != width || layoutParams.height != imageHeight) {
                    layoutParams.width = width;
                    layoutParams.height = imageHeight;
                    topImage.setLayoutParams(layoutParams);
                }

                ImageUtil.setImageViewScale(width, imageHeight, topImage);
                // FIT_XY stretches the bitmap to exactly this box, so the proportion from the data
                // decides the shown aspect ratio.
                topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderHelper.displayDefault(imageUrl, topImage);
                setupClick(moduleOffsetType, module, gridPOJO);
            } else {
                // Each later item is passed separately, with the same module and listener.
                doubleGridView.setMutableMixGridData(moduleOffsetType, module, gridPOJO, listener);
            }
        }

    }
}
