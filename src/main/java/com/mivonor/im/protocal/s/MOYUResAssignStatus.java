/*
 * Holds the server's answer to a human-agent request, which reaches AssignStatus observers: an int
 * isReceived code and the toast text to show.
 */
package com.mivonor.im.protocal.s;

import java.io.Serializable;

/** Answer to a human-agent request: isReceived 0, 1 or 2 and the text to show. */
public class MOYUResAssignStatus implements Serializable {
    private int isReceived;
    private String toastMessage;

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    @Override
    public String toString() {
        // Lists both fields for logs; a null toastMessage prints as 'null' inside the quotes.
        return "MOYUResAssignStatus{isReceived=" + isReceived + ", toastMessage='" + toastMessage + "'}";
    }
}
