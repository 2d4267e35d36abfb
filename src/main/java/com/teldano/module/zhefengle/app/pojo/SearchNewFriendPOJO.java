package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a user search: the users found.
 */
public class SearchNewFriendPOJO implements Serializable {

    private List<SearchNewFriendListPOJO> list;

    public List<SearchNewFriendListPOJO> getList() {
        return list;
    }
}
