package com.teldano.module.zhefengle.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLNewHomeAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexLabPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexTabInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexTabPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ArcView;

import app.api.ApiPaths;
import app.api.JsonUtil;
import app.callback.PosterHeightListener;
import app.callback.ReloadListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: the modules of the first home tab (index/index_tab.html) followed by the auto-recommended
 * goods, whose further pages come from index/auto_recommend_list.html while scrolling. An arc
 * behind the top banner takes the banner's colour in the pink channel.
 */
public class GLNewHomeFragment extends GLHomeBaseFragment implements ReloadListener, PosterHeightListener {

    /**
     * Share id to the home configuration (closet) id that shows it, as text. Filled from the closet
     * modules of the loaded tab; the home holders read it to open the goods detail with its closet.
     */
    public static HashMap<Long, String> shareIdToClosetId = new HashMap<>();
    /**
     * Share id to the data type of the closet that shows it, as text. Filled with shareIdToClosetId.
     */
    public static HashMap<Long, String> shareIdToDataType = new HashMap<>();

    /**
     * Layout type of a closet module, as GLNewHomeAdapter.loadTabInfo reads it.
     */
    private static final int LAYOUT_TYPE_CLOSET = 6;

    private View rootView;
    private ArcView arcView;
    private RecyclerView homeList;
    private GLNewHomeAdapter homeAdapter;
    private RecommendLoadMoreListener scrollListener;

    /**
     * Id of the tab shown, sent with the recommendation pages.
     */
    private String tabId;
    /**
     * Page of the auto-recommended goods; page 1 comes with the tab info.
     */
    private int recommendPage = 1;

    public static GLNewHomeFragment newInstance() {
        return new GLNewHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    @Override
    public void initView() {
        arcView = (ArcView) findView(rootView, R.id.arcView);
        homeList = (RecyclerView) findView(rootView, R.id.rvHome);

        homeAdapter = new GLNewHomeAdapter(mContext, this, this);
        homeList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeList.setAdapter(homeAdapter);

        scrollListener = new RecommendLoadMoreListener(null);
        scrollListener.setCanLoadMore(true);
        homeList.addOnScrollListener(scrollListener);
    }

    @Override
    public void initData() {
        LoadingUtil.showLoading(mContext);
        loadIndexTab();
    }

    /**
     * Loads the home tabs and shows the modules of the first one.
     */
    private void loadIndexTab() {
        Map<String, Object> params = new LinkedHashMap<>();
        addSubscription(RetrofitClient.getService().postIndexTab(ApiPaths.INDEX_TAB_PAGE, RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<IndexTabPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<IndexTabPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        showTab(result.getModel());
                    }

                    @Override
                    public void failure(GsonResult<IndexTabPOJO> result) {
                        super.failure(result);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    /**
     * The first tab's info is shown; without a tab list the first entry of the info map is.
     */
    private void showTab(IndexTabPOJO indexTab) {
        if (indexTab == null || indexTab.getTabInfos() == null || indexTab.getTabInfos().isEmpty()) {
            return;
        }
        Map<String, IndexTabInfoPOJO> tabInfos = indexTab.getTabInfos();
        List<IndexLabPOJO> tabs = indexTab.getTabs();
        if (!CollectionUtils.isCollectionEmpty(tabs) && tabInfos.containsKey(tabs.get(0).getTabId())) {
            tabId = tabs.get(0).getTabId();
        } else {
            tabId = tabInfos.keySet().iterator().next();
        }
        IndexTabInfoPOJO tabInfo = tabInfos.get(tabId);

        fillShareMaps(tabInfo);
        homeAdapter.releaseLayoutInfos();
        homeAdapter.clear();
        homeAdapter.loadTabInfo(tabInfo);
        homeAdapter.notifyDataSetChanged();

        recommendPage = 1;
        scrollListener.setNotMore(tabInfo == null || !tabInfo.isShowAutoRecommend());
    }

    /**
     * Records, for every share of every closet module, the closet id and data type that the home
     * holders need when the share is tapped.
     */
    private void fillShareMaps(IndexTabInfoPOJO tabInfo) {
        shareIdToClosetId.clear();
        shareIdToDataType.clear();
        if (tabInfo == null || CollectionUtils.isCollectionEmpty(tabInfo.getModules())) {
            return;
        }
        for (ModulePOJO module : tabInfo.getModules()) {
            if (module == null || module.getType() != LAYOUT_TYPE_CLOSET || TextUtils.isEmpty(module.getListJson())) {
                continue;
            }
            List<LayoutClosetPOJO> closets = JsonUtil.parseList(module.getListJson(), new TypeToken<List<LayoutClosetPOJO>>() {
            });
            if (CollectionUtils.isCollectionEmpty(closets)) {
                continue;
            }
            for (LayoutClosetPOJO closet : closets) {
                if (closet == null || CollectionUtils.isCollectionEmpty(closet.getShares())) {
                    continue;
                }
                for (SharePOJO share : closet.getShares()) {
                    shareIdToClosetId.put(share.getShareId(), String.valueOf(closet.getId()));
                    shareIdToDataType.put(share.getShareId(), String.valueOf(closet.getDataType()));
                }
            }
        }
    }

    /**
     * Loads the next page of auto-recommended goods and appends it.
     */
    private void loadRecommendList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", recommendPage + 1);
        params.put("tabId", tabId);
        addSubscription(RetrofitClient.getService().postIndexAuthorRecComplexList(ApiPaths.AUTO_RECOMMEND_LIST_PAGE, RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<IndexAuthorRecComplexPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<IndexAuthorRecComplexPOJO>> result) {
                        super.success(result);
                        List<IndexAuthorRecComplexPOJO> shares = result.getModel();
                        if (CollectionUtils.isCollectionEmpty(shares)) {
                            scrollListener.setNotMore(true);
                        } else {
                            recommendPage++;
                            int insertPosition = homeAdapter.getItemCount();
                            homeAdapter.addRecommendShares(shares, false);
                            homeAdapter.notifyItemRangeInserted(insertPosition, homeAdapter.getItemCount() - insertPosition);
                        }
                        scrollListener.setRefresh(false);
                    }

                    @Override
                    public void failure(GsonResult<List<IndexAuthorRecComplexPOJO>> result) {
                        super.failure(result);
                        scrollListener.setRefresh(false);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        scrollListener.setRefresh(false);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        scrollListener.setRefresh(false);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        scrollListener.setRefresh(false);
                    }
                }));
    }

    /**
     * The host passes the top banner's colours (pink channel only); the arc behind the banner
     * takes the start colour. Colours that don't parse leave the arc as it is.
     */
    public void applyArcGradient(String startColor, String endColor) {
        if (arcView == null || TextUtils.isEmpty(startColor)) {
            return;
        }
        try {
            arcView.setPaintColor(Color.parseColor(startColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A time-limited share module asks for the page to be reloaded when its time is up.
     */
    @Override
    public void onReloadData(int subTab) {
        loadIndexTab();
    }

    /**
     * The arc keeps its own fixed height, so the poster height is not needed here.
     */
    @Override
    public void onPoserHeight(int width, int height) {
    }

    @Override
    public void onDestroyView() {
        if (homeAdapter != null) {
            homeAdapter.releaseLayoutInfos();
        }
        super.onDestroyView();
    }

    /**
     * Loads the next recommendation page near the end of the list.
     */
    public class RecommendLoadMoreListener extends GLBaseRecyclerViewScrollListener {
        public RecommendLoadMoreListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == 2) {
                loadRecommendList();
            }
        }
    }
}
