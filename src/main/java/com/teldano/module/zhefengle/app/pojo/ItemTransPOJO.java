/*
 * Holds one translated description string, and getTransDesc returns null until it is filled.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Translation of a goods description.
 */
public class ItemTransPOJO implements Serializable {

    private String transDesc;

    public String getTransDesc() {
        return transDesc;
    }
}
