/*
 * Holds six read-only strings for one recognised address. Each getter returns its field as stored,
 * or null if it was never filled, since the class has no setter or constructor.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * An address recognised from pasted text.
 */
public class AutoAddressPOJO implements Serializable {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String country;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }
}
