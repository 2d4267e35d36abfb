/*
 * Holds one page of posts and a total count. The total is stored apart from the list, so it need
 * not equal the list's size.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of community posts.
 */
public class ShowProductListPOJO implements Serializable {

    private List<ShowProductPOJO> list;
    private int total;

    public List<ShowProductPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
