/*
 * Holds one price point: a double price, a long time value and a tip text.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * One point of a goods price history.
 */
public class HistoryPricePOJO implements Serializable {

    private String tip;
    /**
     * A long whose unit this class does not fix.
     */
    private long time;
    private double price;

    public String getTip() {
        return tip;
    }

    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }
}
