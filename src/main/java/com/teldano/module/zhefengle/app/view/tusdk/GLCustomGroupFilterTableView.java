/*
 * Customizes the SDK group filter table. Each time a cell is bound, the container holding its
 * image gets a 10dp left margin at position 0 and no margin anywhere else, which insets only the
 * start of the row. The adjustment runs after the base binding and stops quietly if the view,
 * image or parent is missing.
 */
package com.teldano.module.zhefengle.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterTableView;

public class GLCustomGroupFilterTableView extends GroupFilterTableView {
	/**
	 * Converted from dp to pixels once per instance, when it is constructed.
	 */
	private final int mMargin = DeviceUtils.dpToPx(10.0F);
	
	public GLCustomGroupFilterTableView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GLCustomGroupFilterTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLCustomGroupFilterTableView(Context context) {
		this(context, null);
	}
	
	// 只给第一项加左边距
	@Override
	public void onViewBinded(GroupFilterItemViewBase view, int position) {
		// Base binding runs first so the margin is applied to the cell as the SDK has prepared it.
		super.onViewBinded(view, position);
		if (view == null) return;
		
		ImageView imageView = view.getImageView();
		if (imageView == null) return;
		
		// Assumes the image's parent is a TuSdkRelativeLayout whose params are
		// RelativeLayout.LayoutParams; either cast throws otherwise.
		TuSdkRelativeLayout superView = (TuSdkRelativeLayout)imageView.getParent();
		if (superView == null) return;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) superView.getLayoutParams();
		if (position == 0)
		{
			layoutParams.leftMargin = mMargin;
		} else {
			layoutParams.leftMargin = 0;
		}
		// Setting the params back requests a new layout so the changed margin takes effect.
		superView.setLayoutParams(layoutParams);
	}
}
