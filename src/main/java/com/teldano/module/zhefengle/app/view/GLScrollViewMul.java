/*
 * Builds a horizontally scrolling grid of image tiles in several rows, with a bar below that
 * slides in step with the scroll. setValue repeats the items, splits them into rows of allColumns
 * and fills each tile with an image, labels and a click action; the allColumns and itemWidth it
 * stores are read by updateIndicator on every scroll. The scroll listener is registered once in
 * init, before any data arrives.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLHomeDataItem;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;

import app.album.logic.ProductLabelLayouter;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.AdvertClickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 动态布局，多行滑动式子view
 */
public class GLScrollViewMul extends LinearLayout {

    /**
     * Written by setValue and read by updateIndicator; both stay 0 until the first non-empty
     * setValue.
     */
    public int allColumns;//一行多少个
    public int itemWidth;
    public int itemHeight;
    private int rowNum;
    private int columnCount;
    private Context mContext;
    private LinearLayout container;
    private HorizontalScrollView sc;
    private View mIndicatorView;
    private ProductLabelLayouter mGLLableViewLogic;
    public View mIndicatorLayout;


    public GLScrollViewMul(Context context) {
        this(context, null);
    }

    public GLScrollViewMul(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLScrollViewMul(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mGLLableViewLogic = new ProductLabelLayouter(mContext);
        // Attached to this view, so the finds below search the children just added here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gl_scroll_mul, this, true);
        container = (LinearLayout) view.findViewById(R.id.container);
        sc = (HorizontalScrollView) view.findViewById(R.id.sc);
        mIndicatorView = view.findViewById(R.id.main_line);
        mIndicatorLayout = view.findViewById(R.id.parent_layout);
        initSc();
    }

    private void initSc() {
        // View.setOnScrollChangeListener needs API level 23 or higher.
        sc.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateIndicator(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

    }

    /**
     * 移动下面indicator
     */
    private void updateIndicator(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Negative overscroll is clamped so the bar does not move left of its start.
        if (scrollX <= 0)
            scrollX = 0;
        String scrollX1 = "scrollX:  " + scrollX;

        String item = " " + itemWidth + "   " + allColumns;

        // Content width is taken as tiles per row times tile width, and extent uses sc.getRight as
        // the visible width.
        int range = itemWidth * allColumns;
        String range1 = "range:  " + range;

        int extent = sc.getRight();
        String extent1 = "extent:  " + extent;

        // Fraction of the scrollable distance: with 270 px tiles and 11 per row, range is 2970;
        // with extent 1080 a scrollX of 945 gives 945 / 1890 = 0.5, and values past 1 are capped.
        float pro = scrollX * 1.0f / (range - extent);
        if (pro > 1.0f)
            pro = 1.0f;
        String pro1 = "pro:  " + pro;

        // The bar can travel the track width minus its own width: a 100 px track and 40 px bar
        // give 60, so 0.5 moves it 30 px.
        int viewScrolledMaxDistanceAsX = mIndicatorLayout.getWidth() - mIndicatorView.getWidth();
        float translationX0 = viewScrolledMaxDistanceAsX * pro;
        String translationX = viewScrolledMaxDistanceAsX + " * " + pro + " = " + translationX0;

        mIndicatorView.setTranslationX(translationX0);
    }


    /**
     * data must be non-null; an empty grid list clears the rows and keeps the previous allColumns
     * and itemWidth.
     */
    public void setValue(int rowNum, int columnCount, GLHomeDataItem data) {
        container.removeAllViews();
        if (CollectionUtils.isCollectionEmpty(data.mBaseGridPOJOs)) {
            return;
        }
        this.rowNum = rowNum;
        this.columnCount = columnCount;
        List<LayoutBaseGridPOJO> datas = data.mBaseGridPOJOs;
        List<LayoutBaseGridPOJO> mListDatas = new ArrayList<>();
        // The source is repeated four times plus its first item, so n items become 4n + 1 tiles,
        // e.g. 5 become 21.
        mListDatas.addAll(datas);
        mListDatas.addAll(datas);
        mListDatas.addAll(datas);
        mListDatas.addAll(datas);
        mListDatas.add(datas.get(0));

        // The row length is rounded up from total items divided by rows. With 21 items and 2 rows,
        // 10.5 rounds to 11, so the rows hold 11 and 10.
        allColumns = (int) Math.ceil(mListDatas.size() * 1.0f / rowNum);//获得一行放的项数
        // columnCount sets how many tiles fit across the screen: 1080 / 4 gives 270 px tiles; a
        // columnCount of 0 throws ArithmeticException.
        itemWidth = DeviceUtils.getScreenWidth() / columnCount;//获取item宽
        double proportion = data.mModulePOJO.getProportion();

        // A missing or non-positive ratio falls back to 1, giving square tiles.
        if (proportion <= 0) {
            proportion = 1;
        }
        // Height from width and ratio: 270 / 1.5 gives 180 px.
        itemHeight = (int) (itemWidth / proportion);
        // 分区
        List<List<LayoutBaseGridPOJO>> partitions = CollectionUtils.partition(mListDatas, allColumns);
        for (int i = 0; i < partitions.size(); i++) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            List<LayoutBaseGridPOJO> curPartition = partitions.get(i);
            // Empty chunks are skipped so no blank row is added.
            if (curPartition.size() == 0) {
                continue;
            }
            for (int j = 0; j < curPartition.size(); j++) {
                // Inflated without a parent, so the XML root's params are lost and the fixed tile
                // size is set just below.
                View viewTmp = LayoutInflater.from(mContext).inflate(R.layout.item_trip_img_grid, null);
                ImageView item_trip_grid_img = (ImageView) viewTmp.findViewById(R.id.item_trip_grid_img);
                RelativeLayout item_trip_grid_label = (RelativeLayout) viewTmp.findViewById(R.id.item_trip_grid_label);
                viewTmp.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                LayoutBaseGridPOJO layoutBaseGridPOJO = curPartition.get(j);
                ImageLoaderHelper.displayDefault(partitions.get(i).get(j).getImageUrl(), item_trip_grid_img);


                // Labels are placed at absolute positions inside the tile, using the same width
                // and height the tile was given.
                mGLLableViewLogic.layoutLabelsAbsolute(item_trip_grid_label, itemWidth, itemHeight, layoutBaseGridPOJO.getLabelPOJOList());
                // The click is bound to the image, not the whole tile, and passes through
                // FastClickGuard before opening that item's transition info.
                FastClickGuard.setOnNoFastClickListener(item_trip_grid_img, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickAction.handleClick(mContext, layoutBaseGridPOJO.getTransitionInfo());

                    }
                });
                ll.addView(viewTmp);
            }
            container.addView(ll);

        }


    }
}
