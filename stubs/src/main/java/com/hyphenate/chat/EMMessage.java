// Stand-in for EaseMob's EMMessage (the EaseMob SDK is not served by Maven Central): one chat
// message with its body, ends, time, state and extension attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    static final int ERROR_ATTRIBUTE_NOT_FOUND = 500;

    private final Type type;
    private final Direct direct;
    private final String msgId = UUID.randomUUID().toString();
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private Status status = Status.CREATE;
    private boolean acked;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.to = username;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /**
     * EaseMob's own factory takes a file path, a boolean for sending the original image, and the
     * receiver. This one takes just a local URI string and the receiver.
     */
    public static EMMessage createImageSendMessage(String localUri, String username) {
        EMMessage message = new EMMessage(Type.IMAGE, Direct.SEND);
        message.body = new EMImageMessageBody(localUri);
        message.to = username;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public synchronized Status status() {
        return status;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public synchronized boolean isAcked() {
        return acked;
    }

    synchronized void setAcked(boolean acked) {
        this.acked = acked;
    }

    /** The other end of the conversation this message belongs to. */
    public String conversationId() {
        // For a received group or chat-room message this gives the sender. EaseMob's EMMessage
        // gives the group id (to) whenever the chat type is not Chat, but here only the direction
        // decides.
        return direct == Direct.SEND ? to : from;
    }

    public synchronized void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    /** Throws when the attribute is missing or is not a JSON object. */
    public synchronized JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(ERROR_ATTRIBUTE_NOT_FOUND, "attribute " + key + " is not a JSON object");
            }
        }
        throw new HyphenateException(ERROR_ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
    }

    /** The attribute as text (a JSON object as its JSON), or defaultValue when missing. */
    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

}
