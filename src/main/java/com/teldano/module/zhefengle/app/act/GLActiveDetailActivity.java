/*
 * Shows one activity or recommendation detail page: a header record plus its share items in a
 * two-column staggered grid, with pull-to-refresh, paged loading and a share link. initData must
 * run before initView, which reads the intent values and starts the first request. The first page
 * comes from the intent URL when the page number fits into it, otherwise from the fixed
 * official-detail endpoint with the record id. That response supplies the share-list URL that
 * later pages use. mPage, isFirstLoading, mAuthorRecPOJO and the scroll listener's refresh and
 * no-more flags are shared between the request callbacks and the scroll, refresh and reload
 * handlers.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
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

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;
import app.util.WebTextUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Takes footer clicks from its adapter. All network results come back on the main thread, so the
 * callbacks can change views and fields directly.
 */
public class GLActiveDetailActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;

    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;

    /**
     * Comes from the intent, defaulting to 0, and is replaced by the loaded record's id after each
     * successful first-page load. Sharing and analytics use the latest value.
     */
    private long mAuthorRecId = 0;
    /**
     * Fallback proportion from the intent, used only when the server's record has a proportion of
     * zero or less.
     */
    private double mProportion = 0;
    /**
     * Request URL from the intent. An empty value makes fetchData fall back to the id request and
     * makes isActivityOfficialDetail return true.
     */
    private String mRequestUrl = "";
    /**
     * Stays empty until a first-page response supplies it, so load-more cannot page before that.
     */
    private String mReqShareListUrl = "";
    private String mPageName = "\u6d77\u5916\u540c\u6b65\u6d3b\u52a8\u9875";// 页面名称
    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;

    /**
     * The last share-list page loaded. Load-more asks for mPage + 1, and mPage only moves forward
     * when that request succeeds.
     */
    private int mPage = 1;
    /**
     * Set right before each full first-page load and cleared only in a successful response.
     * Failure callbacks use it to decide whether to show the failed state on the reload view.
     */
    private boolean isFirstLoading = false;// 是否第一次加载标识位

    private AuthorRecPOJO mAuthorRecPOJO = null;// 作者推荐页信息

    private GLShareUtil mShareUtil;

    private View mFooterView = null;

    /**
     * Static, so it holds the value from the most recently created instance, and any instance's
     * onDestroy sets it to null.
     */
    public static String dateType;

    public static Long fromActId;

    @Override
    public void initData() {
        // Without extras every field keeps its default, and the page-data fields stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAuthorRecId = extras.getLong("param-value", 0);
            mProportion = extras.getDouble("param-value1", 0);
            mRequestUrl = extras.getString("param-value2", "");
            GLActiveDetailActivity.dateType = extras.getString("dateType",
                null);
            // Stores the intent id, which is 0 when the extra is absent, before any response can
            // replace mAuthorRecId.
            GLActiveDetailActivity.fromActId = this.mAuthorRecId;
            // 获取页面的参数
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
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
        // The loading state shows until the first response either marks success or shows the
        // failed state.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);

        initHeaderBar();

        urvList.setHasFixedSize(true);// 当知道Adapter内Item的改变不会影响RecyclerView宽高的时候,可以设置为true让RecyclerView避免重新计算大小
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);// 是否对Recyclerview的padding属性进行剪辑

        // The adapter gets a copy tagged with this page's refer value, which keeps the shared
        // mViewPageDataModel itself unchanged.
        GLViewPageDataModel mNewViewPageDataModel = mViewPageDataModel.copy(mPageName);
        mNewViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_OVERSEAS.value);

        mAdapter = new GLActiveDetailAdapter(
            mContext, 1, mNewViewPageDataModel,
            this);

        // Two vertical columns. With GAP_HANDLING_NONE the layout manager does not move items to
        // fill gaps that appear between the columns.
        StaggeredGridLayoutManager glm = new StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL);
        glm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(glm);
        urvList.setAdapter(mAdapter);

        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        // Scroll events also drive the top button through the listener registered next.
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // 添加滑动效果监听器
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

        // Ten dp, converted to pixels for this device, is used for both spacing values of the
        // decoration.
        int space = DeviceUtils.dpToPx(10.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(space,
            space));

        // 自定义加载更多
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        // The inflated footer is kept in a field so a later successful load can attach it again
        // after the footer has been disabled.
        mAdapter.setCustomLoadMoreView(mFooterView);

        initRefresh();

        // 开始加载第一页数据
        LoadingUtil.showLoading(mContext);
        // First-load state: the dialog shows, the failed view can appear, and analytics fires once
        // on success.
        isFirstLoading = true;
        mPage = 1;
        fetchData(mPage);
    }

    /**
     * 初始化头部菜单
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);

        // The left icon closes the page, and the right icon opens sharing, which does nothing
        // until a record has loaded.
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int source) {
                switch (source) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLActiveDetailActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON: {
                        showShareBorad();
                        break;
                    }
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        // checkCanDoRefresh returns true, so the layout never blocks a pull from starting. A
        // started pull runs onRefresh.
        pflRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return true;
            }
        });
    }

    @Override
    public void setListener() {
        // Float-view id 1 is the back-to-top button. Other ids are ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int view) {
                switch (view) {
                    case 1:
                        backTop();
                        break;
                }
            }
        });

        // Retrying from the reload view repeats the first-load setup from initView, so a failed
        // retry shows the failed state again.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * The base listener holds mLoadType and the refresh and no-more flags. It calls doRequestData
     * to load data when the user pulls or scrolls.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup mContentView) {
            super(mContentView);
        }

        @Override
        public void doRequestData() {
            // Type 1 reloads page 1 through fetchData. Type 2 requests the page after mPage from
            // the share-list URL; mPage advances once that page loads. Any other value does nothing.
            switch (mLoadType) {
                case 1: {
                    mPage = 1;
                    fetchData(mPage);
                    break;
                }
                case 2: {
                    loadingMore(mPage + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onFooterClick(View footerView) {
        switch (footerView.getId()) {
            case R.id.tvWatchMore:// 更多
                AdvertClickAction.handleClick(mContext, mAuthorRecPOJO);
                break;
        }
    }

    /**
     * 获取作者页数据
     */
    private void fetchData(int page) {
        // The page number is put into the intent URL. An empty result means no URL-based request
        // is possible.
        String url = WebTextUtil.replacePage(mRequestUrl, page);
        if (!TextUtils.isEmpty(url)) {
            fetchDataByUrl(url);
        } else {
            // mAuthorRecId defaults to 0, which passes this check, so a missing id still sends a
            // request with actId 0. Only a negative id reaches the branch below.
            if (mAuthorRecId > -1) {
                fetchDataById(mAuthorRecId);
            } else {
                // 数据错误没有请求到
                setNotMore();
                stopRefresh();
                // With no request to make, the footer is added and disabled so the grid shows its
                // end-of-list state instead of a spinner.
                mAdapter.addFooterItem();
                mAdapter.disableFooterView();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles first-page responses. Each of the four failure callbacks does the same cleanup
     * before handing off to the base class.
     */
    public class FetchHander extends ApiSubscriber<AuthorRecPOJO> {

        public FetchHander(Context context) {
            super(context);
        }

        @Override
        public void connectFailed() {
            // A failed retry from the reload view shows the failed state again. A failed
            // pull-to-refresh leaves the content that is already shown in place.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            // A full redraw runs here only when mPage is not 1.
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<AuthorRecPOJO> result) {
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
        public void requestTimeout() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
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
        public void success(GsonResult<AuthorRecPOJO> result) {
            // The base class handles the result first, and then the record replaces whatever the
            // adapter showed.
            super.success(result);
            String title = null;

            mAuthorRecPOJO = result.getModel();
            if (mAuthorRecPOJO != null) {
                // The response id replaces the intent id, so sharing and analytics use the
                // server's id.
                mAuthorRecId = mAuthorRecPOJO.getId();
                mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                mReqShareListUrl = mAuthorRecPOJO.getReqShareListUrl();
                title = mAuthorRecPOJO.getMainTitle();
                // Example: a server proportion of 0 with an intent value of 1.5 gives 1.5, while a
                // server value of 0.8 is kept.
                if (mAuthorRecPOJO.getProportion() <= 0) {
                    mAuthorRecPOJO.setProportion(mProportion);
                }

                setTitle(title);
                // Clearing before setting the record makes a refresh replace the list instead of
                // appending to it.
                mAdapter.clear();
                mAdapter.setAuthorRec(mAuthorRecPOJO);
                if (CollectionUtils.isCollectionEmpty(mAuthorRecPOJO.getShares())) {// 没有数据,不能加载更多
                    setNotMore();
                    mAdapter.addFooterItem();
                    mAdapter.disableFooterView();
                } else {
                    // Having shares makes load-more possible again, so the saved footer view is
                    // reattached.
                    mAdapter.setCustomLoadMoreView(mFooterView);
                }
                mAdapter.notifyDataSetChanged();
            }

            // Analytics and the success state happen once per first load. A null model still ends
            // loading here, with a null title.
            if (isFirstLoading) {
                setSenDataProperties(mAuthorRecId, title);
                isFirstLoading = false;
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            }
            stopRefresh();
        }
    }

    /**
     * Fixed official-detail endpoint with API version 4. Tab, module and push values are sent only
     * when they are non-empty.
     */
    private void fetchDataById(long authorId) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("actId", authorId);
        params.put("apiv", 4);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }

        // The request runs on the IO scheduler and delivers its result on the main thread.
        // addSubscription ties it to this activity.
        addSubscription(RetrofitClient.createFallbackService().postAuthorRec(
            "activity/official/activity_official_detail.html", RetrofitClient.signParams(this.mContext, params))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FetchHander(mContext)));
    }

    /**
     * API version 3 is used here, while the id request uses 4.
     */
    private void fetchDataByUrl(String url) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("apiv", 3);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }

        // Query parameters from the URL are added last, so Map.putAll overwrites any same-named
        // key set above, for example a query apiv=5 would replace 3. The query is then stripped
        // from the path that is sent.
        params.putAll(UrlParamUtils.parseQueryParams(url));
        addSubscription(RetrofitClient.createFallbackService().postAuthorRec(
            UrlParamUtils.stripQuery(url), RetrofitClient.signParams(mContext, params))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FetchHander(mContext)));
    }

    /**
     * 更多
     */
    private void loadingMore(int page) {
        // The page goes into the share-list URL from the first response. Before any first-page
        // success that URL is empty, so the end-of-list branch runs.
        String url = WebTextUtil.replacePage(mReqShareListUrl, page);
        // An empty URL means there are no further pages, so the list is marked finished with a
        // disabled footer.
        if (TextUtils.isEmpty(url)) {
            setNotMore();
            stopRefresh();
            mAdapter.addFooterItem();
            mAdapter.disableFooterView();
            mAdapter.notifyDataSetChanged();
        } else {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            if (!TextUtils.isEmpty(mTabName)) {
                params.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                params.put("fromModuleName", mModuleName);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                params.put("pushId", mPushId);
            }
            params.putAll(UrlParamUtils.parseQueryParams(url));
            addSubscription(RetrofitClient.createFallbackService().postUsaList(
                UrlParamUtils.stripQuery(url), RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<USAListPOJO>>(mContext) {

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> result) {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<List<USAListPOJO>> result) {
                        super.success(result);
                        // mPage moves only on success. For example, with mPage at 2 a request for
                        // page 3 that fails leaves mPage at 2, so the next scroll asks for page 3
                        // again.
                        mPage = page;
                        List<USAListPOJO> sharesList = result.getModel();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(sharesList);
                        if (isEmpty) {
                            setNotMore();
                            mAdapter.addFooterItem();
                            mAdapter.disableFooterView();
                        }

                        // Taken before the items are added, so the insertion range starts at the
                        // old item count. When the new page has items the value is simply
                        // getItemCount().
                        int position = mAdapter.getItemCount()
                            - (isEmpty ? 1 : 0);
                        if (!isEmpty) {
                            mAdapter.addShareItems(sharesList, true, false);
                            // A ranged insert notification animates only the new items instead of
                            // redrawing the grid.
                            mAdapter.notifyItemRangeInserted(position, sharesList.size());
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();

                    }
                }));
        }
    }

    private void onRefresh() {
        // The guard stops a second pull from starting a request while one is running. The footer
        // is removed so a reload can change the no-more state again.
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooterItem();
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * 滚动到顶部
     */
    private void backTop() {
        // Resetting the listener's scroll total keeps its top-button logic in line with the jump
        // to position 0.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }

        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Sends a page-view event with the record id and title through the page-name analytics call.
     */
    private void setSenDataProperties(long authorId, String title) {
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        properties.put("act_id", authorId);
        properties.put("act_name", title);
        SensorsTracker.trackViewPageWithExtras(mContext, mPageName,
            mViewPageDataModel, properties);
    }

    private void setTitle(String title) {
        mToolbarLogic.setTitle(title);
    }

    /**
     * 控制回到顶部按钮的显示与隐藏
     */
    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Marks the listener so further scrolling does not start another load-more request.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Runs at the end of every request outcome. It clears the listener's refresh flag, closes the
     * loading dialog and collapses the pull header.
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

    private void showShareBorad() {
        // Sharing needs a loaded record. Before the first success the right icon does nothing.
        if (mAuthorRecPOJO == null) {
            return;
        }
        mAuthorRecId = mAuthorRecPOJO.getId();
        long shareId = 0;
        String imageUrl = "";
        List<USAListPOJO> sharesList = mAuthorRecPOJO.getShares();

        // The first share supplies the image and shareId when there is at least one share.
        // With no share, shareId 0 and an empty image URL are sent.
        if (!CollectionUtils.isCollectionEmpty(sharesList)) {
            USAListPOJO sharesModel = sharesList.get(0);
            imageUrl = sharesModel.getItemImgUrl();
            shareId = sharesModel.getShareId();
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Official-detail pages send op 12 with actId. The recommendation path sends op 8 with
        // authorId.
        if (isActivityOfficialDetail()) {
            params.put("op", 12);
            params.put("actId", mAuthorRecId);
        } else {
            params.put("op", 8);
            params.put("authorId", mAuthorRecId);
        }
        // shareId is 0 unless the record has at least one share.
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

        // The share helper is created on first use and reused, so onActivityResult only forwards
        // results once a share has been started.
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }
        mShareUtil.setDefaultImage(imageUrl);
        mShareUtil.createLink(params);
    }

    @Override
    public void onDestroy() {
        // Clears the static fields for every instance. After this runs, other pages read null even
        // if another instance is still open.
        GLActiveDetailActivity.fromActId = null;
        GLActiveDetailActivity.dateType = null;
        if (mAdapter != null) {
            mAdapter.releasePosterView();
        }
        super.onDestroy();
        // The share API release runs after the base class teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true for an empty URL or one starting with the official-detail path, false for one
     * starting with the recommendation path, and true for anything else.
     */
    private boolean isActivityOfficialDetail() {
        if (TextUtils.isEmpty(mRequestUrl)) {
            return true;
        }

        boolean b = true;
        String act = "/activity/official/activity_official_detail.html";
        String act2 = "/detail/haitao_recommend.html";
        // Relative URLs are matched against the path forms without a leading slash. For example,
        // "detail/haitao_recommend.html?actId=5" matches act2 and gives false.
        if (!mRequestUrl.startsWith("/")) {
            act = "activity/official/activity_official_detail.html";
            act2 = "detail/haitao_recommend.html";
        }
        if (mRequestUrl.startsWith(act)) {
            b = true;
        } else if (mRequestUrl.startsWith(act2)) {
            b = false;
        }

        return b;
    }
}
