/*
 * Holds a topic entry's id, name, index image, link URL and page-jump object, with plain getters
 * and setters and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 话题相关的
 */
public class JunTuanTopicPOJO implements Serializable {
    private long id;
    private String indexImg;
    /**
     * linkUrl and transitionInfo are stored independently; nothing here chooses between them or
     * keeps them consistent.
     */
    private String linkUrl;
    private String name;
    // 跳转
    private BasePageJumpPOJO transitionInfo;

    public long getId() {
        return id;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

}
