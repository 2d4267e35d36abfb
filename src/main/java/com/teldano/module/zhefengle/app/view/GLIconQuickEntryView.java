/*
 * Lays out image icons in a horizontal FlowLayout, one per grid entry, each taking a fixed share
 * of the screen width, and forwards taps to a single listener. Each call to setCellData rebuilds
 * all icons from the given list, and each icon's click handler reads the current listener at tap
 * time.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;

import org.apmem.tools.layouts.FlowLayout;

import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;

import java.util.List;

/**
 * 图标快捷入口列表view
 */
public class GLIconQuickEntryView extends FlowLayout {

    public static final String TAG = "GLIconQuickEntryView";
    /**
     * Used when setCellData gets a column count of zero or less.
     */
    private static final int DEFAULT_COLUMN = 4;

    private final Context mContext;
    private OnItemClickListener mListener = null;

    public interface OnItemClickListener {
        void onCellItemClick(LayoutBaseGridPOJO layoutBaseGridPOJO);
    }

    public GLIconQuickEntryView(Context context) {
        this(context, null, 0);
    }

    public GLIconQuickEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLIconQuickEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Children flow from left to right and are centred vertically.
        this.setOrientation(HORIZONTAL); // 水平排列
        this.setGravity(Gravity.CENTER_VERTICAL);
        FlowLayout.LayoutParams flParams = new FlowLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        flParams.setGravity(Gravity.CENTER_VERTICAL);
        this.setLayoutParams(flParams);
    }

    /**
     * 设置单个ITEM数据
     *
     * @param columns        列数
     * @param pojoList       数据
     * @param itemClickListener 监听
     */
    public void setCellData(int columns, List<LayoutBaseGridPOJO> pojoList, OnItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
        int col = columns <= 0 ? DEFAULT_COLUMN : columns;
        // Empty data clears the icons from the previous call and returns; the
        // listener above is still replaced.
        if (CollectionUtils.isCollectionEmpty(pojoList)) {
            this.removeAllViews();
            return;
        }
        // Each icon takes an equal share of the screen width; for example, 1080 px over 4 columns
        // gives 270 px, and an entry proportion of 1.5 then gives a height of 180 px.
        int width = (int) (DeviceUtils.getScreenWidth() * 1.0f / col);
        // The previous icons are removed so that repeated calls do not stack them.
        this.removeAllViews();
        for (final LayoutBaseGridPOJO pojo : pojoList) {
            int height = (int) (width * 1.0f / pojo.getProportion()); // 计算当前item宽高
            ImageView ivItemImg = new ImageView(this.mContext);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    width, height);
            params.setGravity(Gravity.CENTER);
            ivItemImg.setLayoutParams(params);
            ImageUtil.setImageViewScale(width, height, ivItemImg);
            ivItemImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setTransitionInfo(ivItemImg, pojo);
            ImageLoaderHelper.displayDefault(pojo.getImageUrl(), ivItemImg);
            this.addView(ivItemImg);
        }
    }

    private void setTransitionInfo(final ImageView ivItemImg, final LayoutBaseGridPOJO pojo) {
        FastClickGuard.setOnNoFastClickListener(ivItemImg, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The field is read at tap time, so a tap calls whichever listener the last
                // setCellData installed, or nothing when that listener was null.
                if (GLIconQuickEntryView.this.mListener != null) {
                    GLIconQuickEntryView.this.mListener.onCellItemClick(pojo);
                }
            }
        });
    }
}
