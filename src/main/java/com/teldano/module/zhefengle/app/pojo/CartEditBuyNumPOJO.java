/*
 * Carries a price, a reduce amount, a shop id, a link name, fee text in expFeeTip and expFeeDesc,
 * and a list of CartMacthActivityPOJO entries. It is a plain serializable bean with getter and
 * setter pairs and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CartEditBuyNumPOJO implements Serializable {
    
    /**
     * Null until set; the setter keeps the caller's list reference as is.
     */
    private List<String> expFeeDesc;
    private String expFeeTip;
    private String linkName;
    private List<CartMacthActivityPOJO> macthActivity;
    /**
     * price and reduce are doubles, so decimal amounts such as 0.1 are held as binary
     * approximations, and sums of several can show rounding error.
     */
    private double price;
    private double reduce;
    private long shopId;//商家ID
    
    public List<String> getExpFeeDesc() {
        return this.expFeeDesc;
    }
    
    public String getExpFeeTip() {
        return this.expFeeTip;
    }
    
    public String getLinkName() {
        return this.linkName;
    }
    
    public List<CartMacthActivityPOJO> getMacthActivity() {
        return this.macthActivity;
    }
    
    public double getPrice() {
        return this.price;
    }
    
    public double getReduce() {
        return this.reduce;
    }
    
    public long getShopId() {
        return this.shopId;
    }
    
    public void setExpFeeDesc(List<String> expFeeDesc) {
        this.expFeeDesc = expFeeDesc;
    }
    
    public void setExpFeeTip(String expFeeTip) {
        this.expFeeTip = expFeeTip;
    }
    
    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
    
    public void setMacthActivity(List<CartMacthActivityPOJO> macthActivity) {
        this.macthActivity = macthActivity;
    }
    
    public void setPrice(double price) {
        this.price = price;
    }
    
    public void setReduce(double reduce) {
        this.reduce = reduce;
    }
    
    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
    
}
