/*
 * Holds one cell's text, an int weight and a show flag. Nothing here uses weight to size or order
 * cells.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * One cell of a size table.
 */
public class SizeChartCell implements Serializable {

    private String value;
    private int weight;
    private boolean show;

    public String getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isShow() {
        return show;
    }
}
