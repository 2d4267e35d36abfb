/*
 * Groups a named list of SimpleBrandListPOJO entries. The setter keeps the given list reference,
 * and both fields start as null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AggregationBrandsPOJO implements Serializable {

    public String getName() {
        return name;
    }

    public List<SimpleBrandListPOJO> getSimpleBrandList() {
        return simpleBrandList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleBrandList(List<SimpleBrandListPOJO> simpleBrandList) {
        this.simpleBrandList = simpleBrandList;
    }

    private String name;
    private List<SimpleBrandListPOJO> simpleBrandList;
}
