/*
 * Groups a titled module with the list of items shown in it and the jump target used when the
 * module is tapped; all three are plain settable fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MOYUActivityPOJO implements Serializable {
    /**
     * Null until setItemList is called; the getter returns the stored list itself, so changes made
     * through it alter this object.
     */
    private List<USAListPOJO> itemList;
    // 点击模块的跳转地址
    private BasePageJumpPOJO jump;
    // 模块名称
    private String title;



    public List<USAListPOJO> getItemList() {
        return itemList;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public String getTitle() {
        return title;
    }

    public void setItemList(List<USAListPOJO> itemList) {
        this.itemList = itemList;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
