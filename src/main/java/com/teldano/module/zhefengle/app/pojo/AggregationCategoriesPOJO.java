/*
 * Combines a name, two image references for before and after a click, a list of
 * AggregationBrandsPOJO groups and a list of CategoryPOJO entries, so brand groups and categories
 * nest under one named entry. Accessors only, with no copying or checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AggregationCategoriesPOJO implements Serializable {

    public String getAfterClickImg() {
        return afterClickImg;
    }

    public List<AggregationBrandsPOJO> getAggregationBrands() {
        return aggregationBrands;
    }

    public String getBeforeClickImg() {
        return beforeClickImg;
    }

    public List<CategoryPOJO> getCategories() {
        return categories;
    }

    public String getName() {
        return name;
    }

    public void setAfterClickImg(String afterClickImg) {
        this.afterClickImg = afterClickImg;
    }

    public void setAggregationBrands(List<AggregationBrandsPOJO> aggregationBrands) {
        this.aggregationBrands = aggregationBrands;
    }

    public void setBeforeClickImg(String beforeClickImg) {
        this.beforeClickImg = beforeClickImg;
    }

    public void setCategories(List<CategoryPOJO> categories) {
        this.categories = categories;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    private String beforeClickImg;//点击前
    private String afterClickImg;//点击后
    /**
     * Each element holds its own named brand list, giving a nesting of this entry, then a brand
     * group, then its brands.
     */
    private List<AggregationBrandsPOJO> aggregationBrands;
    private List<CategoryPOJO> categories;
}
