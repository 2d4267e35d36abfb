/*
 * Binds one goods card in a horizontal scrolling row from a SharePOJO. The constructor sizes the
 * image container and the image once. bind sets the card's width and margins, reloads the image
 * and label overlays, and fills the current price, the original price and the title. It also
 * rebinds the container click to open goods detail. Labels are hidden and removed on every bind
 * before ProductLabelLayouter runs, so a recycled card starts with an empty label area.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class GLClosetGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {
	private Context context;

	private final DisplayImageOptions options;
	private final String priceFormat;
	private final int itemWidth;
	private final int imageSize;
	private final int margin;

	private final LinearLayout container;
	private final ImageView image;
	private final RelativeLayout labelLayout;

	private final TextView titleView;

	private final TextView priceView;
	private final TextView oriPriceView;

	private final ProductLabelLayouter labelHelper;


	public GLClosetGoodsScrollViewHolder(Context context, View itemView, ItemClickListener listener) {
		super(itemView, listener);
		this.context = context;
		this.options = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

		// The card is 95dp wide and the image is 94dp square, 1dp smaller than its 95dp container.
		// The margin of 10dp is applied on the card's left side only.
		this.itemWidth = DeviceUtils.dpToPx(95);
		this.imageSize = DeviceUtils.dpToPx(94);
		this.margin = DeviceUtils.dpToPx(10);

		this.priceFormat = ResUtil.getString(R.string.unit_price);
		container = (LinearLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
		RelativeLayout rlContainer = (RelativeLayout) ResUtil.findView(itemView, R.id.rlGoodsContainer);

		image = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);

		labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);

		titleView = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);

		priceView = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
		oriPriceView = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);

		// The image container is made square at itemWidth. This cast requires a LinearLayout
		// parent.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContainer.getLayoutParams();
		if (layoutParams.weight != itemWidth || layoutParams.height != itemWidth) {
			layoutParams.width = itemWidth;
			layoutParams.height = itemWidth;
			rlContainer.setLayoutParams(layoutParams);
		}

		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		// Params are written only when the size differs, which avoids a needless layout request.
		if (imageParams.width != imageSize || imageParams.height != imageSize) {
			imageParams.width = imageSize;
			imageParams.height = imageSize;
			image.setLayoutParams(imageParams);
		}
		ImageUtil.setImageViewScale(imageSize, imageSize, image);

		// One layouter is created per holder and reused across every bind.
		labelHelper = new ProductLabelLayouter(context);
		FastClickGuard.setOnNoFastClickListener(container, this);
	}

	public void bind(int position, final SharePOJO pojo) {
		mPosition = position;

		int top = DeviceUtils.dpToPx(1);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		// rightMargin is not touched. Params are compared first so setLayoutParams, which requests
		// a layout, runs only when something differs.
		if (lp.width != itemWidth || lp.leftMargin != margin || lp.topMargin != top || lp.bottomMargin != top) {
			lp.width = itemWidth;
			lp.leftMargin = margin;
			lp.topMargin = top;
			lp.bottomMargin = top;
			itemView.setLayoutParams(lp);
		}

		String imgUrl = pojo.getImgUrl();
		// Off the main thread the load is skipped, and the recycled view keeps whatever image it
		// showed before.
		if (Util.isOnMainThread()) {
			Glide.with(context).load(imgUrl).into(image);
		}

		labelLayout.setVisibility(View.GONE);
		labelLayout.removeAllViews();
		List<LabelPOJO> labelPOJOList = pojo.getLabelPOJOList();
		// Labels are laid out against a 95dp square (itemWidth for both sides), not against the
		// 94dp image size.
		int bitmapW = itemWidth;
		labelHelper.layoutLabelsAbsolute(labelLayout, bitmapW, bitmapW, labelPOJOList);

		// Both prices go through the same rounding before the == check, so the comparison is made
		// on the rounded values rather than on the raw doubles.
		double price = NumberUtil.roundToTwoDecimals(pojo.getPrice());
		String result = String.format(priceFormat, NumberUtil.toTrimmedString(price));
		priceView.setText(result);

		double oriPrice = NumberUtil.roundToTwoDecimals(pojo.getOriPrice());
		// Setting VISIBLE in the else branch is needed because a recycled card may have hidden
		// this view on an earlier bind.
		if(price == oriPrice) {
			oriPriceView.setVisibility(View.GONE);
		}else {
			// Unlike the current price, the original price is shown with a strike-through, using
			// the same format pattern.
			String oriPriceStr = String.format(priceFormat, NumberUtil.toTrimmedString(oriPrice));
			oriPriceView.setText(oriPriceStr);
			TextViewUtil.setStrikeThrough(oriPriceView);
			oriPriceView.setVisibility(View.VISIBLE);
		}

		titleView.setText(pojo.getItemTitle());

		// Bound on each bind, through the fast-click guard, so the click opens the current pojo's
		// goods detail once.
		FastClickGuard.setOnNoFastClickListener(container, new FastClickGuard.OnNoFastClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onNoFastClick(View v) {
				// The goods detail page gets a fixed page label string in its page data model.
				GLViewPageDataModel model = new GLViewPageDataModel("首页");
				ActivityLauncher.openGoodsDetailSimple(context, pojo.getShareId(), model);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

}
