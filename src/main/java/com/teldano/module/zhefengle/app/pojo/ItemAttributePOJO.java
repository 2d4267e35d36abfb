package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * One attribute block of the goods detail; values is a map or a list, by type.
 */
public class ItemAttributePOJO implements Serializable {

    private String title;
    private Object values;
    private int type;

    public String getTitle() {
        return title;
    }

    public Object getValues() {
        return values;
    }

    public int getType() {
        return type;
    }
}
