package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;

import java.util.List;

/**
 * One row of a group-buy list.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLGroupBuyListDataItem {
    public int mType;
    public GroupBuyInfoListPOJO mGroupBuyInfoList;
    public double mGroupBuyProportion;
    public List<BasePageJumpPOJO> mCarouselFigureList;
    public double mCarouselFigureProportion;
    public int mOrderType;

    public GLGroupBuyListDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
