/*
 * Shows one author recommendation series: a header from a detail request above a two-column
 * staggered grid of shares that grows page by page. initView sets up the adapter, scroll listener
 * and pull header, then calls fetchData for page 1. Requests reach
 * RecyclerViewScrollListener.doRequestData, which calls fetchData for load type 1 and loadingMore
 * for load type 2, keeping mPage in step. Every callback path ends in stopRefresh, which clears
 * the listener's refresh flag, the loading dialog and the pull header so another request can
 * start. isFirstLoading decides whether the reload view shows failure or success and whether the
 * page view is tracked.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLSeriesRecommendNewAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.AdvertClickAction;
import app.util.SensorsTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系列推荐
 */
public class GLSeriesRecommendActivity extends GLParentActivity implements GLSeriesRecommendNewAdapter.OnFooterClickListener {

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;

    /**
     * Drives both refresh and paging: its refresh flag blocks overlapping refreshes, and its
     * not-more flag is set once the shares run out.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    private GLSeriesRecommendNewAdapter mAdapter = null;

    private String mTitle = null;
    /**
     * Author recommendation id from the "param-value" extra; sent as authorRecId in both requests
     * and as authorId in the share link.
     */
    private long mAuthorRecId = 0;
    /**
     * Fallback ratio from the "param-value1" extra, used only when the server sends a proportion
     * of zero or less.
     */
    private double mProportion = 0;
    /**
     * Page name given to the float view, to tracking and to each copy of the page model.
     */
    private String mPageName = "专题页";
    /**
     * Supplies the tab, module and push ids copied out in initData; initView and loadDataSuccess
     * both call copy on it, so it must come from the intent before initView runs.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /** 从Tab过来的标识 */
    private String mTabName = null;
    /** 入口模块标识 */
    private String mModuleName = null;
    /**发送的Push标识的ID*/
    private String mPushId = null;

    /**
     * Number of the last requested share page; 1 stands for the detail request, which also
     * rebuilds the list.
     */
    private int mPage = 1;
    /** 首次加载 **/
    private boolean isFirstLoading = false;
    /**
     * Last detail result; null until the first success, and showShareBorad returns early while it
     * is null.
     */
    private AuthorRecPOJO mAuthorRecPOJO = null;
    private GLShareUtil mShareUtil;
    /**
     * Progress footer inflated once in initView and reinstalled as the load-more view whenever
     * more pages may follow.
     */
    private View mFooterView = null;

    /**
     * 回到头部
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        // Resetting the listener's scroll total after the jump makes it count from the top again.
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void fetchData() {
        // The detail request (op author) returns the header data and its shares; the tab, module
        // and push ids are added only when non-empty, the same rule loadingMore and the share link
        // follow.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "author");
        params.put("authorRecId", mAuthorRecId);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        // Registered through addSubscription; the request runs on an IO thread and the callbacks
        // run on the main thread, so they can touch views.
        addSubscription(
                RetrofitClient.createFallbackService()
                        .postAuthorRec("detail/haitao_recommend.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<AuthorRecPOJO>(mContext) {
                            @Override
                            public void success(GsonResult<AuthorRecPOJO> result) {
                                super.success(result);
                                loadDataSuccess(result, result.getModel());
                            }

                            @Override
                            public void connectFailed() {
                                // Only a first load switches the reload view to failed; a failed
                                // pull-to-refresh keeps the list already shown.
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }
                                stopRefresh();

                                // The adapter is redrawn only when mPage is past the first page.
                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.connectFailed();
                            }

                            @Override
                            public void failure(GsonResult<AuthorRecPOJO> result) {
                                // Same handling as connectFailed, then the base class handles the
                                // failed result.
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }
                                stopRefresh();

                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.failure(result);
                            }

                            @Override
                            public void tokenExpired() {
                                // Token expiry ends the request the same way as a failed
                                // connection.
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }
                                stopRefresh();

                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.tokenExpired();
                            }

                            @Override
                            public void requestTimeout() {
                                // A timeout ends the request the same way as a failed connection.
                                if (isFirstLoading) {
                                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                                }
                                stopRefresh();

                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.requestTimeout();
                            }
                        })
        );

    }

    private void loadDataSuccess(GsonResult<AuthorRecPOJO> result, AuthorRecPOJO authorRecPOJO) {
        mAuthorRecPOJO = authorRecPOJO;
        // A null model skips the rebuild, but the first-load state and the refresh are still ended
        // below.
        if (mAuthorRecPOJO != null) {
            mTitle = mAuthorRecPOJO.getMainTitle();
            mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
            // Example: a server proportion of 0 with an intent value of 1.5 leaves the header at
            // 1.5; any positive server value wins.
            if (mAuthorRecPOJO.getProportion() <= 0) {
                mAuthorRecPOJO.setProportion(mProportion);
            }
            setTitle(mTitle);
            // Clearing before binding makes each detail success, first load or refresh, rebuild
            // the list from the header down.
            mAdapter.clear();
            mAdapter.bindAuthorHeader(mAuthorRecPOJO);
            // With no shares there are no further pages, so the listener is marked not-more and a
            // fixed footer is appended; otherwise the progress footer stays for paging.
            if (CollectionUtils.isCollectionEmpty(mAuthorRecPOJO.getShares())) {
                setNotMore();
                mAdapter.appendFooter();
                mAdapter.disableFooterView();
            } else {
                mAdapter.setCustomLoadMoreView(mFooterView);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Tracking and the success state run once per first load or reload tap, because the flag
        // is cleared here.
        if (isFirstLoading) {
            // 请求成功后记录神策数据
            setSenDataProperties(mAuthorRecId, mTitle);
            isFirstLoading = false;
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
        }
        stopRefresh();
    }

    private void initHeaderBar() {
        // The left icon closes the page through the navigator, and the right icon opens the share
        // board.
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLSeriesRecommendActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON:
                        showShareBorad();
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        // After refreshComplete the header takes 500 ms to close.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // A pull is always allowed; onRefresh ignores it while a refresh is already
                // running.
                return true;
            }
        });
    }

    private void loadingMore() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Asks for the page in mPage with op authorShares, after doRequestData has advanced it;
        // the answer is a plain list of shares, not the detail model.
        params.put("op", "authorShares");
        params.put("authorRecId", mAuthorRecId);
        params.put("page", mPage);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }

        addSubscription(
                RetrofitClient.createFallbackService()
                        .postUsaList("haitao_recommend.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<USAListPOJO>>(mContext) {
                            @Override
                            public void success(GsonResult<List<USAListPOJO>> result) {
                                super.success(result);
                                loadingMoreSuccess(result, result.getModel());
                            }

                            @Override
                            public void failure(GsonResult<List<USAListPOJO>> result) {
                                // Rolling mPage back and reinstalling the progress footer lets the
                                // next request ask for the same page; e.g. a failed page 3 leaves
                                // mPage at 2.
                                mPage = mPage - 1;
                                mAdapter.setCustomLoadMoreView(mFooterView);
                                mAdapter.notifyDataSetChanged();
                                stopRefresh();
                                super.failure(result);
                            }
                        })
        );

    }

    private void loadingMoreSuccess(GsonResult<List<USAListPOJO>> result, List<USAListPOJO> usaListPOJOList) {
        final int lastPos;
        // An empty page ends paging with a fixed footer; otherwise the shares are appended at the
        // end.
        if (CollectionUtils.isCollectionEmpty(usaListPOJOList)) {
            setNotMore();
            mAdapter.appendFooter();
            mAdapter.disableFooterView();
            lastPos = mAdapter.getItemCount();
        } else {
            // lastPos is read before the append so it marks where the new rows start.
            lastPos = mAdapter.getItemCount();
            mAdapter.addUsaListItems(usaListPOJOList, true, false,
                    R.color.standard_white);
        }

        // Insertion is announced 500 ms later; the count is 1 for the footer or else the list
        // size, e.g. 4 shares appended after 11 rows announce positions 11 to 14.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemRangeInserted(lastPos, CollectionUtils.isCollectionEmpty(usaListPOJOList) ? 1 : usaListPOJOList.size());
            }
        }, 500);
        // Runs at once, before the delayed notify fires.
        stopRefresh();
    }

    private void onRefresh() {
        // Repeated pulls start only one request; removing the footer and setting load type 1 make
        // doRequestData reset mPage to 1 and call fetchData.
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 设定神策
     *
     * @param authorId   作者id
     * @param authorName 作者name
     */
    private void setSenDataProperties(long authorId, String authorName) {
        Map<String, Object> extrasMap = new LinkedHashMap<>();
        extrasMap.put("from_author_id", authorId);
        extrasMap.put("from_author_name", authorName);
        SensorsTracker.trackViewPageWithExtras(mContext, mPageName, mViewPageDataModel, extrasMap);
    }

    private void setTitle(String title) {
        mToolbarLogic.setTitle(title);
    }

    /**
     * The image URL and shareId come from the first share when the list has at least one
     * entry; otherwise they stay "" and 0.
     */
    private void showShareBorad() {
        if (mAuthorRecPOJO == null) {
            return;
        }
        List<USAListPOJO> usaListPOJOList = mAuthorRecPOJO.getShares();
        String defaultImageUrl = "";
        long shareId = 0;
        if (!CollectionUtils.isCollectionEmpty(usaListPOJOList) && usaListPOJOList.size() > 0) {
            USAListPOJO usaListPOJO = usaListPOJOList.get(0);
            defaultImageUrl = usaListPOJO.getItemImgUrl();
            shareId = usaListPOJO.getShareId();
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // op 8 with authorId and the chosen shareId builds the share link; the helper is created
        // on first use and kept so onActivityResult can pass results to it.
        params.put("op", 8);
        params.put("authorId", mAuthorRecId);
        params.put("shareId", shareId);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }

        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(GLSeriesRecommendActivity.this);
        }
        mShareUtil.setDefaultImage(defaultImageUrl);
        mShareUtil.createLink(params);
    }

    private void stopRefresh() {
        // Clearing the refresh flag here is what lets onRefresh start again.
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    @Override
    public void initData() {
        // Without extras the id and proportion stay 0 and the page model stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0);
            mProportion = bundle.getDouble("param-value1", 0.0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_series_recommend_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The loading state stays until the first detail request settles.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);

        initHeaderBar();

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter's own model copy carries the author recommend refer value as its page refer.
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_AUTHOR_RECOMMEND.value);
        mAdapter = new GLSeriesRecommendNewAdapter(mContext,
                1, viewPageDataModel, GLSeriesRecommendActivity.this);
        mAdapter.setReferId(mAuthorRecId);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items to
        // fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(staggeredGridLayoutManager);
        urvList.setAdapter(mAdapter);
        // Built with the pull layout; it handles back-to-top visibility as well as paging.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollShowTopBtnListener() {
            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }
        });

        // 10 dp spacing between grid cells in both directions.
        int margin = DeviceUtils.dpToPx(10.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(margin, margin));

        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

        initRefresh();

        // First load: the loading dialog, isFirstLoading set to true and page 1, before the detail
        // request.
        LoadingUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;
        fetchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the share helper only once a share board has been opened.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // The adapter's poster is released before the activity is torn down, and the share SDK
            // is released after.
            mAdapter.releasePoster();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onFooterClick(View view) {
        // Only the watch-more view acts, passing the whole detail model to the advert click
        // handler.
        if (view.getId() == R.id.tvWatchMore) {
            AdvertClickAction.handleClick(mContext, mAuthorRecPOJO);
        }
    }

    @Override
    public void setListener() {
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int code) {
                // Float view code 1 scrolls back to the top; other codes are ignored.
                switch (code) {
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A reload tap restarts the first-load flow without resetting mPage.
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });
    }

    /**
     * An inner class, so it can change mPage and call the activity's request methods.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 reloads from page 1, type 2 advances one page, and any other value does
            // nothing.
            if (mLoadType == 1) {
                mPage = 1;
                fetchData();
            } else if (mLoadType == 2) {
                mPage = mPage + 1;
                loadingMore();
            }
        }
    }
}
