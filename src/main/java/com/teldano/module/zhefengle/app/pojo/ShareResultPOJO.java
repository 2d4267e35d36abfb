/*
 * Serializable result of a share request: callback and image links, share counts, title,
 * mini-program share details and an income ranking list. Fields are set one by one through setters
 * and read back unchanged; none is derived from another. ShareRankPOJO is the static nested
 * element type of the ranking list and holds one user's income, nickname, avatar and id.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分享结果对象Model
 */
public class ShareResultPOJO implements Serializable {

    private String callbackUrl;//分享成功回调接口
    private String image;//图片
    private int itemShareNum;//商品分享次数
    private String k;
    /**
     * Holds the caller's list reference directly; nothing here sorts it, so the ranking order is
     * whatever order the list was filled in.
     */
    private List<ShareRankPOJO> linkIncomeRankings;
    private int shareVolume;//分享成交量
    private String t;
    private String title;
    private String v;
    /**
     * These three mini-program fields are stored independently of image and title, so a
     * mini-program share and a link share can carry different pictures.
     */
    private String wechatAppImg;//小程序当前分享图片
    private String wechatAppUrl;//小程序分享连接
    private String wechatAppUserName;//小程序当前分享原始id
    /**
     * An int marker rather than a boolean; the values that select each share mode are not defined
     * in this class, so the code that writes it and the code that reads it must agree on them.
     */
    private int wechatLink;//标识小程序分享还是连接分享

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getImage() {
        return image;
    }

    public int getItemShareNum() {
        return itemShareNum;
    }

    public String getK() {
        return k;
    }

    public List<ShareRankPOJO> getLinkIncomeRankings() {
        return linkIncomeRankings;
    }

    public int getShareVolume() {
        return shareVolume;
    }

    public String getT() {
        return t;
    }

    public String getTitle() {
        return title;
    }

    public String getV() {
        return v;
    }

    public String getWechatAppImg() {
        return wechatAppImg;
    }

    public String getWechatAppUrl() {
        return wechatAppUrl;
    }

    public String getWechatAppUserName() {
        return wechatAppUserName;
    }

    public int getWechatLink() {
        return wechatLink;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemShareNum(int itemShareNum) {
        this.itemShareNum = itemShareNum;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setLinkIncomeRankings(List<ShareRankPOJO> linkIncomeRankings) {
        this.linkIncomeRankings = linkIncomeRankings;
    }

    public void setShareVolume(int shareVolume) {
        this.shareVolume = shareVolume;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setWechatAppImg(String wechatAppImg) {
        this.wechatAppImg = wechatAppImg;
    }

    public void setWechatAppUrl(String wechatAppUrl) {
        this.wechatAppUrl = wechatAppUrl;
    }

    public void setWechatAppUserName(String wechatAppUserName) {
        this.wechatAppUserName = wechatAppUserName;
    }

    public void setWechatLink(int wechatLink) {
        this.wechatLink = wechatLink;
    }

    /**
     * Static nested type, so it can be created without an outer ShareResultPOJO; it is serialized
     * on its own as each element of linkIncomeRankings.
     */
    public static class ShareRankPOJO implements Serializable {

        /**
         * Income is a double with no fixed scale or currency attached.
         */
        private double income;
        private String nickName;
        private String userAvatar;
        /**
         * Stays 0 until setUserId is called.
         */
        private long userId;

        public double getIncome() {
            return income;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public long getUserId() {
            return userId;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }

}
