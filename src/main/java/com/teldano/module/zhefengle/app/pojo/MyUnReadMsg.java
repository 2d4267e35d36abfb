/*
 * Keeps one session's unread count, a time string and the last message payload. Each has a plain
 * getter and setter with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Unread state of one IM session, kept locally for the notification bar.
 */
public class MyUnReadMsg implements Serializable {

    private int unReadMessageCount;
    /**
     * A string, not a number, so sorting by it compares text.
     */
    private String time;
    private String lastSessionMessagePayload;

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    /**
     * Stores any int, negatives included, and nothing here increments or resets the count.
     */
    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastSessionMessagePayload() {
        return lastSessionMessagePayload;
    }

    public void setLastSessionMessagePayload(String lastSessionMessagePayload) {
        this.lastSessionMessagePayload = lastSessionMessagePayload;
    }
}
