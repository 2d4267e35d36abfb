/*
 * Serializable entry for one brand in a simple list. It holds a brand id, an image string and a
 * maskKey, each with a plain getter and setter and no validation.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class SimpleBrandListPOJO implements Serializable
{
    private long brandId;
    private String brandImg;
    private String maskKey;

    public long getBrandId()
    {
        return brandId;
    }

    public String getBrandImg()
    {
        return brandImg;
    }

    public String getMaskKey()
    {
        return maskKey;
    }

    public void setBrandId(long brandId)
    {
        this.brandId = brandId;
    }

    public void setBrandImg(String brandImg)
    {
        this.brandImg = brandImg;
    }

    public void setMaskKey(String maskKey)
    {
        this.maskKey = maskKey;
    }

}
