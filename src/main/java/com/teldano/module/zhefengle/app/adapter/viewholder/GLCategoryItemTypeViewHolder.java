/*
 * Holds one category heading row. The constructor finds the title view and gives the row a 15dp
 * top margin, and bindTitle records the position and shows the text.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.ResUtil;

public class GLCategoryItemTypeViewHolder extends UltimateRecyclerviewViewHolder {
	private final TextView titleView;

	public GLCategoryItemTypeViewHolder(View view, ItemClickListener listener) {
		super(view, listener);
		titleView = (TextView) ResUtil.findView(view, R.id.tvCategoryName);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		// The margin is set once here because every heading uses the same gap, and bindTitle never
		// touches layout params. The cast requires RecyclerView.LayoutParams.
		layoutParams.topMargin = DeviceUtils.dpToPx(15);
		view.setLayoutParams(layoutParams);
	}

	public void bindTitle(int position, String title) {
		mPosition = position;
		titleView.setText(title);
	}

}
