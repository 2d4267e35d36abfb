/*
 * Groups a named list of SimpleShoplistPOJO entries. The setter keeps the given list reference,
 * and both fields start as null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AggregationShopsPOJO implements Serializable {
    public String getName() {
        return name;
    }

    public List<SimpleShoplistPOJO> getSimpleShoplist() {
        return simpleShoplist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleShoplist(List<SimpleShoplistPOJO> simpleShoplist) {
        this.simpleShoplist = simpleShoplist;
    }

    private String name;
    private List<SimpleShoplistPOJO> simpleShoplist;
}
