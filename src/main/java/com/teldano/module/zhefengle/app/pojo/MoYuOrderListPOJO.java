/*
 * Holds one page of order items with a total count and a page count.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MoYuOrderListPOJO implements Serializable {
    private List<MoYuOrderListItemPOJO> dataList;
    /**
     * total and totalPage are stored as given; nothing checks them against dataList's size or each
     * other, and an unset list is null rather than empty.
     */
    private int total;
    private int totalPage;

    public List<MoYuOrderListItemPOJO> getDataList() {
        return dataList;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setDataList(List<MoYuOrderListItemPOJO> dataList) {
        this.dataList = dataList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
