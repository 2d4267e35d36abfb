/*
 * Feeds a horizontally scrolling list built from a flat list of GLClosetScrollDataItem entries.
 * addClosetItems and addAuthorItems append blocks of entries, and each entry's mType becomes its
 * view type through getItemViewType. onCreateViewHolder and onBindViewHolder switch on that type
 * to pick and fill a holder: a head image, a goods-count row, a goods card or a trailing "more"
 * card. The goods count is recomputed on every bind by scanning the entries that follow the count
 * row.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCloseGoodsScrollMoreViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.teldano.module.zhefengle.app.model.GLClosetScrollDataItem;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLRecommendGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem> {

    private final LayoutInflater inflater;

    public GLRecommendGoodsScrollAdapter(Context context, List<GLClosetScrollDataItem> dataList, ItemClickListener clickCallBack) {
        super(context, dataList, clickCallBack);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }



    /**
     * The type comes from the mType given to the item's constructor; a position with no item falls
     * back to the base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        GLClosetScrollDataItem item = getItem(position);
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Appends one block in this order: head, goods-count row, one type 0 entry per SharePOJO, then
     * a "more" entry. For example, 3 goods add 6 entries. Goods and "more" entries keep the
     * caller's viewType in mViewType, while their mType drives layout. Each call appends a further
     * block, and pojoList must not be null.
     */
    public void addClosetItems(int viewType, ModulePOJO modulePOJO, LayoutClosetPOJO param, List<SharePOJO> pojoList) {
        if (mData == null) {
            mData = new ArrayList<GLClosetScrollDataItem>();
        }
        GLClosetScrollDataItem headerItem = new GLClosetScrollDataItem(ViewTypeConstants.VIEW_TYPE_HEAD);
        headerItem.mModulePOJO = modulePOJO;
        headerItem.mClosetPOJO = param;
        mData.add(headerItem);

        GLClosetScrollDataItem headerGoodsNumItem = new GLClosetScrollDataItem(ViewTypeConstants.VIEW_TYPE_AUTHOR_HEAD);
        headerGoodsNumItem.mModulePOJO = modulePOJO;
        headerGoodsNumItem.mClosetPOJO = param;
        mData.add(headerGoodsNumItem);

        for (SharePOJO pojo : pojoList) {
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = viewType;
            item.mModulePOJO = modulePOJO;
            item.mClosetPOJO = param;
            item.mItemPOJO = pojo;
            mData.add(item);
        }

        GLClosetScrollDataItem moreItem = new GLClosetScrollDataItem(ViewTypeConstants.VIEW_TYPE_MORE);
        moreItem.mViewType = viewType;
        moreItem.mModulePOJO = modulePOJO;
        moreItem.mClosetPOJO = param;
        mData.add(moreItem);
    }

    /**
     * Appends one type 0 entry per SharePOJO followed by a "more" entry, with no head or count
     * row. An empty pojoList adds only the "more" entry. Every entry carries overseaModel instead
     * of the module and closet data.
     */
    public void addAuthorItems(int viewType, AuthorRecActivityListPOJO overseaModel, List<SharePOJO> pojoList) {
        if (mData == null) {
            mData = new ArrayList<GLClosetScrollDataItem>();
        }
        for (SharePOJO pojo : pojoList) {
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = viewType;
            item.mOverseaModel = overseaModel;
            item.mItemPOJO = pojo;
            mData.add(item);
        }

        GLClosetScrollDataItem headerItem = new GLClosetScrollDataItem(ViewTypeConstants.VIEW_TYPE_MORE);
        headerItem.mViewType = viewType;
        headerItem.mOverseaModel = overseaModel;
        mData.add(headerItem);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLClosetScrollDataItem dataItem = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ViewTypeConstants.VIEW_TYPE_MORE:
                GLCloseGoodsScrollMoreViewHolder moreViewHolder = (GLCloseGoodsScrollMoreViewHolder) holder;
                moreViewHolder.bind(position);
                break;
            case ViewTypeConstants.VIEW_TYPE_HEAD:
                setFullSpan(holder.itemView);
                DefaultImageViewHolder headHolder = (DefaultImageViewHolder) holder;
                break;
            case ViewTypeConstants.VIEW_TYPE_AUTHOR_HEAD:
                setFullSpan(holder.itemView);
                GoodsNumViewHolder headGoodsNumHolder = (GoodsNumViewHolder) holder;
                // Counts the consecutive type 0 entries after this count row and stops at the
                // first other type. For head, count, g, g, g, more, the row sits at index 1, so
                // indexes 2 to 4 are counted, giving 3. indexOf returns the first entry equal to
                // this item.
                int goodsNum = 0;
                for (int i = mData.indexOf(dataItem) + 1; i < mData.size() && mData.get(i).mType == 0; i++) {
                    goodsNum++;
                }
                headGoodsNumHolder.setGoodsNum(goodsNum);
                break;
            // Type 1 is bound through onBindHeaderViewHolder after being given full span.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // Type 0 entries are goods cards created by onCreateViewHolder(parent).
            case 0:
                GLClosetGoodsScrollViewHolder goodsHolder = (GLClosetGoodsScrollViewHolder) holder;
                goodsHolder.bind(position, dataItem.mItemPOJO);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types declared in ViewTypeConstants are inflated here; every other type,
        // including 0, is left to the base class.
        switch (viewType) {
            case ViewTypeConstants.VIEW_TYPE_MORE:
                View morePrimaryHolder = inflater.inflate(R.layout.item_fight_alone_more_view, parent, false);
                return new GLCloseGoodsScrollMoreViewHolder(morePrimaryHolder, mListItemClickListener);
            case ViewTypeConstants.VIEW_TYPE_HEAD:
                View headPrimaryHolder = inflater.inflate(R.layout.item_home_recom_head, parent, false);
                return new DefaultImageViewHolder(headPrimaryHolder, mListItemClickListener);
            case ViewTypeConstants.VIEW_TYPE_AUTHOR_HEAD:
                View headerGoodsNumHolder = inflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);

                return new GoodsNumViewHolder(headerGoodsNumHolder, mListItemClickListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Goods card layout; the holder gets the context and the adapter's item click listener.
        View primaryHolder = inflater.inflate(R.layout.item_fight_alone_scroll_view, parent, false);
        return new GLClosetGoodsScrollViewHolder(mContext, primaryHolder, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Holder for the count row that reports how many goods follow it.
     */
    public class GoodsNumViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView goodsNumText;
        private final LinearLayout goodsNumLayout;

        public GoodsNumViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            goodsNumText = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
            goodsNumLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_goods_num);
        }

        public void setGoodsNum(int num) {
            // Concatenating with an empty string turns the int into text, so setText does not
            // treat the number as a string resource id.
            goodsNumText.setText("" + num);
            getDataSize();
            // A tap on the count layout only records the click with the analytics helper.
            goodsNumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public class DefaultImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView defaultImage;

        public DefaultImageViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            defaultImage = (ImageView) ResUtil.findView(itemView, R.id.img_default);
        }

        public void bind() {
        }

    }

    /**
     * Extends the base VIEW_TYPES so these values sit alongside the base constants. The same
     * switch also has cases 0 to 3, so 100, 5001 and 5002 must stay distinct from them, or the
     * switch will not compile.
     */
    public class ViewTypeConstants extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem>.VIEW_TYPES {
        public static final int VIEW_TYPE_MORE = 100;
        public static final int VIEW_TYPE_HEAD = 5001;
        public static final int VIEW_TYPE_AUTHOR_HEAD = 5002;

        private ViewTypeConstants() {
            super();
        }
    }
}
