/*
 * Holds connection settings as plain fields with getters and setters; fields that are never set
 * stay 0 or null.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class CmInfo implements Serializable {

    private String cmNode;
    /**
     * The long fields have no unit conversion or range check and are stored exactly as set.
     */
    private long msgMaxLength;
    private long cmHeartbeatTimeoutMs;
    private long cmHeartbeatMs;
    /**
     * Kept as a String, unlike the numeric fields, so callers must parse it and handle null.
     */
    private String offlineMsgPageSize;

    public long getCmHeartbeatMs() {
        return cmHeartbeatMs;
    }

    public long getCmHeartbeatTimeoutMs() {
        return cmHeartbeatTimeoutMs;
    }

    public String getCmNode() {
        return cmNode;
    }

    public long getMsgMaxLength() {
        return msgMaxLength;
    }

    public String getOfflineMsgPageSize() {
        return offlineMsgPageSize;
    }

    public void setCmHeartbeatMs(long cmHeartbeatMs) {
        this.cmHeartbeatMs = cmHeartbeatMs;
    }

    public void setCmHeartbeatTimeoutMs(long mCmHeartbeatTimeoutMs) {
        this.cmHeartbeatTimeoutMs = mCmHeartbeatTimeoutMs;
    }

    public void setCmNode(String cmNode) {
        this.cmNode = cmNode;
    }

    public void setMsgMaxLength(long msgMaxLength) {
        this.msgMaxLength = msgMaxLength;
    }

    public void setOfflineMsgPageSize(String offlineMsgPageSize) {
        this.offlineMsgPageSize = offlineMsgPageSize;
    }
}
