package com.tellevik.upbc.cashier.flow.model;

import android.net.Uri;

import app.common.JsonHelper;

/**
 * The order as the cashier link (chnlUrl) describes it: the link's query carries the order's
 * parameters, and the link without its query is where they are posted.
 */
public class BaseOrder {
    private String chnlUrl;

    public String getChnlUrl() {
        return chnlUrl;
    }

    public void setChnlUrl(String chnlUrl) {
        this.chnlUrl = chnlUrl;
    }

    /** The page the WeChat mini-program opens: the cashier link as given. */
    public String getAuthPageUrl() {
        return chnlUrl;
    }

    /** The link without its query. */
    public String getUrl() {
        int query = chnlUrl.indexOf('?');
        return query < 0 ? chnlUrl : chnlUrl.substring(0, query);
    }

    /** The link's query parameters. */
    public JsonHelper.JsonMap getParams() {
        JsonHelper.JsonMap map = JsonHelper.create();
        Uri uri = Uri.parse(chnlUrl);
        for (String name : uri.getQueryParameterNames()) {
            map.putString(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The body of the pay-method query: the order's parameters. */
    public JsonHelper.JsonMap buildRequest() {
        return getParams();
    }
}
