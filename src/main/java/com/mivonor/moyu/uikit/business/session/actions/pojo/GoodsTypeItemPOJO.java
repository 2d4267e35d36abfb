/*
 * Serializable tab entry that pairs a display title with an integer type. A list of these forms
 * the tabs of MOYUGoodsTypePOJO, which TakeGoodsAction passes to its default goods dialog.
 */
package com.mivonor.moyu.uikit.business.session.actions.pojo;

import java.io.Serializable;

/**
 * PopupWindow tab类
 */
public class GoodsTypeItemPOJO implements Serializable {

    private String tabTitle;
    private int tabType;

    public GoodsTypeItemPOJO(String tabTitle, int tabType) {
        this.tabTitle = tabTitle;
        this.tabType = tabType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
