/*
 * Holds an image URL, an int duration and a BasePageJumpPOJO as transitionInfo, with plain
 * accessors and Serializable support.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ScreenPOJO implements Serializable {
    private int duration;
    private String imgUrl;
    /**
     * When non-null, this object is serialized along with the screen, so its class must be
     * serializable for writing to succeed.
     */
    private BasePageJumpPOJO transitionInfo;

    public int getDuration() {
        return duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

}
