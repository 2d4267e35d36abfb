/*
 * Wraps an int type, fixed at construction, with four POJO slots, each with its own getter and
 * setter. Nothing here ties a type value to the slot that is filled, so callers read whichever
 * slot matches the type they expect.
 */
package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.ShopCartListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartPOJO;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import java.io.Serializable;

public class GLShopCartDataModel implements Serializable {
    private ShopCartListPOJO mShopCartListPOJO;
    private ShopCartPOJO mShopCartPOJO;
    private SomeShopSalesActivitiesPOJO mSomeShopSalesActivitiesPOJO;
    /**
     * Has no setter, so the type given to the constructor lasts for the object's whole life.
     */
    private int mType;
    private USAListPOJO mUSAListPOJO;

    public GLShopCartDataModel(int type) {
        this.mType = type;
    }

    public ShopCartListPOJO getShopCartListPOJO() {
        return this.mShopCartListPOJO;
    }

    public ShopCartPOJO getShopCartPOJO() {
        return this.mShopCartPOJO;
    }

    public SomeShopSalesActivitiesPOJO getSomeShopSalesActivitiesPOJO() {
        return this.mSomeShopSalesActivitiesPOJO;
    }

    public int getType() {
        return this.mType;
    }

    /**
     * Uses the names getmUSAListPOJO and setmUSAListPOJO, unlike the other three slots, whose
     * accessors drop the m prefix.
     */
    public USAListPOJO getmUSAListPOJO() {
        return this.mUSAListPOJO;
    }

    public void setShopCartListPOJO(ShopCartListPOJO shopCartListPOJO) {
        this.mShopCartListPOJO = shopCartListPOJO;
    }

    public void setShopCartPOJO(ShopCartPOJO mShopCartPOJO) {
        this.mShopCartPOJO = mShopCartPOJO;
    }

    public void setSomeShopSalesActivitiesPOJO(SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO) {
        this.mSomeShopSalesActivitiesPOJO = someShopSalesActivitiesPOJO;
    }

    public void setmUSAListPOJO(USAListPOJO mUSAListPOJO) {
        this.mUSAListPOJO = mUSAListPOJO;
    }

}
