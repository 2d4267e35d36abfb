package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A shop named by a search mask.
 */
public class ShopInfoPOJO implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
