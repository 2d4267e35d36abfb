/*
 * Shows a horizontal inner list of topics inside one row of a subject-detail list. The constructor
 * builds the horizontal layout manager and one adapter that reports clicks back to this holder.
 * bindData clears the adapter and refills it with the row's topics. onClickItem passes inner
 * clicks outward, adding the outer row position when the listener is a PositionItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInSubjectTopicListItemAdapter;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;

import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInSubjectDetailTopicListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
    private final UltimateRecyclerView recyclerView;
    private final GLZuiInSubjectTopicListItemAdapter adapter;

    public GLZuiInSubjectDetailTopicListViewHolder(Context context, View itemView, ItemClickListener listItemClickListener) {
        super(itemView, listItemClickListener);
        this.recyclerView = ResUtil.findView(itemView, R.id.urvList);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setSaveEnabled(true);
        this.recyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Passing this holder makes its onClickItem the inner adapter's click callback.
        adapter = new GLZuiInSubjectTopicListItemAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(int position, List<ZuiInTopicListPOJO> pojos) {
        this.mPosition = position;
        // Clearing before appending keeps a reused row from mixing in the previous row's topics.
        adapter.clear();
        recyclerView.setAdapter(adapter);
        adapter.appendData(pojos);
        // A full notification, because the entire list was replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View v) {
        if (mListItemClickListener instanceof PositionItemClickListener) {
            ((PositionItemClickListener) mListItemClickListener).onClickItem(mPosition, position, v);
        } else {
            // With no listener supplied, this line throws NullPointerException.
            mListItemClickListener.onClickItem(position, v);
        }

    }
}
