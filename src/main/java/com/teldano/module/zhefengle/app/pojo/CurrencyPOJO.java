package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A currency that a post can price goods in.
 */
public class CurrencyPOJO implements Serializable {

    private String name;
    private String symbol;
    private String ccy;

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCcy() {
        return ccy;
    }
}
