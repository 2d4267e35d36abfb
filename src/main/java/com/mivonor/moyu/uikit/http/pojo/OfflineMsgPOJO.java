/*
 * Pairs a list of MOYUMessage with a hasNext flag.
 */
package com.mivonor.moyu.uikit.http.pojo;

import com.mivonor.im.protocal.common.MOYUMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineMsgPOJO implements Serializable {

    private boolean hasNext;
    private ArrayList<MOYUMessage> messageList;

    /**
     * Returns the stored list itself, so changes made by the caller change this object. It is null
     * until set.
     */
    public ArrayList<MOYUMessage> getMessageList() {
        return messageList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setMessageList(ArrayList<MOYUMessage> messageList) {
        this.messageList = messageList;
    }

}
