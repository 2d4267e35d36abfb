/*
 * Groups a shop id and its activity ids with a list of GLShoppingCartsModel entries, each giving a
 * cart id, a buy count and a group-buy id.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

public class GLShopCartSettlementModel implements Serializable {
    private List<Long> actIds;
    /**
     * Boxed, so it is null until setShopId is called.
     */
    private Long shopId;
    private List<GLShoppingCartsModel> shoppingCarts;

    public List<Long> getActIds() {
        return actIds;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<GLShoppingCartsModel> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShoppingCarts(List<GLShoppingCartsModel> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
