/*
 * Carries a user's profile and device details as mutable String fields. They are filled either
 * through setters after the no-arg constructor or through one of three constructors that differ in
 * whether shopID and appName are included. No field is validated, so phone numbers and IDs are
 * stored exactly as given.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class MYUserInfo implements Serializable {

    private String sourceID;
    private String name;
    private String nickname;
    private String avatar;
    private String phone;
    private String os;
    private String sourceChannel;
    private String deviceModel;
    private String shopID;//商铺id

    /**
     * Leaves every field null until setters are called.
     */
    public MYUserInfo() {
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Set only by setAppName or the ten-argument constructor; the other constructors leave it
     * null.
     */
    private String appName;

    public String getAvatar() {
        return avatar;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOs() {
        return os;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopID() {
        return shopID;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    /**
     * Leaves shopID and appName null.
     */
    public MYUserInfo(String sourceID, String name, String nickname, String avatar, String phone, String os, String sourceChannel, String deviceModel) {
        this.sourceID = sourceID;
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.phone = phone;
        this.os = os;
        this.sourceChannel = sourceChannel;
        this.deviceModel = deviceModel;
    }

    /**
     * Leaves appName null.
     */
    public MYUserInfo(String sourceID, String name, String nickname, String avatar, String phone, String os, String sourceChannel, String deviceModel, String shopID) {
        this.sourceID = sourceID;
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.phone = phone;
        this.os = os;
        this.sourceChannel = sourceChannel;
        this.deviceModel = deviceModel;
        this.shopID = shopID;
    }

    /**
     * Here appName sits between sourceChannel and deviceModel, so turning a nine-argument call
     * into this one means inserting it at that position, not appending it. Because every parameter
     * is a String, a misplaced argument still compiles and silently swaps deviceModel and appName.
     */
    public MYUserInfo(String sourceID, String name, String nickname, String avatar, String phone, String os, String sourceChannel, String appName, String deviceModel, String shopID) {
        this.sourceID = sourceID;
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.phone = phone;
        this.os = os;
        this.sourceChannel = sourceChannel;
        this.appName = appName;
        this.deviceModel = deviceModel;
        this.shopID = shopID;
    }
}
