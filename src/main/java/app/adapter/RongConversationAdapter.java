package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;
import app.util.TextViewUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

/**
 * Conversation list adapter that reuses the library's per-type provider to draw the content area.
 * It draws the avatar and unread badge itself, on the left or right as the type's provider tag
 * says.
 */
public class RongConversationAdapter extends ConversationListAdapter {
    public LayoutInflater inflater;
    public Context context;

    public RongConversationAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, int position, ViewGroup group) {
        // Inflated with no parent, so the root's XML layout params are not applied; the list view
        // supplies its own.
        View result = inflater.inflate(R.layout.rc_item_conversation, null);
        ConversationViewHolder viewHolder = new ConversationViewHolder();
        viewHolder.conversationLayout = findViewById(result, R.id.rc_item_conversation);
        viewHolder.item1 = findViewById(result, R.id.rc_item1);
        viewHolder.item2 = findViewById(result, R.id.rc_item2);
        viewHolder.leftAvatar = (AsyncImageView) findViewById(result, R.id.rc_left);
        viewHolder.rightAvatar = (AsyncImageView) findViewById(result, R.id.rc_right);
        viewHolder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
        viewHolder.leftUnreadText = (TextView) findViewById(result, R.id.rc_unread_message);
        viewHolder.rightUnreadText = (TextView) findViewById(result, R.id.rc_unread_message_right);
        viewHolder.leftUnreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);
        viewHolder.rightUnreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon_right);
        // bindView gets the holder back through getTag, so every row made here must carry it.
        result.setTag(viewHolder);

        // 给未读数量文本设置字体
        TextViewUtil.applyAppTypeface(viewHolder.leftUnreadText);
        // The typeface is applied once per inflated row, and the unread text views keep it when
        // the row is rebound.
        TextViewUtil.applyAppTypeface(viewHolder.rightUnreadText);
        return result;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void bindView(View v, int position, UIConversation data) {
        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
        if (data == null) {
            return;
        }
        // The provider is looked up by conversation type name. A type with no registered provider
        // returns here without rebinding anything, so a recycled row keeps what it showed before.
        IContainerItemProvider itemProvider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        if (itemProvider == null) {
            RLog.e("RongListAdapter", "provider is null");
            return;
        }
        View view = holder.contentView.inflate(itemProvider);
        itemProvider.bindView(view, position, data);

        // Only direct TextView children of the provider's view get the app typeface; text views
        // nested deeper keep their own.
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            int childCount = viewgroup.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View childView = viewgroup.getChildAt(j);
                if (childView instanceof TextView) {
                    TextViewUtil.applyAppTypeface((TextView) childView);
                }
            }
        }
        // 置顶会话使用不同的背景
        if (data.isTop()) {
            // The background is set on every bind because rows are recycled. Both branches must
            // set it, or a pinned row's background would carry over to an unpinned one.
            holder.conversationLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
        } else {
            holder.conversationLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
        }
        ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
        int defaultId = -1;

        // portraitPosition 1 puts the avatar on the left, 2 on the right and 3 hides both; any
        // other value throws.
        if (tag.portraitPosition() == 1) {
            // default set left, if your convert left and right you set value is 2
            holder.item1.setVisibility(View.VISIBLE);
            if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                defaultId = R.drawable.rc_default_discussion_portrait;
                defaultId = io.rong.imkit.R.drawable.rc_defaut_pro;
            } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                defaultId = R.drawable.rc_default_discussion_portrait;
            } else if (data.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                // The customer service title is written into the UIConversation itself, not just
                // the view, on every bind.
                data.setUIConversationTitle(ResUtil.getString(R.string.custom_service_title));
                defaultId = R.drawable.ic_icon;
            } else {
                defaultId = R.drawable.rc_default_portrait;
            }

            // A gathered conversation always shows the default portrait and ignores the icon URL.
            if (data.getConversationGatherState()) {
                holder.leftAvatar.setAvatar(null, defaultId);
            } else {
                if (data.getIconUrl() != null) {
                    holder.leftAvatar.setAvatar(data.getIconUrl().toString(), defaultId);
                } else {
                    holder.leftAvatar.setAvatar(null, defaultId);
                }
            }

            if (data.getUnReadMessageCount() > 0) {
                holder.leftUnreadIcon.setVisibility(View.VISIBLE);
                // Counts above 99 show a fixed string instead of the number: 99 shows "99", 100
                // shows the fixed text.
                if (data.getUnReadMessageCount() > 99) {
                    // 超过 99 条时显示固定文案
                    holder.leftUnreadText.setText(context.getResources().getString(R.string.rc_message_unread_count));
                } else {
                    holder.leftUnreadText.setText(Integer.toString(data.getUnReadMessageCount()));
                }
                holder.leftUnreadText.setVisibility(View.VISIBLE);
                holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
            } else {
                holder.leftUnreadText.setVisibility(View.GONE);
                holder.leftUnreadIcon.setVisibility(View.GONE);
            }
            // The other side's column is hidden so a recycled row never shows both.
            holder.item2.setVisibility(View.GONE);

        } else if (tag.portraitPosition() == 2) {
            holder.item2.setVisibility(View.VISIBLE);
            if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                defaultId = R.drawable.rc_default_discussion_portrait;
                defaultId = io.rong.imkit.R.drawable.rc_defaut_pro;
            } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                defaultId = R.drawable.rc_default_discussion_portrait;
            } else if (data.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                data.setUIConversationTitle(ResUtil.getString(R.string.custom_service_title));
                defaultId = R.drawable.ic_icon;
            } else {
                defaultId = R.drawable.rc_default_portrait;
            }

            if (data.getConversationGatherState()) {
                holder.rightAvatar.setAvatar(null, defaultId);
            } else {
                if (data.getIconUrl() != null) {
                    holder.rightAvatar.setAvatar(data.getIconUrl().toString(), defaultId);
                } else {
                    holder.rightAvatar.setAvatar(null, defaultId);
                }
            }

            if (data.getUnReadMessageCount() > 0) {
                holder.rightUnreadIcon.setVisibility(View.VISIBLE);
                if (data.getUnReadMessageCount() > 99) {
                    // 超过 99 条时显示固定文案
                    holder.rightUnreadText.setText(context.getResources().getString(R.string.rc_message_unread_count));
                } else {
                    holder.rightUnreadText.setText(Integer.toString(data.getUnReadMessageCount()));
                }
                holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
            } else {
                holder.rightUnreadText.setVisibility(View.GONE);
                holder.rightUnreadIcon.setVisibility(View.GONE);
            }

            holder.item1.setVisibility(View.GONE);
        } else if (tag.portraitPosition() == 3) {
            holder.item2.setVisibility(View.GONE);
            holder.item1.setVisibility(View.GONE);
        } else {
            // This is thrown during bind, so an unexpected tag value stops the list from
            // rendering.
            throw new IllegalArgumentException("the portrait position is wrong!");
        }
    }

    public class ConversationViewHolder {
        public AsyncImageView leftAvatar;
        public AsyncImageView rightAvatar;
        public ProviderContainerView contentView;
        public TextView leftUnreadText;
        public TextView rightUnreadText;
        public ImageView leftUnreadIcon;
        public ImageView rightUnreadIcon;
        public View item1;
        public View item2;
        public View conversationLayout;
    }
}
