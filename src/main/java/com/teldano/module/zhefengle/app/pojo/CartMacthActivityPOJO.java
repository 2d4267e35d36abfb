/*
 * Holds one activity record: actId, an alterMsg text, a match flag and gift details (brand id,
 * first and second category, count and weight). It is a serializable bean with getter and setter
 * pairs and no validation.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CartMacthActivityPOJO implements Serializable {
    private long actId;
    private String alterMsg;
    private long giftBrandId;
    private int giftFirstCategory;
    /**
     * Any int is accepted, zero and negatives included, and nothing here relates it to giftWeight.
     */
    private int giftNum;
    private int giftSecondCategory;
    private double giftWeight;
    /**
     * Exposed as isMatch()/setMatch, so under JavaBeans naming the property is match; it defaults
     * to false.
     */
    private boolean match;
    
    public long getActId() {
        return this.actId;
    }
    
    public String getAlterMsg() {
        return this.alterMsg;
    }
    
    public long getGiftBrandId() {
        return this.giftBrandId;
    }
    
    public int getGiftFirstCategory() {
        return this.giftFirstCategory;
    }
    
    public int getGiftNum() {
        return this.giftNum;
    }
    
    public int getGiftSecondCategory() {
        return this.giftSecondCategory;
    }
    
    public double getGiftWeight() {
        return this.giftWeight;
    }
    
    public boolean isMatch() {
        return this.match;
    }
    
    public void setActId(long actId) {
        this.actId = actId;
    }
    
    public void setAlterMsg(String alterMsg) {
        this.alterMsg = alterMsg;
    }
    
    public void setGiftBrandId(long giftBrandId) {
        this.giftBrandId = giftBrandId;
    }
    
    public void setGiftFirstCategory(int giftFirstCategory) {
        this.giftFirstCategory = giftFirstCategory;
    }
    
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
    
    public void setGiftSecondCategory(int giftSecondCategory) {
        this.giftSecondCategory = giftSecondCategory;
    }
    
    public void setGiftWeight(double giftWeight) {
        this.giftWeight = giftWeight;
    }
    
    public void setMatch(boolean match) {
        this.match = match;
    }
    
}
