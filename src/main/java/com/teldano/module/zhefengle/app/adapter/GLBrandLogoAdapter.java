/*
 * Shows brand logos in a grid of square cells, each an equal share of the screen width. The
 * constructor computes the width once from the column count. Every LogoViewHolder reuses it to
 * size its image and item view. Binding then only records the position and loads the brand image
 * with the shared RGB565 placeholder options.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * @describe: 品牌logo adapter
 */

public class GLBrandLogoAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SimpleBrandListPOJO> {

    /**
     * One options instance, shared by all holders for every image load.
     */
    private final DisplayImageOptions displayOptions = ImageUtil.placeholderOptionsRgb565();

    private final int itemWidth;

    public GLBrandLogoAdapter(Context context, int numColumn, List<SimpleBrandListPOJO> items, ItemClickListener listener) {
        super(context, items, listener);
        // Integer division drops the remainder: a 1080 px screen over 4 columns gives 270 px, and
        // over 7 columns gives 154 px, leaving 2 px unused. A numColumn of zero throws
        // ArithmeticException.
        itemWidth = DeviceUtils.getScreenWidth() / numColumn;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Every row is treated as a logo, so any holder reaching this point must be the
        // LogoViewHolder made by the one-argument onCreateViewHolder.
        LogoViewHolder logoHolder = (LogoViewHolder) holder;
        SimpleBrandListPOJO pojo = getItem(position);
        logoHolder.bindItem(position, pojo);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_and_shop_logo_layout, parent, false);
        return new LogoViewHolder(view, this.mListItemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Sizes are fixed once, when the holder is created, so recycled holders keep the same cell
     * size and binding only swaps the image.
     */
    public class LogoViewHolder extends UltimateRecyclerviewViewHolder {

        private final LinearLayout container;
        private final ImageView logoImage;

        public LogoViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            container = (LinearLayout) ResUtil.findView(itemView, R.id.llBrandAndShopLogo);
            logoImage = (ImageView) ResUtil.findView(itemView, R.id.ivBrandAndShopLogo);

            // Both the container and the image send their clicks through FastClickGuard to this
            // holder.
            FastClickGuard.setOnNoFastClickListener(container, this);
            FastClickGuard.setOnNoFastClickListener(logoImage, this);

            // The height equals the width, so the logo is a square centred in its container, and
            // the same square size is passed to ImageUtil for scaling.
            int defaultHeight = itemWidth;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            params.width = itemWidth;
            params.height = defaultHeight;
            params.gravity = Gravity.CENTER;
            logoImage.setLayoutParams(params);
            ImageUtil.setImageViewScale(itemWidth, defaultHeight, logoImage);

            // item width and height
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemParams.width = itemWidth;
            // The row is 1dp taller than the logo; on a screen where 1dp is 3 px, a 270 px logo
            // gives a 273 px row.
            itemParams.height = defaultHeight + DeviceUtils.dpToPx(1.0f);
            itemView.setLayoutParams(itemParams);
        }

        public void bindItem(int position, SimpleBrandListPOJO pojo) {
            // The position is set again on each bind because the holder is recycled across rows.
            mPosition = position;
            ImageLoaderHelper.displayWithOptions(pojo.getBrandImg(), logoImage, displayOptions);
        }
    }

}
