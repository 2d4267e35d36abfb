/*
 * Shows a two-column staggered list of show-product posts, loaded page by page from the server in
 * one of four modes: boutique, followed users, a single tag, or one user's home page. initData
 * reads the mode and ids from the arguments packed by newInstance, and initView builds the list.
 * The first visible call of setUserVisibleHint, a switchTo* call or a tag-mode initView then goes
 * through resetAndRequest into requestData, which builds the signed parameter map and picks
 * requestProductList or requestHomePage. Their callbacks fill the adapter and finish with
 * onRequestFinished or onRequestFailed, which clear every spinner. page and historyRecordId are
 * shared with ScrollLoadListener, which advances page for load-more and resets it for pull
 * refresh.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ChangeUserSummaryAct;
import com.teldano.module.zhefengle.app.act.FansAct;
import com.teldano.module.zhefengle.app.act.MyFocusOnAct;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLJunTuanListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.LoveShowPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both item click and poster click listener for the adapter, which gets this instance
 * twice in its constructor.
 */
public class GLJunTuanLoveListFragment extends GLParentFragment implements ItemClickListener, GLPosterAutoView.OnPosterItemClickListener {
    /**
     * Created in initRecyclerView, so it stays null until initView has run; the request callbacks
     * use it without a null check.
     */
    public GLJunTuanListAdapter adapter;
    /**
     * Registered as the receiver's filter action in onResume and compared again inside onReceive.
     */
    private String broadcastAction = "com.teldano.module.zhefengle.app";
    private ScrollLoadListener scrollListener = null;
    private PtrFrameLayout ptrLayout = null;
    private UltimateRecyclerView recyclerView = null;
    private LinearLayout loginLayout = null;
    private TextView loginText = null;
    private View loadMoreView = null;
    private GLReloadView reloadView = null;
    /**
     * True while the full-screen reload view tracks a request; onRequestFinished clears it and
     * shows success, while onRequestFailed shows failure but leaves it true, so a later successful
     * retry still hides the view.
     */
    private boolean reloading = false;
    /**
     * One-based page number, where 1 means the response replaces the list. Load-more raises it
     * before the request, and a failure lowers it again.
     */
    private int page;
    /**
     * Zero for a fresh first page; after a non-empty product-list first page it holds the first
     * item's id and is sent with each later page.
     */
    private long historyRecordId = 0;
    private View rootView;
    private int listType = TYPE_FOCUS; // 默认时关注列表
    private String title = "菌团页";
    private long targetUserId = 0; // 如果是用户个人主页，必须传递用户id
    private String targetUserToken = ""; //目标userToken
    private long tagId = 0; // 标签id, 主要用于查询具体某个标签的菌团内容
    private boolean isSelfHomePage; // 是否是用户自己的个人主页
    /**
     * Set in initData and consumed the first time the fragment becomes visible with any needed
     * login, so the first load waits for visibility.
     */
    private boolean pendingReload; // 是否需要重新加载列表
    private HomePageInfoPOJO homePageInfo = null;
    private OnTagListListener tagCallback = null;   // 获取标签列表时的回调，只有在type=1001时才会回调
    private OnInitViewListener initListener = null;
    /**
     * Position from the last matching broadcast; each received broadcast resets it to -1 first.
     */
    public int notifiedPosition = -1;

    /**
     * The list type picks the request URL, the adapter mode, the poster broadcast value and
     * whether login and pull refresh apply.
     */
    public static final int TYPE_BOUTIQUE = 1001;
    public static final int TYPE_FOCUS = 1002;
    public static final int TYPE_TAG = 1003;                    // 标签列表
    public static final int TYPE_USER = 1004;                   // 用户空间

    /**
     * Packs the arguments under the keys that initData reads back; initData reads the id only for
     * TYPE_TAG and the user id and token only for TYPE_USER.
     */
    public static GLJunTuanLoveListFragment newInstance(int type, long id, long userId, String userToken, String title) {
        GLJunTuanLoveListFragment fragment = new GLJunTuanLoveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param-value", type);
        bundle.putString("param-value1", title);
        bundle.putLong("param-value2", id); // 标签id
        bundle.putLong("param-value3", userId);
        bundle.putString("param-value4", userToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes -1 as user id and an empty token, which initData ignores unless the type is
     * TYPE_USER.
     */
    public static GLJunTuanLoveListFragment newInstanceWithId(int type, long id, String title) {
        return GLJunTuanLoveListFragment.newInstance(type, id, -1, "", title);
    }

    /**
     * Passes -1 as the tag id, which initData reads only for TYPE_TAG.
     */
    public static GLJunTuanLoveListFragment newInstanceWithType(int type, String title) {
        return GLJunTuanLoveListFragment.newInstanceWithId(type, -1, title);
    }

    /**
     * 判断请求失败的收尾工作
     */
    private void onRequestFailed() {
        // Shows the failed state only while a full reload is being tracked; background refreshes
        // and load-more fail quietly.
        if (reloading) {
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
        clearRefreshState();
        // Redraws the adapter only when a failed request was for a page other than the first.
        if (page != 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Rolls back the increment made by ScrollLoadListener, so a failed page 3 leaves page at 2
        // and the next scroll asks for page 3 again.
        if (page > 1) {
            page--;
        }
    }

    /**
     * 判断请求成功的收尾工作
     */
    private void onRequestFinished() {
         // Every request path stops all spinners, whether or not a full reload is in progress.
         clearRefreshState();
        if (reloading) {
            reloading = false;
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
        }
    }

    /**
     * 重置并重新请求数据
     */
    private void resetAndRequest() {
        // Clears pull-refresh and spinner state first. Then page, historyRecordId and the no-more
        // flag go back to their first-page values before the request.
        clearRefreshState();
        page = 1;
        historyRecordId = 0;
        if (scrollListener != null) {
            scrollListener.setNotMore(false);
        }
        // The dialog shown here is dismissed by clearRefreshState through onRequestFinished or
        // onRequestFailed, or directly when requestData stops at the login gate.
        LoadingUtil.showLoading(mContext);
        requestData();
    }

    /**
     * 禁用加载更多
     */
    private void disableLoadMore() {
        // With the no-more flag set, the scroll listener stops asking for further pages until
        // resetAndRequest clears the flag.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示或隐藏登录提示
     */
    private void setLoginPromptVisible(boolean visible) {
        if (loginLayout != null) {
            loginLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops three separate indicators: the scroll listener's refresh flag, the loading dialog and
     * the pull-refresh header.
     */
    private void clearRefreshState() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    /**
     * 打开粉丝或者关注列表的界面
     *
     * @param isFocus 是否打开关注列表
     */
    private void openFansPage(boolean isFocus) {
        // Reads homePageInfo, so it relies on setHomePageInfo having been called; these clicks
        // come from the home-page header.
        Intent intent = new Intent(mContext, FansAct.class);
        Bundle bundle = new Bundle();
        bundle.putLong("pid", homePageInfo.getUserId());
        bundle.putBoolean("selfHomePage", isSelfHomePage);
        bundle.putBoolean("isFocus", isFocus);
        intent.putExtras(bundle);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    /**
     * Toggles the like on one post. The state is read before the request so that the URL and the
     * later count change agree; nothing is sent when the login check fails.
     */
    private void onPraiseClick(final ShowProductPOJO showProductPOJO, final int position) {
        if (!isLoggedIn()) {
            return;
        }

        LoadingUtil.showLoading(mContext);
        final boolean isZan = showProductPOJO.isZaned();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", 1);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("spUserId", showProductPOJO.getUserId());
        map.put("spRecordId", showProductPOJO.getId());

        // An already-liked post calls the cancel endpoint, and any other post calls the like
        // endpoint.
        String url = isZan ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html";
        addSubscription(RetrofitClient.createFallbackService()
                .postMap(url, RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        // Applies the change locally only after the server accepts it; for
                        // example, a liked post with 7 likes becomes unliked with 6, then only
                        // that row is redrawn.
                        showProductPOJO.setZaned(!isZan);
                        long count = showProductPOJO.getZanNum();
                        count = isZan ? count - 1 : count + 1;
                        showProductPOJO.setZanNum(count);
                        adapter.notifyItemChanged(position);

                        AnalyticsEvents.trackEventPair(mContext, "Show", "Interaction", "赞");
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    /**
     * Also resets the listener's accumulated vertical offset, so its scroll tracking matches the
     * jump back to position 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * False before the recycler exists or when the first visible item is position 0; the
     * product-list success uses it to scroll back only when needed.
     */
    public boolean canScrollUp() {
        return recyclerView != null && RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    /**
     * Clears any tag before reloading from page 1. Only the request side changes here; the adapter
     * keeps the type it was built with.
     */
    public void switchToBoutique() {
        listType = TYPE_BOUTIQUE;
        tagId = 0;
        resetAndRequest();
    }

    /**
     * Stores the tag id that requestProductList sends as tagId, then reloads from page 1.
     */
    public void switchToTag(long id) {
        listType = TYPE_TAG;
        tagId = id;
        resetAndRequest();
    }

    /**
     * Reuses the targetUserId and token read from the arguments in initData.
     */
    public void switchToUserHome() {
        listType = TYPE_USER;
        resetAndRequest();
    }

    @Override
    public void initData() {
        // If the arguments lack the type key it falls back to TYPE_BOUTIQUE, while a fragment with
        // no arguments at all keeps the TYPE_FOCUS default. For example,
        // newInstanceWithType(TYPE_BOUTIQUE, title) leaves tagId at 0, because the -1 id is read
        // only for tags.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("param-value", TYPE_BOUTIQUE);
            title = bundle.getString("param-value1", title);
            if (listType == TYPE_TAG) {
                tagId = bundle.getLong("param-value2", -1);
            }
            if (listType == TYPE_USER) {
                targetUserId = bundle.getLong("param-value3", -1);
                targetUserToken = bundle.getString("param-value4", "");
            }
        }

        pendingReload = true;
        if (listType == TYPE_USER) {
            // Compares the target with the session user; if both are 42, for example, the header
            // clicks open the user's own follow list and allow editing the summary.
            isSelfHomePage = targetUserId == UserSession.getUserId(mContext);
        }
    }

    @Override
    public void initView() {
        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        // The focus list shows its loading state later, in setUserVisibleHint, once it is known
        // whether the user is logged in.
        if (listType != TYPE_FOCUS) {
            reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        }
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        ptrLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);

        loginLayout = (LinearLayout) findView(rootView, R.id.llLogin);
        loginText = (TextView) findView(rootView, R.id.tvLogin);

        // Must run before initRefreshLayout, because the pull handler uses the scroll listener
        // created in initRecyclerView.
        initRecyclerView();

        // A user home page gets no pull handler; ptrLayout is still given to the scroll listener
        // and completed in clearRefreshState.
        if (listType != TYPE_USER) {
            initRefreshLayout();
        }

        // Marks the first response so it switches the reload view to success or failure.
        reloading = true;
        // Only tag lists load at once; the other types wait for setUserVisibleHint through
        // pendingReload, or for a switchTo* call.
        if (listType == TYPE_TAG) {
            resetAndRequest();
        }

        // Fired after the views and adapter exist, so the listener can call the switchTo* methods
        // or setHomePageInfo.
        if (initListener != null) {
            initListener.onInitViewSuccess();
        }
    }

    public void setTagCallback(OnTagListListener callback) {
        tagCallback = callback;
    }

    /**
     * Can be called before the adapter exists; requestHomePage applies the stored header again
     * after every first-page clear.
     */
    public void setHomePageInfo(HomePageInfoPOJO model) {
        this.homePageInfo = model;
        if (this.adapter != null) {
            this.adapter.setHomePageInfo(model);
        }
    }

    public void setInitListener(OnInitViewListener initListener) {
        this.initListener = initListener;
    }

    private boolean isLoggedIn() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result pair 4 and 12 in focus mode hides the login prompt and
        // reloads from page 1, also cancelling the visibility-driven reload.
        if (resultCode == 12 && requestCode == 4) {
            if (listType == TYPE_FOCUS) {
                setLoginPromptVisible(false);
                pendingReload = false;
                resetAndRequest();
            }
        }
    }

    private void requestData() {
        // The focus list needs a logged-in user; otherwise no request is sent and the login prompt
        // replaces the content.
        if (listType == TYPE_FOCUS && !UserSession.autoLogin()) {
            LoadingUtil.dismissLoading(mContext);
            setLoginPromptVisible(true);
            return;
        }
        setLoginPromptVisible(false);

        // Parameters shared by every mode, with 20 items per page; the product-list endpoints also
        // get apiv 4, while the home page adds its own fields.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("historyRecordId", historyRecordId);
        map.put("limit", 20);
        map.put("userId", UserSession.getUserId(mContext));
        if (listType != TYPE_USER) {
            map.put("apiv", 4);
            requestProductList(map);
        } else {
            requestHomePage(map);
        }
    }

    private void requestProductList(Map<String, Object> map) {
        String url;
        // TYPE_USER never reaches this switch, because requestData sends it to requestHomePage, so
        // default only ever matches the boutique case.
        switch (listType) {
            case TYPE_FOCUS:
                url = "/meiquan/get_show_product_for_focus.html";
                break;
            case TYPE_TAG:
                url = "/meiquan/get_show_product_for_search_tag.html";
                map.put("tagId", tagId);
                break;
            case TYPE_BOUTIQUE:
            default:
                url = "/meiquan/get_show_product_for_boutique.html";
                break;
        }
        addSubscription(RetrofitClient.createFallbackService()
                .postLoveShow(url, RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LoveShowPOJO>(mContext) {
                    // Each failure callback runs onRequestFailed before the base handling, so the
                    // page rollback and spinner cleanup happen for every kind of failure.
                    @Override
                    public void connectFailed() {
                        onRequestFailed();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<LoveShowPOJO> model) {
                        onRequestFailed();
                        super.failure(model);
                    }

                    @Override
                    public void requestTimeout() {
                        onRequestFailed();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        onRequestFailed();
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<LoveShowPOJO> gsonResult) {
                        // A first page clears the list and, when it is empty, shows the empty view
                        // with load-more turned off. A non-empty first page passes its tags on
                        // (boutique only), adds the poster section and records the first item's id
                        // as historyRecordId.
                        LoveShowPOJO pojo = gsonResult.getModel();
                        List<ShowProductPOJO> showProductList = pojo.getRsList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(showProductList);
                        if (page == 1) {
                            if (canScrollUp()) {
                                scrollToTop();
                            }
                            adapter.clear();
                            if (isEmpty) {
                                disableLoadMore();
                                recyclerView.showEmptyView();
                            } else {
                                if (listType == TYPE_BOUTIQUE && tagCallback != null) {
                                    tagCallback.onTagsLoaded(pojo.getTagList());  //加载标签
                                }
                                // More than four items keeps the load-more footer; for example, 3
                                // items turn it off, while 20 keep it.
                                if (showProductList.size() > 4) {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    disableLoadMore();
                                }
                                recyclerView.hideEmptyView();
                                adapter.addPosterSection(pojo);
                                adapter.notifyDataSetChanged();
                                historyRecordId = showProductList.get(0).getId();
                            }
                        } else {
                            // On later pages an empty result ends paging. Otherwise the new rows
                            // are appended as an inserted range: with 21 rows already shown and 20
                            // added, the range starts at 21 and spans 20.
                            if (isEmpty) {
                                disableLoadMore();
                            } else {
                                int position = adapter.getItemCount();
                                adapter.addProductItems(pojo.getRsList());
                                adapter.notifyItemRangeInserted(position, adapter.getItemCount() - position);
                            }
                        }
                        // Runs only when success completes; a failure path goes through
                        // onRequestFailed instead.
                        onRequestFinished();
                    }
                }));
    }

    /**
     * 请求(用户)个人主页数据
     */
    private void requestHomePage(Map<String, Object> map) {
        // Home-page requests send op 2 and identify the viewed user by both id and token.
        map.put("op", 2);
        map.put("targetUserId", targetUserId);
        map.put("targetUserToken", targetUserToken);

        addSubscription(RetrofitClient.createFallbackService()
                .postShowProductList3("meiquan/home_page.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShowProductListPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        onRequestFailed();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<ShowProductListPOJO> model) {
                        onRequestFailed();
                        super.failure(model);
                    }

                    @Override
                    public void requestTimeout() {
                        onRequestFailed();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        onRequestFailed();
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<ShowProductListPOJO> gsonResult) {
                        // Page 1 replaces the list; the user's header row is put back in front.
                        recyclerView.hideEmptyView();
                        // A first page clears the list and puts the user's header row back in
                        // front when one has been supplied.
                        if (page == 1) {
                            adapter.clear();
                            if (homePageInfo != null) {
                                adapter.setHomePageInfo(homePageInfo);
                            }
                        }
                        ShowProductListPOJO pojo = gsonResult.getModel();
                        List<ShowProductPOJO> list = pojo.getList();
                        if (!CollectionUtils.isCollectionEmpty(list)) {
                            // Applies the same rule as the product list: more than four items
                            // keeps the load-more footer, and four or fewer turns it off.
                            if (list.size() > 4) {
                                adapter.setCustomLoadMoreView(loadMoreView);
                            } else {
                                disableLoadMore();
                            }
                            int position = adapter.getItemCount();
                            adapter.addProductItems(list);
                            // A first page redraws everything because the clear and the header
                            // changed the rows; later pages notify only the appended range.
                            if (page == 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRangeInserted(position, adapter.getItemCount() - position);
                            }
                        } else {
                            // An empty first page adds the adapter's empty row, which varies with
                            // whether the page is the user's own; an empty later page only ends
                            // paging.
                            if (page == 1) {
                                adapter.addEmptyView(isSelfHomePage);
                                adapter.notifyDataSetChanged();
                            }
                            disableLoadMore();
                        }
                        onRequestFinished();
                    }
                }));
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // 设置EmptyView显示内容
        View emptyView = recyclerView.getEmptyView();
        // Fills the recycler's empty view, which the product-list success shows for an empty first
        // page.
        if (emptyView != null) {
            ImageView imageView = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView textView = (TextView) findView(emptyView, R.id.tvEmptyText);
            imageView.setImageResource(R.drawable.icon_empty_box);
            textView.setText(ResUtil.getString(R.string.juntuan_is_empty));
        }

        adapter = new GLJunTuanListAdapter(mContext, listType, title, this, this);

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.hideEmptyView();
        // Uses 10 dp of spacing both between columns and between rows.
        final int spacing = DeviceUtils.dpToPx(10.0F);
        recyclerView.addItemDecoration(new GLStaggeredSpacesItemDecoration(spacing, spacing));

        // The listener gets the pull-refresh layout and calls back into doRequestData for both
        // refresh and load-more.
        scrollListener = new ScrollLoadListener(ptrLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        // 设置加载更多时的提示框
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    private void initRefreshLayout() {
        ptrLayout.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        ptrLayout.setDurationToCloseHeader(500);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a pull while a refresh is already running; load type 1 makes
                // doRequestData restart from page 1.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    /**
     * 通知海报停止滚动
     */
    private void sendStopPosterBroadcast() {
        // Each list type sends its own int extra under param-value, with TYPE_USER sending -1, so
        // the receiver can tell which list's poster should stop.
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("module.zhefengle.cn.on_stopPoster_action");
        int value;
        switch (listType) {
            case TYPE_TAG:
                value = 6;
                break;
            case TYPE_USER:
                value = -1;
                break;
            case TYPE_FOCUS:
                value = 5;
                break;
            case TYPE_BOUTIQUE:
            default:
                value = 4;
                break;
        }
        intentBroadcast.putExtra("param-value", value);
        mContext.sendBroadcast(intentBroadcast);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored for initView, whose findView lookups all start from this root.
        rootView = inflater.inflate(R.layout.fragment_juntuan_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Sends the stop-poster broadcast first, then removes the receiver registered in onResume.
        sendStopPosterBroadcast();
        mContext.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // Asks for login with request code 9 and hides the prompt only when the call
                // returns true.
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 9)) {
                    setLoginPromptVisible(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickItem(final int position, final View v) {
        // Every branch shares the clicked row and a source model carrying this page's title.
        GLJunTuanListDataItem item = adapter.getItem(position);
        final ShowProductPOJO showProductPOJO = item.mShowProductPOJO;
        final GLViewPageDataModel model = new GLViewPageDataModel(title);

        switch (v.getId()) {
            case R.id.ivAuthorAdvert:
            case R.id.llAuthorAdvert:
            case R.id.tvUserName:
                ActivityLauncher.openHomePage(mContext, showProductPOJO.getUserId(), model);
                break;

            case R.id.follower_num:
                openFansPage(false);
                break;

            case R.id.subscription_num: //关注
                // On the user's own page the follow count opens their focus list; on anyone else's
                // page it opens FansAct with isFocus set.
                if (isSelfHomePage) {
                    ActivityNavigator.getInstance().startActivity(mContext, MyFocusOnAct.class, false);    //跳转至自己的关注列表
                } else {
                    openFansPage(true);
                }
                break;

            case R.id.ivPraise:
            case R.id.llPraise:
            case R.id.tvPraiseCount:
                onPraiseClick(showProductPOJO, position);
                break;

            case R.id.cvCardView:
            case R.id.ivImage:
            case R.id.rlImage:
                // Passes the post's author, id, follow state and list position to the detail
                // screen.
                ActivityLauncher.openJunTuanDetailWithTypeDefault(mContext, showProductPOJO.getUserId(), showProductPOJO.getId(), showProductPOJO.isFollowed(), model, position, "2");
                break;

            case R.id.ivEmptyImg:
                // The empty-view image opens the album to publish only after the login check
                // passes, and the publish event is counted.
                if (ActivityLauncher.ensureLoggedIn(mContext)) {
                    ActivityLauncher.openAlbum(mContext, 1000, model);
                    AnalyticsEvents.trackEventPair(mContext, "Show", "Interaction", "发布");
                }
                break;

            // 点头像，打开大图预览
            case R.id.user_home_avatar:
                ActivityLauncher.openReviewSingleImage(mContext, homePageInfo.getUserAvatar());
                break;

            // 点签名，编辑个人简介
            case R.id.user_intro:
                // Only the owner can edit; the current summary is sent under the Summary extra,
                // and the result arrives with request code 1001.
                if (isSelfHomePage) {
                    Intent intent = new Intent(mContext, ChangeUserSummaryAct.class);
                    intent.putExtra("Summary", homePageInfo.getUserSummary());
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1001);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initListener() {
        // Routes login text clicks through the fast-click guard to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(loginText, this);
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry tap shows loading and sets reloading, so the outcome is shown on this
                // view again.
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                reloading = true;
                resetAndRequest();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        updateOnResume(false);

        // 注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(broadcastAction);
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each visibility change: the focus list without login shows only the prompt, and
        // any other case hides it and performs the first load once through pendingReload.
        if (isVisibleToUser) {
            if (listType == TYPE_FOCUS && !UserSession.autoLogin()) {
                // 需要登录，但未登录
                setLoginPromptVisible(true);
            } else {
                // 不需要登录 或者 已登录
                setLoginPromptVisible(false);
                if (pendingReload) {
                    // 重新加载数据
                    pendingReload = false;
                    if (listType == TYPE_FOCUS) {
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                    }
                    resetAndRequest();
                }
            }
        }
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO basePageJumpPOJO) {
        // A topic id of 0 opens nothing.
        if (basePageJumpPOJO.getTopicId() != 0) {
            final GLViewPageDataModel model = new GLViewPageDataModel(title);   // 页面来源
            ActivityLauncher.openJunTuanTopicDetail(mContext, basePageJumpPOJO.getTopicId(), model);
        }
    }

    // 收到广播后刷新对应位置的条目
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Analytics hook for the broadcast, called before the list is touched.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            notifiedPosition = -1;
            if (intent.getAction().equals(getBroadcastAction(GLJunTuanLoveListFragment.this))) {
                String position = intent.getStringExtra("position");
                // The position arrives as a string extra; a missing or non-numeric value makes
                // parseInt throw NumberFormatException.
                notifiedPosition = Integer.parseInt(position);
                adapter.notifyItemChanged(notifiedPosition);
            }
        }
    };

    /**
     * Translates the base listener's load type into paging: 1 restarts from page 1 with no history
     * id, and 2 asks for the next page.
     */
    public class ScrollLoadListener extends GLBaseRecyclerViewScrollListener {

        public ScrollLoadListener(ViewGroup viewGroup1) {
            super(viewGroup1);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == 1) {
                page = 1;
                historyRecordId = 0;
                requestData();
            } else if (mLoadType == 2) {
                // Raises page before the request; onRequestFailed lowers it again if the request
                // fails.
                page++;
                requestData();
            }
        }
    }

    /**
     * These static helpers expose private fields and steps of a given instance; the setters return
     * the value they assign.
     */
    public static String getBroadcastAction(GLJunTuanLoveListFragment fragment) {
        return fragment.broadcastAction;
    }

    public static int getPage(GLJunTuanLoveListFragment fragment) {
        return fragment.page;
    }

    public static ScrollLoadListener getScrollListener(GLJunTuanLoveListFragment fragment) {
        return fragment.scrollListener;
    }

    public static UltimateRecyclerView getRecyclerView(GLJunTuanLoveListFragment fragment) {
        return fragment.recyclerView;
    }

    public static boolean setReloading(GLJunTuanLoveListFragment fragment, boolean value) {
        fragment.reloading = value;
        return value;
    }

    public static GLReloadView getReloadView(GLJunTuanLoveListFragment fragment) {
        return fragment.reloadView;
    }

    public static void reloadFirstPage(GLJunTuanLoveListFragment fragment) {
        fragment.resetAndRequest();
    }

    public static View getLoadMoreView(GLJunTuanLoveListFragment fragment) {
        return fragment.loadMoreView;
    }

    public static long setHistoryRecordId(GLJunTuanLoveListFragment fragment, long value) {
        fragment.historyRecordId = value;
        return value;
    }

    public static Context getHostContext(GLJunTuanLoveListFragment fragment) {
        return fragment.mContext;
    }

    public static int getListType(GLJunTuanLoveListFragment fragment) {
        return fragment.listType;
    }

    public static OnTagListListener getTagCallback(GLJunTuanLoveListFragment fragment) {
        return fragment.tagCallback;
    }

    /**
     * Post-increment, so the page before the step is returned: with page 2 it returns 2 and leaves
     * page at 3.
     */
    public static int nextPage(GLJunTuanLoveListFragment fragment) {
        return fragment.page++;
    }

    public static int setPage(GLJunTuanLoveListFragment fragment, int value) {
        fragment.page = value;
        return value;
    }

    public static void triggerRequestData(GLJunTuanLoveListFragment fragment) {
        fragment.requestData();
    }

    public static Context getAppContext(GLJunTuanLoveListFragment fragment) {
        return fragment.mContext;
    }

    public static void triggerRequestFinished(GLJunTuanLoveListFragment fragment) {
        fragment.onRequestFinished();
    }

    public static void triggerDisableLoadMore(GLJunTuanLoveListFragment fragment) {
        fragment.disableLoadMore();
    }

    public static void triggerRequestFailed(GLJunTuanLoveListFragment fragment) {
        fragment.onRequestFailed();
    }

    public static boolean isSelfHomePage(GLJunTuanLoveListFragment fragment) {
        return fragment.isSelfHomePage;
    }

    /**
     * Called at the end of initView, after the views, adapter and refresh handling exist.
     */
    public interface OnInitViewListener {
        void onInitViewSuccess();
    }

    /**
     * Receives the tag list from a non-empty first page, and only for the boutique type.
     */
    public interface OnTagListListener {
        void onTagsLoaded(List<JunTuanTagPOJO> tagPOJOList);
    }
}
