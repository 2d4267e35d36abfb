/*
 * Holds one coupon as shown in a list: its value, description, validity times, status and type
 * codes, owner, a jump target, and a label image with its proportion, plus several tip strings and
 * flags. Each field has a getter and setter that only store or return the value, with no
 * validation or derived results. Any rule about the values lives in the code that fills or reads
 * the object.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CouponListPOJO implements Serializable {
    private int configId;
    private String couponDesc;
    /**
     * couponNum is text while couponValue is a double, so the value can hold fractions but is
     * subject to binary floating-point rounding.
     */
    private String couponNum;
    private double couponValue;
    /**
     * Two pairs of start and end times are kept as separate strings; nothing here compares them or
     * keeps the pairs consistent.
     */
    private String dateEndTime;
    private String dateStartTime;
    private String endTime;
    private long id;
    private boolean isGet;
    /**
     * jump and couponLabel hold references to nested objects and are null until set.
     */
    private BasePageJumpPOJO jump;
    private String startTime;
    /**
     * status and type are plain int codes; an unset value reads 0.
     */
    private int status;
    private int type;
    private String useTimeTips;
    private long userId;
    private String shareLimitTip;
    private String priceLimitTip;
    private TagImgPOJO couponLabel;
    /**
     * imgProportion is a bare double that reads 0.0 until set, and it is independent of
     * couponLabel.
     */
    private double imgProportion;
    private boolean willOverdue;
    private boolean reducePlatformExpAmount;

    public TagImgPOJO getCouponLabel() {
        return couponLabel;
    }

    public void setCouponLabel(TagImgPOJO couponLabel) {
        this.couponLabel = couponLabel;
    }

    public String getShareLimitTip() {
        return shareLimitTip;
    }

    public String getPriceLimitTip() {
        return priceLimitTip;
    }

    public void setShareLimitTip(String shareLimitTip) {
        this.shareLimitTip = shareLimitTip;
    }

    public void setPriceLimitTip(String priceLimitTip) {
        this.priceLimitTip = priceLimitTip;
    }

    public int getConfigId() {
        return configId;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public String getDateEndTime() {
        return dateEndTime;
    }

    public String getDateStartTime() {
        return dateStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUseTimeTips() {
        return useTimeTips;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public void setDateEndTime(String dateEndTime) {
        this.dateEndTime = dateEndTime;
    }

    public void setDateStartTime(String dateStartTime) {
        this.dateStartTime = dateStartTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * setGet and isGet form a bean property named get over the field isGet.
     */
    public void setGet(boolean get) {
        isGet = get;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTimeTips(String useTimeTips) {
        this.useTimeTips = useTimeTips;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    /**
     * willOverdue and reducePlatformExpAmount are flags that default to false; neither is derived
     * from the time fields or the value.
     */
    public boolean isWillOverdue() {
        return willOverdue;
    }

    public void setWillOverdue(boolean willOverdue) {
        this.willOverdue = willOverdue;
    }

    public boolean isReducePlatformExpAmount() {
        return reducePlatformExpAmount;
    }

    public void setReducePlatformExpAmount(boolean reducePlatformExpAmount) {
        this.reducePlatformExpAmount = reducePlatformExpAmount;
    }
}
