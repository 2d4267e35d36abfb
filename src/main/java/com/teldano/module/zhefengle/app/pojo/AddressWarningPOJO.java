/*
 * Holds three read-only strings for the warning. With no setter or constructor, each getter
 * returns null until the field is filled from outside.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Address warning shown on the order settlement page.
 */
public class AddressWarningPOJO implements Serializable {

    private String title;
    private String text;
    private String button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }
}
