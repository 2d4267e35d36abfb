/*
 * Serializable entry for one hot search item: display text, an image with a double proportion, a
 * url, a jump object and an int hot status. All values are held as set, with no validation and no
 * defaults beyond null and zero.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class HotSearchItemPOJO implements Serializable {
    private int hotStatus;
    private String img;
    private double imgProportion;
    private BasePageJumpPOJO jump;
    private String text;
    private String url;

    public HotSearchItemPOJO() {
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public String getImg() {
        return img;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Stored as given. Nothing here checks that it is positive, so a caller that divides or scales
     * by it must handle 0.
     */
    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
