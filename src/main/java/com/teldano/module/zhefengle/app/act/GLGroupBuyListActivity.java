/*
 * Shows a paged group-buy list in a pull-to-refresh recycler view, lets the user re-sort it by
 * newest or hottest, and sends item and poster clicks to sharing or to a page jump. initData reads
 * the intent extras, and initView builds the views and the scroll listener and then calls
 * loadingData. Each load runs onRefresh or a scroll load-more, then the listener's doRequestData,
 * then fetchData, whose callbacks fill the adapter and end in stopRefresh. mPage, isFirstLoading
 * and the listener's refresh flag are shared across these steps: the listener must exist before
 * any load, and stopRefresh must run after every response so the next refresh is not blocked.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGroupBuyListAdapter;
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
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.SensorsTracker;
import app.util.TextViewUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 团购列表页
 *
 */
public class GLGroupBuyListActivity extends GLParentActivity implements ItemClickListener, GLPosterAutoView.OnPosterItemClickListener {

    /**
     * Holds the refresh flag and mLoadType; load type 1 restarts from page 1 and load type 2 moves
     * to the next page, and onRefresh checks isRefresh so requests do not overlap.
     */
    private RecyclerViewScrollListener mScrollListener = null;// 滚动加载处理
    private GLGroupBuyListAdapter mAdapter = null;//适配器
    private PtrFrameLayout pflRefresh = null; // 刷新控件
    private GLReloadView llReloadView = null;
    private RelativeLayout rlMyGroupBuy = null;
    private ImageView ivIconMyGroupbuy = null;
    private TextView tvGroupBuyCount = null;

    /**
     * Page last requested; success treats 1 as a full replace, and a failed later page is
     * decremented so the next load-more retries it.
     */
    private int mPage = 1;
    /**
     * True only until the first success, so only the initial load changes the reload overlay;
     * later failures leave the list visible.
     */
    private boolean isFirstLoading = false;//是否是第一次加载数据(网络加载)
    private View mFooterView = null;

    /**
     * Sent as orderType and also passed to the adapter so it can mark the active sort.
     */
    private int mOrderType = 1;//排序方式(1：最新，2：最热)
    /**
     * -1 means no invitation id, and then the key is left out of the request.
     */
    private long mInvitationGroupBuyId = -1;

    /**
     * Used for tracking and stamped onto copies of the view-page model passed to other pages.
     */
    private String mPageName = "组团拼单页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    private GLShareUtil mShareUtil = null;

    @Override
    public void initData() {
        // Extras may be absent, which leaves the id at -1 and the model null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mInvitationGroupBuyId = bundle.getLong("param-value", -1);
            this.mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Tab and module names stay null without a model, so fetchData and sharing omit them.
        if (this.mViewPageDataModel != null) {
            mTabName = this.mViewPageDataModel.getTabName();
            mModuleName = this.mViewPageDataModel.getModuleName();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_buy_list_layout);

        llReloadView = findView(R.id.llReloadView);
        // The overlay shows the loading state until the first response decides success or failure.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);//加载中

        pflRefresh = findView(R.id.pflRefresh);
        UltimateRecyclerView mRecyclerView = findView(R.id.urvList);
        rlMyGroupBuy = findView(R.id.rlMyGroupBuy);
        ivIconMyGroupbuy = findView(R.id.ivIconMyGroupbuy);
        tvGroupBuyCount = findView(R.id.tvGroupBuyCount);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // 头部
        initHeaderBar();

        // 刷新
        initRefresh();
        mAdapter = new GLGroupBuyListAdapter(mContext, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Created before loadingData runs, because onRefresh and stopRefresh work through this
        // listener.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        //加载更多View
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);

        // Marks the initial load so the response callbacks update the overlay.
        isFirstLoading = true;
        loadingData();
        setSenDataProperties();
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(rlMyGroupBuy, this);
        FastClickGuard.setOnNoFastClickListener(ivIconMyGroupbuy, this);

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry restarts at page 1 and calls fetchData directly, so it skips the isRefresh
                // guard in onRefresh.
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        // Stops horizontal swipes from starting a pull-to-refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setDurationToCloseHeader(500);
        PullRefreshHeader mHeader = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(mHeader);
        pflRefresh.addPtrUIHandler(mHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull at any time; duplicate requests are blocked by onRefresh, not
                // here.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Routed through onRefresh so a pull during an in-flight request does nothing.
                onRefresh();
            }
        });
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.group_buy_list_title));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLGroupBuyListActivity.this);
                }
            }
        });
    }

    /**
     * 加载数据的
     */
    private void loadingData() {
        // The spinner shown here is dismissed by stopRefresh on success or on any failure.
        LoadingUtil.showLoading(mContext);
        onRefresh();
    }

    private void onRefresh() {
        // When a refresh is already running the call returns at once; the running request's
        // stopRefresh clears the flag and the spinner.
        if (!mScrollListener.isRefresh()) {
            // Load type 1 makes doRequestData reset mPage to 1 before fetching.
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * Common end of every request: clears the spinner, closes the pull header and resets the
     * refresh flag so later refreshes can run.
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

    /**
     * Shows the count as a badge on the my-group-buy entry.
     */
    public void setGroupBuyCount(int count) {
        TextViewUtil.setBadgeCount(tvGroupBuyCount, count);
    }

    /**
     * 获取列表数据
     */
    private void fetchData(int page) {
        // Ordered map of page, orderType and the optional keys, which is signed before posting.
        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<String, Object>();
        mapParams.put("page", page);
        mapParams.put("orderType", mOrderType);
        long invitationGroupBuyId = this.mInvitationGroupBuyId;
        if (invitationGroupBuyId != -1) {
            mapParams.put("invitationGroupBuyId", invitationGroupBuyId);
        }
        if (!TextUtils.isEmpty(mTabName)) {
            mapParams.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mapParams.put("fromModuleName", mModuleName);
        }

        // The callbacks run on the main thread because of observeOn below, so they update views
        // directly.
        ApiSubscriber<GroupBuyListPOJO> subscriber = new ApiSubscriber<GroupBuyListPOJO>(mContext) {

            @Override
            public void success(GsonResult<GroupBuyListPOJO> result) {
                super.success(result);

                // The model is used without a null check and is expected to be present on success.
                GroupBuyListPOJO groupBuyListPOJO = result.getModel();
                List<GroupBuyInfoListPOJO> groupBuyInfoList = groupBuyListPOJO.getGroupBuyInfoList();

                // Page 1 replaces the whole list; any other page appends to it.
                if (mPage == 1) {//下拉刷新
                    // Server time is synced only on the first page.
                    DateFormatter.syncServerTime(groupBuyListPOJO.getSystemTime());

                    // Four or fewer items count as the last page, e.g. 4 items stops load-more
                    // while 5 items attach the footer view.
                    if (CollectionUtils.isCollectionEmpty(groupBuyInfoList)
                            || groupBuyInfoList.size() <= 4) {//数据较少，不再加载更多
                        setNotMore();
                    } else {
                        mAdapter.setCustomLoadMoreView(mFooterView);
                    }

                    // Clears old rows before binding the new data with the current sort, then
                    // redraws everything.
                    if (mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.setGroupBuyData(groupBuyListPOJO, mOrderType);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {//上拉加载
                    // An empty later page ends paging and removes the footer spinner.
                    boolean isRecordZero = CollectionUtils.isCollectionEmpty(groupBuyInfoList);
                    if (isRecordZero) {
                        setNotMore();

                        mAdapter.disableFooterView();//移除footerview的
                    }

                    // Start index for the insert notification, read from the adapter before new
                    // items are added.
                    int count = mAdapter.getItemCount();
                    if (isRecordZero) {
                        count -= 1;
                    }

                    if (!isRecordZero) {
                        mAdapter.addTimerItems(groupBuyListPOJO);// 添加数据的item

                        // Notifies only the appended range, e.g. 12 items before and 17 after
                        // inserts 5 rows at index 12.
                        mAdapter.notifyItemRangeInserted(count, mAdapter.getItemCount() - count);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // The first success hides the overlay and clears the flag, so later results never
                // touch it again.
                if (isFirstLoading) {
                    isFirstLoading = false;
                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);//隐藏该页面
                }

                stopRefresh();
            }

            @Override
            public void connectFailed() {
                // Each failure path cleans up locally before the base subscriber's own handling.
                fetchDataFailure();
                super.connectFailed();
            }

            @Override
            public void requestTimeout() {
                fetchDataFailure();
                super.requestTimeout();
            }

            @Override
            public void failure(GsonResult<GroupBuyListPOJO> result) {
                fetchDataFailure();
                super.failure(result);
            }

            @Override
            public void tokenExpired() {
                fetchDataFailure();
                super.tokenExpired();
            }

        };

        // The request runs on the io scheduler; addSubscription registers it with the activity.
        addSubscription(RetrofitClient.getApi().postGroupBuyList("groupbuy/group_buy_list.html", RetrofitClient.signParams(mContext, mapParams))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    private void fetchDataFailure() {
        // The failure overlay with retry appears only if nothing has loaded yet.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);//加载失败
        }

        stopRefresh();
        // Undoes the increment from doRequestData, e.g. page 3 fails, mPage goes back to 2 and the
        // next load-more asks for 3 again.
        if (mPage != 1) {
            mPage--;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivIconMyGroupbuy || viewId == R.id.rlMyGroupBuy) {
            // Passes a copy of the model stamped with this page's name, or null when there is no
            // model.
            GLViewPageDataModel copyViewPageDataModel = this.mViewPageDataModel != null ? this.mViewPageDataModel.copy(mPageName) : null;

            ActivityLauncher.openMyGroupBuy(mContext, copyViewPageDataModel);
        }
    }

    private void setSenDataProperties() {
        // Records the page view with this page's name and the incoming model.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Inner class so it can set the outer mPage and call fetchData.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load types other than 1 and 2 trigger no request.
            if (mLoadType == 1) {//下拉刷新
                mPage = 1;

                fetchData(mPage);
            } else if (mLoadType == 2) {//加载更多数据
                // Incremented before the fetch; fetchDataFailure reverts it when the request
                // fails.
                mPage++;

                fetchData(mPage);
            }
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // The clicked row's item carries both its group-buy data and the sort state shown in the
        // tabs.
        GLGroupBuyListDataItem dataItem = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tvTheHottest:
                // Sets the sort on the activity and on the row, then reloads from page 1 with the
                // new order.
                mOrderType = 2;
                dataItem.mOrderType = mOrderType;
                loadingData();
                break;
            case R.id.tvNewest:
                mOrderType = 1;
                dataItem.mOrderType = mOrderType;
                loadingData();
                break;
            case R.id.tvInvitation:
                // Invite builds a share link for this row's group buy.
                showShareBorad(dataItem.mGroupBuyInfoList);
                break;
            case R.id.tvGoToTheGroup:
                toGroupBuyJump(dataItem.mGroupBuyInfoList);
                break;
            // Clicking the image opens the same jump as the go-to-group button.
            case R.id.flGroupBuyImg:
            case R.id.ivGroupBuyImg:
                toGroupBuyJump(dataItem.mGroupBuyInfoList);
                break;
        }
    }

    /**
     * 邀请好友
     */
    private void showShareBorad(GroupBuyInfoListPOJO groupBuyInfoList) {
        // Rows without group-buy data are ignored.
        if (groupBuyInfoList == null) {
            return;
        }

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("groupBuyId", groupBuyInfoList.getId());
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        // Created on first share and kept so onActivityResult can forward results to it.
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }
        mShareUtil.createGroupBuyLink(params);
    }

    private void toGroupBuyJump(GroupBuyInfoListPOJO groupBuyInfoList) {
        if (groupBuyInfoList == null) {
            return;
        }

        setBaseJumpData(groupBuyInfoList.getId(), groupBuyInfoList.getTransitionInfo());
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO basePageJumpPOJO) {
        // Poster jumps have no group buy, so they pass -1 as the id.
        setBaseJumpData(-1, basePageJumpPOJO);
    }

    /**
     * 页面跳转处理
     */
    private void setBaseJumpData(long groupBuyId, BasePageJumpPOJO basePageJumpPOJO) {
        // A missing jump object is replaced by an empty one so the model and id can still be
        // attached.
        if (basePageJumpPOJO == null) {
            basePageJumpPOJO = new BasePageJumpPOJO();
        }

        GLViewPageDataModel copyViewPageDataModel = this.mViewPageDataModel != null ? this.mViewPageDataModel.copy(mPageName) : null;
        basePageJumpPOJO.setViewPageDataModel(copyViewPageDataModel);
        basePageJumpPOJO.setGroupBuyId(groupBuyId);
        AdvertClickAction.handleClick(mContext, basePageJumpPOJO);
    }

    @Override
    public void onDestroy() {
        // Broadcasts a stop request to the poster carousel before teardown.
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.cn.on_stopPoster_action");
        intent.putExtra("param-value", 1);
        sendBroadcast(intent); //发送停止轮播的广播

        // Stops the adapter's timers before the activity is destroyed.
        if (mAdapter != null) {
            mAdapter.releaseTimers();
        }

        super.onDestroy();

        // Releases the share API after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only once a share has been started, since the share helper is
        // created lazily.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }
}
