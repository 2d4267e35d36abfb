/*
 * Shows the signed-in user's group-buy list with pull-to-refresh and paged loading. initView sets
 * up the reload view, refresh header, list and scroll listener, then requests page 1. Refresh and
 * load-more both reach fetchData through the scroll listener's doRequestData, using load type 1 or
 * 2. The success handler chooses between replacing and appending by reading the shared mPage
 * field, so mPage must be set before each fetch. isFirstLoading ties the reload view's status to
 * the first load only, and item clicks lead to a rule page, a share link or a page jump.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMyGroupBuyAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLGroupBuyListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的团购页
 */
public class GLMyGroupBuyActivity extends GLParentActivity implements ItemClickListener, GLPosterAutoView.OnPosterItemClickListener {

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLMyGroupBuyAdapter mAdapter = null;
    private GLReloadView llReloadView = null;
    /**
     * Holds the refresh flag, the no-more flag and mLoadType that doRequestData reads.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * One-based page of the latest request; stepped back by one when a later page fails.
     */
    private int mPage = 1;
    /**
     * True from the initial load or a reload click until a response arrives; only then does the
     * reload view change status.
     */
    private boolean isFirstLoading = false;
    /**
     * Bottom progress footer, given to the adapter as its load-more view only when page 1 has
     * items.
     */
    private View mFooterView = null;
    private String mPageName = "我的团购页";
    /**
     * Read from the intent extras and may stay null; every use falls back to a new model built
     * from mPageName.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    private GLShareUtil mShareUtil;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Without extras the model stays null, so mTabName and mModuleName stay null and
        // showShareBoard leaves them out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_group_purchasing_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Stays in the loading state until the first response sets success or failure.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        initHeaderBar();
        // Reports the page view with the model read in initData, which may be null.
        setSenDataProperties();
        initRefresh();
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText("还没有参加团购");
        }
        mAdapter = new GLMyGroupBuyAdapter(mContext, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(linearLayoutManager);
        urvList.setAdapter(mAdapter);
        // Kept hidden until page 1 returns and decides whether the list is empty.
        urvList.hideEmptyView();
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated against urvList for its layout params but not attached; the adapter adds it
        // later.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);

        LoadingUtil.showLoading(mContext);

        // Both fields must be set before fetchData, because the success handler reads mPage rather
        // than its page argument.
        isFirstLoading = true;
        mPage = 1;
        fetchData(1);
    }

    private void fetchData(final int page) {
        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("page", page);
        // Posts the page number as the request body and delivers the result on the main thread.
        addSubscription(RetrofitClient.getApiService().postGroupBuyList("groupbuy/my_group_buy.html", RetrofitClient.createRequestBody(mContext, bodyMap))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<GroupBuyListPOJO>(mContext) {
            @Override
            public void success(GsonResult<GroupBuyListPOJO> result) {
                super.success(result);
                GroupBuyListPOJO model = result.getModel();
                // Decided by mPage at response time: page 1 replaces the list, any other page
                // appends.
                if (mPage == 1) {
                    // Server time is synced only from first-page responses.
                    DateFormatter.syncServerTime(model.getSystemTime());
                    mAdapter.clear();
                    // An empty first page shows the empty view and the empty dialog, and stops
                    // further load-more.
                    if (CollectionUtils.isCollectionEmpty(model.getGroupBuyInfoList())) {
                        urvList.showEmptyView();
                        showNoInfo();
                        setNotMore();
                    } else {
                        urvList.hideEmptyView();
                        mAdapter.setCustomLoadMoreView(mFooterView);
                        mAdapter.addCarouselAndGroupBuys(model);
                    }
                    // A full refresh is needed because the adapter was cleared and refilled.
                    mAdapter.notifyDataSetChanged();
                } else {
                    boolean isEmpty = CollectionUtils.isCollectionEmpty(model.getGroupBuyInfoList());
                    // An empty later page means the end: load-more is stopped and the footer
                    // disabled.
                    if (isEmpty) {
                        setNotMore();
                        mAdapter.disableFooterView();
                    }
                    // Item count before appending; for example, 11 before and 21 after notifies 10
                    // items inserted at position 11.
                    int count = mAdapter.getItemCount();
                    if (isEmpty) {
                        count--;
                    }
                    if (!isEmpty) {
                        mAdapter.addGroupBuyItems(model);
                        mAdapter.notifyItemRangeInserted(count, mAdapter.getItemCount() - count);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Only the first load switches the reload view to success; later refreshes leave
                // it as is.
                if (isFirstLoading) {
                    isFirstLoading = false;
                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                }
                // Clears the refresh flag so the next pull or load-more can start.
                stopRefresh();
            }

            @Override
            public void failure(GsonResult<GroupBuyListPOJO> result) {
                // Every failure path resets the UI state first and then runs the base handling.
                fetchDataFailure();
                super.failure(result);
            }

            @Override
            public void connectFailed() {
                fetchDataFailure();
                super.connectFailed();
            }

            @Override
            public void requestTimeout() {
                fetchDataFailure();
                super.requestTimeout();
            }

            @Override
            public void tokenExpired() {
                fetchDataFailure();
                super.tokenExpired();
            }
        }));
    }

    /**
     * A failed first load shows the failed state with its reload button. For a later page, mPage
     * steps back so the next load-more asks for the same page again: mPage 3 fails, becomes 2, and
     * the next load-more returns it to 3. A failed page 1 keeps mPage at 1.
     */
    private void fetchDataFailure() {
        if (isFirstLoading) {
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
        stopRefresh();
        if (mPage != 1 && mAdapter != null) {
            mPage -= 1;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.my_group_purchasing));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int actionId) {
                switch (actionId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        // The back icon closes this page; other title-bar actions are ignored.
                        ActivityNavigator.getInstance().finishActivity(GLMyGroupBuyActivity.this);
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        final PullRefreshHeader ptrClassicFrameLayout = new PullRefreshHeader(mContext);

        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(ptrClassicFrameLayout);
        // Registered as a UI handler so the header follows the pull and refresh states.
        pflRefresh.addPtrUIHandler(ptrClassicFrameLayout);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start at any scroll position.
                return true;
            }
        });
    }

    @Override
    public void setListener() {
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Repeats the initial load: loading state, spinner, first-load flag and page 1.
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    private void onRefresh() {
        // A pull is ignored while a refresh is still running; stopRefresh clears the flag.
        if (!mScrollListener.isRefresh()) {
            // 1: 刷新
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }


    /**
     * Runs after each success and each failure so the spinner, header and refresh flag never stay
     * active.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void onClickItem(int position, View view) {
        // The clicked view's id picks the action; clicks on other ids do nothing.
        GLGroupBuyListDataItem dataItem = mAdapter.getItem(position);
        int vId = view.getId();
        switch (vId) {
            case R.id.finish_layout:
                toRuleDetail(dataItem.mGroupBuyInfoList);
                break;
            case R.id.invite_friend:
                showShareBoard(dataItem.mGroupBuyInfoList);
                break;
            case R.id.flGroupBuyImg:
            case R.id.ivGroupBuyImg:
            case R.id.ivStatusImage:
                toGroupBuyJump(dataItem.mGroupBuyInfoList);
                break;
        }

    }

    private void showShareBoard(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        if (groupBuyInfoListPOJO == null) {
            return;
        }
        Map<String, Object> shareParams = new LinkedHashMap<>();
        // The group-buy id is always sent; tab and module names are added only when non-empty, in
        // insertion order.
        shareParams.put("groupBuyId", groupBuyInfoListPOJO.getId());
        if (!TextUtils.isEmpty(mTabName)) {
            shareParams.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            shareParams.put("fromModuleName", mModuleName);
        }
        // Created on first share and reused; onActivityResult forwards results only once it
        // exists.
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }
        mShareUtil.createGroupBuyLink(shareParams);
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO obj) {
        // Poster clicks pass -1 as the group-buy id because they are not tied to a group buy.
        setBaseJumpData(-1L, obj);
    }

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    private void showNoInfo() {
        // The first button opens the full group-buy list; the second closes this page.
        DialogUtils.showGroupbuyEmptyDialog(mContext, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes a copy stamped with this page's name, or a new model when none was passed
                // in.
                GLViewPageDataModel vpdm = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel(mPageName);
                ActivityLauncher.openGroupBuyListAll(mContext, vpdm);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityNavigator.getInstance().finishActivity(GLMyGroupBuyActivity.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    private void toGroupBuyJump(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        if (groupBuyInfoListPOJO == null) {
            return;
        }
        setBaseJumpData(groupBuyInfoListPOJO.getId(), groupBuyInfoListPOJO.getTransitionInfo());
    }

    /**
     * A null jump object is replaced with an empty one, so the click handler always receives the
     * view-page model and the id.
     */
    private void setBaseJumpData(long groupBuyId, BasePageJumpPOJO pojo) {
        if (pojo == null) {
            pojo = new BasePageJumpPOJO();
        }
        pojo.setViewPageDataModel(mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel(mPageName));
        pojo.setGroupBuyId(groupBuyId);
        AdvertClickAction.handleClick(mContext, pojo);
    }

    /**
     * 跳转活动规则
     */
    private void toRuleDetail(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        // The rule page opens only when the detail URL is not blank.
        if (!WebTextUtil.isBlank(groupBuyInfoListPOJO.getDetailUrl())) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("我的团购");
            ActivityLauncher.openWebViewNoShare(mContext, groupBuyInfoListPOJO.getDetailUrl(), "团购规则", true, viewPageDataModel);
        }
    }


    /**
     * Inner, not static, so doRequestData can change mPage and call fetchData on this activity.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup scrollChild) {
            super(scrollChild);
        }

        @Override
        public void doRequestData() {
            // 1: 刷新, 2: 加载更多
            if (mLoadType == 1) {
                // Refresh resets to page 1; load-more advances mPage before fetching, and
                // fetchDataFailure undoes that step if it fails.
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) {
                mPage += 1;
                fetchData(mPage);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        //设置poster的状态
        Intent intent = new Intent();
        // Broadcasts the poster-stop action with value 2 before the adapter is released.
        intent.setAction("module.zhefengle.cn.on_stopPoster_action");
        intent.putExtra("param-value", 2);
        sendBroadcast(intent);
        if (mAdapter != null) {
            mAdapter.releaseMemory();
        }
        super.onDestroy();
        // The share API is released after the base teardown has run.
        UMShareAPI.get(this).release();
    }
}
