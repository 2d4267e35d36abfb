/*
 * Shows a paged list built from the request URL passed in the launch extras, with pull-to-refresh
 * and load-more on scroll. initData reads the extras and fills in defaults, and initView builds
 * the list and requests page 1. Both refresh and load-more go through the inner listener's
 * doRequestData, which sets mPage and calls fetchData. The response callbacks then replace or
 * append adapter rows, or roll mPage back after a failure. Tapping a row opens a detail screen
 * with that row's URL and image proportion.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMoreOverseaActiveAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLMoreActiveDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLMoreOverseaActiveActivity extends GLParentActivity implements ItemClickListener {

    private PtrFrameLayout pflRefresh = null;
    private GLMoreOverseaActiveAdapter mAdapter = null;

    private String mAPIUrl = null;
    /**
     * Image proportion handed to the adapter and used as the fallback for rows that carry none;
     * initData turns any value of 0 or below into 1.5.
     */
    private double mProportion = 0d;
    private String mTitle = null;
    private int mAuthorImageType = 0;

    private String mPageName = "海外同步活动列表页";

    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    /**
     * Set only from the view-page model in initData.
     */
    private int mPageRefer = -1;

    /**
     * Page that the last request asked for, starting at 1; every failure callback decrements it on
     * later pages so the next load-more asks for the same page again.
     */
    private int mPage = 1;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Inflated once in initView; handed to the adapter as the load-more view only when the first
     * page has more than 4 rows.
     */
    private View mFooterView = null;//底布局

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            mAPIUrl = bundle.getString("param-value");//请求URL
            mProportion = bundle.getDouble("param-value1", 0);//照片等比例
            mTitle = bundle.getString("param-value2", "");//标题
            mAuthorImageType = bundle.getInt("param-value3", 0);

            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        if(mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
        }

        // A missing "param-value1" reads as 0, so the screen falls back to 1.5.
        if(mProportion <= 0) {
            mProportion = 1.5;
        }

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = ResUtil.getString(R.string.overseas_sync);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_oversea_active_layout);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);

        UltimateRecyclerView urvList = (UltimateRecyclerView) findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        initHeaderBar();

        mAdapter = new GLMoreOverseaActiveAdapter(mContext, mProportion, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // The listener gets the refresh layout so it can coordinate with pull-to-refresh;
        // load-more requests keep firing while the list scrolls.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);

        initRefresh();

        // Every callback path calls stopRefresh, which dismisses this loading indicator, and so
        // does the empty-URL exit in fetchData.
        LoadingUtil.showLoading(mContext);
        mPage = 1;
        mScrollListener.setCanLoadMore(true);
        fetchData(mPage);

        setSenDataProperties();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(mTitle);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: back button
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLMoreOverseaActiveActivity.this);
                }
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The isRefresh guard stops a second pull from starting a request while one is
                // running; stopRefresh clears the flag. mLoadType 1 makes doRequestData reset to
                // page 1.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true lets a pull start wherever the list is scrolled.
                return true;
            }
        });


    }

    private void fetchData(final int page) {
        // The page number is written into the URL; an empty result ends the attempt without a
        // network call.
        final String url = WebTextUtil.replacePage(mAPIUrl, page);

        if (TextUtils.isEmpty(url)) {
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            return;
        }

        int index = url.indexOf("authorImageType");
        Map<String, Object> params = new LinkedHashMap<>();
        // authorImageType is added only when the URL does not already carry it (indexOf gives -1);
        // with the default 0 it is sent.
        if (mAuthorImageType >= 0 && index == -1) {
            params.put("authorImageType", mAuthorImageType);
        }
        if(!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if(!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        // Without a view-page model, mPageRefer stays -1, which leaves pageRefer out.
        if(mPageRefer != -1) {
            params.put("pageRefer", mPageRefer);
        }
        // Query parameters from the URL go in last, so on a clashing key they overwrite the values
        // put above. The request is then posted to the URL without its query, with the merged map
        // signed.
        params.putAll(UrlParamUtils.parseQueryParams(url));
        addSubscription(RetrofitClient.createService().postAuthorRecActivityList(UrlParamUtils.stripQuery(url), RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<AuthorRecActivityListPOJO>>(mContext) {
                    @Override
                    public void failure(GsonResult<List<AuthorRecActivityListPOJO>> data) {
                        // mPage is read when the callback runs, not taken from the page argument.
                        // On page 1 the list is left as it was, and on later pages the page is
                        // decremented so the failed page is retried.
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        super.failure(data);
                    }

                    @Override
                    public void success(GsonResult<List<AuthorRecActivityListPOJO>> data) {
                        super.success(data);
                        List<AuthorRecActivityListPOJO> list = data.getModel();

                        if (mPage == 1) {
                            // Example: a first page of 4 rows calls setNotMore and shows no
                            // footer, while 5 rows attach the footer so scrolling can ask for page
                            // 2.
                            if (mScrollListener.isCanLoadMore() && list != null && list.size() > 4) {
                                mAdapter.setCustomLoadMoreView(mFooterView);
                            } else {
                                setNotMore();
                            }

                            if (mAdapter != null) {
                                // Clearing first makes a refresh replace the rows instead of
                                // appending to them.
                                mAdapter.clear();
                                mAdapter.addActivityList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page marks the end and drops the footer, so no
                            // further load-more is triggered.
                            boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                            if (isEmpty){
                                setNotMore();
                                mAdapter.disableFooterView();
                            }
                            // New rows are announced from the count before adding; for example, 10
                            // items plus 5 new gives notifyItemRangeInserted(10, 5).
                            int start = mAdapter.getItemCount();
                            if (isEmpty){
                                start = start - 1;
                            }
                            if (!isEmpty) {
                                mAdapter.addActivityList(list);
                                mAdapter.notifyItemRangeInserted(start, list.size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        stopRefresh();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * Clears the loading dialog, the pull header and the listener's refresh flag, so the next pull
     * or load-more is accepted.
     */
    private void stopRefresh() {
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // The position comes from the adapter's click callback, and each item wraps one response
        // object.
        GLMoreActiveDataItem dataItem = mAdapter.getItem(position);
        AuthorRecActivityListPOJO activity = dataItem.mActivityListPOJO;

        String requestUrl = activity.getRequestUrl();
        double proportion = activity.getProportion();

        // Rows without a request URL ignore the tap.
        if(TextUtils.isEmpty(requestUrl)) {
            return;
        }

        // A row's own proportion wins; 0 or below falls back to this screen's value.
        if(proportion <= 0) {
            proportion = mProportion;
        }

        // The detail screen gets a copy of the view-page model made with this page's name, or null
        // when none came in the extras.
        GLViewPageDataModel model = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
        ActivityLauncher.openActiveDetail(mContext, activity.getActId(), proportion, requestUrl, model);
    }

    @Override
    public void onDestroy() {

        if (mAdapter != null){
            // The adapter's cache is released before the base teardown runs.
            mAdapter.releaseCache();
        }
        super.onDestroy();
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * doRequestData is the single entry for both refresh (mLoadType 1, set by the pull handler)
     * and load-more (mLoadType 2). Any other value sends no request. For load-more, mPage is
     * incremented before fetchData, and the failure callbacks undo that step.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            // 1: refresh, 2: load more
            if (mLoadType == 1) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) {
                mPage++;
                fetchData(mPage);
            }
        }
    }
}
