/*
 * Pairs firstCateId and firstCateName with secondCateId and secondCateName, plus an int type. It
 * is a serializable bean with getters and setters and no check that the ids and names agree.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CateInfoPOJO implements Serializable {

    private int firstCateId;
    private String firstCateName;
    private int secondCateId;
    private String secondCateName;
    /**
     * type is a bare int with no fixed set of values in this class; a fresh instance holds 0 here
     * and in both ids.
     */
    private int type;

    public int getFirstCateId() {
        return this.firstCateId;
    }

    public String getFirstCateName() {
        return this.firstCateName;
    }

    public int getSecondCateId() {
        return this.secondCateId;
    }

    public String getSecondCateName() {
        return this.secondCateName;
    }

    public int getType() {
        return this.type;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public void setType(int type) {
        this.type = type;
    }

}
