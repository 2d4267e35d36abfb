/*
 * Fragment showing one tab's paged goods list inside a pull-to-refresh layout and forwarding item
 * taps to a listener supplied at creation. The tab comes from a serialized argument read in
 * onCreateView, then onViewCreated wires the list, adapter and refresh callbacks, and the first
 * onResume after each view creation loads page one. Pages come from MOYUUIKit.getGoodsListData:
 * page one replaces the adapter contents or shows an empty-state layout, later pages append, and
 * an empty later page marks the footer as finished. The page field tracks the last requested page
 * and is reset to one by refresh and reload.
 */
package com.mivonor.moyu.uikit.business.session.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.actions.pojo.GoodsTypeItemPOJO;
import com.mivonor.moyu.uikit.business.session.adapter.MOYUServiceGoodsListAdapter;
import com.mivonor.moyu.uikit.common.ui.refresh.SmartRefreshLayout;
import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshFooter;
import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshLayout;
import com.mivonor.moyu.uikit.common.ui.refresh.footer.ClassicsFooter;
import com.mivonor.moyu.uikit.common.ui.refresh.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class GoodsListFragment extends Fragment
        implements MOYUServiceGoodsListAdapter.OnGoodsClickListener {

    /**
     * Bundle key under which newInstance stores the tab item and onCreateView reads it back.
     */
    public final static String ARG_DATA = "data";

    private Context  context;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private ConstraintLayout noDataLayout;

    /**
     * Last page requested; starts at one and only load-more advances it.
     */
    private int page = 1;

    private MOYUServiceGoodsListAdapter adapter;

    /**
     * Static, so each newInstance call replaces the listener that every instance of this fragment
     * forwards clicks to.
     */
    private static MOYUServiceGoodsListAdapter.OnGoodsClickListener goodsListener;

    private GoodsTypeItemPOJO typeItem;

    /**
     * Reset in onCreateView and set on the first onResume, so data loads once per created view
     * rather than on every resume.
     */
    public boolean loaded;

    private void setupRecyclerView() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // The footer text is styled only when the layout's footer is a ClassicsFooter; other
        // footer types are left as they are.
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter instanceof ClassicsFooter) {
            ClassicsFooter classicsFooter = (ClassicsFooter)refreshFooter;
            classicsFooter.setRefreshFooterNothingStr("~暂无更多商品了~");
            TextView textView = classicsFooter.getTitleText();
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MOYUServiceGoodsListAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment advances the stored page before the request, so after page 1 the
                // first load-more asks for page 2.
                loadData(++page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(page = 1);
            }
        });
    }

    public static final GoodsListFragment newInstance(GoodsTypeItemPOJO typeItem, MOYUServiceGoodsListAdapter.OnGoodsClickListener listener) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_DATA, typeItem);
        fragment.setArguments(arguments);
        goodsListener = listener;
        return fragment;
    }

    private void setNoDataVisible(boolean isNoData){
        if(isNoData){
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.goods_list);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh);

        setupRecyclerView();
        setupRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_goods_list, container, false);
        noDataLayout = view.findViewById(R.id.conNoDataParent);
        loaded = false;
        context = getActivity();
        // Context and typeItem are set here so that bindViews, called next from onViewCreated, and
        // the later load in onResume can use them.
        typeItem = (GoodsTypeItemPOJO)getArguments().getSerializable(ARG_DATA);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!loaded){
            loaded = true;
            reload(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onGoodsClick(MOYUGoodsPayload payload) {
        if(goodsListener != null) {
            goodsListener.onGoodsClick(payload);
        }
    }

    public void reload(boolean isInit) {
        // Resets the stored page so a following load-more continues from page 2.
        page = 1;
        loadData(page);
    }

    private void loadData(final int page){
        if(page == 1) {
            // A new first page clears any earlier no-more-data state so load-more works again
            // after a refresh.
            refreshLayout.setNoMoreData(false);
        }
        final int type = typeItem.getTabType();
        MOYUUIKit.getGoodsListData(type, page, new MOYUUIKit.GoodsListDataCallBack() {
            @Override
            public void goodsData(int tabType, List<MOYUGoodsPayload> payloads) {
                // Callbacks whose tab type differs from the one requested are ignored, so
                // responses for another tab never touch this list.
                if(tabType == type) {
                    String message = "type: " + tabType + " page:" + page + " payload: " + payloads.toString();
                    int size = payloads.size();
                    // The page checked here is the parameter captured at request time, not the
                    // field, which may have moved on since.
                    if(page == 1) {
                        if(size == 0) {
                            setNoDataVisible(true);
                            refreshLayout.finishRefresh(true);
                        } else {
                            setNoDataVisible(false);
                            adapter.setGoods(payloads);
                            refreshLayout.finishRefresh(true);
                        }
                    } else {
                        if(size == 0) {
                            // An empty later page tells the footer there is nothing more to load.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // The current item count is passed as the insert position for the new
                            // page.
                            int count = adapter.getItemCount();
                            adapter.addGoods(payloads, count);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }
        });
    }


}
