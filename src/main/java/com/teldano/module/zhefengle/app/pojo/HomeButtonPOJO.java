/*
 * Holds a home button: its image link, a page-jump target and a LabelPOJO under the name app, with
 * a toString that prints all three.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class HomeButtonPOJO implements Serializable {
    private String buttonImg;
    private BasePageJumpPOJO jump;
    private LabelPOJO app;


    public String getButtonImg() {
        return buttonImg;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public LabelPOJO getApp() {
        return app;
    }

    public void setApp(LabelPOJO app) {
        this.app = app;
    }

    /**
     * String concatenation calls toString on jump and app, or writes null for a missing one, so
     * this output depends on those classes' own toString.
     */
    @Override
    public String toString() {
        return "HomeButtonPOJO{" +
                "buttonImg='" + buttonImg + '\'' +
                ", jump=" + jump +
                ", app=" + app +
                '}';
    }
}
