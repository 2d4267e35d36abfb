package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Local H5 package settings of the static resources.
 */
public class HtmlResourcePOJO implements Serializable {

    private List<String> urlRegex;

    public List<String> getUrlRegex() {
        return urlRegex;
    }
}
