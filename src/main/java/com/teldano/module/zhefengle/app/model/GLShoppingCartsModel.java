/*
 * One entry of the list held by GLShopCartSettlementModel: a cart id, a buy count and a group-buy
 * id.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;

public class GLShoppingCartsModel implements Serializable {
    /**
     * All three are boxed Longs, so each is null until set, not 0, and unboxing an unset one
     * throws a NullPointerException.
     */
    private Long buyNum;
    private Long groupBuyId;
    private Long shoppingCartId;

    public Long getBuyNum() {
        return buyNum;
    }

    public Long getGroupBuyId() {
        return groupBuyId;
    }

    public Long getShoppingCartId() {
        return shoppingCartId;
    }

    public void setBuyNum(Long buyNum) {
        this.buyNum = buyNum;
    }

    public void setGroupBuyId(Long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public void setShoppingCartId(Long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }
}
