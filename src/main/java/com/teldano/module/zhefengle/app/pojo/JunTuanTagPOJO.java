/*
 * Holds one tag: its id, its name, a flag for whether it is a quality tag word, an index image and
 * a proportion, with plain getters and setters and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class JunTuanTagPOJO implements Serializable {
    private long tagId;
    private String tagName;
    private boolean boutique;  // 是否为优质标签词
    private String indexImg;
    private double proportion;

    public String getIndexImg() {
        return indexImg;
    }

    public double getProportion() {
        return proportion;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Uses the is-prefix, so JavaBeans-style tools see the boolean property as boutique.
     */
    public boolean isBoutique() {
        return boutique;
    }

    public void setBoutique(boolean boutique) {
        this.boutique = boutique;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
