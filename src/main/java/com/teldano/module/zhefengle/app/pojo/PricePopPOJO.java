package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Price reminder of the goods list, from the static resources.
 */
public class PricePopPOJO implements Serializable {

    private String value;
    private int time;

    public String getValue() {
        return value;
    }

    public int getTime() {
        return time;
    }
}
