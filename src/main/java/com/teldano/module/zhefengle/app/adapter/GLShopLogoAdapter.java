/*
 * Grid adapter that shows each SimpleShoplistPOJO as a square shop logo tile, sized from the
 * screen width divided by the column count. onCreateViewHolder inflates the tile layout and builds
 * a LogoViewHolder, which fixes its size once. onBindViewHolder casts the holder back and calls
 * bind, which loads the shop image and stores the row index. Taps on the tile layout or its image
 * are routed to the holder itself as listener. Headers are not used: every header id is 0 and no
 * header holder is built.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;
import app.util.ImageUtil;

import java.util.List;

public class GLShopLogoAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SimpleShoplistPOJO> {

    private final DisplayImageOptions displayOptions = ImageUtil.placeholderOptionsRgb565();

    /**
     * Side length in pixels of each tile, fixed at construction. For example, a 1080 px wide
     * screen with 4 columns gives 270.
     */
    private final int itemSize;

    public GLShopLogoAdapter (Context context, int numOfColumns, List<SimpleShoplistPOJO> objects,
                              ItemClickListener itemClickListener) {
        super(context, objects, itemClickListener);
        // Integer division drops any leftover pixels. A numOfColumns of 0 throws
        // ArithmeticException.
        itemSize = DeviceUtils.getScreenWidth() / numOfColumns;
    }

    @Override
    public int getAdapterItemCount () {
        return getDataSize();
    }

    /**
     * 子项的holder
     */
    public class LogoViewHolder extends UltimateRecyclerviewViewHolder {

        private final LinearLayout logoLayout;

        private final ImageView logoImage;

        public LogoViewHolder (View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            logoLayout = ResUtil.findView(itemView, R.id.llBrandAndShopLogo);
            logoImage = ResUtil.findView(itemView, R.id.ivBrandAndShopLogo);

            FastClickGuard.setOnNoFastClickListener(logoLayout, this);
            FastClickGuard.setOnNoFastClickListener(logoImage, this);

            // Height equals width, so the logo area is square.
            int itemHeight = itemSize;
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            imgParams.width = itemSize;
            imgParams.height = itemHeight;
            logoImage.setLayoutParams(imgParams);
            ImageUtil.setImageViewScale(itemSize, itemHeight, logoImage);

            // Sizing happens once per holder, because every tile shares the same itemSize.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemSize;
            // The row is 1 dp taller than the image, leaving a thin strip below each logo. With
            // itemSize 270, the row is 270 plus 1 dp converted to pixels.
            params.height = itemHeight + DeviceUtils.dpToPx(1.0F);
            itemView.setLayoutParams(params);
        }

        public void bind (int position, SimpleShoplistPOJO shop) {
            // Holders are reused, so the row index must be refreshed on every bind.
            mPosition = position;
            ImageLoaderHelper.displayWithOptions(shop.getShopImg(), logoImage, displayOptions);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder (View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder (UltimateRecyclerviewViewHolder holder, int position) {
        // The cast relies on the holder coming from onCreateViewHolder, which builds a
        // LogoViewHolder.
        LogoViewHolder viewHolder = (LogoViewHolder) holder;
        SimpleShoplistPOJO shop = getItem(position);

        viewHolder.bind(position, shop);
    }

    @Override
    public long generateHeaderId (int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder (ViewGroup viewGroup) {
        View itemView = mInflater.inflate(R.layout.item_brand_and_shop_logo_layout, viewGroup, false);
        return new LogoViewHolder(itemView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder (ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder (UltimateRecyclerviewViewHolder holder, int position) {

    }
}
