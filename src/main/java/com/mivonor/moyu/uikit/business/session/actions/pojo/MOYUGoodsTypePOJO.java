/*
 * Serializable data returned by TakeGoodsAction.initGoodsListData: a dialog title plus the list of
 * GoodsTypeItemPOJO tabs. The list is stored by reference, so later changes to the caller's list
 * are visible through getTabs.
 */
package com.mivonor.moyu.uikit.business.session.actions.pojo;

import java.io.Serializable;
import java.util.List;

public class MOYUGoodsTypePOJO implements Serializable {

    private String title;

    private List<GoodsTypeItemPOJO> tabs;

    public MOYUGoodsTypePOJO(String title, List<GoodsTypeItemPOJO> tabs) {
        this.title = title;
        this.tabs = tabs;
    }

    public List<GoodsTypeItemPOJO> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public void setTabs(List<GoodsTypeItemPOJO> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
