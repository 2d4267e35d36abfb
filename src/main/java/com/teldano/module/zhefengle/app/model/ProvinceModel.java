/*
 * Pairs a province name with its CityModel list, which is kept as the reference passed in.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

public class ProvinceModel implements Serializable{

    private String name;
    private List<CityModel> cityList;

    public ProvinceModel(){
        // Delegates to the two-argument constructor, so both fields start as null.
        this(null, null);
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
    public String getName() {
        return name;
    }
    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
    public void setName(String name) {
        this.name = name;
    }

    public ProvinceModel(String name, List<CityModel> cityList){
        this.name = name;
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        // cityList is printed through the list's toString, so each CityModel's own toString
        // appears; a null list prints "null".
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }

}
