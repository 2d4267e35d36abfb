/*
 * Pairs an H5 URL with a bridgeNameUrl; getUri and getHost split the bridgeNameUrl on "//" and
 * return the parts before and after it.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AppPathPOJO implements Serializable {

    public AppPathPOJO(String h5Url, String bridgeNameUrl) {
        H5Url = h5Url;
        this.bridgeNameUrl = bridgeNameUrl;
    }

    public String getBridgeNameUrl() {
        return bridgeNameUrl;
    }

    public String getH5Url() {
        return H5Url;
    }

    public String getHost() {
        return bridgeNameUrl.split("//")[1];
    }

    public String getUri() {
        return bridgeNameUrl.split("//")[0];
    }

    public void setBridgeNameUrl(String bridgeNameUrl) {
        this.bridgeNameUrl = bridgeNameUrl;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    private String bridgeNameUrl;
    private String H5Url;
}
