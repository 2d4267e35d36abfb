/*
 * Shows a browsing history in a swipeable recycler list, flattened into ViewHistoryDataItem rows:
 * date rows (type 4) head groups of goods rows (type 0), and an optional "no more" row (type 5)
 * can close the list. addViewHistory turns grouped history items into this flat list. It adds a
 * date row only when a group's date differs from the latest date row already in the list, so a
 * later page can continue the same day. getItemViewType returns each row's mType,
 * onCreateViewHolder builds the matching holder, and both onBindViewHolder overloads fill rows
 * according to the shared selectionMode field. That field switches rows between normal mode
 * (similarity button) and edit mode (check icons); neither setSelectionMode nor addViewHistory
 * notifies the view, so callers must refresh it themselves.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.pojo.ViewHistoryPOJO;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.FontUtils;
import app.util.PriceSpanUtil;
import app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends
	SwipeableUltimateViewAdapter<ViewHistoryAdapter.ViewHistoryDataItem>  {
	/**
	 * Every bind compares this with the exact value 2, so any other int gives edit-mode visuals.
	 */
	private int selectionMode = 2; // 2是正常模式(搜索/删除)，其他值为编辑模式(选中/未选中)，默认为正常模式

	/**
	 * Viewholder中的类型
	 */
	public class ViewHistoryTypes extends VIEW_TYPES {
		/**
		 * 日期
		 */
		public static final int dateType = 4;

		/**
		 * 最后一行，没有更多
		 */
		public static final int noMoreType = 5;
	}

	/**
	 * The same click listener is handed to every date and goods holder this adapter creates. The
	 * swipe mode is set to Single, the library's mode that keeps at most one row swiped open.
	 */
	public ViewHistoryAdapter(Context mContext, List<ViewHistoryDataItem> lst, ItemClickListener mListItemClickListener) {
		super(mContext, lst);
		this.mListItemClickListener = mListItemClickListener;
		setMode(SwipeItemManagerInterface.Mode.Single);
	}

	/**
	 * 在列表最后添加“没有更多”行
	 */
	public void appendNoMore() {
		// Appends directly to mData without notifying the view. Calling it twice adds two trailing
		// rows.
		ViewHistoryDataItem dataItem = new ViewHistoryDataItem(ViewHistoryTypes.noMoreType);
		mData.add(dataItem);
	}

	/**
	 * One list row. mUSAListPOJO is set only on goods rows. mTitle holds the group date on both
	 * date and goods rows. isDataLast marks the final goods row of a group, which gets the rounded
	 * bottom background.
	 */
	public class ViewHistoryDataItem implements Serializable {
		public int mType;
		public USAListPOJO mUSAListPOJO;
		public boolean mIsSelected; // 是否选中
		public String mTitle;
		/**
		 * 是否是该日的最后一项
		 */
		public boolean isDataLast;

		public ViewHistoryDataItem(int type) {
			mType = type;
		}
	}

	@Override
	public long generateHeaderId(int position) {
		// With a header view present, adapter positions are shifted by one, so the header id is
		// taken from the data index; for example, position 3 gives id 2.
		boolean isHeaderExist = hasHeaderView();
		if (isHeaderExist) {
			return position - 1;
		} else {
			return position;
		}
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public long getItemId(int position) {
		// Uses the same header shift as generateHeaderId, so item ids match data indexes rather
		// than adapter positions.
		boolean isHeaderExist = hasHeaderView();

		if (isHeaderExist) {
			return position - 1;
		} else {
			return position;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Rows that come from the data list report their own mType. When getItem yields null, the
		// base adapter's type is used instead.
		ViewHistoryDataItem item = getItem(position);
		return item != null ? item.mType : super.getItemViewType(position);
	}

	/**
	 * Holder for a goods row. Taps on the row body, the similarity text and the delete text are
	 * all routed through FastClickGuard to this holder.
	 */
	public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private SwipeLayout swipeLayout;

		private View goodsContainer;
		private ImageView goodsImage;
		private TextView titleText;
		private TextView priceText;
		private TextView deleteText;
		private TextView similarityText;
		private TextView offShelfText;
		private GLShopCartLabelView shareLabel;
		private ImageView selectIcon;
		public GoodsViewHolder(View itemView, ItemClickListener itemListener) {
			super(itemView, itemListener);
            swipeLayout = ResUtil.findView(itemView, R.id.recyclerview_swipe);
			goodsContainer = ResUtil.findView(itemView, R.id.item_view_history_goods);
			selectIcon = ResUtil.findView(itemView, R.id.ivSelectedGoods);
			goodsImage = ResUtil.findView(itemView, R.id.ivGoodsImg);
			offShelfText = ResUtil.findView(itemView, R.id.tvUnderShelf);
			shareLabel = ResUtil.findView(itemView, R.id.flShareLimitLable);
			titleText = ResUtil.findView(itemView, R.id.tvGoodsTitle);
			priceText = ResUtil.findView(itemView, R.id.tvGoodsPrice);
			similarityText = ResUtil.findView(itemView, R.id.tvSimilarity);
			deleteText = ResUtil.findView(itemView, R.id.llDelete);

            FastClickGuard.setOnNoFastClickListener(goodsContainer, this);
            FastClickGuard.setOnNoFastClickListener(similarityText, this);
            FastClickGuard.setOnNoFastClickListener(deleteText, this);
		}

		public void bindGoods(int position, final ViewHistoryDataItem item) {
			mPosition = position;
			// Only the last goods row of a day gets the bottom-rounded white shape, so each date
			// group ends like a card; every other row is plain white.
			if (item.isDataLast) {
                swipeLayout.setBackgroundResource(R.drawable.shape_bottom_round_4_white);
			} else {
                swipeLayout.setBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.lsq_color_white));
			}
			// Normal mode hides the check icon and shows the similarity button. Edit mode does the
			// reverse and draws the icon from mIsSelected.
			if (selectionMode == 2) {// 搜索
				selectIcon.setVisibility(View.GONE);
				similarityText.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.VISIBLE);
				similarityText.setVisibility(View.GONE);
				if (item.mIsSelected) {
					selectIcon.setImageResource(R.drawable.icon_checked);
				} else {
					selectIcon.setImageResource(R.drawable.icon_unchecked);
				}
			}

			// Goods rows built by addViewHistory always carry a product, so this row is expected
			// to have one.
			final USAListPOJO pojo = item.mUSAListPOJO;
			Glide.with(mContext)
			.load(pojo.getItemImgUrl())
			.into(goodsImage);
			// 是否下架
			if (pojo.isSoldOut()) {
				offShelfText.setVisibility(View.VISIBLE);
			} else {
				offShelfText.setVisibility(View.GONE);
			}
			// 标签
			if (CollectionUtils.isCollectionEmpty(pojo.getLabelList())) {
				shareLabel.setVisibility(View.GONE);
				titleText.setText(pojo.getItemTitle());
			} else {
				shareLabel.setVisibility(View.VISIBLE);
				shareLabel.setActiveShareLimitLable(pojo.getLabelList());
				// Posting the work delays the measuring until the label view has laid out its
				// children. The title is then prefixed with enough spaces to reach the right edge
				// of the last label, so the labels sit over the start of the title. For example, a
				// right edge of 100px and a space width of 5px give 100/5 + 1 = 21 spaces. If the
				// label view has no children, the plain title is shown.
				shareLabel.post(new Runnable() {
					@Override
					public void run() {
						int count = shareLabel.getChildCount();
						StringBuilder sb = new StringBuilder();
						if (count > 0) {
							int labelLength = 0;
							float perWidth = titleText.getPaint().measureText(" ");
							labelLength = (int) (shareLabel.getChildAt(count - 1).getRight() / perWidth) + 1;
							for (int i = 0; i < labelLength; i++) {
								sb.append(" ");
							}
						}
						sb.append(pojo.getItemTitle());
						titleText.setText(sb.toString());
					}
				});
			}


			// The current price is put into the unit_price format string, then drawn as a span
			// using 10dp and 18dp text sizes.
			String unitPrice = String.format(mContext.getString(R.string.unit_price),
					pojo.getItemCurPrice());
			priceText.setText(PriceSpanUtil.buildPriceSpan(unitPrice, DensityUtils.dpToPx(mContext, 10.0F),  DensityUtils.dpToPx(mContext, 18.0F)));
			priceText.setTypeface(FontUtils.loadTypeface(mContext));
		}

	}

	/**
	 * Holder for a date row. The whole row view is the click target.
	 */
	public class DateViewHolder extends UltimateRecyclerviewViewHolder {
		private ImageView dateImage;
		private TextView dateText;
		private View gapView;
		public DateViewHolder(View itemView, ItemClickListener itemListener) {
			super(itemView, itemListener);
			dateImage = ResUtil.findView(itemView, R.id.item_view_history_date_img);
			dateText = ResUtil.findView(itemView, R.id.item_view_history_date_text);
			gapView = ResUtil.findView(itemView, R.id.item_view_history_gap);

            FastClickGuard.setOnNoFastClickListener(itemView, this);
		}

		public void bindDate(int position, ViewHistoryDataItem item) {
			mPosition = position;
			// In normal mode the date's check icon is hidden. In edit mode it shows the row's
			// mIsSelected state.
			if (selectionMode == 2) {// 搜索
				dateImage.setVisibility(View.GONE);
			} else {
				dateImage.setVisibility(View.VISIBLE);
				if (item.mIsSelected) {
					dateImage.setImageResource(R.drawable.icon_checked);
				} else {
					dateImage.setImageResource(R.drawable.icon_unchecked);
				}
			}
			dateText.setText(item.mTitle);
			dateText.setTypeface(FontUtils.loadTypeface(mContext));
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// Inflates the goods row layout and gives it the adapter's click listener.
		View v = mInflater.inflate(R.layout.item_view_history_goods, parent, false);
		return new GoodsViewHolder(v, mListItemClickListener);
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Date and "no more" rows get their own layouts here. The "no more" row uses a plain
		// holder with no click wiring. Every other type is left to the base adapter.
		if (viewType == ViewHistoryTypes.dateType) {
			View v = mInflater.inflate(R.layout.item_view_history_date, parent, false);
			return new DateViewHolder(v, mListItemClickListener);

        } else if (viewType == ViewHistoryTypes.noMoreType) { // 没有更多
            View view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(view);

		} else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
			int position) {
		ViewHistoryDataItem item = getItem(position);
		// The type is read again from the item, so the holder cast must match the item's type.
		int type = getItemViewType(position);
		if (type == ViewHistoryTypes.dateType) {
			DateViewHolder dateViewHolder = (DateViewHolder) holder;
			dateViewHolder.bindDate(position, item);

		} else if (type == 0) {
			// The base bind runs before the goods fields are filled.
			super.onBindViewHolder(holder, position);
			GoodsViewHolder vh = (GoodsViewHolder) holder;
			if (vh == null) {
				return;
			}
			vh.bindGoods(position, item);
		} else if (type == VIEW_TYPES.FOOTER || type == VIEW_TYPES.CHANGED_FOOTER) {
			setFullSpan(holder.itemView);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder vh,
			int position, @NonNull List<Object> payloads) {
		// With no payloads this is a full bind. With payloads, date and goods rows are bound
		// through bindDate or bindGoods, the selection visuals are applied again, and the base
		// bind and the footer span step are skipped.
		if (payloads.isEmpty()) {
			onBindViewHolder(vh, position);
		} else {
			ViewHistoryDataItem item = getItem(position);
			int type = getItemViewType(position);
			if (type == ViewHistoryTypes.dateType) {
				DateViewHolder dateViewHolder = (DateViewHolder) vh;
				dateViewHolder.bindDate(position, item);
				if (selectionMode == 2) {
					dateViewHolder.dateImage.setVisibility(View.GONE);
				} else {
					dateViewHolder.dateImage.setVisibility(View.VISIBLE);
					if (item.mIsSelected) {
						dateViewHolder.dateImage.setImageResource(R.drawable.icon_checked);
					} else {
						dateViewHolder.dateImage.setImageResource(R.drawable.icon_unchecked);
					}
				}
			} else if (type == 0) {
				GoodsViewHolder viewHolder = (GoodsViewHolder) vh;
				viewHolder.bindGoods(position, item);
				if (selectionMode == 2) {
					viewHolder.selectIcon.setVisibility(View.GONE);
					viewHolder.similarityText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.selectIcon.setVisibility(View.VISIBLE);
					viewHolder.similarityText.setVisibility(View.GONE);
					if (item.mIsSelected) {
						viewHolder.selectIcon.setImageResource(R.drawable.icon_checked);
					} else {
						viewHolder.selectIcon.setImageResource(R.drawable.icon_unchecked);
					}
				}
			}
		}
	}

	public int countGoods() {
		int goodsCount = 0;
		// Counts only goods rows, so date rows and the "no more" row don't change the total.
		for (ViewHistoryDataItem item : mData) {
			if (item.mType == 0) {
				goodsCount++;
			}
		}
		return goodsCount;
	}

	public int countSelectedGoods() {
		int selectedGoodsCount = 0;
		// The selected flag on date rows is ignored; only selected goods rows are counted.
		for (ViewHistoryDataItem item : getList()) {
			if (item.mType == 0) {
				if (item.mIsSelected) {
					selectedGoodsCount++;
				}
			}
		}
		return selectedGoodsCount;
	}

	public void removeItems(List<ViewHistoryDataItem> list) {
		// An empty list returns early with no refresh.
		if (list.isEmpty()) {
			return;
		}
		// removeAll matches rows with equals, which ViewHistoryDataItem does not override, so only
		// the same instances are removed. Date rows stay unless they are passed in too.
		getList().removeAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Stores the mode only; rows keep their old look until they are bound again.
	 */
	public void setSelectionMode(int mSelectionMode) {
		selectionMode = mSelectionMode;
	}

	public void addViewHistory(List<ViewHistoryPOJO.ViewHistoryItemPOJI> list, boolean selected) {
		// A null list is treated as empty, and a null mData is replaced with a new list before
		// anything is appended.
		if (list == null) {
			list = new ArrayList<>();
		}
		if (mData == null) {
			mData = new ArrayList<>();
		}
		String lastDate = "";
		if (!CollectionUtils.isCollectionEmpty(mData)) {
			// Finds the most recent date row so that a new page continuing that day adds no second
			// header. An empty list leaves lastDate as "".
			for (int i = mData.size() - 1; i >= 0; i--) { // 从后往前找最后一个日期项,记录其日期
				ViewHistoryDataItem item = mData.get(i);
				if (item.mType == ViewHistoryTypes.dateType) {
					lastDate = item.mTitle;
					break;
				}
			}
		}
		for (ViewHistoryPOJO.ViewHistoryItemPOJI jpoi : list) {
			String date = jpoi.getDate();
			// Example: the last date row is "A" and the incoming groups are "A" then "B". The
			// goods for "A" are appended with no new header, and a header is added before the
			// goods for "B".
			if (!date.equals(lastDate)) {
				ViewHistoryDataItem item = new ViewHistoryDataItem(ViewHistoryTypes.dateType);
				item.mType = ViewHistoryTypes.dateType;
				item.mTitle = date;
				// New date and goods rows all take the given selected flag.
				item.mIsSelected = selected;
				mData.add(item);
			}

			List<USAListPOJO> viewList = jpoi.getList();
			for (int i = 0; i < viewList.size(); i++) {
				USAListPOJO pojo = viewList.get(i);
				final ViewHistoryDataItem item = new ViewHistoryDataItem(0);
				item.mType = 0;
				item.mTitle = date;
				item.mUSAListPOJO = pojo;
				// isDataLast is worked out only within the incoming group. A goods row already in
				// the list keeps its flag even if more rows for the same date follow it.
				item.isDataLast = i == viewList.size() - 1;
				item.mIsSelected = selected;
				mData.add(item);
			}
		}
	}
}
