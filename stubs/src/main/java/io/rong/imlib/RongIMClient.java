// Stand-in for RongCloud's RongIMClient (the RongCloud SDK is not served by Maven Central). The IM
// cloud is not rebuilt: this keeps, in memory, the connection state, the joined groups and the
// messages of each conversation with its unread count. A sent message is stored and reported
// sent while connected; nothing goes over the network. Incoming messages come only from a test's
// own call to receiveMessage, which stores them, counts them unread and hands them to the
// receive listener and the change listeners.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_CONNECTED(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_IN_GROUP(22406, "not in group");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            NETWORK_UNAVAILABLE,
            TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages are waiting in this batch. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    /** Told after any stored message or unread count changes. */
    public interface OnChangedListener {
        void onChanged();
    }

    private static final class ConversationState {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        /**
         * Never set true in this stub, so every snapshot reports isTop false. The SDK has
         * setConversationToTop, which pins a conversation; nothing here can pin one.
         */
        boolean top;

        ConversationState(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Conversation snapshot() {
            Message latest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            return new Conversation(type, targetId, unread, latest, top);
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId = "";
    private String humanModeTargetId;
    private final Map<String, ConversationState> conversations = new LinkedHashMap<>();
    private final Set<String> joinedGroups = new HashSet<>();
    private int nextMessageId = 1;
    private OnReceiveMessageListener receiveListener;
    private final List<OnChangedListener> changedListeners = new CopyOnWriteArrayList<>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** An empty token is refused; any other token connects as the current user. */
    public static void connect(String token, ConnectCallback callback) {
        // The callback runs on the caller's thread before connect returns, and it reports whatever
        // id setCurrentUserId stored. The SDK instead connects asynchronously and gets the user id
        // from the server's answer to the token.
        String userId;
        synchronized (INSTANCE) {
            if (TextUtils.isEmpty(token)) {
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                userId = null;
            } else {
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                userId = INSTANCE.currentUserId;
            }
        }
        if (callback == null) {
            return;
        }
        if (userId == null) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(userId);
        }
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId == null ? "" : userId;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** The same account connected on another device: this client is kicked offline (a test's own call). */
    public synchronized void kickedByOtherClient() {
        // Only the stored status changes. This stub has no setConnectionStatusListener, so unlike
        // the SDK no listener is told about this or any other status, and callers must read
        // getCurrentConnectionStatus.
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            status = ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
        }
    }

    /** Logs out: disconnects and drops this user's conversations and groups. */
    public void logout() {
        synchronized (this) {
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            conversations.clear();
            joinedGroups.clear();
            humanModeTargetId = null;
        }
        notifyChanged();
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void addOnChangedListener(OnChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeOnChangedListener(OnChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            if (callback != null) {
                callback.onError(-1, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        Message message;
        boolean connected;
        synchronized (this) {
            connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            message = new Message(nextMessageId++, type, targetId, currentUserId,
                    Message.MessageDirection.SEND, content, System.currentTimeMillis());
            state(type, targetId).messages.add(message);
        }
        notifyChanged();
        if (callback != null) {
            if (connected) {
                callback.onSuccess(message.getMessageId());
            } else {
                callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
            }
        }
    }

    /**
     * For tests: a message from senderUserId arrives in the conversation, is counted unread and is
     * handed to the receive listener. Returns it, or null when not connected.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        Message message;
        OnReceiveMessageListener listener;
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                return null;
            }
            message = new Message(nextMessageId++, type, targetId, senderUserId,
                    Message.MessageDirection.RECEIVE, content, System.currentTimeMillis());
            ConversationState state = state(type, targetId);
            state.messages.add(message);
            state.unread++;
            listener = receiveListener;
        }
        if (listener != null) {
            // left is always 0 here, and the listener's boolean result is ignored. The SDK can
            // deliver a batch of messages with left counting down to 0.
            listener.onReceived(message, 0);
        }
        notifyChanged();
        return message;
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        ConversationState state = conversations.get(key(type, targetId));
        return state == null ? new ArrayList<Message>() : new ArrayList<>(state.messages);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (this) {
            if (messageIds != null) {
                for (ConversationState state : conversations.values()) {
                    Iterator<Message> it = state.messages.iterator();
                    while (it.hasNext()) {
                        Message m = it.next();
                        for (int id : messageIds) {
                            if (m.getMessageId() == id) {
                                it.remove();
                                removed = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (removed) {
            notifyChanged();
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    /** The conversations, the most recently changed first. */
    public synchronized List<Conversation> getConversationList() {
        // The order comes from the last call of state(). Clearing unread or deleting messages
        // therefore does not move a conversation, and pinned conversations are not put first as
        // the SDK does.
        List<Conversation> list = new ArrayList<>();
        for (ConversationState state : conversations.values()) {
            list.add(0, state.snapshot());
        }
        return list;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (ConversationState state : conversations.values()) {
            total += state.unread;
        }
        return total;
    }

    /** Unread count over the given types; all types when none are given. */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        if (types == null || types.length == 0) {
            return getTotalUnreadCount();
        }
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int total = 0;
        for (ConversationState state : conversations.values()) {
            if (wanted.contains(state.type)) {
                total += state.unread;
            }
        }
        return total;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            ConversationState state = conversations.get(key(type, targetId));
            if (state == null || state.unread == 0) {
                return;
            }
            state.unread = 0;
        }
        notifyChanged();
    }

    public void joinGroup(String groupId, String groupName, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (TextUtils.isEmpty(groupId)) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                joinedGroups.add(groupId);
            }
        }
        finish(callback, error);
    }

    public void quitGroup(String groupId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (!joinedGroups.remove(groupId)) {
                error = ErrorCode.NOT_IN_GROUP;
            } else {
                conversations.remove(key(Conversation.ConversationType.GROUP, groupId));
            }
        }
        if (error == null) {
            notifyChanged();
        }
        finish(callback, error);
    }

    public synchronized boolean isInGroup(String groupId) {
        return joinedGroups.contains(groupId);
    }

    /** Asks the customer service at targetId for a human agent; there is no agent here to answer. */
    public synchronized void switchToHumanMode(String targetId) {
        humanModeTargetId = targetId;
    }

    public synchronized String getHumanModeTargetId() {
        return humanModeTargetId;
    }

    private static void finish(OperationCallback callback, ErrorCode error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error);
        }
    }

    private ConversationState state(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        ConversationState state = conversations.remove(key);
        if (state == null) {
            state = new ConversationState(type, targetId);
        }
        conversations.put(key, state);
        return state;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    public void notifyChanged() {
        for (OnChangedListener listener : changedListeners) {
            listener.onChanged();
        }
    }
}
