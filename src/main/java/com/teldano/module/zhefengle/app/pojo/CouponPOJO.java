/*
 * Groups a list of CouponListPOJO entries with three int amounts, all set and read through plain
 * accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CouponPOJO implements Serializable {
    private List<CouponListPOJO> couponList;
    /**
     * The three amounts are stored apart from couponList; nothing here counts or sums the list to
     * fill or check them, and unset amounts read as 0.
     */
    private int overdueAmount;
    private int unusedAmount;
    private int usedAmount;

    public List<CouponListPOJO> getCouponList() {
        return couponList;
    }

    public int getOverdueAmount() {
        return overdueAmount;
    }

    public int getUnusedAmount() {
        return unusedAmount;
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public void setCouponList(List<CouponListPOJO> couponList) {
        this.couponList = couponList;
    }

    public void setOverdueAmount(int overdueAmount) {
        this.overdueAmount = overdueAmount;
    }

    public void setUnusedAmount(int unusedAmount) {
        this.unusedAmount = unusedAmount;
    }

    public void setUsedAmount(int usedAmount) {
        this.usedAmount = usedAmount;
    }
}
