/*
 * Holds a tag icon and its proportion as plain strings; nothing is parsed or validated, so
 * whatever text is set comes back unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class StaticResTagImgPOJO implements Serializable {

    private String iconProportion;
    private String tagIcon;

    public String getIconProportion() {
        return iconProportion;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setIconProportion(String iconProportion) {
        this.iconProportion = iconProportion;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }
}
