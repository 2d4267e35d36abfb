package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import java.util.List;

/**
 * One row of an information detail page.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLInformationDetailDataItem {
    public int mType;
    public String mInformationHtmlText;
    public String mInformationCssUrl;
    public ZuiInTopicListPOJO mTopicListPOJO;
    public List<ZuiInInformationListPOJO> mInformationListPOJOs;
    public String mItemTitle;

    public GLInformationDetailDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
