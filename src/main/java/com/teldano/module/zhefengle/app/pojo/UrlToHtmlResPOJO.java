/*
 * Names one package by its link and a long size whose unit this class does not fix.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A downloadable H5 package.
 */
public class UrlToHtmlResPOJO implements Serializable {

    private String url;
    private long size;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
