/*
 * Pairs one SettlementInfoKeyPOJO with one SettlementInfoValuePOJO as a serializable entry; both
 * start null and are set independently, and nothing checks that either is present.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class OrderSettlementInfoListPOJO implements Serializable {
    private SettlementInfoKeyPOJO key;
    private SettlementInfoValuePOJO value;

    public SettlementInfoKeyPOJO getKey() {
        return key;
    }

    public SettlementInfoValuePOJO getValue() {
        return value;
    }

    public void setKey(SettlementInfoKeyPOJO key) {
        this.key = key;
    }

    public void setValue(SettlementInfoValuePOJO value) {
        this.value = value;
    }
}
