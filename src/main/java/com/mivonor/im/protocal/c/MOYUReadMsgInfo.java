/*
 * Data of an S_READ_MSG packet; Gson fills it by field name, so the JSON keys must be sessionID
 * and messageIDs.
 */
package com.mivonor.im.protocal.c;

import java.io.Serializable;
import java.util.List;

/** The other side read these messages. */
public class MOYUReadMsgInfo implements Serializable {
    private long sessionID;
    /**
     * Null when the key is absent from the JSON.
     */
    private List<Long> messageIDs;

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public List<Long> getMessageIDs() {
        return messageIDs;
    }

    public void setMessageIDs(List<Long> messageIDs) {
        this.messageIDs = messageIDs;
    }
}
