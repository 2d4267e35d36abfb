/*
 * Holds a long userID and an int isBlackList flag, both 0 when never set.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class UserRegisterPOJO implements Serializable {

    private long userID;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    private int isBlackList;

    public int getIsBlackList() {
        return isBlackList;
    }

    public long getUserID() {
        return userID;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
