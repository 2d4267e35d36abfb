/*
 * Holds a city's name and its list of districts as a mutable, serializable value, built either
 * empty or with both values at once.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * This entity stands for a city.
 */
public class CityModel implements Serializable {

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
    
    public String getName() {
        return name;
    }
    
    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList + "]";
    }

    /**
     * Delegates to the two-argument constructor, so both the name and the district list start as
     * null until the setters run.
     */
    public CityModel() {
        this(null, null);
    }
    
    public CityModel(String name, List<DistrictModel> districtList) {
        super();
        this.name = name;
        this.districtList = districtList;
    }

    private String name;
    private List<DistrictModel> districtList;
}
