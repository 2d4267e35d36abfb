/*
 * A serializable holder for an order-success result, pairing one poster image with a list of
 * sub-order comment entries; both start null and pass through plain accessors with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderSuccessInfoPOJO implements Serializable{
    private OrderSuccessPosterImagePOJO posterImage;

    private List<OrderSuccessSubOrderPOJO> subOrderComments;

    public OrderSuccessPosterImagePOJO getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(OrderSuccessPosterImagePOJO posterImage) {
        this.posterImage = posterImage;
    }

    /**
     * Returns the stored list reference, which may be null when never set.
     */
    public List<OrderSuccessSubOrderPOJO> getSubOrderComments() {
        return subOrderComments;
    }

    public void setSubOrderComments(List<OrderSuccessSubOrderPOJO> subOrderComments) {
        this.subOrderComments = subOrderComments;
    }
}
