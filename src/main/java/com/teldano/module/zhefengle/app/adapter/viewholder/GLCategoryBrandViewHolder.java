/*
 * Shows one square brand or shop logo cell whose side is a quarter of the screen width. The
 * constructor computes that size and applies it to the logo and to the cell, which is 1dp taller.
 * It also registers both the logo layout and the logo with FastClickGuard. bindBrand and bindShop
 * load the logo through ImageLoaderHelper with placeholder options. Each then sets a fresh click
 * listener on the logo that opens the mask-key filter page with the brand refer value.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLCategoryBrandViewHolder extends UltimateRecyclerviewViewHolder {
	/**
	 * Screen width divided by 4 with integer division. A 1080 px screen gives 270 px, and any
	 * remainder pixels are dropped.
	 */
	private final int itemSize;

	private LinearLayout logoLayout;
	private ImageView logoView;
	private final DisplayImageOptions options;
	private Context context;

	public GLCategoryBrandViewHolder(Context context,View view, ItemClickListener listener) {
		super(view, listener);
		this.context = context;
		logoLayout = (LinearLayout) ResUtil.findView(view, R.id.llBrandAndShopLogo);
		logoView = (ImageView) ResUtil.findView(view, R.id.ivBrandAndShopLogo);
		// The same placeholder drawable serves for loading, empty and failed images. RGB_565
		// stores pixels without alpha, using half the memory of ARGB_8888.
		options = ImageUtil.optionsWithConfig(R.drawable.icon_new_placeholder, R.drawable.icon_new_placeholder, R.drawable.icon_new_placeholder, Bitmap.Config.RGB_565);
		int screenWidth = DeviceUtils.getScreenWidth();
		itemSize = screenWidth / 4;
		FastClickGuard.setOnNoFastClickListener(logoLayout, this);
		FastClickGuard.setOnNoFastClickListener(logoView, this);
		// This cast requires the logo's parent to be a LinearLayout. Gravity CENTER keeps the
		// square centred inside it.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
		params.width = itemSize;
		params.height = itemSize;
		params.gravity = Gravity.CENTER;
		logoView.setLayoutParams(params);
		ImageUtil.setImageViewScale(itemSize, itemSize, logoView);
		RecyclerView.LayoutParams cellParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		cellParams.width = itemSize;
		// The cell is 1dp taller than the logo. At density 3, a 270 px logo gives a 273 px cell.
		cellParams.height = itemSize + DeviceUtils.dpToPx(1);
		view.setLayoutParams(cellParams);
	}

	public void bindBrand(int position, final SimpleBrandListPOJO pojo) {
		mPosition = position;
		ImageLoaderHelper.displayWithOptions(pojo.getBrandImg(), logoView, options);
		// A new listener is created per bind and captures the current pojo, so a recycled cell
		// opens the brand it now shows.
		logoView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				GLViewPageDataModel model = new GLViewPageDataModel("分类搜索页");
				// Marks the launch with the brand refer value alongside the fixed page label.
				model.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
				ActivityLauncher.openHaitaoFiltrateByMask(context, pojo.getMaskKey(),model);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * The click runs the same mask search as bindBrand, using the shop's mask key.
	 */
	public void bindShop(int position, final SimpleShoplistPOJO pojo) {
		mPosition = position;
		// The shop image goes into the same logo view with the same placeholder options as a brand
		// logo.
		ImageLoaderHelper.displayWithOptions(pojo.getShopImg(), logoView, options);
		logoView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				GLViewPageDataModel model = new GLViewPageDataModel("分类搜索页");
				model.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
				ActivityLauncher.openHaitaoFiltrateByMask(context, pojo.getMaskKey(),model);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

}
