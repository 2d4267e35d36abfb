/*
 * Carries a user id and an order number together as one serializable value; the constructor fills
 * both, and each setter can later replace one without touching the other.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 小程序跳转----订单号、uid
 */
public class MIniProgramPOJO implements Serializable {
    private String userid;
    private String orderNum;

    public MIniProgramPOJO(String userid, String orderNum) {
        this.userid = userid;
        this.orderNum = orderNum;
    }


    public String getOrderNum() {
        return orderNum;
    }

    public String getUserid() {
        return userid;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
