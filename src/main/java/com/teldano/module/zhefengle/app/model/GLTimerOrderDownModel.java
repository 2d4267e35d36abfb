/*
 * Pairs an order number with the TextView that shows its payment timeout, both set through
 * setters.
 */
package com.teldano.module.zhefengle.app.model;

import android.widget.TextView;

import java.io.Serializable;

public class GLTimerOrderDownModel implements Serializable {
    /**
     * Kept as a String, so the order number is text and is null until set.
     */
    private String orderNum;
    private TextView tvPayTimeout;

    public String getOrderNum() {
        return this.orderNum;
    }

    public TextView getTvPayTimeout() {
        return this.tvPayTimeout;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setTvPayTimeout(TextView tvPayTimeout) {
        this.tvPayTimeout = tvPayTimeout;
    }
}
