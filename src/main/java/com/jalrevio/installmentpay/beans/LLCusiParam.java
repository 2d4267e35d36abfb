/*
 * Request parameters for customer details, extending LLBaseParam with three groups of strings. The
 * address group has province, city and district, each as a code and a name, plus a detail line.
 * The contact group has a name, phone number and type, and the profile group covers education,
 * marital status and salary level. Each field has a plain getter and setter with no checks, so
 * empty or null values reach the request unchanged.
 */
package com.jalrevio.installmentpay.beans;

public class LLCusiParam extends LLBaseParam {
    /**
     * Each code and its name are set separately, and nothing here keeps a pair consistent.
     */
    private String cityCode;
    private String cityName;
    private String contactName;
    private String contactPhoneNum;
    /**
     * contactType, maritalStatus, educationBackgroud and salaryLevel are free strings whose
     * allowed values this class does not enforce.
     */
    private String contactType;
    private String detailAddr;
    private String districtCode;
    private String districtName;
    /**
     * The getter and setter keep this exact spelling: getEducationBackgroud and
     * setEducationBackgroud.
     */
    private String educationBackgroud;
    private String maritalStatus;
    private String provinceCode;
    private String provinceName;
    private String salaryLevel;

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactPhoneNum() {
        return this.contactPhoneNum;
    }

    public String getContactType() {
        return this.contactType;
    }

    public String getDetailAddr() {
        return this.detailAddr;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getDistrictName() {
        return this.districtName;
    }

    public String getEducationBackgroud() {
        return this.educationBackgroud;
    }

    public String getMaritalStatus() {
        return this.maritalStatus;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getSalaryLevel() {
        return this.salaryLevel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setEducationBackgroud(String educationBackgroud) {
        this.educationBackgroud = educationBackgroud;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSalaryLevel(String salaryLevel) {
        this.salaryLevel = salaryLevel;
    }
}
