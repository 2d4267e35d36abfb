/*
 * Holds one brand block: a title, a subtitle, a share count, a TagImgPOJO image, a list of
 * SellHotListPOJO items and a BasePageJumpPOJO for the brand link. All fields are plain and
 * mutable, and reference fields are null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GLBrandInfoPOJO implements Serializable {
    private String title;
    private String subTitle;
    private int shareCount;
    private TagImgPOJO img;
    /**
     * The accessors are getItemlist and setItemlist, with a lowercase l that matches the field
     * name.
     */
    private List<SellHotListPOJO> itemlist;

    private BasePageJumpPOJO brandTransitionInfo;

    public BasePageJumpPOJO getBrandTransitionInfo() {
        return brandTransitionInfo;
    }

    public TagImgPOJO getImg() {
        return img;
    }

    public List<SellHotListPOJO> getItemlist() {
        return itemlist;
    }

    /**
     * This returns 0 when setShareCount was never called.
     */
    public int getShareCount() {
        return shareCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The m prefix on the parameter does not point to another field, because the value goes into
     * brandTransitionInfo.
     */
    public void setBrandTransitionInfo(BasePageJumpPOJO mBrandTransitionInfo) {
        this.brandTransitionInfo = mBrandTransitionInfo;
    }

    public void setImg(TagImgPOJO img) {
        this.img = img;
    }

    public void setItemlist(List<SellHotListPOJO> itemlist) {
        this.itemlist = itemlist;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
