// Stand-in for RongCloud's Message (the RongCloud SDK is not served by Maven Central): one stored
// message of a conversation.
package io.rong.imlib.model;

/**
 * The constructor fixes every field and there are no setters. The SDK's Message has setters and
 * more fields, such as extra data and sent status.
 */
public class Message {

    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageDirection messageDirection;
    private final MessageContent content;
    private final long sentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, MessageDirection messageDirection, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.messageDirection = messageDirection;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
