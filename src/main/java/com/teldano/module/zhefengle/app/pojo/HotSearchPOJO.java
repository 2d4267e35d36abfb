/*
 * Serializable search suggestion payload that pairs a list of plain keyword strings with a list of
 * richer HotSearchItemPOJO entries. Both lists are held by reference and start as null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class HotSearchPOJO implements Serializable {
    private List<String> defaultKeywords;
    private List<HotSearchItemPOJO> hotKeywords;

    public HotSearchPOJO() {
    }

    public List<String> getDefaultKeywords() {
        return defaultKeywords;
    }

    public List<HotSearchItemPOJO> getHotKeywords() {
        return hotKeywords;
    }

    public void setDefaultKeywords(List<String> defaultKeywords) {
        this.defaultKeywords = defaultKeywords;
    }

    public void setHotKeywords(List<HotSearchItemPOJO> hotKeywords) {
        this.hotKeywords = hotKeywords;
    }
}
