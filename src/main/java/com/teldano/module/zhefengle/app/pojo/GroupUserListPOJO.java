/*
 * Holds the member list and a total. The total is stored apart from the list, so it may differ
 * from the list's size.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Members of a group chat.
 */
public class GroupUserListPOJO implements Serializable {

    private List<ChatUserInfoPOJO> list;
    private int total;

    public List<ChatUserInfoPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
