/*
 * Renders a mixed-grid module row: a divider sized and coloured from the module's bottom padding,
 * an optional banner image, and a container of icon grids built from a list of entries. bind does
 * all the work. It refreshes the divider, then stops early when the list equals the one saved as
 * the container's tag. Otherwise it clears the container and, for each entry, sets the row
 * background, binds the shared banner and appends a new icon grid. Banner and icon taps both go to
 * one module action listener and are counted by the click tracker.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutMixGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLIconQuickEntryView;

import app.callback.ModuleActionListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.WebTextUtil;

import java.util.List;

public class GLMixGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final int width;// 屏幕的宽度
    private final ImageView mainImage;
    private final FrameLayout iconContainer;
    private final ModuleActionListener listener;
    private final Context context;
    private int gridType;
    /**
     * Holds the module from the latest bind. The click callbacks read this field when tapped, so
     * they report the current module, not the one in place when they were installed.
     */
    private ModulePOJO modulePojo = null;
    private final View holderView;
    private View dividerView;

    public GLMixGridViewHolder(Context context, View itemView, ModuleActionListener listener) {
        super(itemView);
        this.context = context;
        width = DeviceUtils.getScreenWidth();
        this.listener = listener;
        this.holderView = itemView;
        mainImage = (ImageView) ResUtil.findView(itemView, R.id.ivActiveImg);
        iconContainer = (FrameLayout) ResUtil.findView(itemView, R.id.flIcons);

        dividerView = ResUtil.findView(itemView, R.id.item_mix_grid_divider);
    }

    private void setupImageClick(final LayoutMixGridPOJO gridPOJO) {
        if (gridPOJO == null) {
            return;
        }

        // Replaces any earlier listener on each bind. gridType and modulePojo are read from the
        // fields at click time, while gridPOJO is the entry captured during this bind.
        FastClickGuard.setOnNoFastClickListener(mainImage, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (listener != null) {
                    listener.onModuleAction(gridType, modulePojo, gridPOJO);
                    SensorsTracker.trackClickNum(context, modulePojo.getModuleName());
                }
            }
        });
    }

    /**
     * When isMainImageTopPadded is true (the entry also has icons), the image spans the full
     * screen width with no side margins. Otherwise it is 20dp narrower, with 10dp on the left and
     * right. Example on a 1080px screen where 20dp is 60px, with proportion 2.0: the first case
     * gives 1080x540 and the second gives 1020x510.
     */
    private void bindMainImage(LayoutMixGridPOJO gridPOJO, boolean isMainImageTopPadded) {

        if (gridPOJO.isMainImageShow()) {
            this.mainImage.setVisibility(View.VISIBLE);

            int imageWidth;
            int topMargin;
            if (isMainImageTopPadded) {
                imageWidth = width;
                topMargin = 0;
            } else {
                imageWidth = width - DeviceUtils.dpToPx(20f);
                topMargin = DeviceUtils.dpToPx(10f);
            }
            double proportion = gridPOJO.getProportion();
            // A missing or non-positive proportion falls back to a square image.
            int imageHeight = proportion > 0 ? (int) (imageWidth * 1.0F / proportion) : imageWidth;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
            // Layout params are written back only when a size or margin differs, so rebinding the
            // same entry does not force a new layout pass.
            boolean needUpdateParam = (layoutParams.width != imageWidth) || (layoutParams.height != imageHeight)
                    || (layoutParams.leftMargin != topMargin) || (layoutParams.rightMargin != topMargin);
            if (needUpdateParam) {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                layoutParams.leftMargin = topMargin;
                layoutParams.rightMargin = topMargin;
                mainImage.setLayoutParams(layoutParams);
            }
            mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            setupImageClick(gridPOJO);

            String imageUrl = gridPOJO.getMainImageUrl();
            // URLs containing ".gif" go to Glide as an animated GIF sized to the computed box. All
            // other URLs go through the image loader with ARGB_8888 placeholder options. Off the
            // main thread neither branch loads anything, so the previous image stays.
            if (imageUrl != null && imageUrl.contains(".gif")) {
                if (Util.isOnMainThread()) {
                    Glide.with(context).asGif().load(imageUrl).
                            apply(GlideLoader.sizedOptions(imageWidth, imageHeight))
                            .into(mainImage);
                }
            } else {
                if (Util.isOnMainThread()) {
                    ImageLoaderHelper.displayWithOptions(imageUrl, mainImage, ImageUtil.placeholderOptions(Bitmap.Config.ARGB_8888));
                }
            }
        } else {
            this.mainImage.setVisibility(View.GONE);
        }
    }

    /**
     * With no items the container is hidden. Otherwise a new quick-entry view is created on every
     * call and appended, so the container ends with one grid per entry bound since its last
     * removeAllViews.
     */
    private void bindIconGrid(int columnNum, String backgroundHexColor, List<LayoutBaseGridPOJO> items) {

        if (CollectionUtils.isCollectionEmpty(items)) {
            iconContainer.setVisibility(View.GONE);
        } else {
            //绑定图标九宫格
            GLIconQuickEntryView quickEntryView = new GLIconQuickEntryView(context);

            if (!TextUtils.isEmpty(backgroundHexColor)) {
                int color = Color.parseColor(WebTextUtil.addHashPrefix(backgroundHexColor));
                itemView.setBackgroundColor(color);
            }

            quickEntryView.setCellData(columnNum, items, new GLIconQuickEntryView.OnItemClickListener() {
                @Override
                public void onCellItemClick(LayoutBaseGridPOJO gridPOJO) {
                    if (listener != null) {
                        // Icon taps report the fixed action type 401 instead of gridType, and pass
                        // the tapped cell rather than the whole entry.
                        listener.onModuleAction(401, modulePojo, gridPOJO);
                        SensorsTracker.trackClickNum(context, modulePojo.getModuleName());
                    }
                }
            });

            iconContainer.addView(quickEntryView);

            iconContainer.setVisibility(View.VISIBLE);
        }
    }


    public void bind(int positions, int imgAspectRatio, ModulePOJO module, List<LayoutMixGridPOJO> mixGrids) {

        this.mPosition = positions;
        this.gridType = imgAspectRatio;
        this.modulePojo = module;

        int modulePadding = module.getBottomPadding();
        // The half-scaled module padding becomes the divider height, with no positive check, so
        // even a zero or negative padding is scaled and applied.
        modulePadding = NumberUtil.halfScaled(modulePadding);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        boolean needUpdate = layoutParams.height != modulePadding;
        if (needUpdate) {
            layoutParams.height = modulePadding;
            dividerView.setLayoutParams(layoutParams);
        }
        String topColor = module.getBottomPaddingColor();

        // A null or malformed colour string makes parseColor throw. The exception is swallowed and
        // the divider keeps its previous background.
        try {
            int color = Color.parseColor(topColor);
            dividerView.setBackgroundColor(color);
        } catch (Exception ignored) {

        }

        //tag存当前绑定的数据，用于比较数据是否有变化，如果没变化，说明是重复绑定，跳过
        //有变化才改变UI，重新添加子View
        List<LayoutMixGridPOJO> tag = (List<LayoutMixGridPOJO>) iconContainer.getTag();
        // List.equals compares element by element, so this skip depends on the entries' own
        // equals. The divider above is refreshed even when the rest is skipped.
        if (tag != null && tag.equals(mixGrids)) {
            //更新数据的时候，如果数据没变，跳过！
            return;
        }

        iconContainer.removeAllViews();

        if (!CollectionUtils.isCollectionEmpty(mixGrids)) {
            // Every entry rebinds the same single banner ImageView, so with several entries the
            // last one decides the banner, while each entry still adds its own icon grid.
            for (int i = 0, len = mixGrids.size(); i < len; i++) {
                LayoutMixGridPOJO gridPOJO = mixGrids.get(i);

                List<LayoutBaseGridPOJO> items = gridPOJO.getBaseGrids();
                int columnNum = gridPOJO.getColumnNum();
                String backgroundHexColor = gridPOJO.getBackGround();
                if (!TextUtils.isEmpty(backgroundHexColor)) {
                    int color = Color.parseColor(WebTextUtil.addHashPrefix(backgroundHexColor));
                    this.itemView.setBackgroundColor(color);
                }

                boolean isMainImageTopPadded = !CollectionUtils.isCollectionEmpty(items);
                bindMainImage(gridPOJO, isMainImageTopPadded);
                bindIconGrid(columnNum, backgroundHexColor, items);
            }

        } else {
            // A null or empty list hides the banner; the container was already emptied above.
            mainImage.setVisibility(View.GONE);
        }

        //tag设置为当前的数据
        iconContainer.setTag(mixGrids);

    }
}
