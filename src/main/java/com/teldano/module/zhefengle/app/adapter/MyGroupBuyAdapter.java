/*
 * Turns pages of group-buy history into one flat list of typed rows: each page entry becomes a
 * title row holding its join time, followed by one data row for each group-buy info it contains.
 * getItemViewType reads the type stored on each item. The two-argument onCreateViewHolder inflates
 * the title layout for title rows and hands other types to the base class. onBindViewHolder uses
 * the same type to pick how a row is filled, and it sets footer types to full span in the
 * staggered grid. The adapter has no header rows.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.MyGroupBuyDataViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.MyGroupBuyTitleViewHolder;
import com.teldano.module.zhefengle.app.pojo.MyGroupBuyInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.MyGroupBuyListResultPOJO;

import app.entity.GroupBuyItem;
import app.util.CollectionUtils;

import java.util.List;

public class MyGroupBuyAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GroupBuyItem> {
    private Context context;

    public MyGroupBuyAdapter(Context c) {
        super(c);
        this.context = c;
    }

    /**
     * Row types 5 and 6 are declared next to the type constants inherited from VIEW_TYPES. Each
     * item created in appendGroupBuys carries one of them.
     */
    public class ViewTypes extends VIEW_TYPES {
        public static final int TYPE_TITLE = 5;
        public static final int TYPE_DATA = 6;
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets header id 0; this adapter builds no header holders.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = this.mInflater.inflate(R.layout.item_group_buy_goods, parent, false);
        return new MyGroupBuyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type is read before the item because footer positions may have no item, and in that
        // case getItemViewType falls back to the base type. The footer branch never touches item.
        int viewType = getItemViewType(position);
        GroupBuyItem item = this.getItem(position);
        switch (viewType) {
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                // Full span makes the footer rows cross every column of the staggered grid.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
                break;
            case ViewTypes.TYPE_TITLE:
                ((MyGroupBuyTitleViewHolder) holder).bindTitle(item.joinTime, "");
                break;
            case ViewTypes.TYPE_DATA:
                ((MyGroupBuyDataViewHolder) holder).bindData(item.groupBuyInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returning null here means no header view is built.
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypes.TYPE_TITLE) {
            View view = this.mInflater.inflate(R.layout.item_group_buy_title, parent, false);
            return new MyGroupBuyTitleViewHolder(view);
        } else {
            // Data rows and the base types go through the base class, which for ordinary rows
            // leads to the one-argument onCreateViewHolder above and the goods layout.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Only stored items are counted; rows the base class adds, such as footers, are not
        // counted here.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item (for example, a position beyond the stored data) takes the base class's type
        // instead of a stored one.
        GroupBuyItem item = this.getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * 添加页面数据到列表最后
     */
    public void appendGroupBuys(List<MyGroupBuyListResultPOJO.MyGroupBuyListPOJO> groupBuyLists) {
        // The argument must not be null. For example, two page entries with 3 infos and 0 infos
        // append title, data, data, data, title: five items in page order.
        for (MyGroupBuyListResultPOJO.MyGroupBuyListPOJO pojo : groupBuyLists) {
            GroupBuyItem title = new GroupBuyItem(ViewTypes.TYPE_TITLE);
            title.joinTime = pojo.getJoinTime();
            appendData(title);

            List<MyGroupBuyInfoPOJO> list = pojo.getGroupBuyInfoList();
            // A page whose info list is null or empty still adds its title row.
            if (!CollectionUtils.isCollectionEmpty(list)) {
                for (MyGroupBuyInfoPOJO p : list) {
                    GroupBuyItem data = new GroupBuyItem(ViewTypes.TYPE_DATA);
                    data.groupBuyInfo = p;
                    appendData(data);
                }
            }
        }
    }
}
