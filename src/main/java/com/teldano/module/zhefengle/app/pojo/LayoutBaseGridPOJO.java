/*
 * Describes one image cell: image URL and proportion, jump target, statistics name, ad, exposure
 * and click flags, two tracking URL lists, labels and a background color. Besides plain accessors
 * it defines value equality: equals and hashCode are built from the same ten fields, so cells with
 * matching content compare equal and hash alike. backgroundColor is the only field left out of
 * both methods and out of toString.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @description 单图Bean
 */
public class LayoutBaseGridPOJO implements Serializable {
    private String imageUrl; // 图片URL
    private double proportion; // 图片比例
    private BasePageJumpPOJO transitionInfo; // 跳转
    private String statisticName; // 统计名
    private boolean isAds; // 是否是广告
    /**
     * isExposure and isClicked feed equals and hashCode, so setting either while the object sits
     * in a hash set or serves as a map key changes its hash.
     */
    private boolean isExposure; // 是否曝光
    private boolean isClicked; // 是否点击
    private List<String> click_tracking_urls; // 点击监测地址url
    private List<String> imp_tracking_urls; // 曝光监测地址url


    private List<LabelPOJO> labelPOJOList;
    private String backgroundColor;//背景颜色

    /**
     * Checks the primitive fields first and the reference fields after them through
     * ObjectUtil.equals. Double.compare is used for proportion, so NaN matches NaN and 0.0 differs
     * from -0.0, as with Double.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (getClass() != o.getClass())) return false;

        LayoutBaseGridPOJO that = (LayoutBaseGridPOJO) o;

        return Double.compare(that.proportion, proportion) == 0 && isAds == that.isAds
                && isExposure == that.isExposure
                && isClicked == that.isClicked
                && ObjectUtil.equals(imageUrl, that.imageUrl)
                && ObjectUtil.equals(transitionInfo, that.transitionInfo)
                && ObjectUtil.equals(statisticName, that.statisticName)
                && ObjectUtil.equals(click_tracking_urls, that.click_tracking_urls)
                && ObjectUtil.equals(imp_tracking_urls, that.imp_tracking_urls)
                && ObjectUtil.equals(labelPOJOList, that.labelPOJOList);

    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<String> getClick_tracking_urls() {
        return click_tracking_urls;
    }



    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImp_tracking_urls() {
        return imp_tracking_urls;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public double getProportion() {
        return proportion;
    }

    /**
     * This accessor pair is named StaticName while the field is statisticName, and toString also
     * labels the value staticName.
     */
    public String getStaticName() {
        return statisticName;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal cells get equal hashes;
        // changing backgroundColor never changes the hash.
        return ObjectUtil.hash(imageUrl, proportion, transitionInfo, statisticName, isAds, isExposure, isClicked, click_tracking_urls, imp_tracking_urls, labelPOJOList);
    }

    public boolean isAds() {
        return isAds;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isExposure() {
        return isExposure;
    }

    public void setAds(boolean isAds) {
        this.isAds = isAds;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setClick_tracking_urls(List<String> click_tracking_urls) {
        this.click_tracking_urls = click_tracking_urls;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }



    public void setExposure(boolean isExposure) {
        this.isExposure = isExposure;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImp_tracking_urls(List<String> imp_tracking_urls) {
        this.imp_tracking_urls = imp_tracking_urls;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setStaticName(String staticName) {
        this.statisticName = staticName;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    /**
     * Prints the same ten fields that equals uses; backgroundColor is not shown, and the
     * statistics name appears under the key staticName.
     */
    @Override
    public String toString() {
        return "LayoutBaseGridPOJO{imageUrl='" + imageUrl + "', proportion=" + proportion + ", transitionInfo=" + transitionInfo + ", staticName='" + statisticName + "', isAds=" + isAds + ", isExposure="
                + isExposure + ", isClicked=" + isClicked + ", click_tracking_urls=" + click_tracking_urls + ", imp_tracking_urls=" + imp_tracking_urls + ", labelPOJOList=" + labelPOJOList + "}";
    }
}
