/*
 * Groups delivery choices under one name and country. It holds a list of ExpressSelectoryItemPOJO
 * options, a group-wide readonly flag and a BasePageJumpPOJO carrying the group's explanatory
 * text. The fields are plain, mutable and unchecked.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 不同国家的组
 */
public class ExpressSelectorGroupPOJO implements Serializable {

    private String name;
    // 国家不同组，country与items不同
    private String country;
    /**
     * The list is null until set and is kept by reference.
     */
    private List<ExpressSelectoryItemPOJO> items;
    /**
     * Each ExpressSelectoryItemPOJO in items has its own readonly flag as well, and nothing in
     * this class combines the group flag with the item flags.
     */
    private boolean readonly;
    /**
     * 物品运送方式说明文案
     */
    private BasePageJumpPOJO transitionInfo;

    public String getCountry() {
        return country;
    }

    public List<ExpressSelectoryItemPOJO> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setItems(List<ExpressSelectoryItemPOJO> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }
}
