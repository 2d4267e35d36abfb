package com.teldano.module.zhefengle.app.rongcloud;

import io.rong.imlib.model.MessageContent;

/**
 * A goods card sent into a customer-service chat. The goods (a GoodsPojo) travel as JSON in the
 * extra; GoodsMessageProvider shows them.
 */
public class GoodsMessage extends MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
