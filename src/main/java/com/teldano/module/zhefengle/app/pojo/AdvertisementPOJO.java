/*
 * Describes an ad with a title, an image, a BasePageJumpPOJO and an image ratio, all through plain
 * accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AdvertisementPOJO implements Serializable {

    public String getImage() {
        return image;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public double getProportion() {
        return proportion;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints title, image and proportion but leaves out jump, so two ads that differ only in
        // their jump print the same.
        return "AdvertisementPOJO{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", proportion=" + proportion +
                '}';
    }

    private String title;
    private String image;
    private BasePageJumpPOJO jump;
    /**
     * This stays 0.0 until setProportion assigns it.
     */
    private double proportion;

}
