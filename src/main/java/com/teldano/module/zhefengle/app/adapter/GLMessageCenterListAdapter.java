package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.view.GLFontTextView;
import com.zcw.togglebutton.ToggleButton;

import app.common.util.UserSession;
import app.common.ChatManager;
import app.callback.ItemClickListener;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.PrefsStore;
import app.util.ResUtil;

import java.util.List;

/**
 * 类描述：消息中心列表
 */
public class GLMessageCenterListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, MessageCenterPOJO> {

	private final String tag = "GLMessageCenterListAdapter";

	// item labels
	private final String labelOne = "最新活动";
	private final String labelTwo = "服务通知";
	private final String labelThree = "交易物流";
	private final String labelFour = "账户通知";
	private final String labelFive = "客服消息";


	public GLMessageCenterListAdapter(Context context, List<MessageCenterPOJO> dataSet, ItemClickListener listItemClickListener) {
		super(context, dataSet, listItemClickListener);
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
		return null;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_message_center_list, parent, false);
		return new MessageViewHolder(mContext, view, mListItemClickListener);
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
		// The click handler is reattached on every bind. It reports the position captured at this
		// bind, together with the row's view.
		FastClickGuard.setOnNoFastClickListener(holder.itemView,new FastClickGuard.OnNoFastClickListener() {
			@Override
			public void onNoFastClick(View v) {
				mListItemClickListener.onClickItem(position, holder.itemView);
			}
		});
		MessageCenterPOJO data = mData.get(position);
		MessageViewHolder viewHolder = (MessageViewHolder) holder;
		// When not logged in, type 1 shows the server count minus the read count stored locally,
		// floored at 0. Example: 5 unread and 8 read gives -3, shown as 0; 5 and 2 gives 3. Every
		// other case shows the raw count.
		if (!UserSession.autoLogin() && data.getMsgTypeId() == 1) {
			// 扣除已读数量，最小为 0
			int msgCount = data.getMsgCount() - PrefsStore.getInstance(mContext).getUnLoginReadCount();
			updateBadge(viewHolder, msgCount < 0 ? 0 : msgCount);
		} else {
			updateBadge(viewHolder, data.getMsgCount());
		}

		// Only the last row hides its divider. Both branches are needed because rows are recycled.
		if (position == mData.size() - 1) {
			viewHolder.getLineView().setVisibility(View.GONE);
		} else {
			viewHolder.getLineView().setVisibility(View.VISIBLE);
		}
		// Both branches set an image so a recycled row never keeps the previous item's picture. A
		// remote URL gets 8dp rounded corners; the local drawable is used as is.
		if (!TextUtils.isEmpty(data.getImgUrl())) {
			Glide.with(mContext).load(data.getImgUrl())
					.apply(new RequestOptions().transforms(new RoundedCorners(DensityUtils.dpToPx(mContext, 8.0F))))
					.into(viewHolder.getLeftImage());
		} else {
			viewHolder.getLeftImage().setImageResource(data.getLocalDrawRes());
		}
		viewHolder.getTitleView().setText(data.getMsgTypeName());
		// chatMode 0 sets plain text and 1 parses emoji into image spans. Any other value leaves
		// the subtitle untouched, so a recycled row keeps the previous item's text.
		int chatMode = ChatManager.getInstance().getChatMode();
		// 0: 纯文本, 1: 解析表情
		if (chatMode == 0) {
			viewHolder.getSubtitleView().setText(data.getMsgContent());
		} else if (chatMode == 1){
			MoonUtil.identifyFaceExpression(mContext, viewHolder.getSubtitleView(), data.getMsgContent(), ImageSpan.ALIGN_BOTTOM);
		}
		viewHolder.getTimeView().setText(data.getTime());

	}

    /**
     * Badge rule: only 0 hides it, and INVISIBLE keeps its layout space. 1 to 99 show the number,
     * and 100 or more show "99+". Any other non-zero value is shown as its number.
     */
    private void updateBadge(MessageViewHolder viewHolder, int msgCount) {
        if (msgCount == 0) {
            viewHolder.getRedPoint().setVisibility(View.INVISIBLE);
        } else {
            if (msgCount < 100) {
                viewHolder.getRedPoint().setVisibility(View.VISIBLE);
                viewHolder.getRedPoint().setText(msgCount + "");
            } else {
                viewHolder.getRedPoint().setVisibility(View.VISIBLE);
				viewHolder.getRedPoint().setText("99+");
            }
        }
    }

    /**
     * Caches the views of item_message_center_list for one row.
     */
    public class MessageViewHolder extends UltimateRecyclerviewViewHolder {
		private ImageView leftImage;
		private TextView titleView;
		private TextView subtitleView;
		private TextView timeView;
		private ToggleButton switchButton;
		private GLFontTextView redPoint;
		private View lineView;
		private Context context;

		public MessageViewHolder(Context context, View itemView, ItemClickListener listItemClickListener) {
			super(itemView, listItemClickListener);
			this.context = context;
			leftImage = (ImageView) ResUtil.findView(itemView, R.id.center_left_img);
			titleView = (TextView) ResUtil.findView(itemView, R.id.center_title);
			subtitleView = (TextView) ResUtil.findView(itemView, R.id.center_subtitle);
			timeView = (TextView) ResUtil.findView(itemView, R.id.center_time);
			switchButton = (ToggleButton) ResUtil.findView(itemView, R.id.cneter_switch);
			redPoint = (GLFontTextView) ResUtil.findView(itemView, R.id.center_red_point);
			lineView = ResUtil.findView(itemView, R.id.line);
		}

		public ImageView getLeftImage() {
			return leftImage;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public TextView getSubtitleView() {
			return subtitleView;
		}

		public TextView getTimeView() {
			return timeView;
		}

		public GLFontTextView getRedPoint() {
			return redPoint;
		}

		public View getLineView() {
			return lineView;
		}
	}

}
