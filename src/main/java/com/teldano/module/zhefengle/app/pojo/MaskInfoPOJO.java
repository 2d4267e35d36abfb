/*
 * Gathers a keyword, brand and shop lists, and category, price and sex objects into one
 * serializable holder, with a getter and setter per field and no logic between them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MaskInfoPOJO implements Serializable {
    /**
     * Both lists are stored and returned by reference, so a caller that mutates a returned list
     * changes this object's state.
     */
    private List<BrandInfoPOJO> brand;
    private CateInfoPOJO cate;
    private String keyword;
    /**
     * An int whose values this class does not interpret; it reads 0 until setMainly is called.
     */
    private int mainly;
    private PricePOJO price;
    private SexPOJO sex;
    private List<ShopInfoPOJO> shop;


    public List<BrandInfoPOJO> getBrand() {
        return brand;
    }

    public CateInfoPOJO getCate() {
        return cate;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getMainly() {
        return mainly;
    }

    public PricePOJO getPrice() {
        return price;
    }

    public SexPOJO getSex() {
        return sex;
    }

    public List<ShopInfoPOJO> getShop() {
        return shop;
    }

    public void setBrand(List<BrandInfoPOJO> brand) {
        this.brand = brand;
    }

    public void setCate(CateInfoPOJO cate) {
        this.cate = cate;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMainly(int mainly) {
        this.mainly = mainly;
    }

    public void setPrice(PricePOJO price) {
        this.price = price;
    }

    public void setSex(SexPOJO sex) {
        this.sex = sex;
    }

    public void setShop(List<ShopInfoPOJO> shop) {
        this.shop = shop;
    }
}
