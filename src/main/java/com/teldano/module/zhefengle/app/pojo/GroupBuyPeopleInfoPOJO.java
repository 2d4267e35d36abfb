/*
 * Describes the people side of a group buy. It holds an icon with its size ratio, a title, a
 * joined count and the list of joined users, each a GroupBuyUserListPOJO.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyPeopleInfoPOJO implements Serializable {
    private String icon;
    private double iconProportion;
    private String title;
    /**
     * joinPeople is set on its own, so it need not equal groupBuyUserList.size(); a list of 5
     * users can sit beside a count of 12.
     */
    private int joinPeople;
    /**
     * The list is returned by reference and stays null until set.
     */
    private List<GroupBuyUserListPOJO> groupBuyUserList;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getIconProportion() {
        return iconProportion;
    }

    public void setIconProportion(double iconProportion) {
        this.iconProportion = iconProportion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public List<GroupBuyUserListPOJO> getGroupBuyUserList() {
        return groupBuyUserList;
    }

    public void setGroupBuyUserList(List<GroupBuyUserListPOJO> groupBuyUserList) {
        this.groupBuyUserList = groupBuyUserList;
    }
}
