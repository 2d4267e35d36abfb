/*
 * Pairs a payment pay type, fixed at construction, with a changeable description, price and
 * visibility flag.
 */
package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;

import java.io.Serializable;

public class GLReplenishmentModel implements Serializable {
    /**
     * Final, so the pay type cannot change after construction; a null argument is stored as is.
     */
    private final GLPaymentPayTypeEnum mPaymentPayType;
    private String mDesc;
    /**
     * Kept as a double, and it defaults to 0.0 until setPrice is called.
     */
    private double mPrice;
    private boolean isShow;

    public GLReplenishmentModel(GLPaymentPayTypeEnum paymentPayType) {
        this.mPaymentPayType = paymentPayType;
    }

    public String getDesc() {
        return this.mDesc;
    }

    public GLPaymentPayTypeEnum getPaymentPayType() {
        return this.mPaymentPayType;
    }

    public double getPrice() {
        return this.mPrice;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

}
