/*
 * Adds an image address, the image's proportion and an int display type to the page-jump data
 * inherited from BasePageJumpPOJO. All three are plain mutable fields.
 */
package com.teldano.module.zhefengle.app.pojo;

public class DetailTransitionInfoPOJO extends BasePageJumpPOJO {

    /**
     * 图片的比例
     */
    private double imgProportion;

    private String imgUrl;

    /**
     * No values for showType are defined in this class, and it defaults to 0.
     */
    private int showType;

    /**
     * This returns 0.0 when setImgProportion was never called, so a caller that divides by it gets
     * Infinity or NaN.
     */
    public double getImgProportion() {
        return imgProportion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
