/*
 * Gathers the data a VIP service screen needs: a head image and two title images, each with its
 * own proportion value, a user protocol URL, a list of VipEquityPOJO entries and a list of
 * VipPackagePOJO packages. Every value is a plain field with a getter and setter. No method reads
 * one field to compute another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class VipServicePOJO implements Serializable {
    private String firstTitleImage;
    /**
     * Each proportion is linked to its image field only by name. Nothing keeps the two in step,
     * and a proportion that was never set reads 0.0.
     */
    private double firstTitleProportion;
    private String headImage;
    private double headImageProportion;
    private String secondTitleImage;
    private double secondTitleProportion;
    private String userProtocolUrl;
    /**
     * Both lists default to null. The getters return the same references that were set, so a
     * caller that changes a returned list changes the state held here.
     */
    private List<VipEquityPOJO> vipEquityList;
    private List<VipPackagePOJO> vipPackageList;

    public String getFirstTitleImage() {
        return this.firstTitleImage;
    }

    public double getFirstTitleProportion() {
        return this.firstTitleProportion;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public double getHeadImageProportion() {
        return this.headImageProportion;
    }

    public String getSecondTitleImage() {
        return this.secondTitleImage;
    }

    public double getSecondTitleProportion() {
        return this.secondTitleProportion;
    }

    public String getUserProtocolUrl() {
        return this.userProtocolUrl;
    }

    public List<VipEquityPOJO> getVipEquityList() {
        return this.vipEquityList;
    }

    public List<VipPackagePOJO> getVipPackageList() {
        return this.vipPackageList;
    }

    public void setFirstTitleImage(String firstTitleImage) {
        this.firstTitleImage = firstTitleImage;
    }

    public void setFirstTitleProportion(double firstTitleProportion) {
        this.firstTitleProportion = firstTitleProportion;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHeadImageProportion(double headImageProportion) {
        this.headImageProportion = headImageProportion;
    }

    public void setSecondTitleImage(String secondTitleImage) {
        this.secondTitleImage = secondTitleImage;
    }

    public void setSecondTitleProportion(double secondTitleProportion) {
        this.secondTitleProportion = secondTitleProportion;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public void setVipEquityList(List<VipEquityPOJO> vipEquityList) {
        this.vipEquityList = vipEquityList;
    }

    public void setVipPackageList(List<VipPackagePOJO> vipPackageList) {
        this.vipPackageList = vipPackageList;
    }
}
