package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A text label with its text colour.
 */
public class ColorAndTextLabelPOJO implements Serializable {

    private String text;
    private String foreground;

    public String getText() {
        return text;
    }

    public String getForeground() {
        return foreground;
    }
}
