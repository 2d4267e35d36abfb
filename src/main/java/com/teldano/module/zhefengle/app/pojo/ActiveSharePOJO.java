/*
 * Gathers what a share action needs: text, an image with its ratio, a QR code address, a shop
 * logo, a warning text, a DescPOJO list and a first-level list of share platforms. Every member is
 * a plain getter or setter with no checks. The lists are kept as the references passed in, so
 * later changes made by the caller show through here.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ActiveSharePOJO implements Serializable {
    private String actShareNum;//分享文字内容
    private List<DescPOJO> descApp;
    private String image;//分享图片
    /**
     * This ratio is kept apart from proportion below; both are doubles that stay 0.0 until a
     * setter assigns them.
     */
    private double logoProportion;

    public String getActShareNum() {
        return actShareNum;
    }

    public List<DescPOJO> getDescApp() {
        return descApp;
    }

    public String getImage() {
        return image;
    }

    public double getLogoProportion() {
        return logoProportion;
    }

    public double getProportion() {
        return proportion;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getShareWarningText() {
        return shareWarningText;
    }

    public List<USAListPOJO> getShares() {
        return shares;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setActShareNum(String actShareNum) {
        this.actShareNum = actShareNum;
    }

    public void setDescApp(List<DescPOJO> descApp) {
        this.descApp = descApp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLogoProportion(double logoProportion) {
        this.logoProportion = logoProportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setShareWarningText(String shareWarningText) {
        this.shareWarningText = shareWarningText;
    }

    public void setShares(List<USAListPOJO> shares) {
        this.shares = shares;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    private double proportion;//图片宽高比
    private String qrCodeUrl;//二维码地址
    private String shareWarningText;//提示文字
    /**
     * setShares stores the given list directly, so a null list is accepted and getShares returns
     * it unchanged.
     */
    private List<USAListPOJO> shares;//分享平台集合(一级)
    private String shopLogo;//商店logo
}
