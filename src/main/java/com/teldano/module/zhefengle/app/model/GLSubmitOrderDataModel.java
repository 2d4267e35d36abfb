/*
 * Holds a shop id, its activity ids and a list of shopping cart ids, each null until its setter
 * runs.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

public class GLSubmitOrderDataModel implements Serializable {
    private List<Long> actIds;
    private Long shopId;
    /**
     * Despite the name, this holds plain Long ids, not the GLShoppingCartsModel objects that
     * GLShopCartSettlementModel holds.
     */
    private List<Long> shoppingCarts;

    public List<Long> getActIds() {
        return actIds;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<Long> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShoppingCarts(List<Long> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
