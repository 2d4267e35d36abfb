/*
 * Models one hot-list banner: an image, a jump target, click and impression tracking URL lists,
 * and three boolean flags, each a plain field with accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotBannerPOJO implements Serializable {
    /**
     * Both tracking lists are null until set, and their getters return the stored reference.
     */
    private List<String> click_tracking_urls;
    private List<String> imp_tracking_urls;
    /**
     * Under JavaBeans naming, the accessors isAds/setAds, isClicked/setClicked and
     * isExposure/setExposure expose the properties ads, clicked and exposure, while the fields
     * keep the is prefix. Mappers that work from accessors and mappers that work from fields
     * therefore see different names.
     */
    private boolean isAds;
    private boolean isClicked;
    private boolean isExposure;
    private String informationImg;
    private BasePageJumpPOJO transitionInfo;

    public List<String> getClick_tracking_urls() {
        return this.click_tracking_urls;
    }

    public List<String> getImp_tracking_urls() {
        return this.imp_tracking_urls;
    }

    public String getInformationImg() {
        return this.informationImg;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return this.transitionInfo;
    }

    public boolean isAds() {
        return this.isAds;
    }

    public boolean isClicked() {
        return this.isClicked;
    }

    public boolean isExposure() {
        return this.isExposure;
    }

    public void setAds(boolean isAds) {
        this.isAds = isAds;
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

    public void setImp_tracking_urls(List<String> imp_tracking_urls) {
        this.imp_tracking_urls = imp_tracking_urls;
    }

    public void setInformationImg(String informationImg) {
        this.informationImg = informationImg;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }
}
