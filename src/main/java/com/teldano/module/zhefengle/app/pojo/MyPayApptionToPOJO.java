/*
 * Serializable holder pairing an int total with a list of RongUserInfoPOJO entries; total is set
 * on its own and is never derived from the list's size.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MyPayApptionToPOJO implements Serializable {
    private int total;
    private List<RongUserInfoPOJO> list;

    public List<RongUserInfoPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<RongUserInfoPOJO> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
