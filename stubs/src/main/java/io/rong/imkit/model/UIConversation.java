// Stand-in for RongCloud IMKit's UIConversation (the RongCloud SDK is not served by Maven Central):
// one row of the conversation list, with the title and portrait of its user or group.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final Conversation conversation;
    private String title;
    private final Uri iconUrl;

    public UIConversation(Conversation conversation, String title, Uri iconUrl) {
        this.conversation = conversation;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public String getUIConversationTitle() {
        return title;
    }

    /** Rows are never gathered by type in this list. */
    public boolean getConversationGatherState() {
        return false;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage() == null ? null : conversation.getLatestMessage().getContent();
    }
}
