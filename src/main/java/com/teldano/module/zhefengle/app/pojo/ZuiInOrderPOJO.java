package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Order and titles of the two 最in tabs (bargains and group buys), from the static resource
 * bargainGroupTab.
 */
public class ZuiInOrderPOJO implements Serializable {

    private ZuiInPOJO cut_price;
    private ZuiInPOJO group_buy;

    public ZuiInPOJO getCut_price() {
        return cut_price;
    }

    public ZuiInPOJO getGroup_buy() {
        return group_buy;
    }

    /**
     * One tab: its position (lower comes first) and its title.
     */
    public static class ZuiInPOJO implements Serializable {

        private int order;
        private String name;

        public int getOrder() {
            return order;
        }

        public String getName() {
            return name;
        }
    }
}
