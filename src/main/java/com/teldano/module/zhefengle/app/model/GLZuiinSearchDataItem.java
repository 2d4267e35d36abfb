package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import java.util.List;

/**
 * One row of the search result list.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLZuiinSearchDataItem {
    public int mType;
    public String mItemTitle;
    public ZuiInInformationListPOJO mInformationListPOJO;
    public List<ZuiInTopicListPOJO> mTopicListPOJOs;

    public GLZuiinSearchDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
