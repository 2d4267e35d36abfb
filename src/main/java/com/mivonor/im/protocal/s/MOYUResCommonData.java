/*
 * Carries the server's answer to a sent data packet to ResMessage observers: fp ties it to the
 * packet, messageID is the id the server stored it under, and the ban fields report banned words.
 */
package com.mivonor.im.protocal.s;

import java.io.Serializable;

/** The server's answer to a COMMON_DATA packet: the stored message id, and banned words if any. */
public class MOYUResCommonData implements Serializable {
    /**
     * The sent packet's fingerprint, which lets the sender match this answer to one of its own
     * packets.
     */
    private String fp;
    private long messageID;
    private boolean hasBanKeywords;
    /**
     * Goes with hasBanKeywords; stays null when the answer has none.
     */
    private String banKeywords;
    private String highLightPayload;

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public boolean isHasBanKeywords() {
        return hasBanKeywords;
    }

    public void setHasBanKeywords(boolean hasBanKeywords) {
        this.hasBanKeywords = hasBanKeywords;
    }

    public String getBanKeywords() {
        return banKeywords;
    }

    public void setBanKeywords(String banKeywords) {
        this.banKeywords = banKeywords;
    }

    public String getHighLightPayload() {
        return highLightPayload;
    }

}
