/*
 * Holds a numeric user id and an int blacklist flag, both primitives that read 0 until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MOYULoginPOJO implements Serializable {
    /**
     * Kept as an int, not a boolean; this class gives its values no meaning.
     */
    private int isBlackList;
    private long userId;


    public int getIsBlackList() {
        return isBlackList;
    }

    public long getUserId() {
        return userId;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
