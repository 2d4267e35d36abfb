/*
 * Holds five on/off switches for message push settings as plain int fields, read and written
 * through getters and setters. Nothing here checks that a value stays 0 or 1, so any int passes
 * through unchanged.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;

public class MessageSwitchPostPOJO implements Serializable {
    private int accountNotice;//账户信息是否推送：1为推送，0为不推送
    private int newActivity;//新活动是否推送：1为推送，0为不推送
    private int noDisturbing;//是否打开免打扰模式：1打开，0未开启
    private int orderExpress;//订单物流是否推送：1为推送，0为不推送
    private int serviceNotice;//服务通知是否推送：1为推送，0为不推送
    public int getAccountNotice() {
        return accountNotice;
    }

    public int getNewActivity() {
        return newActivity;
    }

    public int getNoDisturbing() {
        return noDisturbing;
    }

    public int getOrderExpress() {
        return orderExpress;
    }

    public int getServiceNotice() {
        return serviceNotice;
    }

    public void setAccountNotice(int accountNotice) {
        this.accountNotice = accountNotice;
    }

    public void setNewActivity(int newActivity) {
        this.newActivity = newActivity;
    }

    public void setNoDisturbing(int noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public void setOrderExpress(int orderExpress) {
        this.orderExpress = orderExpress;
    }

    public void setServiceNotice(int serviceNotice) {
        this.serviceNotice = serviceNotice;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declarations, starting with
        // newActivity and ending with noDisturbing, so logged output does not follow the getter
        // order.
        return "MessageSwitchPostPOJO{" +
                "newActivity=" + newActivity +
                ", serviceNotice=" + serviceNotice +
                ", orderExpress=" + orderExpress +
                ", accountNotice=" + accountNotice +
                ", noDisturbing=" + noDisturbing +
                '}';
    }
}
