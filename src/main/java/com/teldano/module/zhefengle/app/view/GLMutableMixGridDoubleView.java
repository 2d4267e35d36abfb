/*
 * Lays out a flow of image cells two per row, each half the screen wide and as tall as its item's
 * proportion requires, and forwards taps on a cell to a module listener together with a
 * click-count tracking event.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * 任意元素宫格（一行只放2个元素）
 * 
 */
public class GLMutableMixGridDoubleView extends org.apmem.tools.layouts.FlowLayout {
	private static final int COLNUM = 2;
	/**
	 * Half the screen width, fixed at construction: a 1080-pixel screen gives 540.
	 */
	private final int mWidth;

	private final Context mContext;

	public GLMutableMixGridDoubleView(Context context) {
		this(context, null);
	}

	public GLMutableMixGridDoubleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLMutableMixGridDoubleView(Context context, AttributeSet attrs,
                                      int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// 水平排列
		setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);

		float percent = 1f / COLNUM;
		mWidth = (int) (DeviceUtils.getScreenWidth() * percent);
	}

	public void setMutableMixGridData(final int viewType,
			final ModulePOJO modulePOJO,
			List<LayoutBaseGridPOJO> mutableMinPOJOList,
			final ModuleActionListener clickListener) {
		// The list overload starts from an empty view; a null or empty list leaves it empty.
		this.removeAllViews();

		if (CollectionUtils.isCollectionEmpty(mutableMinPOJOList)) {
			return;
		}
		for (LayoutBaseGridPOJO tempPOJO : mutableMinPOJOList) {
			setMutableMixGridData(viewType, modulePOJO, tempPOJO, clickListener);
		}
	}

	public void setMutableMixGridData(final int viewType,
			final ModulePOJO modulePOJO,
			final LayoutBaseGridPOJO mutableMinGridPOJO,
			final ModuleActionListener clickListener) {
		// This overload appends without clearing and ignores a null item.
		if (mutableMinGridPOJO == null) {
			return;
		}

		// Height is width divided by the item's proportion, so 540 wide at proportion 2.0 gives
		// 270.
		double calcHeight = (mWidth * 1.0f)
				/ (mutableMinGridPOJO.getProportion());
		final int height = (int) calcHeight;
		LayoutParams param = new LayoutParams(mWidth, height);
		param.setGravity(Gravity.CENTER_VERTICAL);
		ImageView tempView = new ImageView(mContext);
		tempView.setLayoutParams(param);
		ImageUtil.setImageViewScale(mWidth, height, tempView);
		tempView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderHelper.displayDefault(mutableMinGridPOJO.getImageUrl(), tempView);

		// 单条数据的点击事件
		FastClickGuard.setOnNoFastClickListener(tempView, new FastClickGuard.OnNoFastClickListener() {
			@Override
			public void onNoFastClick(View v) {
				// Tracking is sent only when a listener is present, after the listener has handled
				// the action.
				if (clickListener != null) {
					clickListener.onModuleAction(viewType, modulePOJO,
							mutableMinGridPOJO);
					SensorsTracker.trackClickNum(mContext, modulePOJO.getModuleName());
				}
			}
		});

		this.addView(tempView);
	}

}
