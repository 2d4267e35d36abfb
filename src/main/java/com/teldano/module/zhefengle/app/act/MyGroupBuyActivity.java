/*
 * Shows the signed-in user's group-buy list as a paged list with pull-to-refresh, a footer while
 * loading more, an empty-state text and a reload view. initView sets up the list and requests page
 * 1. Each request goes through fetchData, which changes the adapter on success, or calls
 * fetchDataFailure on any error so the page counter goes back. The inner scroll listener and the
 * pull handler both fetch through doRequestData, which reads the shared mPage field. The
 * listener's refresh flag blocks a second refresh until stopRefresh clears it.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.MyGroupBuyAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.MyGroupBuyListResultPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.DividerItemDecoration;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyGroupBuyActivity extends GLParentActivity {

    /**
     * Starts in the loading state, switches to success after the first good response and to failed
     * if that first load errors; tapping it retries from page 1.
     */
    private GLReloadView mGLReloadView;//界面加载
    private UltimateRecyclerView mRecyclerView;//列表
    private MyGroupBuyAdapter mGroupBuyAdapter;//适配器
    /**
     * Inflated in initView but attached as the load-more footer only when the first page returns
     * more than 4 items.
     */
    private View mFooterView;
    private PtrFrameLayout mPtrFrameLayout;//刷新和加载
    /**
     * Stays null until initView creates it, so setNotMore and stopRefresh check it before use.
     */
    private RecyclerViewScrollListener mScrollListener = null;//滚动监听
    /**
     * One-based page number shared by refresh (sets it to 1), load-more (adds 1) and failure
     * (takes 1 away); the success handler branches on this field, not on the page argument.
     */
    private int mPage = 1;
    /**
     * Set to true before the initial fetch and before a reload tap; the success handler sets it
     * back to false, so only the first success changes the reload view.
     */
    private boolean isFirstLoading = false;//是否为第一次加载
    /**
     * Page name sent with the page-view tracking event in setSenDataProperties.
     */
    private String mPageName = "我的团购页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public void initData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Stays null when the intent has no extras; the tracking call then gets a null model.
            mViewPageDataModel = (GLViewPageDataModel) mBundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_group_purchasing_layout);
        mGLReloadView = (GLReloadView) findView(R.id.llReloadView);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        // The reload view shows loading until the first response decides between success and
        // failed.
        mGLReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        initHeaderBar();
        setSenDataProperties();
        initRefresh();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        View mEmptyView = mRecyclerView.getEmptyView();
        if (mEmptyView != null) {
            TextView mTvEmpty = (TextView) findView(mEmptyView,R.id.tvEmptyText);
            mTvEmpty.setText("还没有参加团购");
        }

        mGroupBuyAdapter = new MyGroupBuyAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mGroupBuyAdapter);
        DividerItemDecoration mDivider = new DividerItemDecoration(this, 1, R.drawable.line_divider);
        mRecyclerView.addItemDecoration(mDivider);
        // Built around the pull frame; it carries the load type and refresh and no-more flags that
        // onRefresh, setNotMore and stopRefresh change.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // The third argument false means the footer is only given layout parameters from the list
        // and is not added to it here.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        // Marks this request as the first load, so its result sets the reload view to success or
        // failed.
        isFirstLoading = true;
        fetchData(mPage);
    }

    @Override
    public void setListener() {
        mGLReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                mGLReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                // Reset to page 1 with the first-load flag, so the response replaces the list and
                // updates the reload view.
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /*************************************************
     * * PRIVATE METHOD START *
     */
    //加载网络的数据
    private void fetchData(int page){
        // Keeps the insertion order before the params are signed, so the key order stays fixed.
        LinkedHashMap<String,Object> mParams = new LinkedHashMap<>();
        mParams.put("page", page);
        mParams.put("apiv", 5);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // adapter and views are changed on the UI thread.
        addSubscription(RetrofitClient.createFallbackService().postMyGroupBuyListResult("groupbuy/my_group_buy.html", RetrofitClient.signParams(mContext, mParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyGroupBuyListResultPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyGroupBuyListResultPOJO> mResult) {
                        super.success(mResult);
                        MyGroupBuyListResultPOJO mResultPojo = mResult.getModel();
                        List<MyGroupBuyListResultPOJO.MyGroupBuyListPOJO> mLists = mResultPojo.getMyGroupByListPojos();
                        // A missing list is treated like an empty page, so both branches below can
                        // use mLists without a null check.
                        if (mLists == null) {
                            mLists = new ArrayList<>();
                        }
                        if(mPage == 1){
                            if (!CollectionUtils.isCollectionEmpty(mLists)) {
                                mRecyclerView.hideEmptyView();
                                // With 4 or fewer items no footer is set, so no load-more spinner
                                // appears under a short first page.
                                if (mLists.size() > 4) {
                                    mGroupBuyAdapter.setCustomLoadMoreView(mFooterView);
                                }
                            } else {
                                mRecyclerView.showEmptyView();
                                // An empty first page also stops load-more, so the empty view is
                                // not followed by more requests.
                                setNotMore();
                            }
                            if (mGroupBuyAdapter != null) {
                                // On page 1 the adapter is cleared first, so a pull-to-refresh
                                // replaces the old rows and does not add copies.
                                mGroupBuyAdapter.clear();
                                mGroupBuyAdapter.appendGroupBuys(mLists);
                                mGroupBuyAdapter.notifyDataSetChanged();
                            }
                        }else{
                            boolean mFlag = CollectionUtils.isCollectionEmpty(mLists);
                            if (mFlag) {
                                // An empty later page ends paging: the listener stops asking for
                                // more and the footer is turned off.
                                setNotMore();
                                mGroupBuyAdapter.disableFooterView();
                            }
                            // The item count before appending is the position passed to
                            // notifyItemRangeInserted.
                            int mStartSize = mGroupBuyAdapter.getItemCount();
                            if(mFlag){
                                mStartSize = mStartSize - 1;
                            }
                            if (!mFlag) {
                                mGroupBuyAdapter.appendGroupBuys(mLists);
                                // For example, 10 items before and 5 appended gives
                                // notifyItemRangeInserted(10, 5), so only the new rows are bound.
                                mGroupBuyAdapter.notifyItemRangeInserted(mStartSize, mGroupBuyAdapter.getItemCount() - mStartSize);
                            }else{
                                mGroupBuyAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs only after the first success, so later pages and refreshes leave
                        // the reload view unchanged.
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            mGLReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<MyGroupBuyListResultPOJO> result) {
                        // Every error callback (failure, timeout, failed connection, expired
                        // token) calls the same handler before the base handling, so the refresh
                        // state and page counter are reset in the same way.
                        fetchDataFailure();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        fetchDataFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        fetchDataFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        fetchDataFailure();
                        super.tokenExpired();
                    }
                }));
    }

    private void fetchDataFailure() {
        // Only a failed first load shows the failed state; a failed refresh or load-more keeps the
        // list already shown.
        if(isFirstLoading){
            mGLReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
        stopRefresh();
        // After a failed later page the list is rebound, and mPage steps back so that page is requested again.
        if(mPage != 1){
            // For example, if page 3 fails, mPage goes back to 2 and the next load-more asks for
            // page 3 again.
            mPage--;
            if(mGroupBuyAdapter != null) {
                mGroupBuyAdapter.notifyDataSetChanged();
            }
        }
    }
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.my_group_purchasing));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(MyGroupBuyActivity.this);
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader mHeader = new PullRefreshHeader(mContext);
        // The refresh header takes 500 ms to close after refreshComplete.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(mHeader);
        mPtrFrameLayout.addPtrUIHandler(mHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is always allowed, whatever the list's scroll position.
                return true;
            }
        });
    }
    private void onRefresh() {
        // While a refresh is running, a new pull starts no second request; stopRefresh clears the
        // flag when the response or error arrives.
        if (!mScrollListener.isRefresh()) {
            //加载类型 1 为刷新
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext,mPageName,mViewPageDataModel);
    }
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (mPtrFrameLayout != null) {
            // Closes the pull header after both success and failure, so the header does not stay
            // open.
            mPtrFrameLayout.refreshComplete();
        }
    }
    /*************************************************
     * * PRIVATE METHOD END *
     */

    /*************************************************
     * * INNER CLASS START *
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup mViewGroup) {
            super(mViewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts at page 1, and the success handler then replaces the list.
            if(mLoadType == 1) { // 刷新
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) { // 加载更多
                // Load type 2 moves to the next page first; if that page fails, fetchDataFailure
                // steps mPage back. Any other load type requests nothing.
                mPage++;
                fetchData(mPage);
            }
        }
    }

}
