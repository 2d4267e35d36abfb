/*
 * Serializable holder for one shop's part of an order. It carries the shop's id, name and
 * description, its item sub-orders, a buy count, an item price total with a currency string,
 * shop-level detail info, the shop's sales activities and a map of acts the user selected. All
 * fields are stored and returned exactly as given, with no validation and no value computed from
 * another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShopOfOrderPOJO implements Serializable
{
    private long buyNum;
    private String currency;
    /**
     * Null unless set; nothing here derives buyNum or itemPriceTotal from these sub-orders, so the
     * totals match them only if callers keep them in step.
     */
    private List<SubOrderPOJO> itemOrders;
    /**
     * Stored as a double, so the value carries binary floating-point representation; for example,
     * 0.1 is not held exactly.
     */
    private double itemPriceTotal;
    private String shopDesc;
    private long shopId;
    private DetailInfoPOJO shopModuleDetailInfo;
    private String shopName;
    private List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys;
    /**
     * String-to-string map stored as given; getUserSelectedActs returns this same map object, so
     * changes made through it alter this order.
     */
    private Map<String, String> userSelectedActs;

    public long getBuyNum()
    {
        return buyNum;
    }

    public String getCurrency()
    {
        return currency;
    }

    public List<SubOrderPOJO> getItemOrders()
    {
        return itemOrders;
    }

    public double getItemPriceTotal()
    {
        return itemPriceTotal;
    }

    public String getShopDesc()
    {
        return shopDesc;
    }

    public long getShopId()
    {
        return shopId;
    }

    public DetailInfoPOJO getShopModuleDetailInfo()
    {
        return shopModuleDetailInfo;
    }

    public String getShopName()
    {
        return shopName;
    }

    public List<SomeShopSalesActivitiesPOJO> getSomeShopSalesActivitys()
    {
        return someShopSalesActivitys;
    }

    public Map<String, String> getUserSelectedActs()
    {
        return userSelectedActs;
    }

    public void setBuyNum(long buyNum)
    {
        this.buyNum = buyNum;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setItemOrders(List<SubOrderPOJO> itemOrders)
    {
        this.itemOrders = itemOrders;
    }

    public void setItemPriceTotal(double itemPriceTotal)
    {
        this.itemPriceTotal = itemPriceTotal;
    }

    public void setShopDesc(String shopDesc)
    {
        this.shopDesc = shopDesc;
    }

    public void setShopId(long shopId)
    {
        this.shopId = shopId;
    }

    public void setShopModuleDetailInfo(DetailInfoPOJO shopModuleDetailInfo)
    {
        this.shopModuleDetailInfo = shopModuleDetailInfo;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public void setSomeShopSalesActivitys(List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys)
    {
        this.someShopSalesActivitys = someShopSalesActivitys;
    }

    public void setUserSelectedActs(Map<String, String> userSelectedActs)
    {
        this.userSelectedActs = userSelectedActs;
    }

}
