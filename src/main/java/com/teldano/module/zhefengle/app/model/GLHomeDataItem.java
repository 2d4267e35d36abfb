/*
 * Plain row holder for the home list. The constructor fixes the row type, and every other field is
 * public and filled directly by whoever builds the rows, so each row carries only the fields its
 * type needs and leaves the rest at their defaults.
 */
package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutGoodsScrollPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutImageTimerPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutMixGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutSingleImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.pojo.TopNewsPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import java.util.List;

/**
 * One row of the home-page list; mType selects its view holder.
 * mType selects the row's view type; the adapter that builds the rows sets the other fields.
 */
public class GLHomeDataItem {
    public int mType;
    public ModulePOJO mModulePOJO;
    public boolean hasMoreUrl;
    public int mModuleContentPos;
    public int mModuleContentSize;
    public int mClosetModulePosition;
    public LayoutClosetPOJO mClosetPOJO;
    public boolean hasClosetShares;
    /**
     * Lists stay null until assigned, so a row type that never sets one leaves it null for any
     * reader.
     */
    public List<SharePOJO> mLayoutItemPOJOs;
    public List<LayoutGoodsScrollPOJO> mGoodsScrollPOJOs;
    public List<LayoutBaseGridPOJO> mBaseGridPOJOs;
    public List<LayoutMixGridPOJO> mMixGridPOJOs;
    public GroupBuyPOJO mGroupBuyPOJO;
    public AuthorPOJO mAuthorPOJO;
    public LayoutImageTimerPOJO mImageTimerPOJO;
    public LayoutSingleImagePOJO mSingleImagePOJO;
    public USAListPOJO mUSAListPOJO;
    public List<LayoutActiveShareTimeLimitPOJO> mActiveShareTimeLimitPOJOs;
    public List<TopNewsPOJO> topNews;
    /**
     * Numeric fields default to zero, so an unset mSpaceColor is 0, which as an Android colour int
     * is fully transparent.
     */
    public int mSpaceColor;

    public GLHomeDataItem(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
