/*
 * Holds one menu tag's id, title, image reference and recommend flag; the class has only getters,
 * so nothing in it changes these values.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A recommendation type (menu tag) of the 最in pages.
 */
public class ZuiInRecommendTypeListPOJO implements Serializable {

    private long id;
    private String title;
    private boolean recommend;
    private String img;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getImg() {
        return img;
    }
}
