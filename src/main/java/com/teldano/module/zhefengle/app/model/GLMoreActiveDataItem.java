package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;

/**
 * One row of a more-activities list.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLMoreActiveDataItem {
    public int mType;
    public AuthorRecActivityListPOJO mActivityListPOJO;

    public GLMoreActiveDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
