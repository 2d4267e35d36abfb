/*
 * Lists user messages with the sender's avatar, name, text or image, time and a trailing image,
 * and sends a tap on a row to a detail screen chosen by the message's record type. Rows reuse
 * views through MessageHolder, and each bind installs a fresh click listener that captures that
 * row's message. The page number, footer view and refreshing and no-more flags are stored for the
 * caller, which drives loading. setMessages replaces the data and clears the no-more flag, while
 * appendMessages adds a page to the current list.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.UserMessagePOJO;

import app.common.util.UserSession;
import app.image.CircleBitmapDisplayer;
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	public static final int DEFAULT_PAGE = 1;
	private final Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions avatarOptions;
	private final DisplayImageOptions imageOptions;
	private List<UserMessagePOJO> messages;
	private int page = DEFAULT_PAGE;

	public MessageAdapter(Context context, List<UserMessagePOJO> messages,
			Handler handler) {
		this.context = context;
		this.messages = messages;
		// Plain placeholder options, used below for the row's trailing image.
		this.avatarOptions = ImageUtil.placeholderOptionsRgb565();
		int avatarId = UserSession.getDefaultAvatarRes();
		// The user's default avatar resource is passed for all three resource arguments, and
		// images are drawn through a circle displayer; these options are used for sender avatars.
		this.imageOptions = ImageUtil.displayerOptions(avatarId, avatarId, avatarId, new CircleBitmapDisplayer());
	}

	/**
	 * The footer view and state flags are only stored and returned for the caller; no other code
	 * in this adapter reads them.
	 */
	private View footerView;
	private boolean footerShown;
	private boolean refreshing;
	private boolean hasNoMore;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		MessageHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the layout params from the item
			// XML apply.
			convertView = inflater.inflate(
					R.layout.my_ai_shai_message_item, parent, false);
			holder = new MessageHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.aishai_message_layout);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_user_photo);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.tv_nick_name);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.tv_user_message);
			holder.messageImage = (ImageView) convertView
					.findViewById(R.id.tv_user_message_img);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_right);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		UserMessagePOJO message = messages.get(position);
		bindMessage(holder, message);
		return convertView;
	}

	private void bindMessage(MessageHolder holder, final UserMessagePOJO message) {
		ImageLoaderHelper.displayWithOptions(message.getFromUserAvatar(), holder.avatar, imageOptions);
		holder.nickName.setText(message.getFromUserName());
		
		// a message whose content is this fixed image URL is shown as an image instead of text
		String content = message.getContent();
		// Only the visibility of the image and text views changes here; nothing is loaded into
		// messageImage.
		if (content.equals("http://cdn.example/message-image.jpg")) {
			holder.messageImage.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.GONE);
		} else {
			holder.messageText.setText(content);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageImage.setVisibility(View.GONE);
		}
		
		holder.timeText.setText(message.getCreateTime());
		ImageLoaderHelper.displayWithOptions(message.getImgUrl(), holder.arrow, avatarOptions);
		// A new listener is set on each bind so a recycled row never opens the previous message.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// A fixed page name is wrapped in the tracking model passed with each launch.
				String pageName = "消息列表页";
				GLViewPageDataModel buriedPointData = new GLViewPageDataModel(pageName);
				int recordType = message.getRecordType();
				long recordId;
				long userId;
				// Record type 2 opens a detail with both the record's user id and record id, and
				// type 3 needs only the record id. Any other type opens nothing, though the click
				// is still tracked below.
				switch (recordType) {
				case 2:
					userId = message.getRecordUserId();
					recordId = message.getRecordId();
					ActivityLauncher.openJunTuanDetail(context, userId, recordId, buriedPointData);
					break;
				case 3:
					recordId = message.getRecordId();
					ActivityLauncher.openZuiInInformation(context, recordId, buriedPointData);
					break;
				default:
					break;
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void nextPage() {
		page++;
	}

	/**
	 * Ignored when either list is null; the new items are appended in place to the list given at
	 * construction or by setMessages.
	 */
	public void appendMessages(List<UserMessagePOJO> newMessages) {
		if (newMessages != null && null != messages) {
			messages.addAll(newMessages);
			notifyDataSetChanged();
		}
	}

	public View getFooterView() {
		return footerView;
	}

	@Override
	public int getCount() {
		if (messages == null) {
			return 0;
		}
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		if (messages == null) {
			return null;
		}

		if (position >= 0 && position < messages.size()) {
			return messages.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPage() {
		return page;
	}

	public void resetPage() {
		page = DEFAULT_PAGE;
	}

	public boolean isFooterShown() {
		return footerShown;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean hasNoMoreData() {
		return hasNoMore;
	}

	/**
	 * A null list is ignored and the current data stays.
	 */
	public void setMessages(List<UserMessagePOJO> messages) {
		if (messages != null) {
			hasNoMore = false;
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public void setFooterShown(boolean footerShown) {
		this.footerShown = footerShown;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setNoMoreData(boolean hasNoMore) {
		this.hasNoMore = hasNoMore;
	}

	public class MessageHolder {
		public LinearLayout container;
		public ImageView avatar;
		public TextView nickName;
		public TextView messageText;
		public ImageView messageImage;
		public TextView timeText;
		public ImageView arrow;
	}
}
