package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import java.util.List;

/**
 * One row of the topic list.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLZuiInListDataItem {
    public int mType;
    public ZuiInTopicListPOJO mTopicList;
    public int mDataPosition;
    public int mDataSize;
    public List<ZuiInTopicListPOJO> mRecommendTopicLists;

    public GLZuiInListDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
