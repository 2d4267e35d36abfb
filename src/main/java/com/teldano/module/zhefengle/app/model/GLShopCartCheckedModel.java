/*
 * Holds the totals for checked cart items: a count and three BigDecimal prices. Every setter and
 * getter clamps a value at or below zero to zero, and replaces a null price with zero, so the
 * getters never return a negative total or a null price.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class GLShopCartCheckedModel implements Serializable {
    private long totalCount;
    private BigDecimal totalPrice;
    private BigDecimal totalOrgPrice;
    private BigDecimal totalGroupBuyPrice;

    public long getTotalCount() {
        // Repeats the setter's clamp, so a read always returns 0 or more.
        if (this.totalCount <= 0) {
            this.totalCount = 0;
        }
        return this.totalCount;
    }

    public BigDecimal getTotalGroupBuyPrice() {
        // Replaces a missing or non-positive total with a new zero BigDecimal and stores it, so
        // later reads return that same object instead of null.
        if (this.totalGroupBuyPrice == null || this.totalGroupBuyPrice.doubleValue() <= 0) {
            this.totalGroupBuyPrice = new BigDecimal(0);
        }
        return this.totalGroupBuyPrice;
    }

    public BigDecimal getTotalOrgPrice() {
        if (this.totalOrgPrice == null || this.totalOrgPrice.doubleValue() <= 0) {
            this.totalOrgPrice = new BigDecimal(0);
        }
        return this.totalOrgPrice;
    }

    public BigDecimal getTotalPrice() {
        if (this.totalPrice == null || this.totalPrice.doubleValue() <= 0) {
            this.totalPrice = new BigDecimal(0);
        }
        return this.totalPrice;
    }

    public void setTotalCount(long totalCount) {
        // Clamps before storing: setTotalCount(-2) stores 0, while setTotalCount(5) stores 5.
        if (totalCount <= 0) {
            totalCount = 0;
        }
        this.totalCount = totalCount;
    }

    public void setTotalGroupBuyPrice(BigDecimal totalGroupBuyPrice) {
        // The comparison goes through doubleValue, so new BigDecimal("-3.50") is replaced by zero
        // while new BigDecimal("3.50") is kept unchanged.
        if (totalGroupBuyPrice == null || totalGroupBuyPrice.doubleValue() <= 0) {
            totalGroupBuyPrice = new BigDecimal(0);
        }
        this.totalGroupBuyPrice = totalGroupBuyPrice;
    }

    public void setTotalOrgPrice(BigDecimal totalOrgPrice) {
        if (totalOrgPrice == null || totalOrgPrice.doubleValue() <= 0) {
            totalOrgPrice = new BigDecimal(0);
        }
        this.totalOrgPrice = totalOrgPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        if (totalPrice == null || totalPrice.doubleValue() <= 0) {
            totalPrice = new BigDecimal(0);
        }
        this.totalPrice = totalPrice;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a price that was never set
        // prints as null here.
        return "GLShopCartCheckedModel{" +
                "totalCount=" + this.totalCount +
                ", totalPrice=" + this.totalPrice +
                ", totalOrgPrice=" + this.totalOrgPrice +
                ", totalGroupBuyPrice=" + this.totalGroupBuyPrice +
                '}';
    }
}
