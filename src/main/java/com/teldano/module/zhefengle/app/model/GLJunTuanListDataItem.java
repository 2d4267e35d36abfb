package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;

import java.util.List;

/**
 * One row of a community (JunTuan) post list.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLJunTuanListDataItem {
    public int mType;
    public ShowProductPOJO mShowProductPOJO;
    public HomePageInfoPOJO mHomePageInfo;
    public String mTitleImg;
    public double mTitleImgProportion;
    public List<BasePageJumpPOJO> mJumpPOJOs;
    public double mProportion;
    public boolean isSelf;

    public GLJunTuanListDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
