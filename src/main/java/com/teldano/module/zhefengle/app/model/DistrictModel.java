/*
 * Holds a district's name and zip code as a Serializable value with plain getters and setters;
 * toString prints both fields.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;

/**
 * This entity stands for a district of a city.
 */
public class DistrictModel implements Serializable {

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
    }

    /**
     * Both fields start null until set, and toString then prints null for them.
     */
    private String name;
    private String zipcode;
}
