package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

/**
 * One row of a horizontal goods scroller (closet or author activity).
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLClosetScrollDataItem {
    public int mType;
    public int mViewType;
    public ModulePOJO mModulePOJO;
    public LayoutClosetPOJO mClosetPOJO;
    public AuthorRecActivityListPOJO mOverseaModel;
    public SharePOJO mItemPOJO;

    public GLClosetScrollDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
