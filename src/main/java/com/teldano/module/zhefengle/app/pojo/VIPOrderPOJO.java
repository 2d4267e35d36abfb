/*
 * Holds a VIP order as its order number, the pay type codes it accepts and its price, with plain
 * getters and setters.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * VIP订单信息
 *
 */
public class VIPOrderPOJO implements Serializable {

    private String vipOrderNum; // 订单号
    /**
     * Holds Integer codes. The list stays null until set, so readers cannot assume it is empty.
     */
    private List<Integer> supportPayTypeList; // 该订单支持的支付方式
    private double price; // 订单价格

    public String getVipOrderNum() {
        return vipOrderNum;
    }

    public void setVipOrderNum(String vipOrderNum) {
        this.vipOrderNum = vipOrderNum;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public void setSupportPayTypeList(List<Integer> supportPayTypeList) {
        this.supportPayTypeList = supportPayTypeList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
