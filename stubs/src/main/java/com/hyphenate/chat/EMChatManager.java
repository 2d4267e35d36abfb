// Stand-in for EaseMob's EMChatManager (the EaseMob SDK is not served by Maven Central). The chat
// cloud is not rebuilt: conversations live in memory. A sent message is stored and marked sent
// while logged in, failed otherwise; nothing goes over the network. Incoming messages come only
// from a test's own call to receiveMessages, which stores them, counts them unread and hands them
// to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_MESSAGE_INVALID = 500;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public EMConversation getConversation(String username, boolean createIfNotExists) {
        return createIfNotExists ? conversation(username) : getConversation(username);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        sendMessage(message, null);
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (message == null || message.getTo() == null) {
            if (callback != null) {
                callback.onError(ERROR_MESSAGE_INVALID, "message has no receiver");
            }
            return;
        }
        conversation(message.getTo()).add(message);
        if (client.isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
        }
    }

    /**
     * For tests: these messages arrive (each needs its sender set with setFrom), are stored in the
     * sender's conversation, counted unread and handed to the listeners. Ignored when logged out.
     */
    public void receiveMessages(List<EMMessage> messages) {
        if (!client.isLoggedInBefore() || messages == null || messages.isEmpty()) {
            return;
        }
        List<EMMessage> arrived = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE && message.getFrom() != null) {
                message.setStatus(EMMessage.Status.SUCCESS);
                conversation(message.getFrom()).add(message);
                arrived.add(message);
            }
        }
        if (arrived.isEmpty()) {
            return;
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<>(arrived));
        }
    }

    /** Marks a received message as read by this user. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        EMConversation conversation = getConversation(from);
        if (conversation == null) {
            return;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getMsgId().equals(msgId)) {
                message.setAcked(true);
            }
        }
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized EMConversation conversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
