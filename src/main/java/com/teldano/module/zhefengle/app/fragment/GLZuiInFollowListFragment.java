/*
 * Shows a paged list of followed items for the signed-in user, with pull-to-refresh, load-more on
 * scroll and a login gate. Every load goes through requestFollowList, which checks
 * UserSession.autoLogin and then posts the page number and a limit of 20 to the follow endpoint.
 * The success callback replaces the adapter contents on page 1, appends on later pages, and then
 * advances page. Pull-to-refresh and scrolling reach the request through FollowScrollListener.
 * resetAndRequest serves broadcasts, reload taps, login results, restored state and the first
 * visible moment. The loading, pendingReload and pendingRefresh flags are shared between these
 * paths and the network callbacks, which are observed on the main thread.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInFollowListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLZuiInFollowListFragment extends GLParentFragment implements ItemClickListener {
    /**
     * Called when the explore text is tapped. It stays null until setExploreListener is called,
     * and the tap does nothing while it is null.
     */
    private ExploreListener exploreListener = null;
    private View rootView = null;
    private PtrFrameLayout refreshLayout = null;
    private UltimateRecyclerView recyclerView = null;
    private LinearLayout loginLayout = null;
    private TextView loginText = null;
    private TextView exploreText = null;
    private LinearLayout emptyLayout = null;
    private GLZuiInFollowListAdapter adapter = null;
    private FollowScrollListener scrollListener = null;
    private View loadMoreView = null;
    private GLReloadView reloadView = null;
    /**
     * Set by initView and by tapping the reload view. The next success puts the reload view in
     * STATUS_LOAD_SUCCESS and clears the flag. Each failure while it is set puts STATUS_LOAD_FAILED and leaves it
     * set.
     */
    private boolean pendingReload = false;
    /**
     * Holds the model of the most recent successful response, replacing the previous one, not the
     * whole list shown.
     */
    private List<ZuiInInformationListPOJO> informationList = null;
    /**
     * Number of the next page to request, counted from 1. Refresh paths reset it to 1, and each
     * success advances it, even when the page came back empty.
     */
    private int page;
    private final String pageTitle = "最in关注页";
    /**
     * Set at the start of every request and cleared when the request ends. While it is set,
     * load-more requests from scrolling are dropped.
     */
    private boolean loading = false;
    /**
     * Set by initData and consumed the first time the fragment becomes visible while logged in, so
     * the first full load waits for visibility. A login result clears it so that visibility does
     * not load a second time.
     */
    private boolean pendingRefresh;

    private int pendingPosition = -1;

    public static GLZuiInFollowListFragment newInstance() {
        return new GLZuiInFollowListFragment();
    }

    /**
     * In the logged-out branch no request is sent: the refresh UI is finished and the login layout
     * is shown instead.
     */
    private void requestFollowList() {
        loading = true;
        if (!UserSession.autoLogin()) {
            finishRefresh();
            setLoginVisible(true);
        } else {
            setLoginVisible(false);
            // A LinkedHashMap keeps the parameters in insertion order when they are handed to
            // buildParams.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("page", page);
            params.put("limit", 20);
            params.put("apiv", 1);
            fetchFollowList(params);
        }
    }

    private void fetchFollowList(Map<String, Object> params) {
        // The call runs on the io scheduler and is observed on the Android main thread, so every
        // callback below may touch views and the adapter directly.
        addSubscription(RetrofitClient.getApiService().postZuiInInformationList("bestin/my_follow.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ZuiInInformationListPOJO>>(mContext) {

                    @Override
                    public void connectFailed() {

                        // Each failure path runs failed() first, so the reload view, refresh UI
                        // and loading flag are settled before the base handler reacts.
                        failed();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<List<ZuiInInformationListPOJO>> result) {

                        failed();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {

                        failed();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<List<ZuiInInformationListPOJO>> result) {

                        informationList = result.getModel();

                        boolean isEmpty = CollectionUtils.isCollectionEmpty(informationList);

                        // Page 1 replaces everything. The list is scrolled back to the top before
                        // clearing, so the new first page is not shown at the old offset.
                        if (page == 1) {
                            if (isScrolled()) {
                                resetScrollPosition();
                            }
                            adapter.clear();

                            if (isEmpty) {
                                setNotMoreAndRefresh();
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                adapter.appendInformationList(informationList);

                                // More than 4 items keeps the load-more footer; 4 or fewer is
                                // treated as the last page. For example, a first page of 3 items
                                // gets the no-more footer, and one of 5 items keeps the
                                // loadMoreView.
                                if (informationList.size() > 4) {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    showNoMoreFooter();
                                }
                                emptyLayout.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // On later pages an empty result means the end of the list. Otherwise
                            // only the newly added range is announced: it starts at the old count
                            // and spans however much the count grew.
                            if (isEmpty) {
                                showNoMoreFooter();
                            } else {
                                int itemCount = adapter.getItemCount();
                                adapter.appendInformationList(informationList);
                                adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
                            }
                        }
                        finishRefresh();
                        loading = false;
                        // Advanced only here, after a successful response. A failed request keeps
                        // the same page number, so the next attempt asks for that page again.
                        page++;
                        if (pendingReload) {
                            pendingReload = false;
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void tokenExpired() {

                        failed();
                        super.tokenExpired();
                    }

                    // page does not change here and loading is cleared. Only pages after the first
                    // redraw the adapter.
                    public void failed() {
                        if (pendingReload) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        finishRefresh();
                        loading = false;
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Sets up a single-column linear list. The load-more footer is inflated once and stored in
     * loadMoreView, so the success callback can attach the same view again after a refresh.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new GLZuiInFollowListAdapter(mContext, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The listener gets the refresh layout and drives both pull-to-refresh and load-more
        // through doRequestData.
        scrollListener = new FollowScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    private void initRefreshLayout() {
        refreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull is ignored while a refresh is already running. Load type 1 makes
                // doRequestData restart from page 1.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {

                // A pull is allowed only while the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    /**
     * finishRefresh runs first so any refresh in progress and any shown loading dialog are closed
     * before the loading dialog is shown again for the new page-1 request.
     */
    public void resetAndRequest() {
        finishRefresh();
        page = 1;
        LoadingUtil.showLoading(mContext);
        requestFollowList();
    }

    /**
     * Turns off further load-more on the listener, swaps the footer for a no-more row, and redraws
     * the whole list.
     */
    private void showNoMoreFooter() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.appendNoMore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showNoMoreFooter, this only sets the listener's flag and appends no no-more row. The
     * redraw happens only when the listener exists.
     */
    private void setNotMoreAndRefresh() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    // 控制登录按钮和空视图的显示与隐藏
    private void setLoginVisible(boolean visible) {
        if (loginLayout != null) {
            loginLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the end of every request and before each reset. The null checks let it run before
     * the views are bound. dismissLoading is called whether or not a dialog is showing.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * An inner class, so it reads and writes the fragment's page and loading fields. Load type 1
     * always restarts from page 1, even while a request is running. Load type 2 asks for the next
     * page only when no request is in flight. Any other load type does nothing.
     */
    public class FollowScrollListener extends GLBaseRecyclerViewScrollListener {

        public FollowScrollListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == 1) {
                page = 1;
                requestFollowList();
            } else if (mLoadType == 2) {
                if (!loading) {
                    requestFollowList();
                }
            }
        }
    }

    /**
     * Also resets the listener's accumulated scroll distance, so its totals match the list being
     * back at the top.
     */
    public void resetScrollPosition() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True when the inner RecyclerView has any vertical offset according to
     * RecyclerUtil.getScrollY.
     */
    public boolean isScrolled() {
        return recyclerView != null && (RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0);
    }

    /**
     * Registers the single action that onReceiveBroadcast reacts to with a full reload.
     */
    @Override
    public IntentFilter createIntentFilter() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.cn.on_zuiinFollow_action");
        return intentFilter;
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {

        String action = intent.getAction();
        if ("module.zhefengle.cn.on_zuiinFollow_action".equals(action)) {
            page = 1;
            resetAndRequest();
        }
    }

    /**
     * Runs each time the visibility hint changes. When visible and logged out, only the login gate
     * is shown. When logged in, the first visible moment after initData does a full load, and
     * later ones reload only if the last received page was null or empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!UserSession.autoLogin()) {
                setLoginVisible(true);
            } else {
                setLoginVisible(false);
                if (pendingRefresh) {
                    pendingRefresh = false;
                    reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                    adapter.notifyDataSetChanged();
                    resetAndRequest();
                } else {
                    // informationList holds only the last page received, so no page yet or an
                    // empty later page also triggers a full reload here.
                    if (CollectionUtils.isCollectionEmpty(informationList)) {
                        adapter.notifyDataSetChanged();
                        resetAndRequest();
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Setting pendingReload here makes the first request's outcome update the reload view, even
     * though no tap started it.
     */
    @Override
    public void initView() {

        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        loginLayout = (LinearLayout) findView(rootView, R.id.llLogin);
        loginText = (TextView) findView(rootView, R.id.tvLogin);
        emptyLayout = (LinearLayout) findView(rootView, R.id.llEmpty);
        exploreText = (TextView) findView(rootView, R.id.tvGotoExplore);

        initRecyclerView();

        initRefreshLayout();

        pendingReload = true;
    }

    @Override
    public void initData() {

        pendingRefresh = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_zuiin_follow_list_layout, container, false);
        return rootView;
    }

    /**
     * Only a state written by onSaveInstanceState carries "saved" as true. In that case a full
     * reload is posted on the list view 500 ms later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetAndRequest();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to request code 4 with result code 12. It hides the login gate, drops
        // pendingRefresh so the next visibility change does not load again, and reloads from page
        // 1.
        if (resultCode == 12 && requestCode == 4) {
            setLoginVisible(false);
            pendingRefresh = false;
            resetAndRequest();
        }
    }

    @Override
    public void initListener() {

        // Taps on these two views arrive in onNoFastClick after FastClickGuard's filtering.
        FastClickGuard.setOnNoFastClickListener(loginText, this);
        FastClickGuard.setOnNoFastClickListener(exploreText, this);

        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // The reload view shows its loading state and pendingReload is set, so the result
                // of the new page-1 request switches it to success or failure.
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                pendingReload = true;
                resetAndRequest();
            }
        });
    }

    /**
     * The row's information data decides the target. Image, title and item taps open the
     * information detail by its id, while topic name, count and topic taps open the topic detail
     * by its topic id.
     */
    @Override
    public void onClickItem(int position, View view) {

        GLZuiInFollowListAdapter.DataItem item = adapter.getItem(position);
        ZuiInInformationListPOJO dataItem = item.inInformationListPOJO;
        GLViewPageDataModel currentPageModel = new GLViewPageDataModel(pageTitle);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
            case R.id.llTopicItem:
                // 跳转情报详情
                ActivityLauncher.openZuiInInformation(mContext, dataItem.getInformationId(), currentPageModel);
                break;
            case R.id.tvTopicName:
            case R.id.tvInformationNum:
            case R.id.llTopic:
                // 跳转话题详情
                ActivityLauncher.openZuiInSubject(mContext, dataItem.getTopicId(), currentPageModel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoFastClick(View view) {

        switch (view.getId()) {
            case R.id.tvLogin:
                // The login layout is hidden only when ensureLoggedInForCode returns true.
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 11)) {
                    setLoginVisible(false);
                }
                break;
            case R.id.tvGotoExplore:
                if (exploreListener != null) {
                    exploreListener.onExploreClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag written here is what onActivityCreated checks to schedule its delayed reload.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("saved", true);
    }

    public void setExploreListener(ExploreListener listener) {
        this.exploreListener = listener;
    }

    /**
     * Implemented by the host, which is told when the explore text is tapped.
     */
    public interface ExploreListener {
        void onExploreClick();
    }
}
