/*
 * Describes one group entry by id, image URL, title and an int msgAlter, with a getter and setter
 * per field and no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MeiquanGroupPOJO implements Serializable {
    private int id;
    private String imgUrl;
    /**
     * msgAlter is an int this class never interprets; it reads 0 until set.
     */
    private int msgAlter;
    private String title;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMsgAlter() {
        return msgAlter;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgAlter(int msgAlter) {
        this.msgAlter = msgAlter;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
