/*
 * A serializable value holding a title, an image URL, an image proportion and a BasePageJumpPOJO,
 * with equality and hashing based on all four fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

import java.io.Serializable;

public class TopNewsPOJO implements Serializable {
    private String title;
    private String imgUrl;
    private double imgProportion;
    private BasePageJumpPOJO transitionInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of any subclass is
        // never equal to a plain TopNewsPOJO, which keeps equals symmetric.
        if (null == o || getClass() != o.getClass()) return false;
        TopNewsPOJO topNewsPOJO = (TopNewsPOJO) o;
        // Double.compare treats NaN as equal to NaN but tells 0.0 from -0.0, so two objects whose
        // proportions are 0.0 and -0.0 are unequal.
        return Double.compare(topNewsPOJO.imgProportion, imgProportion) == 0 &&
                ObjectUtil.equals(imgUrl, topNewsPOJO.imgUrl) &&
                ObjectUtil.equals(title, topNewsPOJO.title) &&
                ObjectUtil.equals(transitionInfo, topNewsPOJO.transitionInfo);
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    @Override
    public int hashCode()
    {
        // This hash is built from the same four fields that equals compares, so a field added to
        // one of the two methods must be added to the other.
        return ObjectUtil.hash(imgProportion, imgUrl, title, transitionInfo);
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }
}
