/*
 * Describes one VIP package as a price held as text, an info string and an integer type code,
 * exposed through plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class VipPackagePOJO implements Serializable {
    /**
     * Kept as a String, so nothing here parses it or checks that it is a number.
     */
    private String price;
    private String vipInfo;
    private int vipType;

    public String getPrice() {
        return this.price;
    }

    public String getVipInfo() {
        return this.vipInfo;
    }

    public int getVipType() {
        return this.vipType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
