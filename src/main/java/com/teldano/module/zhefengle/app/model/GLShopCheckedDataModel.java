/*
 * Holds a shop id with a list of shopping cart ids and a list of activity ids, built either empty
 * or with the cart ids and shop id together.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

public class GLShopCheckedDataModel implements Serializable {
    private List<Long> actIds;
    private List<Long> shoppingCartIds;
    private Long shopId;

    public GLShopCheckedDataModel() {

    }

    /**
     * This constructor leaves actIds null, so it stays null until setActIds is called.
     */
    public GLShopCheckedDataModel(List<Long> shoppingCartIds, Long shopId) {
        this.shoppingCartIds = shoppingCartIds;
        this.shopId = shopId;
    }

    public List<Long> getActIds() {
        return actIds;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<Long> getShoppingCartIds() {
        return shoppingCartIds;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShoppingCartIds(List<Long> shoppingCartIds) {
        this.shoppingCartIds = shoppingCartIds;
    }
}
