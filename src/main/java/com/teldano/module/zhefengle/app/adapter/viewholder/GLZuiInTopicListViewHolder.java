/*
 * Binds one topic row: the topic name, a follow icon chosen by the followed flag, a formatted
 * information count and a nested horizontal list of information items. The constructor picks the
 * bottom divider or bottom space by item type and gives the nested list a caller-supplied recycled
 * view pool and an adapter that reports its clicks back to this holder. Taps on four row views
 * also reach this holder through FastClickGuard. onClickItem forwards every click to the
 * construction listener, adding the stored position when that listener is a
 * PositionItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInTopicInformationItemAdapter;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

/**
 * 
 * 描述：话题列表中的item
 * 
 */
public class GLZuiInTopicListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
    /**
     * Only TYPE_WITH_BOTTOM_LINE is tested; any other value, not just TYPE_WITH_BOTTOM_SPACE, gets
     * the bottom space.
     */
    public static final int TYPE_WITH_BOTTOM_LINE = 100; // 带有分隔线的
    public static final int TYPE_WITH_BOTTOM_SPACE = 101; // 带有底部空白的

    private final TextView topicNameView;
    private final ImageView followIcon;
    private final TextView informationNumView;
    private final UltimateRecyclerView informationRecyclerView;
    private final GLZuiInTopicInformationItemAdapter informationAdapter;

    /**
     * Read once per holder and applied to getInformationNum on every bind.
     */
    private final String informationNumFormat = ResUtil.getString(R.string.information_num);

    public GLZuiInTopicListViewHolder(Context context, int itemType, View itemView, ItemClickListener listener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView, listener);
        LinearLayout llTopic = (LinearLayout)ResUtil.findView(itemView, R.id.llTopicItem);
        topicNameView = (TextView)ResUtil.findView(itemView, R.id.tvTopicName);
        followIcon = (ImageView)ResUtil.findView(itemView, R.id.ivTopicFollow);
        informationNumView = (TextView)ResUtil.findView(itemView, R.id.tvInformationNum);
        informationRecyclerView = (UltimateRecyclerView)ResUtil.findView(itemView, R.id.urvList);
        View viewBottomLine = ResUtil.findView(itemView, R.id.viewBottomLine);
        View viewBottomSpace = ResUtil.findView(itemView, R.id.viewBottomSpace);

        // Exactly one of the two bottom views is visible, so 101 or an unknown type shows the
        // space and hides the line.
        if (itemType == TYPE_WITH_BOTTOM_LINE) {
            viewBottomLine.setVisibility(View.VISIBLE);
            viewBottomSpace.setVisibility(View.GONE);
        } else {
            viewBottomLine.setVisibility(View.GONE);
            viewBottomSpace.setVisibility(View.VISIBLE);
        }

        // 资讯RecyclerView配置
        informationRecyclerView.setHasFixedSize(false);
        informationRecyclerView.setSaveEnabled(true);
        informationRecyclerView.setClipToPadding(false);
        // The pool comes from the caller, so nested lists in different topic rows can share and
        // reuse item views.
        informationRecyclerView.setRecycledPool(recycledViewPool);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        informationRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this holder as its listener, so information item clicks also pass
        // through onClickItem and can carry mPosition.
        informationAdapter = new GLZuiInTopicInformationItemAdapter(context, this);
        informationRecyclerView.setAdapter(informationAdapter);

        // FastClickGuard sends taps on these four views to onClickItem on this holder.
        FastClickGuard.setOnNoFastClickListener(llTopic, this);
        FastClickGuard.setOnNoFastClickListener(topicNameView, this);
        FastClickGuard.setOnNoFastClickListener(followIcon, this);
        FastClickGuard.setOnNoFastClickListener(informationNumView, this);
    }

    public void bindTopic(int position, ZuiInTopicListPOJO topicListPOJO) {
        this.mPosition = position;

        // Uses the topic's own information list and always passes true for isTopicDetail; callers
        // with another list use bindTopicWithList directly.
        bindTopicWithList(position, topicListPOJO, topicListPOJO.getInformationList(), true);
    }

    public void bindTopicWithList(int position, ZuiInTopicListPOJO topicListPOJO, List<ZuiInInformationListPOJO> informationList, boolean isTopicDetail) {
        // mPosition must be current before any click, because onClickItem reports it for both row
        // taps and nested item taps.
        this.mPosition = position;

        topicNameView.setText(topicListPOJO.getTopicName());
        boolean hasFollow = topicListPOJO.isFollowed();
        int followIconResId;
        // Followed topics get the grey followed icon, others the red follow icon.
        if (hasFollow) {
            followIconResId = R.drawable.icon_followed_grey;
        } else {
            followIconResId = R.drawable.icon_follow_red;
        }
        followIcon.setImageResource(followIconResId);

        String informationNumStr = String.format(informationNumFormat, topicListPOJO.getInformationNum());
        informationNumView.setText(informationNumStr);

        // The old items are cleared and the adapter is attached again before the new list is set,
        // so a reused row does not keep the previous topic's items; notifyDataSetChanged then
        // redraws the nested list.
        informationAdapter.clear();
        informationRecyclerView.setAdapter(informationAdapter);
        informationAdapter.setTopicItems(informationList, isTopicDetail);
        informationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int resId, View view) {
        // A PositionItemClickListener gets the row position first; any other listener gets only
        // the resource id and view.
        if (mListItemClickListener instanceof PositionItemClickListener) {
            ((PositionItemClickListener)mListItemClickListener).onClickItem(mPosition, resId, view);
        } else {
            mListItemClickListener.onClickItem(resId, view);
        }
    }
}
