/*
 * Holds one label's data as plain fields, each with a getter and setter, and implements
 * Serializable so Java serialization can write it. Apart from toString, which prints all thirteen
 * fields, no method does more than read or write one field. equals and hashCode are not
 * overridden, so two labels with identical fields are unequal unless they are the same object.
 * This matters where label lists are compared inside other objects' equals.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * @desription 标签
 */
public class LabelPOJO implements Serializable {
    private int directType; // 标签方向
    private long id;// 标签id
    private int imgHeight;// 图片的高
    private int imgWidth;// 图片的宽
    private String labelColor;// 标签额色值
    private String labelImageUrl;// 标签图片链接
    private String labelName;// 标签名字
    private int labelStatus;// 标签的状态
    private int labelType;// 标签类型
    /**
     * labelX and labelY are floats, unlike the int image size above, so fractional positions are
     * kept; nothing here checks them against imgWidth or imgHeight.
     */
    private float labelX;// 标签的X坐标
    private float labelY;// 标签的Y坐标


    /**
     * Stored as a float, while the layout beans below hold proportion as a double, so assigning
     * one of those doubles here needs an explicit cast.
     */
    private float proportion; // 图片呈现的比例
    /**
     * Has no comment of its own and is only stored, read back and printed; it plays no part in
     * equality, since equals is not overridden.
     */
    private int routeHashCode;

    public int getDirectType() {
        return directType;
    }

    public long getId() {
        return id;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public int getLabelType() {
        return labelType;
    }

    public float getLabelX() {
        return labelX;
    }

    public float getLabelY() {
        return labelY;
    }

    public float getProportion() {
        return proportion;
    }

    public int getRouteHashCode() {
        return routeHashCode;
    }

    public void setDirectType(int directType) {
        this.directType = directType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelImageUrl(String labelImageUrl) {
        this.labelImageUrl = labelImageUrl;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLabelX(float labelX) {
        this.labelX = labelX;
    }

    public void setLabelY(float labelY) {
        this.labelY = labelY;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setRouteHashCode(int routeHashCode) {
        this.routeHashCode = routeHashCode;
    }

    /**
     * Joins all thirteen fields; the three String fields are wrapped in single quotes, so a null
     * one prints as 'null'.
     */
    @Override
    public String toString() {
        return "LabelPOJO{directType=" + directType + ", id=" + id + ", imgHeight=" + imgHeight + ", imgWidth=" + imgWidth + ", labelColor='" + labelColor + "', labelImageUrl='" + labelImageUrl + "', labelName='" + labelName + "', labelStatus=" + labelStatus + ", labelType=" + labelType + ", labelX=" + labelX + ", labelY=" + labelY + ", proportion=" + proportion + ", routeHashCode=" + routeHashCode + "}";
    }
}
