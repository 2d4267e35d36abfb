/*
 * Shows a list of topics, each a card with a rounded picture sized to the screen plus the topic
 * name, description and participant count, optionally closed by a no-more row. Callers add pages
 * with appendTopics and call appendNoMore once nothing is left. Each ListItem carries its own
 * type, so getItemViewType, onCreateViewHolder and onBindViewHolder agree on the row kind. Topic
 * cards are built by the single-argument onCreateViewHolder and report taps through the adapter's
 * listener.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;

import app.callback.ItemClickListener;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class JunTuanTopicListAdapter extends
		UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTopicListAdapter.ListItem> {

	/**
	 * Card picture width in pixels: screen width less 20 dp, e.g. 1080 px at density 3 gives 1020.
	 */
	private int itemWidth;

	public JunTuanTopicListAdapter(Context context, ItemClickListener listener) {
		super(context, listener);
		itemWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20f);
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	public void appendNoMore() {
		// Adds the closing row after the last topic; each call adds one more such row.
		ListItem item = new ListItem(NoMoreFooter.TYPE_NO_MORE);
		mData.add(item);
	}

	@Override
	public int getItemViewType(int position) {
		ListItem item = getItem(position);
		if (item != null) {
			return item.viewType;
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * Appends in order without clearing, so each page of results extends the list; type 0 rows are
	 * bound by TopicViewHolder.
	 */
	public void appendTopics(List<JunTuanTopicInfoPOJO> topics) {
		for (JunTuanTopicInfoPOJO topicInfoPOJO : topics) {
			ListItem item = new ListItem(0);
			item.topicInfo = topicInfoPOJO;
			mData.add(item);
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
			int position) {
		// The no-more type has no case here, so that row is shown exactly as inflated.
		int viewType = getItemViewType(position);
		// view types 0 to 3 come from the base adapter
		switch (viewType) {
			case 0:
				((TopicViewHolder)holder).bindTopic(position, getItem(position).topicInfo);
				break;
			case 1:
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
				break;
			case 2:
			case 3:
				setFullSpan(holder.itemView);
				break;
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.juntuan_topic_item, parent, false);
		return new TopicViewHolder(view, this.mListItemClickListener);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only the no-more type gets its own layout, wrapped in a plain holder since it has
		// nothing to bind.
		switch (viewType) {
			case NoMoreFooter.TYPE_NO_MORE:
				View noMoreFooter = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
				return new UltimateRecyclerviewViewHolder(noMoreFooter);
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

	public class ListItem {

		public JunTuanTopicInfoPOJO topicInfo;

		public int viewType;  // 当前item的类型

		public ListItem(int type) {
			this.viewType = type;
		}
	}


	public class NoMoreFooter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTopicListAdapter.ListItem>.VIEW_TYPES {

		public static final int TYPE_NO_MORE = 5;

		private NoMoreFooter() {
			super();
		}
	}

	public class TopicViewHolder extends UltimateRecyclerviewViewHolder {

		private ImageView topicImage;

		private TextView topicContent;

		private TextView topicName;

		private TextView joinedNum;

		private View topicLayout;

		public TopicViewHolder(View itemView,
				ItemClickListener itemClickListener) {
			super(itemView, itemClickListener);
			topicImage = (ImageView)ResUtil.findView(itemView, R.id.topic_image);
			topicContent = (TextView)ResUtil.findView(itemView, R.id.topic_content);
			topicName = (TextView)ResUtil.findView(itemView, R.id.topic_name);
			joinedNum = (TextView)ResUtil.findView(itemView, R.id.topic_joined_num);
			topicLayout = ResUtil.findView(itemView, R.id.topic_layout);
			// Taps anywhere on the card layout go to the holder, guarded against rapid repeats;
			// the tag set in bindTopic makes the topic readable from the tapped view.
			FastClickGuard.setOnNoFastClickListener(topicLayout, this);
		}

		public void bindTopic(int position, JunTuanTopicInfoPOJO topicInfo) {
			this.mPosition = position;
			// Height follows the topic's proportion as width over height, e.g. 1020 px and 1.7
			// give 600 px, so the picture keeps its aspect ratio.
			int height = (int)(itemWidth * (1.0f) / topicInfo.getProportion());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)topicImage.getLayoutParams();
			lp.width = itemWidth;
			lp.height = height;
			topicImage.setLayoutParams(lp);
			ImageUtil.setImageViewScale(itemWidth, height, topicImage);
			ImageLoaderHelper.displayRounded(topicInfo.getTopicImgUrl(), topicImage);
			topicLayout.setTag(topicInfo);
			topicContent.setText(topicInfo.getTopicDesc());
			topicName.setText(topicInfo.getTopicName());
			// The count is turned into a string first, since passing an int to setText would be
			// read as a resource id.
			joinedNum.setText(String.valueOf(topicInfo.getParticipants()));
		}
	}
}
