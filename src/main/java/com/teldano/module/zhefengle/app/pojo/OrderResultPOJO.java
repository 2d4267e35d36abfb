/*
 * Carries the values returned by a payment pre-order call, all as Strings except the int
 * programType, with plain getters and setters that perform no checks. toString renders the fields
 * on a single line.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 微信支付——预下单接口返回的信息
 */

public class OrderResultPOJO implements Serializable {

    private String appId;

    private String partnerId;

    private String prepayId;

    private String packageValue;

    private String nonceStr;

    /**
     * Kept as a String rather than a numeric type; nothing in this class parses it.
     */
    private String timeStamp;

    private String sign;

    private String path;

    private String originalId;

    /**
     * The only int field; toString prints it unquoted, while the String fields appear inside
     * single quotes.
     */
    private int programType;

    private String programParam;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPath() {
        return path;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getProgramParam() {
        return programParam;
    }

    public int getProgramType() {
        return programType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setProgramParam(String programParam) {
        this.programParam = programParam;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation in declaration order, from appId to programType.
        // A null field prints as the word null inside the quotes, for example appId='null', so it
        // cannot be told apart from a field holding the literal string "null".
        return "OrderResultPOJO{" + "appId='" + appId + '\'' + ", " +
                "partnerId='" + partnerId + '\'' + ", " + "prepayId='" + prepayId + '\'' + ", " + "packageValue='" + packageValue + '\'' + ", " + "nonceStr='" + nonceStr + '\'' + ", " + "timeStamp='" + timeStamp + '\'' + ", " + "sign='" + sign + '\'' + ", " + "path='" + path + '\'' + ", " + "originalId='" + originalId + '\'' + ", " + "programType=" + programType + '}';
    }
}
