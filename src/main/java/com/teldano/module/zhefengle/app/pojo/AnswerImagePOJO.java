/*
 * Holds one image URL with a double ratio; the ratio stays 0.0 and the URL stays null until their
 * setters run.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AnswerImagePOJO implements Serializable {
    private double proportion;
    private String url;

    public double getProportion() {
        return proportion;
    }

    public String getUrl() {
        return url;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
