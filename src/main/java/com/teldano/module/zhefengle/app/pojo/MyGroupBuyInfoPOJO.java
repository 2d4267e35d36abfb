/*
 * Describes one group-buy entry: an id, name and item image, a group price and the item's current
 * price as strings, a status, joined and starting head counts, and a jump target. Fields are
 * scattered among the accessors, but each has one getter and one setter and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MyGroupBuyInfoPOJO implements Serializable {
    private String groupBuyItemImg;
    private String groupBuyName;

    public String getGroupBuyItemImg() {
        return groupBuyItemImg;
    }

    public String getGroupBuyName() {
        return groupBuyName;
    }

    /**
     * Prices are strings, so this class does no arithmetic or formatting on them; comparing them
     * numerically means parsing them first.
     */
    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public long getId() {
        return id;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    /**
     * joinPeople and startPeople are separate ints; nothing ensures one does not exceed the other
     * or that either is non-negative.
     */
    public int getJoinPeople() {
        return joinPeople;
    }

    public int getStartPeople() {
        return startPeople;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    private String groupBuyPrice;
    private int groupStatus;
    private long id;
    private String itemCurPrice;
    private int joinPeople;
    private int startPeople;



    public void setGroupBuyItemImg(String groupBuyItemImg) {
        this.groupBuyItemImg = groupBuyItemImg;
    }

    public void setGroupBuyName(String groupBuyName) {
        this.groupBuyName = groupBuyName;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public void setStartPeople(int startPeople) {
        this.startPeople = startPeople;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    /**
     * Declared last, after its accessors; null until setTransitionInfo is called.
     */
    private BasePageJumpPOJO transitionInfo;

}
