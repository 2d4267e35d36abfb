/*
 * Holds four strings for one payment method: a name, an info text, a logo and an image link.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * One payment method of the static resources.
 */
public class ResourcePaymentInfoPOJO implements Serializable {

    private String name;
    private String info;
    /**
     * logo and imgUrl are separate strings, and nothing here prefers one over the other.
     */
    private String logo;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
