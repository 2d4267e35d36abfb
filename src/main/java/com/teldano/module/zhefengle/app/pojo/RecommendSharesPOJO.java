/*
 * A serializable card for one recommended share: its ID, image URL, original and current price,
 * item title and a list of labels, all set and read through plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RecommendSharesPOJO implements Serializable {

    /**
     * A boxed Long, so it is null until set, unlike a primitive that would start at 0; unboxing it
     * to long while null throws NullPointerException.
     */
    private Long shareId;
    private String imgUrl;
    /**
     * Both prices are kept as strings, so no arithmetic or formatting is done on them here, and
     * oriPrice is not compared with price.
     */
    private String oriPrice;
    private String price;
    private String itemTitle;
    private List<LabelPOJO> labelPOJOList;

    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }
}
