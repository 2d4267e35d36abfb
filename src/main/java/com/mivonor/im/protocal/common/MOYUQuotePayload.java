/*
 * Payload of a quote message: the quoted message as flat fields, plus the new message, whose own
 * payload stays a raw JsonElement. parseQuote fills both beans through Gson. The new message's
 * payload can then be read by its own dataType, while the quoted one keeps its payload as a
 * string.
 */
package com.mivonor.im.protocal.common;

import com.google.gson.JsonElement;
import java.io.Serializable;

/** Payload of a "quote" message. */
public class MOYUQuotePayload implements Serializable {
    /**
     * No setter; only the constructor or the JSON sets the quoted message.
     */
    private QuoteMessageBean quoteMessage;
    private MessageBean message;

    public MOYUQuotePayload() {
    }

    public MOYUQuotePayload(QuoteMessageBean quoteMessage, MessageBean message) {
        this.quoteMessage = quoteMessage;
        this.message = message;
    }

    public QuoteMessageBean getQuoteMessage() {
        return quoteMessage;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /** the quoted message */
    public static class QuoteMessageBean implements Serializable {
        /**
         * A long, like MOYUMessage.messageID and unlike the String messageID of
         * MOYUEvaluatePayload.
         */
        private long messageID;
        private String nickname;
        private int userType;
        private String dataType;
        /**
         * A String, unlike MessageBean's JsonElement. A JSON object under this key makes Gson
         * fail, because a String field takes only a primitive, and the whole parseQuote call then
         * answers null.
         */
        private String payload;

        public QuoteMessageBean() {
        }

        public QuoteMessageBean(long messageID, String nickname, int userType, String dataType, String payload) {
            this.messageID = messageID;
            this.nickname = nickname;
            this.userType = userType;
            this.dataType = dataType;
            this.payload = payload;
        }

        public long getMessageID() {
            return messageID;
        }

        public void setMessageID(long messageID) {
            this.messageID = messageID;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }
    }

    /** the new message that quotes it */
    public static class MessageBean implements Serializable {
        private String dataType;
        /**
         * A JsonElement keeps any JSON shape (object, array, string or number) unparsed, so this
         * bean serves every dataType; null when the key is missing.
         */
        private JsonElement payload;

        public MessageBean() {
        }

        public MessageBean(String dataType, JsonElement payload) {
            this.dataType = dataType;
            this.payload = payload;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public JsonElement getPayload() {
            return payload;
        }

        public void setPayload(JsonElement payload) {
            this.payload = payload;
        }
    }
}
