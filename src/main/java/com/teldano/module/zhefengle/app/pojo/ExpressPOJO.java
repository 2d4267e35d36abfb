/*
 * Holds one shipment tied to an order. It carries a title, express number and express name, a
 * bought quantity, a list of TraceListPOJO trace entries and a list of DeliverNodesPOJO delivery
 * steps. Both lists are stored and returned as the same references and are null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单表中的物流轨迹.
 * <br>关联的是订单列表
 */
public class ExpressPOJO implements Serializable {
    private String title;
    private String expressNum;
    private String expressName;
    /**
     * The quantity defaults to 0 and no lower bound is checked.
     */
    private int buyNum;
    /**
     * The trace list and the deliverNodes list are independent, and nothing here keeps them in
     * step with each other.
     */
    private List<TraceListPOJO> traceList;
    private List<DeliverNodesPOJO> deliverNodes;//发货物流动态详情

    public int getBuyNum() {
        return buyNum;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public String getTitle() {
        return title;
    }

    public List<TraceListPOJO> getTraceList() {
        return traceList;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        this.deliverNodes = deliverNodes;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceList(List<TraceListPOJO> traceList) {
        this.traceList = traceList;
    }
}
