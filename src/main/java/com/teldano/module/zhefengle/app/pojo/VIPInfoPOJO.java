/*
 * Carries a user's VIP status for display: whether the user is a VIP, remaining days and expiry
 * text, head and body images with their aspect ratios, a notice, and links to a strategy page and
 * a user agreement. It is a plain serializable holder with no logic, and callers read the fields
 * as they were set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * VIP用户信息
 *
 */
public class VIPInfoPOJO implements Serializable {

    private boolean vip; // 是否VIP用户
    /**
     * days and expirationDate are set independently, and nothing here keeps them consistent.
     */
    private int days; // 剩余天数
    private String expirationDate; // 到期时间
    private String headImage; // 头部图片
    /**
     * The ratio is width over height. A 750 by 300 image gives 2.5, so a layout 375 wide would
     * draw it 375 / 2.5 = 150 high. The unset default of 0.0 would give an infinite height in that
     * same division.
     */
    private double headImageProportion; // 头部图片长宽比=W/H
    private String notice;//提示语
    private String strategyUrl; // VIP攻略页面
    private String userProtocolUrl; // 用户协议
    private String bodyImage; // vip专享，身体图片
    private double bodyImageProportion; // 身体图片长宽比=W/H

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public double getHeadImageProportion() {
        return headImageProportion;
    }

    public void setHeadImageProportion(double headImageProportion) {
        this.headImageProportion = headImageProportion;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getBodyImage() {
        return bodyImage;
    }

    public void setBodyImage(String bodyImage) {
        this.bodyImage = bodyImage;
    }

    public double getBodyImageProportion() {
        return bodyImageProportion;
    }

    public void setBodyImageProportion(double bodyImageProportion) {
        this.bodyImageProportion = bodyImageProportion;
    }
}
