/*
 * Sizes the fixed "more" tile in a horizontal goods row. The constructor registers the tile's
 * container with FastClickGuard using this holder, and bind gives the tile a 95dp width, 10dp side
 * margins and 2dp top and bottom margins.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLCloseGoodsScrollMoreViewHolder extends UltimateRecyclerviewViewHolder {

	private final int itemWidth;
	private final int itemMargin;

	public GLCloseGoodsScrollMoreViewHolder(View itemView, ItemClickListener listener) {
		super(itemView, listener);

		// The dp values are converted to pixels once per holder and reused on every bind.
		itemWidth = DeviceUtils.dpToPx(95);
		itemMargin = DeviceUtils.dpToPx(10);

		LinearLayout container = (LinearLayout) ResUtil.findView(itemView, R.id.llClosetMore);
		FastClickGuard.setOnNoFastClickListener(container, this);

	}

	public void bind(int position) {
		mPosition = position;

		int top = DeviceUtils.dpToPx(2);
		// The cast requires RecyclerView.LayoutParams. All five values are written on every bind,
		// so a recycled view carries none of its old sizing.
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		lp.width = itemWidth;
		lp.leftMargin = itemMargin;
		lp.rightMargin = itemMargin;
		lp.topMargin = top;
		lp.bottomMargin = top;
		itemView.setLayoutParams(lp);
	}

}
