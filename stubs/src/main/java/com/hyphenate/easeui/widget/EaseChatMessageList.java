// Stand-in for EaseUI's EaseChatMessageList (EaseMob is not served by Maven Central): the messages
// of one conversation, each drawn by the app's custom row provider when it claims the message,
// else by the default text row.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {

    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatRow.BubbleClickListener bubbleClickListener;
    private boolean showUserNick;

    public EaseChatMessageList(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView);
    }

    /**
     * chatType is ignored here, so the list is built the same for single and group chats.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
        customRowProvider = provider;
        refresh();
    }

    public boolean isInited() {
        return conversation != null;
    }

    public void setBubbleClickListener(EaseChatRow.BubbleClickListener listener) {
        bubbleClickListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public void refresh() {
        adapter.setMessages(conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages());
    }

    public void refreshSelectLast() {
        refresh();
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private final class MessageAdapter extends BaseAdapter {
        private final List<EMMessage> messages = new ArrayList<>();

        void setMessages(List<EMMessage> list) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (customRowProvider == null) {
                return 0;
            }
            int type = customRowProvider.getCustomChatRowType(getItem(position));
            return type > 0 && type < getViewTypeCount() ? type : 0;
        }

        /** Rows are made afresh, since a custom row is tied to the message it was made for. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = null;
            if (getItemViewType(position) > 0) {
                row = customRowProvider.getCustomChatRow(message, position, this);
            }
            // Every message the provider does not claim, images included, is drawn by the text
            // row, where EaseUI has its own rows for images, voice, video and more.
            if (row == null) {
                row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(message, position, bubbleClickListener);
            return row;
        }
    }
}
