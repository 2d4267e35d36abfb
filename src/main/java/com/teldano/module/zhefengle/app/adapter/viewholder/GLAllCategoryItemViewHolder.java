/*
 * Holds one category entry in a list: a tappable row and its name label. Taps are routed through
 * FastClickGuard to the holder, which was built with the listener given to the constructor.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLAllCategoryItemViewHolder extends UltimateRecyclerviewViewHolder {

	private final LinearLayout categoryLayout;
	private final TextView categoryText;

	public GLAllCategoryItemViewHolder(View itemView, ItemClickListener listener) {
		super(itemView, listener);
		
		categoryLayout = ResUtil.findView(itemView, R.id.llAllCategory);
		
		categoryText = ResUtil.findView(itemView, R.id.tvAllCategory);
		
		// The holder itself is registered as the guarded click listener for the whole row.
		FastClickGuard.setOnNoFastClickListener(categoryLayout, this);
		
		int padding = DeviceUtils.dpToPx(10);
		
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams(); 
		itemView.setLayoutParams(params);
	}

	 /**
	  * The stored position is what the inherited click handling reports for this row.
	  */
	 public void bindCategory(int position, String categoryName){

		this.mPosition = position;
		categoryText.setText(categoryName);
	 }
}
