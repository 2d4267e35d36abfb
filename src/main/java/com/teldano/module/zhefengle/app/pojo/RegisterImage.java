/*
 * A serializable image entry for registration with a page jump, a proportion, a text and a URL,
 * each stored exactly as given.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class RegisterImage implements Serializable{
    private BasePageJumpPOJO jump;
    /**
     * A primitive double defaulting to 0.0, and no range check is applied when it is set.
     */
    private double proportion;
    private String text;
    private String url;

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
