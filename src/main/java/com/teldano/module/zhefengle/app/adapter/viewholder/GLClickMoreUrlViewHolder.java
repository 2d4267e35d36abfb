/*
 * Shows a full-width "more" banner image for a module. Its height comes from the module's image
 * proportion, and it can have a coloured bottom padding strip. The item view itself is the
 * ImageView. Taps go, through FastClickGuard, to a ModuleActionListener along with the action id,
 * module and type given to bind.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;

public class GLClickMoreUrlViewHolder extends UltimateRecyclerviewViewHolder {
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	private final ImageView moreImage;
	private final ModuleActionListener listener;

	private Context context;

	private final int screenWidth = DeviceUtils.getScreenWidth();

	public GLClickMoreUrlViewHolder(Context context, View view, ModuleActionListener listener) {
		// No item listener is passed to the base class. Taps reach the ModuleActionListener
		// instead.
		super(view);
		this.listener = listener;
		moreImage = (ImageView) view;
	}

	public void bind(int position, final int type, final int actionId, final ModulePOJO pojo) {
		mPosition = position;
		int bottomPadding = pojo.getBottomPadding();
		// The padding is scaled and coloured only when positive. Otherwise the raw value goes
		// straight to setPadding below and the background is left as it was.
		if(bottomPadding > 0){
			bottomPadding = NumberUtil.halfScaled(pojo.getBottomPadding());
			int bg_color = Color.parseColor("#f5f5f5");
			if (pojo.getBottomPaddingColor() != null) {
				// Color.parseColor throws IllegalArgumentException on an unrecognised string. In
				// that case the grey default is restored.
				try {
					bg_color = Color.parseColor(pojo.getBottomPaddingColor());
				} catch (Exception ex) {
					bg_color = Color.parseColor("#f5f5f5");
				}
			}
			moreImage.setBackgroundColor(bg_color);
		}
		moreImage.setPadding(0,0,0,bottomPadding);

		// Height is the screen width divided by the proportion, truncated to int. With 1080 px and
		// a proportion of 3.6, the height is 300 px.
		int height = (int) (screenWidth * 1.0f / pojo.getMoreMenuImageProportion());
		ViewGroup.LayoutParams layoutParams = moreImage.getLayoutParams();
		// The params are reassigned only when a dimension differs, which avoids a layout pass on
		// an unchanged recycled view.
		if (layoutParams.width != screenWidth || layoutParams.height != height) {
			layoutParams.width = screenWidth;
			layoutParams.height = height;
			moreImage.setLayoutParams(layoutParams);
		}
		ImageUtil.setImageViewScale(screenWidth, height, moreImage);
		moreImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageLoaderHelper.displayDefault(pojo.getMoreMenuImage(), moreImage);

		// The listener is rebound each time so the captured actionId, pojo and type match this
		// binding.
		FastClickGuard.setOnNoFastClickListener(moreImage, new FastClickGuard.OnNoFastClickListener() {
			@Override
			public void onNoFastClick(View v) {
				if (listener != null) {
					listener.onModuleAction(actionId, pojo, type);
				}
			}
		});
	}
}
