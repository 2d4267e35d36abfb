/*
 * Hosts a horizontal inner list of recommended information items inside one row of an outer list.
 * The constructor sets up a horizontal LinearLayoutManager and a single item adapter, with this
 * holder as the adapter's click callback. bindData replaces the adapter's contents with the row's
 * list. Inner clicks come back through onClickItem, which adds the outer row position when the
 * outer listener is a PositionItemClickListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInInformationDetailRecommentItemAdapter;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;

import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInRecommendInformationListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickListener {
    private final UltimateRecyclerView recyclerView;
    private final GLZuiInInformationDetailRecommentItemAdapter adapter;

    public GLZuiInRecommendInformationListViewHolder(Context context, View itemView, ItemClickListener listItemClickListener) {
        super(itemView, listItemClickListener);
        this.recyclerView = ResUtil.findView(itemView, R.id.urvList);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setSaveEnabled(true);
        this.recyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // This holder is the inner adapter's ItemClickListener, so taps on inner items arrive at
        // onClickItem below.
        adapter = new GLZuiInInformationDetailRecommentItemAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(int position, List<ZuiInInformationListPOJO> pojos) {
        this.mPosition = position;
        // Clearing before appending keeps a reused row from showing the previous row's items
        // alongside the new ones.
        adapter.clear();
        recyclerView.setAdapter(adapter);
        adapter.appendData(pojos);
        // A full data-set notification, since the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View v) {
        if (mListItemClickListener instanceof PositionItemClickListener) {
            ((PositionItemClickListener) mListItemClickListener).onClickItem(mPosition, position, v);
        } else {
            // Requires a listener to have been supplied: with null, the instanceof check fails and
            // this call throws NullPointerException.
            mListItemClickListener.onClickItem(position, v);
        }
    }
}
