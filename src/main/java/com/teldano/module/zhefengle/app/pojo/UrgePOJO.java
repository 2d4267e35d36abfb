package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Reply of urging an order to ship.
 */
public class UrgePOJO implements Serializable {

    private String content;
    private String remarks;

    public String getContent() {
        return content;
    }

    public String getRemarks() {
        return remarks;
    }
}
