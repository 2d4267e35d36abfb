/*
 * Builds the join list for one group-buy goods item: a goods header, one row per buying user, and
 * an optional "no more" footer. All three are JoinItem entries in mData, in the order that
 * addGoodsHeader, addUsers and appendNoMore are called. Each JoinItem carries its own view type,
 * and getItemViewType returns it, so onCreateViewHolder and onBindViewHolder pick the matching
 * holder and binder. The add methods only append to mData, and none of them calls a notify method.
 * Positions index mData directly, with no header offset.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.JoinGroupsGoodsPOJO;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.image.CircleBitmapDisplayer;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.FontUtils;
import app.util.ResUtil;

import java.util.List;

public class GLGroupJoinUserAdapter extends
		UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGroupJoinUserAdapter.JoinItem> {

	private final DisplayImageOptions goodsImageOptions;

	private final DisplayImageOptions avatarOptions;

	public GLGroupJoinUserAdapter(Context context, ItemClickListener itemClickListener) {
		super(context, itemClickListener);
		int defaultAvatarRes = UserSession.getDefaultAvatarRes();
		goodsImageOptions = ImageUtil.displayerOptions(defaultAvatarRes, defaultAvatarRes, defaultAvatarRes, new CircleBitmapDisplayer());
		avatarOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
	}

	/**
	 * 添加“没有更多数据”
	 */
	public void appendNoMore() {
		// View type 11 is the footer type, for which onCreateViewHolder inflates
		// item_text_no_more. The item has neither user nor goods, and onBindViewHolder has no case
		// for 11, so nothing is bound to it.
		JoinItem noMoreItem = new JoinItem(11);
		mData.add(noMoreItem);

	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the item itself, so a header appended after users still renders as a
		// header. When getItem finds no item here, the base adapter's type is used instead.
		JoinItem joinItem = getItem(position);
		if (joinItem != null) {
			return joinItem.viewType;
		}
		return super.getItemViewType(position);
	}

	/**
	 * 添加商品
	 */
	public void addGoodsHeader(JoinGroupsGoodsPOJO goodsPOJO) {
		// The header item carries only goods. bindGoods dereferences item.goods, so goodsPOJO must
		// not be null or binding throws.
		JoinItem joinItem = new JoinItem(ViewTypes.GOODS_HEADER);
		joinItem.goods = goodsPOJO;
		mData.add(joinItem);
	}

	/**
	 * 添加用户
	 */
	public void addUsers(List<GroupBuyUserPojo> users) {
		// When CollectionUtils reports the list empty, nothing is appended.
		if (CollectionUtils.isCollectionEmpty(users)) {
			return;
		}
		for (GroupBuyUserPojo pojo : users) {
			// Each user becomes its own type-0 row, in list order, and duplicates stay as separate
			// rows.
			JoinItem copyHistoryItem = new JoinItem(0);
			copyHistoryItem.user = pojo;
			mData.add(copyHistoryItem);
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
		// Types 2 and 3 only get a full span and have no data bound. Type 1 gets a full span and
		// the header binder, which is empty here.
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case 2:
		case 3:
			setFullSpan(viewHolder.itemView);
			break;
		case ViewTypes.GOODS_HEADER:
			((GoodsHeaderHolder) viewHolder).bindGoods(getItem(position));
			break;
		// 用户
		case 0:
			((UserHolder) viewHolder).bindUser(position, getItem(position));
			break;
		// 头部
		case 1:
			setFullSpan(viewHolder.itemView);
			onBindHeaderViewHolder(viewHolder, position);
			break;
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// This factory builds plain item rows, and the type-0 branch of onBindViewHolder casts its
		// holder to UserHolder.
		View inflatedView = mInflater.inflate(R.layout.group_user_item, parent, false);
		return new UserHolder(inflatedView, mListItemClickListener);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Types 11 and GOODS_HEADER are inflated here; every other type, including 0, goes to the
		// base adapter.
		switch (viewType) {
		// 没有更多数据
		case 11:
			View footerView = mInflater.inflate(R.layout.item_text_no_more, viewGroup, false);
			return new UltimateRecyclerviewViewHolder(footerView);
		case ViewTypes.GOODS_HEADER:
			View goodsView = mInflater.inflate(R.layout.item_group_join_goods_header, viewGroup,
					false);
			return new GoodsHeaderHolder(goodsView, mListItemClickListener);
		default:
			return super.onCreateViewHolder(viewGroup, viewType);
		}
	}

	@Override
	public long generateHeaderId(int position) {
		// Every position shares header id 0.
		return 0;
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder uerview, int viewType) {
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	/**
	 * One list entry, whose viewType decides which field is set: user for type 0, goods for
	 * GOODS_HEADER, and neither for the footer.
	 */
	public class JoinItem {
		public int viewType;

		public JoinItem(int type) {
			viewType = type;
		}

		public GroupBuyUserPojo user;

		public JoinGroupsGoodsPOJO goods;

	}

	/**
	 * 用户cell
	 */
	public class UserHolder extends UltimateRecyclerviewViewHolder {

		private ImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private LinearLayout goodsLayout;

		public UserHolder(View itemView, ItemClickListener clickListener) {
			super(itemView, clickListener);
			avatarView = (ImageView) ResUtil.findView(itemView, R.id.user_avatar);
			nameView = (TextView) ResUtil.findView(itemView, R.id.user_name);
			timeView = (TextView) ResUtil.findView(itemView, R.id.join_time);

			goodsLayout = (LinearLayout) ResUtil.findView(itemView, R.id.goods_layout);
		}

		/**
		 * 绑定数据
		 */
		public void bindUser(int mPosition, JoinItem item) {
			// Stores the row position in mPosition on every bind, so a reused holder carries the
			// row it currently shows.
			this.mPosition = mPosition;
			GroupBuyUserPojo pojo = item.user;
			// Loads the avatar as a circle with a border colour from R.color.zfl_dividing_line.
			// item.user must be set, which holds for items built by addUsers.
			GlideLoader.loadCircleWithBorder(GLGroupJoinUserAdapter.this.mContext, pojo.getAvatar(), R.color.zfl_dividing_line, avatarView);
			nameView.setText(pojo.getUserName());
			timeView.setText(pojo.getBuyTime());
		}

	}

	/**
	 * 商品header
	 */
	public class GoodsHeaderHolder extends UltimateRecyclerviewViewHolder {

		private ConstraintLayout goodsLayout;
		private ImageView goodsImage;
		private TextView titleView;
		private TextView descView;

		public GoodsHeaderHolder(View itemView, ItemClickListener clickListener) {
			super(itemView, clickListener);
			goodsLayout = (ConstraintLayout) ResUtil.findView(itemView, R.id.goods_item);
			goodsImage = (ImageView) ResUtil.findView(itemView, R.id.goodsImgChild);
			titleView = (TextView) ResUtil.findView(itemView, R.id.title);
			descView = (TextView) ResUtil.findView(itemView, R.id.des);
		}

		/**
		 * 绑定商品信息
		 */
		public void bindGoods(JoinItem item) {
			JoinGroupsGoodsPOJO goodsPOJO = item.goods;
			Glide.with(GLGroupJoinUserAdapter.this.mContext)
					.asBitmap()
					.load(goodsPOJO.getImgUrl())
					.apply(GlideLoader.baseOptions())
					.into(goodsImage);
			titleView.setText(goodsPOJO.getTitle());
			descView.setTypeface(FontUtils.loadTypeface(GLGroupJoinUserAdapter.this.mContext));
			// The %d pattern inserts getCount(), so that value must be an integral type or
			// String.format throws.
			descView.setText(String.format("以下%d个用户购买了该商品", goodsPOJO.getCount()));
			// Puts the share id on the clickable goods layout's tag and registers the holder
			// itself as that layout's fast-click guarded listener, so the id is reachable from the
			// clicked view.
			goodsLayout.setTag(goodsPOJO.getShareId());
			FastClickGuard.setOnNoFastClickListener(goodsLayout, this);
		}
	}

	public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGroupJoinUserAdapter.JoinItem>.VIEW_TYPES {
		/**
		 * View type of the goods header; 101 keeps it apart from the numeric types 0 to 3 and 11
		 * used in this adapter.
		 */
		public static final int GOODS_HEADER = 101;

		/**
		 * Private constructor; the class is only used for its constant.
		 */
		private ViewTypes() {
			super();
		}
	}
}
