/*
 * Serializable price history for a SKU: a title, a default tip string and a list of
 * HistoryPricePOJO entries, each stored and returned as given with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SkuHistoryPricePOJO implements Serializable
{
    private String defaultTip;
    /**
     * Null until set; getHistoryPrice returns this same list object, so changes made through it
     * alter the stored history.
     */
    private List<HistoryPricePOJO> historyPrice;
    private String title;

    public String getDefaultTip()
    {
        return defaultTip;
    }

    public List<HistoryPricePOJO> getHistoryPrice()
    {
        return historyPrice;
    }

    public String getTitle()
    {
        return title;
    }

    public void setDefaultTip(String defaultTip)
    {
        this.defaultTip = defaultTip;
    }

    public void setHistoryPrice(List<HistoryPricePOJO> historyPrice)
    {
        this.historyPrice = historyPrice;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

}
