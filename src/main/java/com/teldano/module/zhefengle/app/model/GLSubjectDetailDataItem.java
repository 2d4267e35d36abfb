package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import java.util.List;

/**
 * One row of a topic (subject) detail page.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLSubjectDetailDataItem {
    public int mType;
    public ZuiInTopicDetailPOJO mTopicDetailPOJO;
    public ZuiInInformationListPOJO mInformationListPOJO;
    public List<ZuiInTopicListPOJO> mTopicListPOJOs;

    public GLSubjectDetailDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
