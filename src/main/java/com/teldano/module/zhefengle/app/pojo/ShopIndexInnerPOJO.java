/*
 * Serializable data holder for one shop entry in an index. It holds a key and its numeric keyId, a
 * maskKey, the shop's id and name, and a list of category labels. Each value is read and written
 * only through plain getters and setters, with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShopIndexInnerPOJO implements Serializable
{
    private String key;
    private int keyId;
    /**
     * Null until setLabels is called, and ShopIndexListPOJO.addInnerPOJO never sets it, so entries
     * built that way have null labels.
     */
    private List<CategoryLablePOJO> labels;
    private String maskKey;
    private long shopId;
    private String shopName;

    public String getKey()
    {
        return key;
    }

    public int getKeyId()
    {
        return keyId;
    }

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

    public String getShopName()
    {
        return shopName;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setKeyId(int keyId)
    {
        this.keyId = keyId;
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

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

}
