/*
 * A serializable pair of a payment image address and a proportion value, with no range check on
 * the proportion.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class PayInfoPOJO implements Serializable{
    private String payImage;
    private double proportion;

    public String getPayImage() {
        return payImage;
    }

    public void setPayImage(String payImage) {
        this.payImage = payImage;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
