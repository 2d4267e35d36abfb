/*
 * Groups shop index entries under one key and keyId. addInnerPOJO appends entries one at a time,
 * building each ShopIndexInnerPOJO from its four arguments, and setInnerPOJOs replaces the whole
 * list.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopIndexListPOJO implements Serializable
{
    /**
     * Stays null until the first addInnerPOJO or setInnerPOJOs call, so getInnerPOJOs returns null
     * for a group that never received an entry.
     */
    private List<ShopIndexInnerPOJO> innerPOJOs;
    private String key;
    private int keyId;

    public void addInnerPOJO(int keyId, String key, long shopId, String shopName)
    {
        // The list is created lazily on first add; after setInnerPOJOs, entries are appended to
        // whatever list object that call stored.
        if (null == innerPOJOs)
        {
            innerPOJOs = new ArrayList<ShopIndexInnerPOJO>();
        }
        ShopIndexInnerPOJO innerPOJO = new ShopIndexInnerPOJO();
        innerPOJO.setKeyId(keyId);
        innerPOJO.setKey(key);
        innerPOJO.setShopId(shopId);
        innerPOJO.setShopName(shopName);
        innerPOJOs.add(innerPOJO);
    }

    public List<ShopIndexInnerPOJO> getInnerPOJOs()
    {
        return innerPOJOs;
    }

    public String getKey()
    {
        return key;
    }

    public int getKeyId()
    {
        return keyId;
    }

    public void setInnerPOJOs(List<ShopIndexInnerPOJO> innerPOJOs)
    {
        this.innerPOJOs = innerPOJOs;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setKeyId(int keyId)
    {
        this.keyId = keyId;
    }
}
