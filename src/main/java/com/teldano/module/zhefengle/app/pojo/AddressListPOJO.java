/*
 * Represents one delivery address: recipient name and phone, a default-address flag, an identity
 * card number with front and back photo references, and a checked flag for selection. Three
 * constructors give different starting points: id only, empty, or every field except addressId and
 * checked. Nothing is checked, and any string may be null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AddressListPOJO implements Serializable {
    private long addressId;
    private String province;
    private String city;
    private String country;
    private String addressDetail;
    private String name;
    private String phone;
    private boolean defaultAddress;
    /**
     * This is set explicitly to false, and no constructor takes it, so every new object starts
     * unchecked until setChecked is called.
     */
    private boolean checked = false;
    private String idcardNum;//身份证号码
    private String idCartFront;//身份证正面照
    private String idCartBack;//身份证反面照

    /**
     * Sets only the id; all text fields stay null and both flags stay false.
     */
    public AddressListPOJO(long addressId) {
        this.addressId = addressId;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public long getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getIdCartBack() {
        return idCartBack;
    }

    public String getIdCartFront() {
        return idCartFront;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setIdCartBack(String idCartBack) {
        this.idCartBack = idCartBack;
    }

    public void setIdCartFront(String idCartFront) {
        this.idCartFront = idCartFront;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        // Builds one line containing every field, with strings in single quotes; a null string
        // appears as 'null' inside the quotes.
        return "AddressListPOJO{" +
                "addressId=" + addressId +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", defaultAddress=" + defaultAddress +
                ", checked=" + checked +
                ", idcardNum='" + idcardNum + '\'' +
                ", idCartFront='" + idCartFront + '\'' +
                ", idCartBack='" + idCartBack + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default: addressId 0, strings null, and defaultAddress and checked
     * false.
     */
    public AddressListPOJO() {
    }

    /**
     * Takes every field except addressId and checked. For example, new AddressListPOJO("p", "c",
     * "d", "x", "n", "1", true, "i", "f", "b") yields addressId 0 and checked false, so an id has
     * to be assigned afterwards with setAddressId.
     */
    public AddressListPOJO(String province, String city, String country, String addressDetail, String name, String phone, boolean defaultAddress, String idcardNum, String idCartFront, String idCartBack) {
        this.province = province;
        this.city = city;
        this.country = country;
        this.addressDetail = addressDetail;
        this.name = name;
        this.phone = phone;
        this.defaultAddress = defaultAddress;
        this.idcardNum = idcardNum;
        this.idCartFront = idCartFront;
        this.idCartBack = idCartBack;
    }

}
