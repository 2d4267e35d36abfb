/*
 * Describes one comment label as an image URL, an integer status and a proportion, each read and
 * written through its own getter and setter with no validation.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 晒单评论标签
 */
public class CommentLablePOJO implements Serializable {

    private String labelImageUrl;
    /**
     * labelStatus reads 0 and proportion reads 0.0 until they are set, so code that sizes the
     * image by proportion gets zero for an unset label.
     */
    private int labelStatus;
    private double proportion; //长宽比例

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public double getProportion() {
        return proportion;
    }

    public void setLabelImageUrl(String labelImageUrl) {
        this.labelImageUrl = labelImageUrl;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
