/*
 * Builds share item views for a horizontal row without being a list adapter: callers use count,
 * getShare and createView directly. createView inflates or reuses a view that keeps a
 * ShareItemHolder in its tag, then binds the share at that position. Each holder sets the item's
 * left margin and a square image size, and loads the image. It shows the price, and shows a
 * struck-through original price only when the two prices differ.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.List;

public class ShareAdapter {
	private final LayoutInflater inflater;
	private List<SharePOJO> shares;

	public ShareAdapter(Context context, List<SharePOJO> shares) {
		inflater = LayoutInflater.from(context);
		this.shares = shares;
	}

	/**
	 * Ignored when the adapter holds no list; otherwise the shares are appended in place to the
	 * caller's list.
	 */
	public void addShares(List<SharePOJO> shares) {
		if (this.shares != null) {
			this.shares.addAll(shares);
		}
	}
	
	public void clearShares() {
		if (this.shares != null) {
			this.shares.clear();
		}
	}

	/**
	 * Assumes the list given at construction is not null.
	 */
	public int count() {
		return shares.size();
	}

	public SharePOJO getShare(int position) {
		return shares.get(position);
	}

	public long getShareId(int position) {
		return position;
	}

	public class ShareItemHolder {
		private final DisplayImageOptions imageOptions;
		private final int imageSize;
		private final int margin;
		private int position;
		private final ImageView image;
		private final TextView titleView;
		private final TextView priceView;
		private final TextView oriPriceView;
		private final View itemView;
		private final String priceFormat;

		/**
		 * Each holder computes its own image options, a 107 dp image size, a 10 dp margin and the
		 * price format string once, then caches its child views.
		 */
		public ShareItemHolder(View itemView) {
			this.itemView = itemView;
			this.imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
					R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
			this.imageSize = DeviceUtils.dpToPx(107);
			this.margin = DeviceUtils.dpToPx(10);
			this.priceFormat = ResUtil.getString(R.string.unit_price);
			
			image = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
	        titleView = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
	        priceView = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
	        oriPriceView = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);
		}

		public void bind(int position, SharePOJO sold) {
			this.position = position;
			
			// The item's parent must be a LinearLayout, since the params are cast to its layout
			// params. The first item gets no left margin and every later one gets 10 dp, so
			// spacing appears only between items.
			LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
			itemLp.leftMargin = 0;
			if (position != 0) {
				itemLp.leftMargin = margin;
			}
			itemView.setLayoutParams(itemLp);
			
			// Width and height both come from imageSize, so the image is square.
			int size = imageSize;
			LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) image.getLayoutParams();
			imageLp.width = imageSize;
			imageLp.height = size;
			image.setLayoutParams(imageLp);
			ImageUtil.setImageViewScale(imageSize, size, image);

			ImageLoaderHelper.displayWithOptions(sold.getImgUrl(), image, imageOptions);

			// Prices are rounded to two decimals before they are formatted and compared. The
			// original price is hidden when both round to the same value, for example 20.0 against
			// 20.0, while 15.5 against 20.0 shows the original struck through.
			double p = NumberUtil.roundToTwoDecimals(sold.getPrice());
			String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(p));
			priceView.setText(priceText);
			
			double op = NumberUtil.roundToTwoDecimals(sold.getOriPrice());
			if (p == op) {
				oriPriceView.setVisibility(View.GONE);
			} else {
				String opText = String.format(priceFormat, NumberUtil.toTrimmedString(op));
				oriPriceView.setText(opText);
				TextViewUtil.setStrikeThrough(oriPriceView);
				oriPriceView.setVisibility(View.VISIBLE);
			}
			
			titleView.setText(sold.getItemTitle());
		}
	}

	/**
	 * Reuses convertView when one is given and takes its holder from the tag; otherwise inflates a
	 * new item and attaches a holder.
	 */
	public View createView(int position, View convertView, ViewGroup parent) {
		ShareItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cloverflow_gallery_scroll_view, parent, false);
			holder = new ShareItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareItemHolder) convertView.getTag();
		}
		SharePOJO sold = getShare(position);
		holder.bind(position, sold);
		return convertView;
	}
}
