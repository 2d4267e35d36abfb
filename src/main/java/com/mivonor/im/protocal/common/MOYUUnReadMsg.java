/*
 * Carries the chat's unread state as returned by the unread-messages HTTP call: a type, how many
 * messages are unread, a timestamp and the last message's payload. MOYUAPiInit.getUnReadMsg passes
 * it to the session.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Unread state of the chat: count and the last message's preview. */
public class MOYUUnReadMsg implements Serializable {
    private String type;
    /**
     * Stays 0 when the answer omits it, since int fields default to 0.
     */
    private int unReadMessageCount;
    private long timeStamp;
    /**
     * Kept as a string rather than a parsed payload object.
     */
    private String lastSessionMessagePayload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLastSessionMessagePayload() {
        return lastSessionMessagePayload;
    }

    public void setLastSessionMessagePayload(String lastSessionMessagePayload) {
        this.lastSessionMessagePayload = lastSessionMessagePayload;
    }
}
