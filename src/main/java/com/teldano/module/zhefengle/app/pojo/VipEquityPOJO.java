/*
 * Carries one VIP equity entry as a serializable bean: two title strings, an image reference and a
 * numeric image proportion, each read and written through plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class VipEquityPOJO implements Serializable {
    private String firstTitle;
    private String image;
    /**
     * Stored as given with no check, and it reads 0.0 when never set, so code that sizes the image
     * from it must handle zero.
     */
    private double imageProportion;
    private String secondTitle;

    public String getFirstTitle() {
        return this.firstTitle;
    }

    public String getImage() {
        return this.image;
    }

    public double getImageProportion() {
        return this.imageProportion;
    }

    public String getSecondTitle() {
        return this.secondTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageProportion(double imageProportion) {
        this.imageProportion = imageProportion;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }
}
