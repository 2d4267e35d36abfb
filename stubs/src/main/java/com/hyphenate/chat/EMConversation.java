// Stand-in for EaseMob's EMConversation (the EaseMob SDK is not served by Maven Central): the
// stored messages with one user and the count not yet read.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            unread++;
        }
    }

    /** Stores a message made on this device without counting it unread. */
    public synchronized void insertMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

}
