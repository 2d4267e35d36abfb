/*
 * Binds a home-page module that shows its image cells in a GridView. bind reads the column count,
 * insets and spacings from the item's ModulePOJO, halves them and converts them to pixels, works
 * out one fixed cell size from the screen width, and installs a fresh BaseAdapter over the item's
 * grid list. Each cell loads its image, lays out its labels through the shared
 * ProductLabelLayouter and passes its transition info to AdvertClickAction on click. A spacer view
 * below the grid is then sized and colored from the module's bottom padding.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLHomeDataItem;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.NumberUtil;
import app.util.AdvertClickAction;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * 首页-3个图片
 */
public class GLHomeTripleImgHolder extends UltimateRecyclerviewViewHolder {

    private GridView gridView;
    private Context context;
    private LayoutInflater inflater;
    private ProductLabelLayouter helper;
    private GLHomeDataItem dataItem;
    private final View spaceView;

    public GLHomeTripleImgHolder(View itemView, Context context, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gridView = (GridView) ResUtil.findView(itemView, R.id.item_home_triple_grid);
        this.helper = new ProductLabelLayouter(this.context);
        this.spaceView = ResUtil.findView(itemView, R.id.viewSpace);
    }

    public void bind(GLHomeDataItem dataItem) {
        this.dataItem = dataItem;

        final List<LayoutBaseGridPOJO> gridPojos = dataItem.mBaseGridPOJOs;
        // An empty list lays nothing out; the grid is cleared and the spacer hidden.
        if (CollectionUtils.isCollectionEmpty(gridPojos)) {
            gridView.setAdapter(null);
            gridView.setPadding(0, 0, 0, 0);
            spaceView.setVisibility(View.GONE);
            return;
        }
        ModulePOJO mModulePOJO = dataItem.mModulePOJO;
        int columnNumber = mModulePOJO.getColumnNumber();
        // 顶部内迫
        int topPadding = DeviceUtils.dpToPx(mModulePOJO.getTopInsetsPadding() / 2);
        // 左侧内迫
        int leftPadding = DeviceUtils.dpToPx(mModulePOJO.getLeftInsetsPadding() / 2);
        // 底部内迫
        int bottomPadding = DeviceUtils.dpToPx(mModulePOJO.getBottomInsetsPadding() / 2);
        // 右侧内迫
        int rightPadding = DeviceUtils.dpToPx(mModulePOJO.getRightInsetsPadding() / 2);
        // 行垂直间距
        int verticalPadding = DeviceUtils.dpToPx(mModulePOJO.getLinePadding() / 2);
        // 水平间距
        int horizontalPadding = DeviceUtils.dpToPx(mModulePOJO.getColumnPadding() / 2);

        // Each configured value is halved before dpToPx, so a left inset of 30 becomes 15 dp; the
        // same halved pixel values feed the cell width below.
        gridView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        gridView.setNumColumns(columnNumber);
        gridView.setVerticalSpacing(verticalPadding);
        gridView.setHorizontalSpacing(horizontalPadding);

        // Cell width is the screen width minus both side insets and the gaps between columns,
        // split evenly: a 1080 px screen, 15 px insets, 3 columns and 10 px gaps give (1080 − 30 −
        // 20) / 3 ≈ 343.3 px.
        final float itemWidth = (DeviceUtils.getScreenWidth() - leftPadding - rightPadding - (columnNumber - 1) * horizontalPadding) * 1.0f / columnNumber;
        // A proportion of zero or less falls back to 1.0, which makes the cells square.
        double gridProportion = mModulePOJO.getProportion() <= 0 ? 1.0 : mModulePOJO.getProportion();

        // Height is the width divided by the proportion, truncated to whole pixels: 343.3 / 1.5
        // gives 228.
        final float itemHeight = (int) (itemWidth / gridProportion);
        // A new adapter is built on every bind so it captures this item's list and this item's
        // cell size.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gridPojos.size();
            }

            @Override
            public Object getItem(int position) {
                return gridPojos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final LayoutBaseGridPOJO pojo = gridPojos.get(position);
                // Size is set only when a cell view is inflated; click handler, image and
                // labels are refreshed on every call, including for recycled views.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_trip_img_grid, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams((int) itemWidth, (int) itemHeight));
                }

                // The listener is replaced on each call so a recycled cell acts on the item it now
                // shows and reports that item's statistics name.
                FastClickGuard.setOnNoFastClickListener(convertView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickAction.handleClick(context, pojo.getTransitionInfo());
                        SensorsTracker.trackClickNum(context, pojo.getStaticName());
                    }
                });

                ImageView imageView = (ImageView) ResUtil.findView(convertView, R.id.item_trip_grid_img);
                ImageLoaderHelper.displayDefault(gridPojos.get(position).getImageUrl(), imageView);
                RelativeLayout labelView = (RelativeLayout) ResUtil.findView(convertView, R.id.item_trip_grid_label);
                // Labels are placed absolutely within the same pixel size given to the cell when
                // it was inflated.
                helper.layoutLabelsAbsolute(labelView, (int)itemWidth,(int)itemHeight, pojo.getLabelPOJOList());

                return convertView;
            }
        });

        // 处理上下边距
        int spacePadding = mModulePOJO.getBottomPadding();
        // A positive bottom padding shows the spacer with a height from NumberUtil.halfScaled; a
        // color string that fails to parse is ignored and the spacer keeps its current background.
        if (spacePadding > 0) {
            spaceView.setVisibility(View.VISIBLE);
            int height = NumberUtil.halfScaled(spacePadding);
            try {
                spaceView.setBackgroundColor(Color.parseColor(mModulePOJO.getBottomPaddingColor()));
            }catch (Exception e){}
            // The cast assumes the spacer's parent is a LinearLayout; params are reassigned only
            // when the height differs.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)spaceView.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                spaceView.setLayoutParams(params);
            }
        } else {
            if (spaceView.getVisibility() != View.GONE) {
                spaceView.setVisibility(View.GONE);
            }
        }
    }
}
