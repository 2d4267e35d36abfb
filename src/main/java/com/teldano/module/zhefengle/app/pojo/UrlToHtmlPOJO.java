/*
 * Groups two UrlToHtmlResPOJO references, resZipStatic and resZipChange, with a title and a suffix
 * String, through getters and setters that only read or assign. Both resource objects are shared
 * by reference and stay null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class UrlToHtmlPOJO implements Serializable {
    private UrlToHtmlResPOJO resZipStatic;
    private UrlToHtmlResPOJO resZipChange;
    private String title;
    private String suffix;

    public UrlToHtmlResPOJO getResZipChange() {
        return resZipChange;
    }

    public UrlToHtmlResPOJO getResZipStatic() {
        return resZipStatic;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTitle() {
        return title;
    }

    public void setResZipChange(UrlToHtmlResPOJO resZipChange) {
        this.resZipChange = resZipChange;
    }

    public void setResZipStatic(UrlToHtmlResPOJO resZipStatic) {
        this.resZipStatic = resZipStatic;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
