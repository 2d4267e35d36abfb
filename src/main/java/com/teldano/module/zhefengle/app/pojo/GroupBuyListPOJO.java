/*
 * Holds one response for a group-buy listing. It carries a carousel of jump targets with its size
 * ratio, an invitation list and a main list of GroupBuyInfoListPOJO items, a heading text with its
 * ratio, a total count and a system time. It implements Serializable, and each getter hands back
 * the stored value or list directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyListPOJO implements Serializable {
    /**
     * systemTime is kept with the list, separate from each item's startTime and endTime; nothing
     * here compares them.
     */
    private long systemTime;
    private double carouselFigureProportion;
    private List<BasePageJumpPOJO> carouselFigureList;
    /**
     * Both lists use GroupBuyInfoListPOJO, so invitation entries and main-list entries share one
     * item type and its transient view fields.
     */
    private List<GroupBuyInfoListPOJO> invitationGroupBuyInfo;
    private String groupBuyText;
    private double groupBuyProportion;
    /**
     * totalNum is set independently of groupBuyInfoList, so it can differ from that list's size,
     * for example a total of 50 with 10 items loaded.
     */
    private long totalNum;
    private List<GroupBuyInfoListPOJO> groupBuyInfoList;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public double getCarouselFigureProportion() {
        return carouselFigureProportion;
    }

    public void setCarouselFigureProportion(double carouselFigureProportion) {
        this.carouselFigureProportion = carouselFigureProportion;
    }

    public List<BasePageJumpPOJO> getCarouselFigureList() {
        return carouselFigureList;
    }

    public void setCarouselFigureList(List<BasePageJumpPOJO> carouselFigureList) {
        this.carouselFigureList = carouselFigureList;
    }

    public List<GroupBuyInfoListPOJO> getInvitationGroupBuyInfo() {
        return invitationGroupBuyInfo;
    }

    public void setInvitationGroupBuyInfo(List<GroupBuyInfoListPOJO> invitationGroupBuyInfo) {
        this.invitationGroupBuyInfo = invitationGroupBuyInfo;
    }

    public String getGroupBuyText() {
        return groupBuyText;
    }

    public void setGroupBuyText(String groupBuyText) {
        this.groupBuyText = groupBuyText;
    }

    public double getGroupBuyProportion() {
        return groupBuyProportion;
    }

    public void setGroupBuyProportion(double groupBuyProportion) {
        this.groupBuyProportion = groupBuyProportion;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public List<GroupBuyInfoListPOJO> getGroupBuyInfoList() {
        return groupBuyInfoList;
    }

    public void setGroupBuyInfoList(List<GroupBuyInfoListPOJO> groupBuyInfoList) {
        this.groupBuyInfoList = groupBuyInfoList;
    }
}
