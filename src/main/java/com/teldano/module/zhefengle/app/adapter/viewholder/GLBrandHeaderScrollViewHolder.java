/*
 * Binds one card in a horizontally scrolled row of goods from a SellHotListPOJO. The constructor
 * looks up the card's views and registers the container with FastClickGuard. bind must run for
 * each position after construction. It first sets the card's outer margins from its position and
 * the row size. Then it loads the image with Glide, fills the current price, struck-through
 * original price and title, and sets a plain click listener on the container that opens goods
 * detail. Everything after the margin step runs only when bind is called on the main thread.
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
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.PriceSpanUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

public class GLBrandHeaderScrollViewHolder extends UltimateRecyclerviewViewHolder {
	private Context context;

	private final DisplayImageOptions options;
	private final String priceFormat;
	private final int itemWidth;
	private final int imageSize;
	private final int margin;

	private final LinearLayout container;
	private final ImageView image;

	private final TextView titleView;

	private final TextView priceView;
	private final TextView oriPriceView;

	public GLBrandHeaderScrollViewHolder(Context context, View itemView, ItemClickListener listener) {
		super(itemView, listener);
		this.context = context;
		this.options = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

		this.itemWidth = DeviceUtils.dpToPx(104);
		this.imageSize = DeviceUtils.dpToPx(104);
		this.margin = DeviceUtils.dpToPx(7);

		// Used below as a String.format pattern that receives the trimmed current-price text.
		this.priceFormat = ResUtil.getString(R.string.unit_price);
		container = (LinearLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
		RelativeLayout rlContainer = (RelativeLayout) ResUtil.findView(itemView, R.id.rlGoodsContainer);

		image = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);

		titleView = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);

		priceView = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
		oriPriceView = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);

		FastClickGuard.setOnNoFastClickListener(container, this);
	}

	public void bind(final int position, final SellHotListPOJO pojo, int count) {
		mPosition = position;
		AppLog.debug("total__", "" + count);

		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		
		// Holders are recycled, so both margins are reassigned on every bind and a card that was
		// last keeps no stale 7dp. With count 5, position 4 gets a 7dp right margin and positions
		// 0 to 3 get 0. When count is 0 or less, rightMargin keeps whatever value it had before.
		if (count > 0) {
			lp.rightMargin = DensityUtils.dpToPx(context,(position == count - 1) ? 7 : 0);
		}
		// Only position 0 gets a 7dp left margin. Together with the right margin above, the row
		// has a 7dp gap only at its two ends.
		if (position == 0) {
			lp.leftMargin =  DensityUtils.dpToPx(context, 7);
		} else {
			lp.leftMargin =  DensityUtils.dpToPx(context, 0);
		}
		// Reassigning the params makes RecyclerView lay the card out again with the changed
		// margins.
		itemView.setLayoutParams(lp);

		String imgUrl = pojo.getItemImgUrl();
		// Glide.with needs the main thread here. Off it, the whole block is skipped, including
		// price, title and click binding, so a recycled card keeps its previous content.
		if (Util.isOnMainThread()) {
			Glide.with(context).asBitmap().load(imgUrl).apply(GlideLoader.placeholderOptions()).into(image);

			// The current price arrives as a string and goes through Double.parseDouble, so null
			// throws NullPointerException and non-numeric text throws NumberFormatException. For
			// example, "12.50" parses to 12.5 before rounding and trimming.
			double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(pojo.getItemCurPrice()));
			String result = String.format(priceFormat, NumberUtil.toTrimmedString(price));
			// The span builder receives two pixel sizes, 9dp and 13dp, each converted through
			// DensityUtils with this holder's context.
			priceView.setText(PriceSpanUtil.buildPriceSpan(result, DensityUtils.dpToPx(context, 9),
					DensityUtils.dpToPx(context, 13)));

			TextViewUtil.setStrikeThrough(oriPriceView);
			// Unlike the current price, the original price is shown as the raw string behind a "¥"
			// prefix, with no parsing or rounding.
			oriPriceView.setText("¥" + pojo.getItemOriPrice());

			titleView.setText(pojo.getItemTitle());

			// A new listener is created on each bind and captures this pojo, so a recycled card
			// opens the item it now shows.
			container.setOnClickListener(new View.OnClickListener() {
				@SensorsDataInstrumented
				@Override
				public void onClick(View v) {
					GLViewPageDataModel model = new GLViewPageDataModel("首页");
					ActivityLauncher.openGoodsDetailSimple(context, pojo.getShareId(), model);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}
}
