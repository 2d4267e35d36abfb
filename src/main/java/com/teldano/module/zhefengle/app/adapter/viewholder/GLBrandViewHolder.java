/*
 * Puts a nested four-column grid of brand logos inside one row of an outer list. The constructor
 * builds the inner UltimateRecyclerView with a GridLayoutManager, a divider decoration and a
 * GLBrandLogoAdapter that reports clicks back to this holder. It also gives the row 10dp top and
 * bottom margins. bindBrands sizes the grid from the brand count and replaces the adapter's data.
 * Inner clicks are passed on to the outer listener as a pair of row position and cell position,
 * but only when that listener is a PositionItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLBrandLogoAdapter;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;

import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

public class GLBrandViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
	/**
	 * The adapter, the layout manager and the height formula all use this one value, so they agree
	 * on the column count.
	 */
	private static final int SPAN_COUNT = 4;
	private final UltimateRecyclerView recyclerView;
	private final GLBrandLogoAdapter adapter;

	public GLBrandViewHolder(Context context, View view, ItemClickListener listener) {
		super(view, listener);

		recyclerView = (UltimateRecyclerView) ResUtil.findView(view, R.id.urvList);
		recyclerView.setHasFixedSize(true);
		recyclerView.setSaveEnabled(true);
		recyclerView.setClipToPadding(false);
		adapter = new GLBrandLogoAdapter(context, SPAN_COUNT, null, this);
		recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new GLDividerGridItemDecoration(context));

		int topMargin = DeviceUtils.dpToPx(10);
		int bottomMargin = DeviceUtils.dpToPx(10);
		// This cast requires the row's parent to hand out RecyclerView.LayoutParams. The margins
		// are set once here because they never change per bind.
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
		lp.topMargin = topMargin;
		lp.bottomMargin = bottomMargin;
		view.setLayoutParams(lp);

	}

	public void bindBrands(int position, List<SimpleBrandListPOJO> brands) {
		mPosition = position;


		// The dp height is 96 (4 × 24) times what NumberUtil.ceilDivide returns for (4,
		// brands.size()), then converted to pixels. brands must be non-null, since size() is
		// called on it.
		int h = DeviceUtils.dpToPx((int) ((SPAN_COUNT * 24 * NumberUtil.ceilDivide(SPAN_COUNT, brands.size()))));
		ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
		lp.height = h;
		recyclerView.setLayoutParams(lp);

		// The list is cleared, refilled and fully notified so that brands from a previous binding
		// of this row do not remain.
		adapter.clear();
		adapter.appendData(brands);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClickItem(int position, View v) {
		// If the outer listener is null or of another type, the tap is silently dropped. mPosition
		// is the outer row, and position is the tapped cell inside the grid.
		PositionItemClickListener listener = mListItemClickListener instanceof PositionItemClickListener ? (PositionItemClickListener) mListItemClickListener : null;
		if (listener != null) {
			listener.onClickItem(mPosition, position, v);
		}

	}


}
