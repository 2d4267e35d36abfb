/*
 * Carries one automatic recommendation block: a list of IndexAuthorRecComplexPOJO entries plus the
 * block's name, image, title text and a double ratio. Values are only stored and returned through
 * plain accessors, with no logic between them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 作者自动推荐Pojo
 */
public class AuthorAutoRecommendPOJO implements Serializable {
    /**
     * Holds the exact list the setter receives, and the getter returns that same reference, so any
     * change a caller makes is seen by every holder of this object.
     */
    private List<IndexAuthorRecComplexPOJO> autoRecommends;
    /**
     * 推荐商家名称
     */
    private String moduleName;
    /**
     * 推荐商家Logo
     */
    private String authorImg;
    /**
     * 推荐商家简介
     */
    private String authorTitle;
    /**
     * A primitive double that reads as 0.0 when never set. No code here checks its range or uses
     * it in a computation.
     */
    private double authorRecRation;

    public String getAuthorImg() {
        return authorImg;
    }

    public double getAuthorRecRation() {
        return authorRecRation;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public List<IndexAuthorRecComplexPOJO> getAutoRecommends() {
        return autoRecommends;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public void setAuthorRecRation(double authorRecRation) {
        this.authorRecRation = authorRecRation;
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    public void setAutoRecommends(List<IndexAuthorRecComplexPOJO> autoRecommends) {
        this.autoRecommends = autoRecommends;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
