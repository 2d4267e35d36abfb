/*
 * A serializable result of a quick-pay request. It holds the order number and fee, an untyped pay
 * result, items that exceed their purchase limit and items that cannot be delivered, the last two
 * each described by a nested static class. The class only stores what a caller sets and makes no
 * decision from it. Both lists may be null and are returned by reference.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class QuickPayPOJO implements Serializable {

    private List<ItemPurchaseUpperLimitResultList> itemPurchaseUpperLimitResultList;
    private List<UndeliverableItemList> undeliverableItemList;
    private double orderFee;
    private String orderNum;
    /**
     * Declared as Object, so it can hold any type and a reader must cast it, getting a
     * ClassCastException if the stored type differs.
     */
    private Object payResult;


    public List<ItemPurchaseUpperLimitResultList> getItemPurchaseUpperLimitResultList() {
        return itemPurchaseUpperLimitResultList;
    }

    public void setItemPurchaseUpperLimitResultList(List<ItemPurchaseUpperLimitResultList> itemPurchaseUpperLimitResultList) {
        this.itemPurchaseUpperLimitResultList = itemPurchaseUpperLimitResultList;
    }

    public List<UndeliverableItemList> getUndeliverableItemList() {
        return undeliverableItemList;
    }

    public void setUndeliverableItemList(List<UndeliverableItemList> undeliverableItemList) {
        this.undeliverableItemList = undeliverableItemList;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Object getPayResult() {
        return payResult;
    }

    public void setPayResult(Object payResult) {
        this.payResult = payResult;
    }

    /**
     * A static nested class, so instances can be created without a QuickPayPOJO. It holds one
     * item's purchase limit next to its current buy count, but it never compares them: an entry
     * with purchaseNum 2 and buyNum 5 is stored as is.
     */
    public static class ItemPurchaseUpperLimitResultList implements Serializable {
        /**
         *  限购数量
         */
        private int purchaseNum;

        /**
         * 当前购买数
         */
        private int buyNum;

        /**
         * 商品id
         */
        private long itemId;

        /**
         * 商品图片地址
         */
        private String itemImg;

        /**
         * 商品名
         */
        private String itemName;

        /**
         * Plain int accessors; neither purchaseNum nor buyNum is checked for negative values.
         */
        public int getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(int purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }

    /**
     * A static nested class with one image string and one name string for a single item that
     * cannot be delivered; both may be null.
     */
    public static class UndeliverableItemList implements Serializable {

        /**
         * 无法配送的商品图片
         */
        private String itemImg;

        /**
         * 无法配送的商品名
         */
        private String itemName;

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }

}
