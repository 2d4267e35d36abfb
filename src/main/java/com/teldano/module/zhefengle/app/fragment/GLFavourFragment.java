/*
 * Shows the user's favourited goods as a paged list with pull-to-refresh and load-more, plus an
 * edit mode for cancelling favourites one at a time, in batches or all at once. initView wires the
 * views, adapter and toolbar, then calls loadFavourList for page 1. The pull handler and
 * FavourScrollListener send later requests back into loadFavourList through doRequestData. The
 * adapter reports selections through SelectionCallback: onItemsLoaded rebuilds selectedIds and the
 * bottom bar, and onItemSelected cancels a single favourite. The callbacks share page, loading and
 * cancelPending; page moves forward only after a successful response, a batch cancel reloads from
 * page 1, and clearing all empties the list in place.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMyCollectActivity;
import com.teldano.module.zhefengle.app.adapter.GLCollectGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.CollectDetailGoodsPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectGoodsPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.ToastUtils;
import app.util.DialogUtil;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.callback.SelectionCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * FastClickGuard is given this fragment as its listener, so debounced clicks on the bottom bar and
 * the check-all row arrive in onNoFastClick, and adapter selection events arrive through the
 * SelectionCallback methods.
 */
public class GLFavourFragment extends GLParentFragment implements SelectionCallback {

    private GLMyCollectActivity activity;
    private UltimateRecyclerView recyclerView = null;
    private GLCollectGoodsAdapter adapter;
    /**
     * Next page to request, starting at 1. Refresh and batch cancel reset it to 1, and only a
     * successful list response moves it forward.
     */
    private int page = 1;
    private CollectGoodsPOJO favourData;
    private LinearLayout bottomLayout;
    private TextView deleteNumView;
    private RelativeLayout bottomContainer;
    private View rootView;
    private FavourScrollListener scrollListener;
    private PtrFrameLayout refreshLayout;
    private boolean firstLoad = true;
    /**
     * Whether items show selection boxes. The toolbar right button toggles it, and showDoneState,
     * showEditState, onItemsLoaded and the page-1 toolbar label all read it.
     */
    private boolean editMode = false;
    /**
     * Set after a batch cancel succeeds, so that the page-1 reload that follows shows the success
     * toast once and then clears the flag.
     */
    private boolean cancelPending = false;
    /**
     * Mirrors the check-all icon. When true, the bottom button clears every favourite on the
     * server instead of cancelling only selectedIds.
     */
    private boolean allChecked;
    /**
     * Favorite ids to cancel, created lazily. onItemsLoaded rebuilds it from the adapter's
     * selectedMap values, and onItemSelected replaces it with a single id.
     */
    private List<Long> selectedIds;
    private int pageLimit = 10;

    private View loadMoreView;

    /**
     * True from the start of a list request until onCompleted. Load-more requests are dropped
     * while it is set; refresh does not check it.
     */
    private boolean loading = false;

    private LinearLayout checkAllLayout;
    private ImageView checkAllIcon;
    /**
     * Total reported by the server on the last successful load. It is shown as the delete count
     * instead of the selection size when everything is checked.
     */
    private Long total;
    private int selectCount;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_favour, container, false);
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The cast requires the host to be GLMyCollectActivity, whose mToolbarLogic drives the
        // title bar buttons.
        activity = (GLMyCollectActivity) getActivity();
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        bottomLayout = (LinearLayout) findView(rootView, R.id.ll_bottom);
        bottomContainer = (RelativeLayout) findView(rootView, R.id.rl_bottoms);
        deleteNumView = (TextView) findView(rootView, R.id.tv_delete_num);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        checkAllLayout = (LinearLayout) findView(rootView, R.id.ll_check_all);
        checkAllIcon = (ImageView) findView(rootView, R.id.tv_check_all);

        // Order matters: initRecyclerView creates the adapter and scrollListener that
        // showEditState, the pull handler and loadFavourList all use.
        initRecyclerView();
        initRefreshLayout();
        FastClickGuard.setOnNoFastClickListener(bottomLayout, this);
        FastClickGuard.setOnNoFastClickListener(checkAllLayout, this);
        // Starts outside edit mode, with the edit label shown, items not selectable and the bottom
        // bar hidden.
        showEditState();
        loadFavourList();
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
        case R.id.ll_bottom:
            // With everything checked, a confirmation dialog leads to clearing all favourites;
            // otherwise only selectedIds are cancelled, and nothing is sent if that list is empty.
            if (allChecked) {
                showClearDialog();
            } else {
                batchCancelFavour();
            }
            break;

        case R.id.ll_check_all:
            allChecked = !allChecked;
            checkAllIcon.setImageResource(allChecked ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            adapter.selectAll(allChecked);
            break;

        default:
            break;
        }

    }

    private void showClearDialog() {
        // On confirm, clearFavour empties the favourites on the server and then the local list.
        DialogUtil.showConfirmDialog(getContext(), "", "确认清空全部收藏吗？", (view) -> {
            clearFavour();
        });
    }

    private void initRefreshLayout() {
        // Stops horizontal drags from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Skips the pull if the listener already has a refresh running. Otherwise it marks
                // a refresh and asks for page 1 through doRequestData, and finishRefresh clears
                // the flag when that request ends.
                if (!scrollListener.isRefresh()) {
                    // 1 = refresh
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    private void initRecyclerView() {
        // Not fixed-size, because paging and cancelling change the item count.
        recyclerView.setHasFixedSize(false);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The empty view gets its icon and text only if the layout provides one.
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView emptyIcon = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            emptyIcon.setImageResource(R.drawable.empty_collect_goods);
            emptyText.setText(ResUtil.getString(R.string.collect_goods_is_empty));
        }
        adapter = new GLCollectGoodsAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
        // Kept hidden until a load returns an empty first page, so it does not show before data
        // arrives.
        recyclerView.hideEmptyView();
        activity.mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(final int viewId) {
                switch (viewId) {
                // navigation (back) button
                case 10001:
                    ActivityNavigator.getInstance().finishActivity(activity);
                    break;
                // right text button toggles edit mode
                case 10005:
                    editMode = !editMode;
                    // showDoneState covers both directions: entering edit mode shows the done
                    // label and the bottom bar, and leaving it falls back to showEditState.
                    showDoneState();
                    break;
                default:
                    break;
                }
            }
        });
        // The listener wraps the refresh layout. setCanLoadMore lets it issue load-more requests,
        // which doRequestData sees as mLoadType 2.
        scrollListener = new FavourScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        // Inflated once here and attached as the footer only after a full first page of 20 items.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    private void showDoneState() {
        if (editMode) {
            activity.mToolbarLogic.setRightText("完成");
            adapter.setSelectable(editMode);
            adapter.notifyDataSetChanged();
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            showEditState();
        }
    }

    /**
     * Applies the current editMode to the adapter. This runs with editMode false both at start and
     * when leaving edit mode, so items stop being selectable.
     */
    private void showEditState() {
        activity.mToolbarLogic.setRightText("编辑");
        adapter.setSelectable(editMode);
        adapter.notifyDataSetChanged();
        bottomContainer.setVisibility(View.GONE);
    }

    public void clearFavour() {
        // Sends a signed request with no extra parameters. On success the local list is emptied
        // without a reload, and handleEmptyList switches to the empty view.
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.createFallbackService().postMap("/favorite/clear_favorite.html", RetrofitClient.signParams(mContext, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        ToastUtils.showMessage("清空收藏成功");
                        LoadingUtil.dismissLoading(mContext);
                        adapter.clearData();
                        handleEmptyList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage("清空收藏失败");
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    public void batchCancelFavour() {
        // With nothing selected, no request is made and no loading dialog is shown.
        if (selectedIds == null || selectedIds.isEmpty()) {
            return;
        }
        LoadingUtil.showLoading(mContext);
        // Joins ids with commas, adding a separator before every id but the first; for example,
        // [12, 7, 30] becomes "12,7,30".
        StringBuilder ids = new StringBuilder();
        for (Long id : selectedIds) {
            if (ids.length() != 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        // LinkedHashMap keeps the parameters in insertion order when signParams iterates them.
        Map<String, Object> requestParams = new LinkedHashMap();
        requestParams.put("type", 1);
        requestParams.put("favoriteIds", ids.toString());
        addSubscription(RetrofitClient.createFallbackService()
                .postMap("favorite/batch_cancel_favorite.html", RetrofitClient.signParams(mContext, requestParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        // Reloading page 1 makes the removed items disappear, and cancelPending
                        // makes that reload show the success toast. Selections are dropped and any
                        // open item is closed.
                        cancelPending = true;
                        adapter.selectedMap.clear();
                        page = 1;
                        loadFavourList();
                        adapter.closeAllExcept(null);
                    }
                }));
    }

    @Override
    public void onItemSelected(Long favoriteId) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.clear();
        selectedIds.add(favoriteId);
        batchCancelFavour();
    }

    public class FavourScrollListener extends GLBaseRecyclerViewScrollListener {

        public FavourScrollListener(final ViewGroup container) {
            // Any change in scroll state closes every open item through closeAllExcept(null).
            super(container, new ScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    adapter.closeAllExcept(null);
                }

                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                }
            });
        }

        @Override
        public void doRequestData() {
            // 1 = refresh, 2 = load more
            if (mLoadType == 1) {
                page = 1;
                loadFavourList();
            } else if (mLoadType == 2) {
                // Load-more is dropped while a request is in flight. page already points at the
                // next page, because it moved forward on the last success.
                if (loading) {
                    return;
                }
                loadFavourList();
            }
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Resets the listener's accumulated scroll offset to match the jump to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    private void loadFavourList() {
        // Only onCompleted clears this flag.
        loading = true;
        LoadingUtil.showLoading(mContext);
        Map<String, Object> requestParams = new LinkedHashMap();
        requestParams.put("type", 1);
        // The request asks for 20 items, and the success handler uses the same 20 to decide
        // whether more pages exist.
        requestParams.put("limit", 20);
        requestParams.put("page", page);
        addSubscription(RetrofitClient.createFallbackService()
                .postCollectGoods("favorite/favorite_list.html", RetrofitClient.signParams(mContext, requestParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CollectGoodsPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CollectGoodsPOJO> result) {
                        super.success(result);
                        // A null model ends the refresh and returns before page is advanced, so the same page is asked
                        // for again next time.
                        if (result.getModel() == null) {
                            finishRefresh();
                            return;
                        }
                        total = result.getModel().getTotal();
                        if (cancelPending) {
                            cancelPending = false;
                            ToastUtils.showMessage("取消收藏成功");
                        }
                        favourData = result.getModel();
                        List<CollectDetailGoodsPOJO> goodsList = favourData.getDataList();
                        boolean isListEmpty = CollectionUtils.isCollectionEmpty(goodsList);
                        // Page 1 (first load, refresh, or the reload after a cancel) replaces
                        // everything; later pages are appended.
                        if (page == 1) {
                            // Scrolls to the top only when the first visible position is not
                            // already 0.
                            if (hasItems()) {
                                scrollToTop();
                            }
                            // 刷新之后清空列表和已选中的数据
                            adapter.clearData();
                            adapter.selectedMap.clear();
                            if (selectedIds != null) {
                                selectedIds.clear();
                            }
                            // Resets the bottom bar to its dimmed, empty-count look. onItemsLoaded
                            // with the now-empty selectedMap also leaves selectedIds empty.
                            bottomLayout.setAlpha(0.3f);
                            deleteNumView.setText("");
                            onItemsLoaded(adapter.selectedMap, adapter.getGoodsCount());
                            // Reset after onItemsLoaded, so the new goods are added unchecked.
                            allChecked = false;

                            // An empty first page switches to the empty view and hides the edit
                            // button and the bottom bar.
                            if (isListEmpty) {
                                setNoMoreState();
                                recyclerView.showEmptyView();
                                activity.mToolbarLogic.setRightText("");
                                bottomContainer.setVisibility(View.GONE);
                            } else {
                                activity.mToolbarLogic.setRightText(editMode ? "完成" : "编辑");
                                recyclerView.hideEmptyView();
                                adapter.addGoods(result.getModel(), allChecked);
                                // Fewer than 20 items marks the last page. For example, 3 items
                                // gives the no-more row with the footer disabled, 12 items goes
                                // through showNoMoreFooter, and exactly 20 keeps the load-more
                                // footer.
                                if (goodsList.size() < 20) {
                                    if (page == 1 && goodsList.size() < 4) {
                                        adapter.appendNoMore();
                                        adapter.disableFooterView();
                                    } else {
                                        showNoMoreFooter();
                                    }
                                } else {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty later page marks the end. Otherwise only the new rows are
                            // announced: with 20 rows before and 20 added, the call is
                            // notifyItemRangeInserted(20, 20).
                            if (isListEmpty) {
                                showNoMoreFooter();
                            } else {
                                final int start = adapter.getItemCount();
                                adapter.addGoods(result.getModel(), allChecked);
                                adapter.notifyItemRangeInserted(start, adapter.getItemCount() - start);
                            }
                        }
                        LoadingUtil.dismissLoading(mContext);
                        // page moves forward only here, so errors and null models leave it on the
                        // page that was asked for, and the next load asks for that page again.
                        page++;
                        finishRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        // Each error path ends the refresh. For later pages the adapter is also
                        // redrawn, and page is left unchanged.
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void connectFailed() {
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();

                    }

                    @Override
                    public void failure(final GsonResult<CollectGoodsPOJO> result) {
                        finishRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();

                    }

                    @Override
                    public void onCompleted() {
                        // Clears the in-flight flag that doRequestData checks for load-more.
                        loading = false;
                    }
                }));
    }

    /**
     * Clears the listener's refresh flag so the next pull can start, dismisses the loading dialog
     * and collapses the pull header. The null checks cover calls made before the views are bound.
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

    public boolean hasItems() {
        // True only when the first visible position is not 0, meaning the list is scrolled away
        // from the top; false when the recycler view is missing.
        return recyclerView != null && RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    @Override
    public void onItemsLoaded(HashMap<Long, Long> selectedMap, int goodsCount) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.clear();
        for (Map.Entry<Long, Long> entry : selectedMap.entrySet()) {
            selectedIds.add(entry.getValue());
        }
        if (editMode) {
            int size = selectedMap.size();
            allChecked = size == goodsCount && size != 0;
            checkAllIcon.setImageResource(allChecked ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            if (size > 0) {
                bottomLayout.setAlpha(1f);
                deleteNumView.setText("(" + (allChecked ? total : size) + ")");
            } else {
                bottomLayout.setAlpha(0.3f);
                deleteNumView.setText("");
            }
        }
    }

    private void handleEmptyList() {
        // Acts only when no goods remain. It stops load-more, shows the empty view, and hides the
        // edit button and the bottom bar.
        if (adapter.getGoodsCount() == 0) {
            setNoMoreState();
            adapter.getList().clear();
            recyclerView.showEmptyView();
            activity.mToolbarLogic.setRightText("");
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void showNoMoreFooter() {
        // Stops further load-more requests and replaces the footer with the adapter's no-more row.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.disableFooterView();
            adapter.appendNoMore();
            adapter.notifyDataSetChanged();
        }
    }
    private void setNoMoreState() {
        // Stops load-more without adding a no-more row. The adapter redraw sits inside the same
        // check, so it runs only when the listener exists.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }
}
