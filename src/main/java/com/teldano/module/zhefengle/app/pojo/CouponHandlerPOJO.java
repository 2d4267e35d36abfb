/*
 * Wraps a coupon row with a title, a subtitle, an integer type given at construction, a flag, and
 * two optional nested coupon beans from CouponNewPOJO.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CouponHandlerPOJO implements Serializable {
    private String title;
    private String subTitle;
    private int type;
    private boolean isGet;
    private CouponNewPOJO.CouponListBean couponListBean;
    private CouponNewPOJO.PendingCouponListBean pendingCouponListBean;

    /**
     * This is the only constructor, so every instance gets a type when it is created. setType can
     * still replace it later, and all other fields start as null or false.
     */
    public CouponHandlerPOJO(int type) {
        this.type = type;
    }

    public CouponNewPOJO.CouponListBean getCouponListBean() {
        return couponListBean;
    }

    public CouponNewPOJO.PendingCouponListBean getPendingCouponListBean() {
        return pendingCouponListBean;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * The accessors isGet and setGet follow the bean convention for a property named get, while
     * the field itself is named isGet.
     */
    public boolean isGet() {
        return isGet;
    }

    public void setCouponListBean(CouponNewPOJO.CouponListBean couponListBean) {
        this.couponListBean = couponListBean;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public void setPendingCouponListBean(CouponNewPOJO.PendingCouponListBean pendingCouponListBean) {
        this.pendingCouponListBean = pendingCouponListBean;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
