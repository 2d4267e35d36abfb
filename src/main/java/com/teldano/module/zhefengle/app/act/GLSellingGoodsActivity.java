/*
 * Shows a list of hot-selling goods that loads one page at a time from an API URL passed in the
 * intent extras, with pull-to-refresh and load-more. Loading starts when initView fetches page 1.
 * Afterwards, the scroll listener's doRequestData either resets the page to 1 or advances it, and
 * both paths go through fetchData. That method puts the page number into the URL and merges the
 * URL's query parameters with the tab and module names. It signs them and posts to the URL's path.
 * Success replaces the list on page 1 or appends on later pages. Every outcome ends the refresh
 * state, and each failure path also rolls the shared page counter back.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLSellingGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 热销宝贝列表页
 */
public class GLSellingGoodsActivity extends GLParentActivity {

    private PtrFrameLayout pflRefresh = null;
    private GLSellingGoodsAdapter mAdapter = null;

    /**
     * Full API URL including its query string; getAPIUrl fills in its page number and fetchData
     * splits it into path and parameters.
     */
    private String mAPIUrl = null;
    private String mTitle = null;

    // 页面名称（用于统计）
    private String mPageName = "热销宝贝页";

    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;
    private String mModuleName = null;
    /**
     * -1 means no GLViewPageDataModel extra was passed.
     */
    private int mTabPosition = -1;
    private int mModulePosition = -1;

    /**
     * Current page, 1-based; changed by doRequestData and rollbackPage, and read by the response
     * handlers to choose between replacing and appending.
     */
    private int mPage = 1;

    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Bottom progress view, attached as the load-more footer only when page 1 returns more than 4
     * items.
     */
    private View mFooterView = null;


    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAPIUrl = bundle.getString("param-value");
            mTitle = bundle.getString("param-value2", "");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mTabPosition = mViewPageDataModel.getTabPosition();
            mModulePosition = mViewPageDataModel.getModulePosition();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_selling_goods);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        UltimateRecyclerView urvList = (UltimateRecyclerView) findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        initHeaderBar();
        initRefresh();
        // The "param-value-viewpage" extra is optional. Without it the adapter gets no model.
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
        mAdapter = new GLSellingGoodsAdapter(mContext, null, viewPageDataModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        // Load-more is on from the start; it is switched off by setNotMore when a response shows
        // there are no more items.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        // 显示加载框
        LoadingUtil.showLoading(mContext);
        mPage = 1;
        fetchData(mPage);
        // 设置统计页名
        setSenDataProperties();
    }

    /**
     * 初始化头部导航栏
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(ResUtil.getString(R.string.selling_goods));
        }
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLSellingGoodsActivity.this);
                        break;
                }
            }
        });
    }

    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // mLoadType 1 is a refresh and restarts at page 1; 2 is load-more and advances the
            // page before fetching. Any other value does nothing.
            if (mLoadType == 1) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) {
                mPage++;
                fetchData(mPage);
            }

        }

    }

    private void setTitle(String title) {
        mToolbarLogic.setTitle(title);
    }

    /**
     * 设置不能加载更多
     */
    private void setNotMore() {
        // Guarded because responses can arrive through paths that run without the listener being
        // created.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        // The refresh header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);

        // 设置header view
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);

        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh flag stops a second pull from firing a request while one is still
                // running; stopRefresh clears it when the response arrives.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position of the list.
                return true;
            }
        });

    }

    /**
     * 获取分页API地址
     */
    private String getAPIUrl(int temPage) {
        // Puts the page number right after every "&page=": with page 3, "…&page=&size=20" becomes
        // "…&page=3&size=20". The URL is expected to carry an empty page value; an empty or null
        // URL is returned unchanged.
        return TextUtils.isEmpty(mAPIUrl) ? mAPIUrl : mAPIUrl.replace("&page=", "&page=" + temPage);
    }

    /**
     * 请求接口数据
     */
    private void fetchData(final int temPage) {
        final String APIWithPageIndex = getAPIUrl(temPage);
        // 参数表
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        params.putAll(UrlParamUtils.parseQueryParams(APIWithPageIndex));
        Subscription subscription = RetrofitClient.createService().postUsaList(UrlParamUtils.stripQuery(APIWithPageIndex), RetrofitClient.signParams(mContext, params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<USAListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<USAListPOJO>> result) {
                        super.success(result);
                        List<USAListPOJO> itemList = result.getModel();
                        // Which branch runs depends on the shared mPage at response time, not on
                        // the temPage that was requested.
                        if (mPage == 1) {
                            // A first page of null or 4 or fewer items is treated as the whole
                            // list, so load-more is switched off; with 5 or more items the footer
                            // is attached.
                            if (itemList == null || (itemList != null && itemList.size() <= 4)) {
                                setNotMore();
                            } else {
                                mAdapter.setCustomLoadMoreView(mFooterView);
                            }

                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.appendData(itemList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On later pages an empty or null result ends paging: load-more stops
                            // and the footer is removed.
                            boolean isEmpty = CollectionUtils.isCollectionEmpty(itemList);
                            if (isEmpty) {
                                // 如果列表返回空，则没有更多数据了，不要再加载更多了
                                setNotMore();
                                mAdapter.disableFooterView();
                            }
                            // The item count before appending is where the new rows begin; for
                            // example, 20 existing items and 10 new ones insert rows 20 to 29.
                            int startIndex = mAdapter.getItemCount();
                            if (isEmpty) {
                                // 如果没有更多了，则把没有更多显示在列表最后一行
                                startIndex--;
                            }

                            if (!isEmpty) {
                                mAdapter.appendData(itemList);
                                mAdapter.notifyItemRangeInserted(startIndex, itemList.size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> result) {
                        stopRefresh();
                        // On later pages the list is redrawn so the load-more footer does not stay
                        // stuck in its loading state.
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // The same cleanup sequence repeats in every failure callback: end
                        // refresh, redraw on later pages, roll the page back, then run the base
                        // handling.
                        rollbackPage(temPage);
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        rollbackPage(temPage);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        rollbackPage(temPage);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        rollbackPage(temPage);
                        super.connectFailed();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Steps the page counter back when the request for that page did not load.
     */
    private void rollbackPage(int temPage) {
        // Only a failed load-more page is undone, and only while mPage still equals the page
        // requested. For example, a failed request for page 3 sets mPage back to 2 so the next
        // scroll asks for page 3 again. Page 1 and pages changed in the meantime by a refresh are
        // left alone.
        if (temPage > 1 && mPage == temPage) {
            mPage = temPage - 1;
        }
    }

    /**
     * 停止下拉刷新和加载更多
     */
    private void stopRefresh() {
        // Runs after every response, so the first-load dialog, the pull header and the listener's
        // refresh flag are all reset together.
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * 设置统计页面名
     */
    private void setSenDataProperties() {
        // Sends the original view-page model from the extras, which may be null when none was
        // passed.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

}
