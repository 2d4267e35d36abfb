/*
 * Holds one order's data as plain fields: amounts and weights as doubles, status and type codes as
 * ints, text such as carrier name and tracking number as Strings, plus item lists and pay-type
 * lists. Each getter returns its field and each setter overwrites it, with no validation and no
 * field derived from another. The expanded flag is the one field with an initializer, so a new
 * instance starts expanded while every other field starts at Java's default of 0, false or null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also writes the nested SubOrderPOJO lists, and fails at
 * runtime if those element objects cannot be serialized.
 */
public class OrderPOJO implements Serializable {

    private String buttonTitle;
    /**
     * An int here, while OrderOfShopPOJO keeps its buyNum as a long, so copying a value from that
     * class needs a cast.
     */
    private int buyNum;
    private String createTime;
    private double customerTaxTotal;
    private double deliverTaxTotal;
    private String endTime;
    private String express;// 承运物流名称
    private String expressNum;// 快递号
    /**
     * A flat list of SubOrderPOJO, kept separately from subOrderPOJOs below; nothing in this class
     * keeps the two in step.
     */
    private List<SubOrderPOJO> itemOrders;
    private double itemPriceTotal;
    /**
     * Two weights are kept, itemWeight and shipWeight, each set on its own; neither is derived
     * from the other or from the item lists.
     */
    private double itemWeight;
    private String location;// 物流状态
    private double lostTaxTotal;
    /**
     * A plain stored long; nothing here counts it down, so it changes only when
     * setMillisUntilFinished is called.
     */
    private long millisUntilFinished;
    private int orderCommentStatus;
    /**
     * Amounts are doubles, so a sum of them can be off from the exact decimal total in the last
     * digits.
     */
    private double orderFee;
    private String orderNum;
    private String orderPayNum;
    private int orderStatus;
    private String orderStatusDesc;
    private int orderType;
    private boolean outerLinkShow;
    private boolean payDuty;
    private List<Integer> payTypeList;
    private String phone;
    private String receiver;
    private String returnPriceText;
    private double seaTaxTotal;
    private double shipWeight;
    /**
     * Nested lists in which each inner list is one group of SubOrderPOJO entries; both levels are
     * stored by reference, so a caller changing an inner list changes this order.
     */
    private List<List<SubOrderPOJO>> subOrderPOJOs;
    private List<Integer> supportPayTypeList;
    private long ticketId;
    private double ticketMoney;
    private String ticketTitle;
    /**
     * Stored as given and never recomputed from itemPriceTotal, the tax totals, the fees or
     * ticketMoney.
     */
    private double totalPrice;
    private double usaDeliverFee;
    private long userId;
    private String weightWarning;
    /**
     * Defaults to true, unlike every other boolean here, so an order that never receives
     * setExpanded(false) reads as expanded.
     */
    private boolean expanded = true;

    public String getButtonTitle() {
        return this.buttonTitle;
    }

    public int getBuyNum() {
        return this.buyNum;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public double getCustomerTaxTotal() {
        return this.customerTaxTotal;
    }

    public double getDeliverTaxTotal() {
        return this.deliverTaxTotal;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getExpress() {
        return this.express;
    }

    public String getExpressNum() {
        return this.expressNum;
    }

    /**
     * Returns the stored list itself, so changes made through the result affect this object; the
     * other list getters here behave the same way.
     */
    public List<SubOrderPOJO> getItemOrders() {
        return this.itemOrders;
    }

    public double getItemPriceTotal() {
        return this.itemPriceTotal;
    }

    public double getItemWeight() {
        return this.itemWeight;
    }

    public String getLocation() {
        return this.location;
    }

    public double getLostTaxTotal() {
        return this.lostTaxTotal;
    }

    public long getMillisUntilFinished() {
        return this.millisUntilFinished;
    }

    public int getOrderCommentStatus() {
        return this.orderCommentStatus;
    }

    public double getOrderFee() {
        return this.orderFee;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getOrderPayNum() {
        return this.orderPayNum;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderStatusDesc() {
        return this.orderStatusDesc;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public List<Integer> getPayTypeList() {
        return this.payTypeList;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public String getReturnPriceText() {
        return this.returnPriceText;
    }

    public double getSeaTaxTotal() {
        return this.seaTaxTotal;
    }

    public double getShipWeight() {
        return this.shipWeight;
    }

    /**
     * Returns the outer list by reference, so both the outer list and its inner lists can be
     * changed through the result.
     */
    public List<List<SubOrderPOJO>> getSubOrderPOJOs() {
        return this.subOrderPOJOs;
    }

    public List<Integer> getSupportPayTypeList() {
        return this.supportPayTypeList;
    }

    public long getTicketId() {
        return this.ticketId;
    }

    public double getTicketMoney() {
        return this.ticketMoney;
    }

    public String getTicketTitle() {
        return this.ticketTitle;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public double getUsaDeliverFee() {
        return this.usaDeliverFee;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getWeightWarning() {
        return this.weightWarning;
    }

    /**
     * Grouped with the other is-prefixed boolean getters, following the JavaBean naming for
     * boolean properties.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isOuterLinkShow() {
        return this.outerLinkShow;
    }

    public boolean isPayDuty() {
        return this.payDuty;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerTaxTotal(double customerTaxTotal) {
        this.customerTaxTotal = customerTaxTotal;
    }

    public void setDeliverTaxTotal(double deliverTaxTotal) {
        this.deliverTaxTotal = deliverTaxTotal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The only setter for a field with a non-default starting value, and the only method in this
     * class that can turn this flag off.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show up here.
     */
    public void setItemOrders(List<SubOrderPOJO> itemOrders) {
        this.itemOrders = itemOrders;
    }

    public void setItemPriceTotal(double itemPriceTotal) {
        this.itemPriceTotal = itemPriceTotal;
    }

    public void setItemWeight(double itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLostTaxTotal(double lostTaxTotal) {
        this.lostTaxTotal = lostTaxTotal;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public void setOrderCommentStatus(int orderCommentStatus) {
        this.orderCommentStatus = orderCommentStatus;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderPayNum(String orderPayNum) {
        this.orderPayNum = orderPayNum;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOuterLinkShow(boolean outerLinkShow) {
        this.outerLinkShow = outerLinkShow;
    }

    public void setPayDuty(boolean payDuty) {
        this.payDuty = payDuty;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReturnPriceText(String returnPriceText) {
        this.returnPriceText = returnPriceText;
    }

    public void setSeaTaxTotal(double seaTaxTotal) {
        this.seaTaxTotal = seaTaxTotal;
    }

    public void setShipWeight(double shipWeight) {
        this.shipWeight = shipWeight;
    }

    /**
     * Also stores the reference as given; a null argument is accepted and later returned unchanged
     * by getSubOrderPOJOs.
     */
    public void setSubOrderPOJOs(List<List<SubOrderPOJO>> subOrderPOJOs) {
        this.subOrderPOJOs = subOrderPOJOs;
    }

    public void setSupportPayTypeList(List<Integer> supportPayTypeList) {
        this.supportPayTypeList = supportPayTypeList;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketMoney(double ticketMoney) {
        this.ticketMoney = ticketMoney;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUsaDeliverFee(double usaDeliverFee) {
        this.usaDeliverFee = usaDeliverFee;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWeightWarning(String weightWarning) {
        this.weightWarning = weightWarning;
    }

}
