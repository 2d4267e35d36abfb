/*
 * Payload of an evaluation message, read by parseMOYUEvaluatePayload or built with the
 * four-argument constructor. Gson creates it through the empty constructor and fills fields by
 * name, so a missing key leaves null or 0.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Payload of an "evaluation" message: the rating form and the stars given. */
public class MOYUEvaluatePayload implements Serializable {
    private String title;
    private int satisfactionCount;
    /**
     * An int flag, not a boolean, so the JSON must hold a number here; 0 when the key is missing.
     */
    private int isEvaluated;
    /**
     * A String here, while MOYUMessage keeps messageID as a long; Gson reads a JSON number into
     * this field as its text, so 42 becomes "42".
     */
    private String messageID;

    public MOYUEvaluatePayload() {
    }

    public MOYUEvaluatePayload(String title, int satisfactionCount, int isEvaluated, String messageID) {
        this.title = title;
        this.satisfactionCount = satisfactionCount;
        this.isEvaluated = isEvaluated;
        this.messageID = messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSatisfactionCount() {
        return satisfactionCount;
    }

    public void setSatisfactionCount(int satisfactionCount) {
        this.satisfactionCount = satisfactionCount;
    }

    public int getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(int isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
