/*
 * Holds a home pop-up: an image link, its size ratio, a key and a page-jump target, each stored
 * and returned unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 首页图片
 */

public class HomePopPOJO implements Serializable {
    private String image;//首页弹层图片链接
    /**
     * proportion is a double with no range check, so a value of zero is kept as given and a caller
     * dividing by it has to handle that case.
     */
    private double proportion;
    private String key;//存储到sp里用的key
    private BasePageJumpPOJO jump;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
