/*
 * A serializable tag for an order, holding its number, fee, user ID, a type code and an entry
 * request code, with plain accessors and a toString for logging or debugging.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class OrderTagPOJO implements Serializable {

    private String orderNum;
    private double orderFee;
    private long userId;
    /**
     * type and entryRequestCode are bare ints with no defined values here; both default to 0.
     */
    private int type;
    private int entryRequestCode;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEntryRequestCode() {
        return entryRequestCode;
    }

    public void setEntryRequestCode(int entryRequestCode) {
        this.entryRequestCode = entryRequestCode;
    }

    /**
     * Prints all five fields in declaration order and wraps only orderNum in single quotes, so an
     * order with number A1 and fee 9.9 for user 7 prints as OrderTagPOJO{orderNum='A1',
     * orderFee=9.9, userId=7, type=0, entryRequestCode=0}, and a null number prints as 'null'.
     */
    @Override
    public String toString() {
        return "OrderTagPOJO{" +
                "orderNum='" + orderNum + '\'' +
                ", orderFee=" + orderFee +
                ", userId=" + userId +
                ", type=" + type +
                ", entryRequestCode=" + entryRequestCode +
                '}';
    }
}
