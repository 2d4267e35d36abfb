/*
 * Payment-share result that extends ShareResultPOJO, so it carries every inherited share field
 * plus its own display settings and a list of per-item share entries. Each ShareItemPOJO holds one
 * item's image, title, share text and link, an int fee, a sub-order id and a check flag. The outer
 * object only stores the list reference handed to setShareItemPOJOs. The outer type is
 * Serializable through its superclass, and the nested one declares Serializable directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 支付分享model对象
 */
public class SharePayPOJO extends ShareResultPOJO {
    private String background;
    private String fontColor;
    /**
     * A double scale value kept exactly as given; no range is enforced here.
     */
    private double proportion;
    private String shareDesc;
    /**
     * The caller's list reference is stored directly, so later changes to that list show through
     * the getter; null until set.
     */
    private List<ShareItemPOJO> shareItemPOJOs;
    private boolean showBomb;

    public String getBackground() {
        return background;
    }

    public String getFontColor() {
        return fontColor;
    }

    public double getProportion() {
        return proportion;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public List<ShareItemPOJO> getShareItemPOJOs() {
        return shareItemPOJOs;
    }

    public boolean isShowBomb() {
        return showBomb;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareItemPOJOs(List<ShareItemPOJO> shareItemPOJOs) {
        this.shareItemPOJOs = shareItemPOJOs;
    }

    public void setShowBomb(boolean showBomb) {
        this.showBomb = showBomb;
    }

    //每项分享内容及图片
    public static class ShareItemPOJO implements Serializable {
        private String imgUrl;
        private String itemTitle;
        private String shareContent;
        /**
         * Held as an int, so fractional fee values cannot be stored here.
         */
        private int shareFee;
        private String shareUrl;
        private int subOrderId;
        /**
         * Mutable selection flag, false for each new entry until setCheck changes it.
         */
        private boolean check;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public int getShareFee() {
            return shareFee;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getSubOrderId() {
            return subOrderId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareFee(int shareFee) {
            this.shareFee = shareFee;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setSubOrderId(int subOrderId) {
            this.subOrderId = subOrderId;
        }

    }
}
