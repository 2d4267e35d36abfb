/*
 * Pairs a group-buy item's details with the list of users in that group, through plain getters and
 * setters with no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class JoinGroupsPOJO implements Serializable {
    private JoinGroupsGoodsPOJO groupBuyItemInfo;
    /**
     * Held by reference, and null until set.
     */
    private List<GroupBuyUserPojo> groupBuyUserList;

    public JoinGroupsGoodsPOJO getGroupBuyItemInfo() {
        return groupBuyItemInfo;
    }

    public List<GroupBuyUserPojo> getGroupBuyUserList() {
        return groupBuyUserList;
    }

    public void setGroupBuyItemInfo(JoinGroupsGoodsPOJO groupBuyItemInfo) {
        this.groupBuyItemInfo = groupBuyItemInfo;
    }

    public void setGroupBuyUserList(List<GroupBuyUserPojo> groupBuyUserList) {
        this.groupBuyUserList = groupBuyUserList;
    }


}
