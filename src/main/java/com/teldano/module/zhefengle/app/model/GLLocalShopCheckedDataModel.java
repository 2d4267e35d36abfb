/*
 * Groups one shop's id with its activity ids and a list of LocalAddToCartPOJO entries, exposed
 * through getters and setters and printed on one line by toString.
 */
package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.LocalAddToCartPOJO;

import java.io.Serializable;
import java.util.List;

public class GLLocalShopCheckedDataModel implements Serializable {
    private List<Long> actIds;
    private List<LocalAddToCartPOJO> localCartShareInfoParams;
    /**
     * A boxed Long, so the shop id stays null until it is set rather than defaulting to 0.
     */
    private Long shopId;

    public GLLocalShopCheckedDataModel() {
    }

    public List<Long> getActIds() {
        return this.actIds;
    }

    public List<LocalAddToCartPOJO> getLocalCartShareInfoParams() {
        return this.localCartShareInfoParams;
    }

    public Long getShopId() {
        return this.shopId;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setLocalCartShareInfoParams(List<LocalAddToCartPOJO> localCartShareInfoParams) {
        this.localCartShareInfoParams = localCartShareInfoParams;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so each LocalAddToCartPOJO element appears as
        // its own toString output, and a list that was never set prints as null.
        return "GLLocalShopCheckedDataModel{" +
                "localCartShareInfoParams=" + this.localCartShareInfoParams +
                ", actIds=" + this.actIds +
                ", shopId=" + this.shopId +
                '}';
    }
}
