/*
 * Holds one goods entry, made of a share id, an image link and a title, with plain accessors and
 * no checks. It serves as the element type of the shareList in GroupBuyUserPojo.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class GroupGoodsPojo implements Serializable {
    private long shareId;
    private String imgUrl;
    private String itemTitle;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
