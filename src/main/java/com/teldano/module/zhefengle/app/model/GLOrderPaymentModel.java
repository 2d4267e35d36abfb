/*
 * Describes one payment option: its name, description, type code, an int icon value, an icon URL
 * and an image URL, plus whether it is checked and whether it is enabled.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;

public class GLOrderPaymentModel implements Serializable {
    private String imgUrl;
    private boolean isCheck;
    private boolean isEnabled;
    private String payDesc;
    /**
     * An int icon value and an icon URL string are kept side by side; nothing here decides which
     * one is used.
     */
    private int payIcon;
    private String payIconUrl;
    private String payName;
    /**
     * Stored as a raw int; no check ties it to a fixed set of type codes.
     */
    private int payType;

    public GLOrderPaymentModel() {
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getPayDesc() {
        return this.payDesc;
    }

    public int getPayIcon() {
        return this.payIcon;
    }

    public String getPayIconUrl() {
        return this.payIconUrl;
    }

    public String getPayName() {
        return this.payName;
    }

    public int getPayType() {
        return this.payType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The setter names keep the "is" prefix while the getters are isCheck and isEnabled, so the
     * setters for these two flags are setIsCheck and setIsEnabled.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public void setPayIcon(int payIcon) {
        this.payIcon = payIcon;
    }

    public void setPayIconUrl(String payIconUrl) {
        this.payIconUrl = payIconUrl;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
