/*
 * Holds one named group of bundled items, each group carrying a name, an Integer type and a list
 * of ItemsBean entries with image, price, share id and sold-out flag. Both classes are
 * Serializable holders whose setters store values as given and whose getters return the stored
 * references, the items list included.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GoodsItemCollocationsPOJO implements Serializable {

    private String name;
    private Integer type;
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public static class ItemsBean implements Serializable {

        private String imgUrl;
        private String price;
        /**
         * A boxed Integer, so it may be null and unboxing a null throws NullPointerException; it
         * also holds at most 2147483647, unlike the long shareId in GoodsDetailPOJO.
         */
        private Integer shareId;
        private Boolean soldOut;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public Integer getShareId() {
            return shareId;
        }

        public Boolean getSoldOut() {
            return soldOut;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShareId(Integer shareId) {
            this.shareId = shareId;
        }

        public void setSoldOut(Boolean soldOut) {
            this.soldOut = soldOut;
        }
    }
}
