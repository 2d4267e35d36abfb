/*
 * Shows a paged, pull-to-refresh list of topics with a horizontal menu of recommend types above
 * it, and keeps each topic's follow state in step across the list's rows. A load starts from
 * resetAndLoad, pull-to-refresh or the load-more scroll listener, and goes through
 * requestTopicList to requestTopicPage. Each successful response advances pageIndex, moves the
 * lastUpdateTimeStamp cursor forward and fills the four id/position maps. Follow taps and follow
 * broadcasts use those maps to find the matching recommend entry or feed row and flip its followed
 * flag. The static accessors give the nested listeners and network callbacks access to the
 * fragment's private state.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInListAdapter;
import com.teldano.module.zhefengle.app.adapter.GLZuiInTopMenuAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.model.GLZuiInListDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.album.logic.FollowZanHelper;
import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLZuiInListFragment extends GLParentFragment implements PositionItemClickListener {

    /**
     * List modes: the default mode requests the plain topic list, and the recommend mode adds
     * recommendTypeId to every topic-list request.
     */
    public static final int TYPE_DEFAULT = 1001;
    public static final int TYPE_RECOMMEND = 1002;

    private View rootView = null;
    private PtrFrameLayout ptrRefreshLayout = null;
    private UltimateRecyclerView listView = null;
    private ListLoadMoreListener scrollListener = null;
    private View loadMoreView = null;
    private GLReloadView reloadView = null;
    /**
     * Stays true from the first load or a reload tap until a topic request succeeds; while it is
     * true, the outcome is shown on reloadView.
     */
    private boolean isLoading = false;

    private int listType = TYPE_DEFAULT;
    /**
     * Read from the arguments only in recommend mode; it is -1 when the key is absent.
     */
    private long recommendTypeId;
    private String pageTitle = "最in页";
    private RecommendTypeCallback recommendTypeCallback = null;
    /**
     * Number of the next page to request; resetAndLoad and pull-to-refresh set it to 1, and each
     * successful response adds one.
     */
    private int pageIndex;
    private Activity activity;
    /**
     * Created by initListView; each instance of this fragment and its nested classes use their
     * own adapter.
     */
    public GLZuiInListAdapter listAdapter;
    private String extraText;
    private ZuiInListPOJO topicListData;
    /**
     * Cursor sent with every page after the first: the lastUpdateTimeStamp of the final topic in
     * the latest non-empty page.
     */
    private long lastUpdateTimeStamp;
    /**
     * Value of the cursor before the latest response, compared with the new cursor to tell whether
     * a later page moved forward.
     */
    private long previousLastUpdateTimeStamp;
    /**
     * Counts the later pages that came back with topics; nextRefreshCount returns the old value
     * and then adds one.
     */
    private int refreshCount;
    private FollowZanHelper topicApi = null;
    private FollowChangeReceiver followReceiver;
    /**
     * Set once in initData and cleared by the first visible setUserVisibleHint, so the initial
     * load runs only once.
     */
    private boolean needsFirstLoad;
    private UltimateRecyclerView topMenuListView;
    private GLZuiInTopMenuAdapter topMenuAdapter;
    public long currentTopicId;
    private String currentTopicIdText;
    /**
     * Recommend topic id to its index inside the recommend list held by adapter row 1.
     */
    private HashMap<Long, Integer> recommendTopicPositions;
    /**
     * Feed topic id to its adapter position, used to find the row to update when a follow changes
     * elsewhere.
     */
    private HashMap<Long, Integer> topicPositions;
    private HashMap<Integer, Long> recommendPositionTopicIds;
    private HashMap<Integer, Long> positionTopicIds;
    /**
     * Broadcast actions that FollowChangeReceiver listens for; both are handled in the same way.
     */
    private String recommendFollowAction = "com.teldano.module.zhefengle.follow";
    private String informationFollowAction = "com.teldano.module.zhefengle.information";

    @Override
    public void initData() {
        // Created here, before any load, because mapTopicPositions and the receiver read these
        // maps without null checks.
        recommendTopicPositions = new HashMap();
        topicPositions = new HashMap();
        recommendPositionTopicIds = new HashMap();
        positionTopicIds = new HashMap();
        Bundle arg = getArguments();
        if (arg != null) {
            // Uses the same keys as newInstance and onSaveInstanceState, so arguments and saved
            // state are read in the same way.
            listType = arg.getInt("param-value", TYPE_DEFAULT);
            pageTitle = arg.getString("param-value1", pageTitle);
            if (listType == TYPE_RECOMMEND) {
                recommendTypeId = arg.getLong("param-value2", -1L);
            }
        }
        needsFirstLoad = true;
        topicApi = new FollowZanHelper(mContext);
    }

    @Override
    public void initView() {
        reloadView = findView(rootView, R.id.llReloadView);
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        topMenuListView = findView(rootView, R.id.urvList_horizon);
        listView = findView(rootView, R.id.urvList);
        ptrRefreshLayout = findView(rootView, R.id.pflRefresh);
        initTopMenu();
        initListView();
        initPullRefresh();
        // Marks the first load so its success or failure updates reloadView.
        isLoading = true;
        // Recommend-mode pages load at once; default-mode pages wait for setUserVisibleHint.
        if (listType == TYPE_RECOMMEND) {
            resetAndLoad();
        }
    }

    /**
     * Despite its name, it returns true only when the list is scrolled away from its first row,
     * meaning the first visible position is not 0.
     */
    public boolean hasListItems() {
        return listView != null && RecyclerUtil.getFirstVisiblePosition(listView.mRecyclerView) != 0;
    }

    /**
     * Reset filter state and load the default (non-recommended) list.
     */
    public void resetToDefaultList() {
        // Setting the type id to 0 does not matter in default mode, because requestTopicPage sends
        // it only in recommend mode.
        listType = TYPE_DEFAULT;
        recommendTypeId = 0;
        resetAndLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when the fragment is recreated; it restores the mode saved by
        // onSaveInstanceState and reloads from page 1.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getInt("param-value", TYPE_DEFAULT);
            pageTitle = savedInstanceState.getString("param-value1", pageTitle);
            if (listType == TYPE_RECOMMEND) {
                recommendTypeId = savedInstanceState.getLong("param-value2", -1L);
            }
            resetAndLoad();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // Handles taps on a feed topic row; model is that row's topic.
        GLZuiInListDataItem dataItem = listAdapter.getItem(position);
        ZuiInTopicListPOJO model = dataItem.mTopicList;
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageTitle);
        switch (view.getId()) {
            case R.id.llTopicItem:// 查看话题详情
            case R.id.tvTopicName:
            case R.id.tvInformationNum:

                ActivityLauncher.openZuiInSubject(mContext, model.getTopicId(), pageDataModel);
                break;
            case R.id.ivTopicFollow:
                // Starts the follow request and then flips the same topic's entry inside the
                // recommend row, if it is listed there, to the opposite of the feed topic's
                // current flag.
                toggleTopicFollow(model, (ImageView) view);
                if (recommendTopicPositions.get(model.getTopicId()) != null) {
                    Integer currentPosition = recommendTopicPositions.get(model.getTopicId());
                    // Recommend topics always live in adapter row 1, so that single row is
                    // refreshed.
                    List<ZuiInTopicListPOJO> recommendTopics = listAdapter.getItem(1).mRecommendTopicLists;
                    recommendTopics.get(currentPosition).setFollowed(!model.isFollowed());
                    listAdapter.notifyItemChanged(1);
                }
                break;
            default:
                break;
        }
    }

    private void toggleTopicFollow(final ZuiInTopicListPOJO topic, final ImageView followIcon) {
        // Replaces the helper's listener on every call, so only the latest icon is animated. A
        // callback with isAdd false leaves the topic unchanged. If not logged in and isAdd is
        // true, the topic is marked unfollowed.
        topicApi.setFollowListener(new FollowZanHelper.OnFollowListener() {
            @Override
            public void onFollow(boolean isLogin, boolean isAdd) {
                if (isLogin) {
                    if (isAdd) {
                        topic.setFollowed(true);
                        topicApi.animateFollowIcon(true, followIcon);
                    }
                } else if (isAdd) {
                    topic.setFollowed(false);
                    topicApi.animateFollowIcon(false, followIcon);
                }
            }
        });
        long topicId = topic.getTopicId();
        // The current flag chooses the request: a followed topic is unfollowed, and any other
        // topic is followed.
        if (topic.isFollowed()) {
            topicApi.cancelTopicFollow(topicId);
        } else {
            topicApi.addTopicFollow(topicId);
        }
    }

    private void requestTopicList() {
        // Page 1 sends no cursor, and later pages add lastUpdateTimeStamp; both ask for 20 items,
        // the page size that the success handler checks against.
        Map<String, Object> params = new LinkedHashMap();
        if (pageIndex == 1) {
            params.put("page", pageIndex);
            params.put("limit", 20);
            params.put("apiv", 1);
            requestTopicPage(params);
        } else {
            params.put("page", pageIndex);
            params.put("lastUpdateTimeStamp", lastUpdateTimeStamp);
            params.put("limit", 20);
            params.put("apiv", 1);
            requestTopicPage(params);
        }
    }

    private void requestRecommendTypes() {
        Map<String, Object> params = new LinkedHashMap();
        params.put("apiv", 1);
        // The request runs on the io scheduler and the result comes back on the main thread, so
        // the callbacks can touch views directly.
        addSubscription(RetrofitClient.createFallbackService().postZuiInRecommendTypeList("bestin/recommend_type_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<ZuiInRecommendTypeListPOJO>>(mContext) {
            @Override
            public void success(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                // A non-null result shows the top menu strip and replaces its items; a null result
                // hides the strip.
                if (result != null) {
                    getQuickListView(GLZuiInListFragment.this).setVisibility(View.VISIBLE);
                    getTopMenuAdapter(GLZuiInListFragment.this).clear();
                    getTopMenuAdapter(GLZuiInListFragment.this).appendData(result.getModel());
                } else {
                    getQuickListView(GLZuiInListFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                super.failure(result);
            }
        }));
    }

    private void requestTopicPage(Map<String, Object> params) {
        // Only recommend mode narrows the topic list by type.
        if (listType == TYPE_RECOMMEND) {
            params.put("recommendTypeId", recommendTypeId);
        }
        addSubscription(RetrofitClient.createFallbackService().postZuiInList("bestin/topic_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ZuiInListPOJO>(mContext) {
            @Override
            public void success(GsonResult<ZuiInListPOJO> result) {
                // Saved before the cursor changes, so the later-page branch can spot a response
                // that did not move the cursor.
                previousLastUpdateTimeStamp = lastUpdateTimeStamp;          // 上次刷新时间戳
                topicListData = result.getModel();
                List<ZuiInTopicListPOJO> topicList = topicListData.getTopicList();
                // Maps are filled before the adapter changes, so feed positions start after the
                // topics mapped on earlier pages.
                mapTopicPositions(topicListData);                          //  更新话题集合.
                boolean isTopicListEmpty = CollectionUtils.isCollectionEmpty(topicList);
                if (!isTopicListEmpty && topicList.size() > 0) {
                    // The cursor becomes the timestamp of the final topic; an empty page keeps the
                    // old cursor.
                    lastUpdateTimeStamp = topicList.get(topicList.size() - 1).getLastUpdateTimeStamp();
                }
                if (pageIndex == 1) {//第一页
                    // Scrolls back up only if the list is scrolled down, before the old rows are
                    // cleared.
                    if (GLZuiInListFragment.this.hasListItems()) {
                        GLZuiInListFragment.this.scrollToTop();
                    }
                    listAdapter.clear();
                    List<ZuiInTopicListPOJO> recommendTopicList = topicListData.getRecommendTopicList();
                    // The empty view appears only when both the feed and the recommend list are
                    // empty. A page with only recommend topics still fills the adapter.
                    if (isTopicListEmpty && CollectionUtils.isCollectionEmpty(recommendTopicList)) {
                        markNoMore(GLZuiInListFragment.this);
                        getListView(GLZuiInListFragment.this).showEmptyView();//显示空页面
                    } else {
                        getListView(GLZuiInListFragment.this).hideEmptyView();
                        listAdapter.appendPage(topicListData);
                        // Footer choice on page 1, for example: 3 topics give an inline no-more
                        // row with the footer off; 12 topics give showNoMore, which also stops
                        // further loading; 20 topics put the load-more spinner back.
                        if (topicList.size() < 20) {
                            if (pageIndex == 1 && topicList.size() < 4) {
                                listAdapter.appendNoMore();
                                listAdapter.disableFooterView();
                            } else {
                                showNoMoreFooter(GLZuiInListFragment.this);
                            }
                        } else {
                            listAdapter.setCustomLoadMoreView(getLoadMoreView(GLZuiInListFragment.this));
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                } else {//非第一页
                    // A later page with no topics ends paging.
                    if (isTopicListEmpty) {
                        showNoMoreFooter(GLZuiInListFragment.this);
                    } else {
                        refreshCount++;
                        // Rows are appended only when the cursor moved. If a page ends on the same
                        // timestamp as the last one, its topics are not added, so the list does
                        // not repeat them.
                        if (previousLastUpdateTimeStamp != lastUpdateTimeStamp) {
                            int insertFromIndex = listAdapter.getItemCount();
                            listAdapter.appendTopics(topicListData.getTopicList());
                            // Only the new range is announced, starting at the old item count; for
                            // example, 22 items plus 20 new ones inserts positions 22 to 41.
                            listAdapter.notifyItemRangeInserted(insertFromIndex, listAdapter.getItemCount() - insertFromIndex);
                        }
                    }
                }
                stopRefreshing(GLZuiInListFragment.this);
                if (isLoading) {
                    isLoading = false;
                    reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                }
                // Increments after every success, empty pages included.
                pageIndex++;// 页数+1
            }

            // Shared by all error callbacks. It posts the failed state to reloadView during a
            // first or retried load, always ends the refresh indicators, and redraws the list on
            // later pages so the load-more footer updates.
            public void failed() {
                if (isLoading) {
                    reloadView.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                    });
                }
                stopRefreshing(GLZuiInListFragment.this);
                if (pageIndex != 1 && listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(GsonResult<ZuiInListPOJO> result) {
                failed();
                super.failure(result);
            }

            @Override
            public void connectFailed() {
                failed();
                super.connectFailed();
            }

            @Override
            public void requestTimeout() {
                failed();
                super.requestTimeout();
            }

            @Override
            public void tokenExpired() {
                failed();
                super.tokenExpired();
            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zuiin_list_layout, container, false);

        // The activity is kept for registering and unregistering the follow receiver.
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onResume registered, and clears the field so a later
        // onResume would register a new one.
        if (followReceiver != null) {
            activity.unregisterReceiver(followReceiver);
            followReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps onResume from registering a second receiver on each resume.
        if (followReceiver == null) {
            followReceiver = new FollowChangeReceiver();
            IntentFilter filter;
            filter = new IntentFilter();
            filter.addAction(recommendFollowAction);
            filter.addAction(informationFollowAction);
            // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED delivers only
            // broadcasts sent from inside this app.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(followReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(followReceiver, filter);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param-value", listType);
        outState.putString("param-value1", pageTitle);
        // The type id is saved in every mode, but it is restored only in recommend mode.
        outState.putLong("param-value2", recommendTypeId);
    }

    /**
     * Load a specific recommend type list.
     */
    public void loadRecommendType(long typeId) {
        listType = TYPE_RECOMMEND;
        recommendTypeId = typeId;
        resetAndLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible, it loads the menu types and page 1 together.
        if (isVisibleToUser && needsFirstLoad) {
            needsFirstLoad = false;
            requestRecommendTypes();
            resetAndLoad();
        }
    }

    public void setRecommendTypeCallback(RecommendTypeCallback callback) {
        this.recommendTypeCallback = callback;
    }

    @Override
    public void initListener() {
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A tap on the reload view shows the loading state again and restarts from page 1,
                // and isLoading lets the result update this view.
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                isLoading = true;
                retryLoad(GLZuiInListFragment.this);
            }
        });
    }

    @Override
    public void onClickItem(int position, int childPosition, View view) {
        // Handles taps inside a row's child items; childPosition indexes into that row's
        // information list or recommend list.
        GLZuiInListDataItem dataItem = listAdapter.getItem(position);
         List<ZuiInTopicListPOJO> recommentdList = dataItem.mRecommendTopicLists;
        ZuiInTopicListPOJO model = dataItem.mTopicList;
        List<ZuiInInformationListPOJO> informationList = null;
        ZuiInInformationListPOJO informationListPOJO = null;
        ZuiInTopicListPOJO recommedPOJO = null;
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageTitle);

        switch (view.getId()) {
            case R.id.llClosetMore:// 查看最in话题详情页面
                if (model != null) {
                    ActivityLauncher.openZuiInSubject(mContext, model.getTopicId(), pageDataModel);
                }
                break;
            case R.id.ivInformationImg:// 查看资讯详情
            case R.id.tvInformationTitle:// 查看资讯详情
            case R.id.llInformationItem:// 查看资讯详情
                if (model != null) {
                    // An empty or null information list ignores the tap.
                    informationList = model.getInformationList();
                    if (!CollectionUtils.isCollectionEmpty(informationList)) {
                        informationListPOJO = informationList.get(childPosition);
                        ActivityLauncher.openZuiInInformation(mContext, informationListPOJO.getInformationId(),
                                pageDataModel);
                    }
                }
                break;
            case R.id.rlTopicItem:// 查看热门最in话题详情
            case R.id.ivTopicImg:
            case R.id.tvTopicName:
                if (!CollectionUtils.isCollectionEmpty(recommentdList)) {
                    recommedPOJO = recommentdList.get(childPosition);
                    ActivityLauncher.openZuiInSubject(mContext, recommedPOJO.getTopicId(),
                            pageDataModel);
                }
                break;
            case R.id.ivRecommentFollow:// 在推荐列表中关注或取消关注最in话题
                if (!CollectionUtils.isCollectionEmpty(recommentdList)) {
                    recommedPOJO = recommentdList.get(childPosition);
                    if (recommedPOJO != null) {
                        // Follows or unfollows the recommend topic, then flips the same topic's
                        // feed row if it appears on a loaded page, redrawing only that row.
                        toggleTopicFollow(recommedPOJO, (ImageView) view);
                        if (topicPositions.get(recommedPOJO.getTopicId()) != null) {
                            Integer currentPosition = topicPositions.get(recommedPOJO.getTopicId());
                            ZuiInTopicListPOJO topic = listAdapter.getItem(currentPosition).mTopicList;
                            topic.setFollowed(!topic.isFollowed());
                            listAdapter.notifyItemChanged(currentPosition);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The static accessors from here on read or write the fragment's private state for the nested
     * listeners and callbacks; the setters return the value they assign.
     */
    public static UltimateRecyclerView getListView(GLZuiInListFragment fragment) {
        return fragment.listView;
    }

    public static void showNoMoreFooter(GLZuiInListFragment fragment) {
        fragment.showNoMore();
    }

    public static View getLoadMoreView(GLZuiInListFragment fragment) {
        return fragment.loadMoreView;
    }

    public static int nextRefreshCount(GLZuiInListFragment fragment) {
        // Post-increment: returns the count before adding one.
        return fragment.refreshCount++;
    }

    public static void stopRefreshing(GLZuiInListFragment fragment) {
        fragment.stopRefreshingViews();
    }

    public static boolean isLoading(GLZuiInListFragment fragment) {
        return fragment.isLoading;
    }

    public static boolean setLoading(GLZuiInListFragment fragment, boolean loading) {
        return fragment.isLoading = loading;
    }

    public static GLReloadView getReloadView(GLZuiInListFragment fragment) {
        return fragment.reloadView;
    }

    public static FollowZanHelper getTopicApi(GLZuiInListFragment fragment) {
        return fragment.topicApi;
    }

    public static void retryLoad(GLZuiInListFragment fragment) {
        fragment.resetAndLoad();
    }

    public static void loadRecommendTypes(GLZuiInListFragment fragment) {
        fragment.requestRecommendTypes();
    }

    public static UltimateRecyclerView getQuickListView(GLZuiInListFragment fragment) {
        return fragment.topMenuListView;
    }

    public static void refreshTopicList(GLZuiInListFragment fragment) {
        fragment.requestTopicList();
    }

    public static String getRecommendFollowAction(GLZuiInListFragment fragment) {
        return fragment.recommendFollowAction;
    }

    public static String getInformationFollowAction(GLZuiInListFragment fragment) {
        return fragment.informationFollowAction;
    }

    public static String getCurrentTopicIdText(GLZuiInListFragment fragment) {
        return fragment.currentTopicIdText;
    }

    public static String setCurrentTopicIdText(GLZuiInListFragment fragment, String text) {
        return fragment.currentTopicIdText = text;
    }

    public static HashMap getRecommendTopicPositions(GLZuiInListFragment fragment) {
        return fragment.recommendTopicPositions;
    }

    public static HashMap getTopicPositions(GLZuiInListFragment fragment) {
        return fragment.topicPositions;
    }

    public static void applyRecommendType(GLZuiInListFragment fragment, ZuiInRecommendTypeListPOJO result) {
        fragment.handleRecommendType(result);
    }

    public static GLZuiInTopMenuAdapter getTopMenuAdapter(GLZuiInListFragment fragment) {
        return fragment.topMenuAdapter;
    }

    public static long getPreviousLastUpdateTimeStamp(GLZuiInListFragment fragment) {
        return fragment.previousLastUpdateTimeStamp;
    }

    public static long setPreviousLastUpdateTimeStamp(GLZuiInListFragment fragment, long timeStamp) {
        return fragment.previousLastUpdateTimeStamp = timeStamp;
    }

    public static long getLastUpdateTimeStamp(GLZuiInListFragment fragment) {
        return fragment.lastUpdateTimeStamp;
    }

    public static long setLastUpdateTimeStamp(GLZuiInListFragment fragment, long newTimeStamp) {
        return fragment.lastUpdateTimeStamp = newTimeStamp;
    }

    public static ZuiInListPOJO getTopicListData(GLZuiInListFragment fragment) {
        return fragment.topicListData;
    }

    public static ZuiInListPOJO setTopicListData(GLZuiInListFragment fragment, ZuiInListPOJO data) {
        return fragment.topicListData = data;
    }

    public static void applyTopicList(GLZuiInListFragment fragment, ZuiInListPOJO data) {
        fragment.mapTopicPositions(data);
    }

    public static int getPageIndex(GLZuiInListFragment fragment) {
        return fragment.pageIndex;
    }

    public static int setPageIndex(GLZuiInListFragment fragment, int value) {
        return fragment.pageIndex = value;
    }

    public static void markNoMore(GLZuiInListFragment fragment) {
        fragment.markListNoMore();
    }

    public static ListLoadMoreListener getScrollListener(GLZuiInListFragment fragment) {
        return fragment.scrollListener;
    }


    public class FollowChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Placeholder id, replaced by the topic id sent with the broadcast
            currentTopicId = 964646841L;
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The id is sent as the string extra mTopicId and must parse as a whole number, after
            // trimming, for anything to change.
            if (action.equals(getRecommendFollowAction(GLZuiInListFragment.this))) {
                currentTopicIdText = intent.getStringExtra("mTopicId");
                Long parsedTopicId = parseTopicId(currentTopicIdText);
                if (parsedTopicId == null) {
                    return;
                }
                currentTopicId = parsedTopicId;
                if (recommendTopicPositions.size() != 0) {
                    // Keys are unique, so at most one entry matches; that recommend topic's flag
                    // is flipped and row 1 is redrawn.
                    for (Map.Entry<Long, Integer> entry : recommendTopicPositions.entrySet()) {
                        if (entry.getKey() == currentTopicId) {
                            Integer currentPosition = recommendTopicPositions.get(currentTopicId);
                            List<ZuiInTopicListPOJO> recommendTopics = listAdapter.getItem(1).mRecommendTopicLists;
                            ZuiInTopicListPOJO topic = recommendTopics.get(currentPosition);
                            topic.setFollowed(!topic.isFollowed());
                            listAdapter.notifyItemChanged(1);
                        }
                    }
                }
                Integer indexPosition = topicPositions.get(currentTopicId);
                // Feed positions start at 2, so a mapped position is never 0; the row at that
                // position has its flag flipped and is redrawn.
                if (indexPosition != null && indexPosition != 0) {
                    for (Map.Entry<Long, Integer> entry : topicPositions.entrySet()) {
                        if (entry.getKey() == currentTopicId) {
                            ZuiInTopicListPOJO topic = listAdapter.getItem(indexPosition).mTopicList;
                            topic.setFollowed(!topic.isFollowed());
                            listAdapter.notifyItemChanged(indexPosition);
                        }
                    }
                }
            } else if (action.equals(getInformationFollowAction(GLZuiInListFragment.this))) {
                currentTopicIdText = intent.getStringExtra("mTopicId");
                Long parsedTopicId = parseTopicId(currentTopicIdText);
                if (parsedTopicId == null) {
                    return;
                }
                currentTopicId = parsedTopicId;
                if (recommendTopicPositions.size() != 0) {
                    for (Map.Entry<Long, Integer> entry : recommendTopicPositions.entrySet()) {
                        if (entry.getKey() == currentTopicId) {
                            Integer currentPosition = recommendTopicPositions.get(currentTopicId);
                            List<ZuiInTopicListPOJO> recommendTopics = listAdapter.getItem(1).mRecommendTopicLists;
                            ZuiInTopicListPOJO topic = recommendTopics.get(currentPosition);
                            topic.setFollowed(!topic.isFollowed());
                            listAdapter.notifyItemChanged(1);
                        }
                    }
                }
                Integer indexPosition = topicPositions.get(currentTopicId);
                if (indexPosition != null && indexPosition != 0) {
                    for (Map.Entry<Long, Integer> entry : topicPositions.entrySet()) {
                        if (entry.getKey() == currentTopicId) {
                            ZuiInTopicListPOJO topic = listAdapter.getItem(indexPosition).mTopicList;
                            topic.setFollowed(!topic.isFollowed());
                            listAdapter.notifyItemChanged(indexPosition);
                        }

                    }
                }
            }
        }
    }


    /**
     * Handles taps on the horizontal recommend-type menu.
     */
    public class TopMenuClickListener implements ItemClickListener {
        private TopMenuClickListener() {
        }

        @Override
        public void onClickItem(int position, View view) {
            ZuiInRecommendTypeListPOJO model = getTopMenuAdapter(GLZuiInListFragment.this).getItem(position);
            // A tap on the item that is already selected does nothing, so no reload is started.
            if (position == getTopMenuAdapter(GLZuiInListFragment.this).getSelectedPosition()) {
                return;
            }
            GLZuiInListFragment.this.applyRecommendType(GLZuiInListFragment.this, model);
            getTopMenuAdapter(GLZuiInListFragment.this).setSelectedPosition(position);
            if (model != null) {
                // An item marked as recommend goes back to the default list; any other item loads
                // the list for its own type id.
                if (model.isRecommend()) {
                    GLZuiInListFragment.this.resetToDefaultList();
                } else {
                    GLZuiInListFragment.this.loadRecommendType(model.getId());
                }
            }

        }
    }

    /**
     * Arguments use the same keys that initData and onActivityCreated read.
     */
    public static GLZuiInListFragment newInstance(int listType, long recommendTypeId, String pageTitle) {
        GLZuiInListFragment fragment = new GLZuiInListFragment();
        Bundle arg = new Bundle();
        arg.putInt("param-value", listType);
        arg.putString("param-value1", pageTitle);
        arg.putLong("param-value2", recommendTypeId);
        fragment.setArguments(arg);
        return fragment;
    }

    public static GLZuiInListFragment newInstance(int listType, String pageTitle) {
        // Passes -1 as the type id, which matches the default that initData uses for a missing id.
        return newInstance(listType, -1L, pageTitle);
    }

    private void initTopMenu() {
        topMenuListView.setHasFixedSize(false);
        topMenuListView.setSaveEnabled(true);
        topMenuListView.setClipToPadding(false);
        // Lays the menu out horizontally so the types sit in one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topMenuListView.setLayoutManager(layoutManager);
        topMenuAdapter = new GLZuiInTopMenuAdapter(mContext, new TopMenuClickListener());
        topMenuListView.setAdapter(topMenuAdapter);
    }

    private void initListView() {
        listView.setHasFixedSize(true);
        listView.setSaveEnabled(true);
        listView.setClipToPadding(false);
        // Fills the empty view's image and text once; showEmptyView later shows this view.
        View emptyView = listView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmoryText = findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.icon_empty_box);
            tvEmoryText.setText(ResUtil.getString(R.string.zuiin_is_empty));
        }
        listAdapter = new GLZuiInListAdapter(mContext, this);

        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(listAdapter);
        listView.hideEmptyView();
        // The listener is given the pull-refresh layout and starts with load-more on.
        scrollListener = new ListLoadMoreListener(ptrRefreshLayout);
        scrollListener.setCanLoadMore(true);
        listView.addOnScrollListener(scrollListener);
        // The footer is inflated against the list for its layout parameters but not attached; the
        // adapter shows it, and the page-1 handler sets it again after a full page.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, listView, false);
        listAdapter.setCustomLoadMoreView(loadMoreView);
    }

    /**
     * Needs listAdapter from initListView. The maps are cleared before the request so feed
     * positions start again at 2.
     */
    private void resetAndLoad() {
        stopRefreshingViews();
        pageIndex = 1;
        listAdapter.clear();
        clearTopicPositions();
        LoadingUtil.showLoading(mContext);
        requestTopicList();
    }

    /**
     * Blocks the pull gesture during horizontal moves and closes the header in 500 ms.
     */
    private void initPullRefresh() {
        ptrRefreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        ptrRefreshLayout.setDurationToCloseHeader(500);
        ptrRefreshLayout.setHeaderView(header);
        ptrRefreshLayout.addPtrUIHandler(header);
        ptrRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh flag keeps a second pull from starting another request while one is
                // running; mLoadType 1 makes doRequestData reload from page 1.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });
    }

    /**
     * Null checks let this run before the views exist. It clears the listener's refresh flag,
     * closes the loading dialog and finishes the pull header.
     */
    private void stopRefreshingViews() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (ptrRefreshLayout != null) {
            ptrRefreshLayout.refreshComplete();
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Also resets the listener's scroll distance to match the new scroll position.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Ends paging in both places: the listener stops asking for more, and the adapter swaps its
     * footer for a no-more row.
     */
    private void showNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (listAdapter != null) {
            listAdapter.disableFooterView();
            listAdapter.appendNoMore();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showNoMore, this only stops the listener, and it redraws only when the listener
     * exists.
     */
    private void markListNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records where each topic id sits so follow changes can be mirrored across rows. Recommend
     * entries keep their index inside the recommend list read from adapter position 1. Feed topics
     * start at position 2, and later pages continue after the topics already mapped, because the
     * maps are used as adapter positions, e.g. the third topic of the first page (index 2) maps to
     * position 4. A repeated id overwrites its earlier entry.
     */
    private void mapTopicPositions(ZuiInListPOJO data) {
        if (data.getRecommendTopicList() != null ) {
            for (int indexRecommend = 0; indexRecommend < data.getRecommendTopicList().size(); indexRecommend++) {
                recommendTopicPositions.put(data.getRecommendTopicList().get(indexRecommend).getTopicId(), indexRecommend);
            }
            for (int indexRecommend = 0; indexRecommend < data.getRecommendTopicList().size(); indexRecommend++) {
                recommendPositionTopicIds.put(indexRecommend, data.getRecommendTopicList().get(indexRecommend).getTopicId());
            }
        }
        if (data.getTopicList() != null) {
            // Counting the positions already mapped continues the numbering: after a first page of
            // 20 topics at positions 2 to 21, the next page starts at 22.
            int firstPosition = positionTopicIds.size() + 2;
            for (int indexTopic = 0; indexTopic < data.getTopicList().size(); indexTopic++) {
                topicPositions.put(data.getTopicList().get(indexTopic).getTopicId(), indexTopic + firstPosition);  //插入位置
            }
            for (int indexTopic = 0; indexTopic < data.getTopicList().size(); indexTopic++) {
                positionTopicIds.put(indexTopic + firstPosition, data.getTopicList().get(indexTopic).getTopicId());  //插入位置
            }
        }
    }

    /**
     * Run before every reload from page 1 so that old positions cannot point at rows of the new
     * list.
     */
    private void clearTopicPositions() {
        recommendTopicPositions.clear();
        topicPositions.clear();
        recommendPositionTopicIds.clear();
        positionTopicIds.clear();
    }

    private void handleRecommendType(ZuiInRecommendTypeListPOJO result) {
        if (result == null) {
            return;
        }
        if (TextUtils.isEmpty(result.getTitle()) && result.isRecommend()) {
            ResUtil.getString(R.string.recommend);
        }
    }

    private void updateParentTitle(int page, String text) {
        GLZuiInFragment.tabLayout.updateTitleView(page, text);
    }

    /**
     * Returns null for a null or non-numeric string; for example, " 42 " gives 42 and "abc" gives
     * null.
     */
    private static Long parseTopicId(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public interface RecommendTypeCallback {
        void onRecommendTypesLoaded(List<ZuiInRecommendTypeListPOJO> items);
    }

    public class ListLoadMoreListener extends GLBaseRecyclerViewScrollListener {
        public ListLoadMoreListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }

        @Override
        public void doRequestData() {
            // Load type 1 (pull-to-refresh) starts over at page 1, clearing rows and maps and
            // reloading the menu types. Load type 2 requests the next page with the current
            // pageIndex and cursor. Any other value requests nothing.
            if (mLoadType == 1) {
                GLZuiInListFragment.setPageIndex(GLZuiInListFragment.this, 1);
                listAdapter.clear();
                clearTopicPositions();
                GLZuiInListFragment.loadRecommendTypes(GLZuiInListFragment.this);
                GLZuiInListFragment.refreshTopicList(GLZuiInListFragment.this);
            } else if (mLoadType == 2) {
                GLZuiInListFragment.refreshTopicList(GLZuiInListFragment.this);
            }
        }
    }
    public GLZuiInListFragment() {
    }

}
