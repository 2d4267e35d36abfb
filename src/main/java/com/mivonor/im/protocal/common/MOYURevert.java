/*
 * Holds the outcome of one message revert as a plain serializable bean, filled by the IM link and
 * handed to Revert or ResRevert observers, who read it through the getters.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** A reverted message: the request's answer or the other side's revert. */
public class MOYURevert implements Serializable {
    private long messageID;
    private boolean isSuccess;
    /**
     * An int code kept apart from isSuccess, so a failed revert can still carry a status.
     */
    private int revertStatus;

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getRevertStatus() {
        return revertStatus;
    }

    public void setRevertStatus(int revertStatus) {
        this.revertStatus = revertStatus;
    }
}
