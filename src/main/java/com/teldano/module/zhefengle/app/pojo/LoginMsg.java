/*
 * Holds a prompt shown after login: an image URL and its proportion, a message text and a
 * BasePageJumpPOJO jump target. It is a serializable bean with plain getters and setters; no field
 * is required or checked, so each may be null or zero.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * @desription 用户登录后需要提示的数据对象
 */
public class LoginMsg implements Serializable {

    private String imageUrl;// 图片
    private String msg;// 提示信息
    private double proportion; // 图片比例
    private BasePageJumpPOJO transitionInfo; // 跳转

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMsg() {
        return msg;
    }

    public double getProportion() {
        return proportion;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

}
