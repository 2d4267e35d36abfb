/*
 * Serializable entry for one shop in a simple list. It holds the shop id, a shop image string, a
 * maskKey and category labels, each stored and returned as given.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SimpleShoplistPOJO implements Serializable
{
    /**
     * Null until set; getLabels returns the stored list itself, so edits made through it change
     * this entry.
     */
    private List<CategoryLablePOJO> labels;
    private String maskKey;
    private long shopId;
    private String shopImg;

    public List<CategoryLablePOJO> getLabels()
    {
        return labels;
    }

    public String getMaskKey()
    {
        return maskKey;
    }

    public long getShopId()
    {
        return shopId;
    }

    public String getShopImg()
    {
        return shopImg;
    }

    public void setLabels(List<CategoryLablePOJO> labels)
    {
        this.labels = labels;
    }

    public void setMaskKey(String maskKey)
    {
        this.maskKey = maskKey;
    }

    public void setShopId(long shopId)
    {
        this.shopId = shopId;
    }

    public void setShopImg(String shopImg)
    {
        this.shopImg = shopImg;
    }

}
