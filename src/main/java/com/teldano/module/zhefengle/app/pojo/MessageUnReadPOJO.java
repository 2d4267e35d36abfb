/*
 * Holds a read status and an unread count for messages.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MessageUnReadPOJO implements Serializable {
    /**
     * Unset, this reads 0, which is neither 1 nor 2.
     */
    private int readStatus;//1已读 2 未读
    private int unReadNum;

    public int getReadStatus() {
        return readStatus;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
