/*
 * Builds and binds the rows of a topic detail screen: a header with the topic picture and
 * description, an optional row of joined users, then either square product cells or a single empty
 * row carrying a join button. setTopicDetail must run first, since it creates or clears mData and
 * lays down the header, while appendProducts and appendUsers only add to the end of that list.
 * Each ListItem records its own view type. getItemViewType reports that type,
 * onCreateViewHolder(parent, viewType) uses it to pick a layout and holder, and onBindViewHolder
 * uses it to cast the holder and feed it that item's fields.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ChatUserInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.TopicShowProductPOJO;
import com.teldano.module.zhefengle.app.view.GLGroupChatUserHeaderView;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class JunTuanTopicDetailAdapter extends
		UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTopicDetailAdapter.ListItem> {


	public JunTuanTopicDetailAdapter(Context context, ItemClickListener listener) {
		super(context, listener);
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public int getItemViewType(int position) {
		// When getItem yields null, the base adapter decides the type instead of the item.
		ListItem item = getItem(position);
		if (item != null) {
			return item.viewType;
		} else {
			return super.getItemViewType(position);
		}
	}



	public void appendProducts(List<TopicShowProductPOJO> products) {
		// A trailing empty row is dropped first so the join placeholder from setTopicDetail never
		// sits above real products; mData must already hold at least one row, which setTopicDetail
		// ensures through its header.
		if (EmptyViewHolder.TYPE_EMPTY ==mData.get(getDataSize() - 1).viewType) {
			mData.remove(getDataSize() - 1);
		}
		for(TopicShowProductPOJO product : products) {
			// Type 0 marks a product cell; onBindViewHolder hands its product to
			// ProductViewHolder.
			ListItem item = new ListItem(0);
			item.product = product;
			mData.add(item);
		}
	}

	/**
	 * The shown count comes from the caller rather than users.size(); setTopicDetail passes the
	 * participant total here.
	 */
	public void appendUsers(List<ChatUserInfoPOJO> users, int userCount) {
		ListItem item = new ListItem(EmptyViewHolder.TYPE_USERS);
		item.userCount = userCount;
		item.users = users;
		mData.add(item);
	}

	/**
	 * Rebuilds the whole list from one detail response. Example: 4 participants and two products
	 * give [header, users, product, product]. No participants and no products give [header, empty]
	 * with the footer turned off, and a later appendProducts replaces that empty row.
	 */
	public void setTopicDetail(JunTuanTopicDetailPOJO detail) {
		if (mData == null) {
			mData = new ArrayList<ListItem>();
		} else {
			mData.clear();
		}
		ListItem item = new ListItem(EmptyViewHolder.TYPE_HEADER);
		// The header row gets its own JunTuanTopicInfoPOJO holding only the id, description, image
		// URL, participant count and name copied from detail.
		JunTuanTopicInfoPOJO infoPOJO = new JunTuanTopicInfoPOJO();
		infoPOJO.setTopicId(detail.getTopicId());
		infoPOJO.setTopicDesc(detail.getTopicDesc());
		infoPOJO.setTopicImgUrl(detail.getTopicImgUrl());
		infoPOJO.setParticipants(detail.getParticipants());
		infoPOJO.setTopicName(detail.getTopicName());
		item.topicInfo = infoPOJO;
		// Used by TopicHeaderViewHolder as width over height, so the header picture's height is
		// screen width divided by this value.
		item.proportion = detail.getProportion();
		mData.add(item);
		if (detail.getParticipants() > 0) {
			appendUsers(detail.getUserList(), detail.getParticipants());
		}
		if (CollectionUtils.isCollectionEmpty(detail.getShowProductList())) {
			ListItem emptyItem = new ListItem(EmptyViewHolder.TYPE_EMPTY);
			mData.add(emptyItem);
			// With no products the footer is switched off together with adding the empty row.
			disableFooterView();
		} else {
			appendProducts(detail.getShowProductList());
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
			int position) {
		// The type is read once and decides both the holder cast and which ListItem fields are
		// used; the holder made for a type in onCreateViewHolder must match the cast here or
		// binding throws ClassCastException.
		int viewType = getItemViewType(position);
		ListItem item = getItem(position);
		// view types 0 to 3 come from the base adapter
		switch (viewType) {
			case 0:
				((ProductViewHolder)holder).bindProduct(position, item.product);
				break;
			case EmptyViewHolder.TYPE_HEADER:
				// Every row other than a product cell is set to full span, so only product cells
				// share a line with each other.
				setFullSpan(holder.itemView);
				((TopicHeaderViewHolder)holder).bindTopic(item.topicInfo, item.proportion);
				break;
			case EmptyViewHolder.TYPE_USERS:
				setFullSpan(holder.itemView);
				((UserViewHolder)holder).bindUsers(item.users, item.userCount);
				break;
			case 1:
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
				break;
			case 2:
			case 3:
				setFullSpan(holder.itemView);
				break;
			case EmptyViewHolder.TYPE_EMPTY:
				setFullSpan(holder.itemView);
				break;
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// Product cells come from this single-argument overload and get the adapter's click
		// listener so taps on their image reach it.
		View view = mInflater.inflate(R.layout.juntuan_topic_detail_item, parent, false);
		return new ProductViewHolder(view, this.mListItemClickListener);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Maps the three added types to their layouts and holders; the empty row uses
		// JoinViewHolder so its join button reports through the same listener as products.
		switch (viewType) {
			case EmptyViewHolder.TYPE_HEADER: {
				View view = mInflater.inflate(R.layout.juntuan_topic_detail_header, parent, false);
				return new TopicHeaderViewHolder(view);
			}
			case EmptyViewHolder.TYPE_USERS: {
				View view = mInflater.inflate(R.layout.juntuan_topic_detail_user, parent, false);
				return new UserViewHolder(view);
			}
			case EmptyViewHolder.TYPE_EMPTY: {
				View view = mInflater.inflate(R.layout.juntuan_topic_empty_view, parent, false);
				return new JoinViewHolder(view, mListItemClickListener);
			}
			default:
				return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public long generateHeaderId(int i) {
		return 0;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder ultimateRecyclerviewViewHolder, int i) {

	}

	/**
	 * One row of any kind; only the fields for its viewType are filled: product for type 0,
	 * topicInfo and proportion for the header, users and userCount for the users row.
	 */
	public class ListItem {

		public TopicShowProductPOJO product; // 商品信息

		public JunTuanTopicInfoPOJO topicInfo;
		public double proportion;

		public int viewType;  // 当前item的类型

		public int userCount;

		public List<ChatUserInfoPOJO> users;

		public ListItem(int type) {
			this.viewType = type;
		}
	}



	/**
	 * View types added on top of the base adapter's types 0 to 3.
	 */
	public class EmptyViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTopicDetailAdapter.ListItem>.VIEW_TYPES {

		public static final int TYPE_HEADER = 5;

		public static final int TYPE_USERS = 6;

		public static final int TYPE_EMPTY = 7;

		private EmptyViewHolder() {
			super();
		}
	}

	public class ProductViewHolder extends UltimateRecyclerviewViewHolder {

		private ImageView productImage;

		public ProductViewHolder(View itemView,
				ItemClickListener itemClickListener) {
			super(itemView, itemClickListener);
			productImage = (ImageView)ResUtil.findView(itemView, R.id.topic_image);
			// Each product cell is a square a third of the screen wide, e.g. a 1080 px screen
			// gives 360 by 360. Both the row and the image inside its FrameLayout are resized so
			// they match.
			int width = DeviceUtils.getScreenWidth() / 3;
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)itemView.getLayoutParams();
			lp.width = width;
			lp.height = width;
			itemView.setLayoutParams(lp);
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)productImage.getLayoutParams();
			flp.width = width;
			flp.height = width;
			productImage.setLayoutParams(flp);
			ImageUtil.setImageViewScale(width, width, productImage);
			// The holder itself is the listener, guarded against rapid repeat taps, and it is
			// attached to the image rather than the whole cell.
			FastClickGuard.setOnNoFastClickListener(productImage, this);
		}

		public void bindProduct(int position, TopicShowProductPOJO product) {
			// mPosition is refreshed on each bind because recycled holders move between positions.
			this.mPosition = position;
			if (!CollectionUtils.isCollectionEmpty(product.getImgUrl())) {
				// Only the first image is shown.
				ImageLoader.getInstance().displayImage(product.getImgUrl().get(0).getUrl(), productImage, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
			} else {
				ImageLoader.getInstance().displayImage(null, productImage, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
			}
			// Storing the product as the tag lets it be read back from the clicked view.
			productImage.setTag(product);
		}
	}

	public class JoinViewHolder extends UltimateRecyclerviewViewHolder {

		private Button joinButton;

		public JoinViewHolder(View itemView,
				ItemClickListener itemClickListener) {
			super(itemView, itemClickListener);
			// The join button is the only view in the empty row wired for clicks, which go through
			// the holder to the adapter's listener.
			joinButton = (Button)ResUtil.findView(itemView, R.id.topic_join);
			FastClickGuard.setOnNoFastClickListener(joinButton, this);
		}

	}

	public class TopicHeaderViewHolder extends UltimateRecyclerviewViewHolder {

		private ImageView topicImage;

		private TextView topicContent;

		public TopicHeaderViewHolder(View itemView) {
			super(itemView);
			topicImage = (ImageView)ResUtil.findView(itemView, R.id.juntuan_image);
			topicContent = (TextView)ResUtil.findView(itemView, R.id.juntuan_content);
		}

		public void bindTopic(JunTuanTopicInfoPOJO topic, double proportion) {
			topicContent.setText(topic.getTopicDesc());

			int width = DeviceUtils.getScreenWidth();
			// The picture spans the screen width and its height is width divided by proportion,
			// e.g. 1080 and 1.5 give 720.
			ImageUtil.setImageViewScale(width, (int)(((double)(width) / proportion)), topicImage);
			ImageLoader.getInstance().displayImage(topic.getTopicImgUrl(), topicImage,ImageUtil.placeholderOptionsRgb565());
		}
	}

	public class UserViewHolder extends UltimateRecyclerviewViewHolder {

		private TextView joinedNumText;

		private GLGroupChatUserHeaderView userHeaderView;

		public UserViewHolder(View itemView) {
			super(itemView);
			joinedNumText = (TextView)ResUtil.findView(itemView, R.id.topic_joined_num);
			userHeaderView = (GLGroupChatUserHeaderView)ResUtil.findView(itemView, R.id.topic_joined_people);
		}

		public void bindUsers(List<ChatUserInfoPOJO> users, int userCount) {
			// The joined_num string takes the count as a format argument and is rendered through
			// Html.fromHtml, so it may carry markup.
			String format = String.format(ResUtil.getString(R.string.joined_num), userCount);
			joinedNumText.setText(Html.fromHtml(format));
			userHeaderView.setShowTotalPeople(false);
			// The avatar row is given the text's current width plus 20 dp; before the text view
			// has been laid out getWidth returns 0, leaving only the 20 dp.
			userHeaderView.setTopicJoinUsers(userCount, users, joinedNumText.getWidth() + DeviceUtils.dpToPx(20f));
			// A new callback is set on every bind; tapping an avatar opens that member's home page
			// with a page model labelled for this screen.
			userHeaderView.setOnClickHeaderCallback(new GLGroupChatUserHeaderView.IOnClickHeaderCallback() {
				@Override public void onClickHeader(long memberId) {
					GLViewPageDataModel model = new GLViewPageDataModel("话题详情页");
					ActivityLauncher.openHomePage(mContext, memberId, model);
				}
			});
		}
	}
}
