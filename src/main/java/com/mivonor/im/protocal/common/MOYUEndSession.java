/*
 * Data of an S_END_SESSION packet, filled by Gson straight into the fields, so the JSON keys must
 * match their names.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** The server ended the session; quietly = without telling the user. */
public class MOYUEndSession implements Serializable {
    private long sessionID;
    /**
     * Gson binds the JSON key isQuietlyEnd to this field by name; the accessor names isQuietlyEnd
     * and setQuietlyEnd play no part in that.
     */
    private boolean isQuietlyEnd;

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public boolean isQuietlyEnd() {
        return isQuietlyEnd;
    }

    public void setQuietlyEnd(boolean isQuietlyEnd) {
        this.isQuietlyEnd = isQuietlyEnd;
    }
}
