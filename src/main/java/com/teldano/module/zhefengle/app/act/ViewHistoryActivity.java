/*
 * Shows the signed-in user's browsing history as a paged list of date headers (type 4), each
 * followed by its goods rows (type 0), fetched ten at a time from the track-list endpoint.
 * Pull-to-refresh and the scroll listener's load-more both end in fetchGoodsListData, where mPage
 * decides between replacing the list (page 1) and appending to it, and the shared isLoadMore flag
 * holds back overlapping load-mores. The toolbar's right text switches between browse mode, where
 * taps open goods pages, and edit mode, where taps toggle selection and a bottom bar offers
 * select-all and delete. Selection is kept in each adapter item's mIsSelected, and selection
 * changes end in updateDeleteCount so the delete label follows them. Deleting posts the selected
 * share ids, or clears everything after a confirm dialog when all is selected, and a successful
 * partial delete reloads from page 1.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ViewHistoryAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ViewHistoryPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.ToastUtils;
import app.util.DialogUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;

import rx.android.schedulers.AndroidSchedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 我的足迹
public class ViewHistoryActivity extends GLParentActivity implements
        ItemClickListener {

    /**
     * Payload passed with selection-only change notifications, so RecyclerView hands it to the
     * adapter's payload-aware bind instead of asking for a plain full rebind.
     */
    private final static String RV_PAYLOAD = "payload";
    /**
     * Edit mode: rows toggle selection and the bottom delete bar is shown; the adapter receives
     * this value through setSelectionMode.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_COMPLETE = 2;

    private RelativeLayout mRlBottom;
    private String mPageName = "我的足迹";
    private GLViewPageDataModel mViewPageDataModel = null;

    private PtrFrameLayout mPtrFrameLayout = null;
    private UltimateRecyclerView mRecyclerView = null;
    private ViewHistoryAdapter mAdapter;
    private GLRecyclerViewScrollListener mScrollListener;

    /**
     * One-based page number sent to the server; 1 means the next response replaces the list, any
     * higher value means it is appended.
     */
    private int mPage = 1;
    /**
     * Starts as 2, which equals MODE_COMPLETE, so the screen opens in browse mode.
     */
    private int mMode = 2;
    private LinearLayout mLlCheckBox;
    private TextView mTvCheckAll;
    private TextView mTvDelete;
    /**
     * True when the user has chosen select-all, or when every goods row is selected; it switches
     * the delete button to the confirm-and-clear-all path.
     */
    private boolean isSelectAll;
    private AlertDialog mAlertDialog;
    private View mLoadingFooterView;
    /**
     * Total record count reported by the server, shown in the delete label instead of the loaded
     * count while everything is selected.
     */
    private int mTotalCount;

    private boolean isLoadMore;

    @Override
    public void initData() {
        // With no extras the page model stays null; with extras a missing model is replaced by a
        // fresh one before being copied under this page's name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle
                    .get("param-value-viewpage");
            if (mViewPageDataModel == null) {
                mViewPageDataModel = new GLViewPageDataModel(mPageName);
            }
            mViewPageDataModel = mViewPageDataModel.copy(mPageName);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_view_history);

        mRlBottom = (RelativeLayout) findView(R.id.rl_bottoms);
        // 刷新
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);

        mLlCheckBox = (LinearLayout) findView(R.id.ll_check_all);
        mTvCheckAll = (TextView) findView(R.id.tv_check_all);
        mTvDelete = (TextView) findView(R.id.tv_delete);
        // Both bottom-bar controls route through onNoFastClick, which filters out rapid repeat
        // taps.
        FastClickGuard.setOnNoFastClickListener(mTvDelete, this);
        FastClickGuard.setOnNoFastClickListener(mLlCheckBox, this);

        // Order matters: initList creates mAdapter and mScrollListener, which initRefresh's
        // doRefresh and the header click handler depend on, and setModeComplete needs mRlBottom
        // found above.
        initHeader();
        initList();
        initRefresh();

        // The loading indicator stays up until a response handler or stopRefresh dismisses it.
        LoadingUtil.showLoading(this);
        setModeComplete();

        fetchGoodsListData();

    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.my_view_history));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(ViewHistoryActivity.this);
                        break;
                    // Entering edit mode is refused with a toast when nothing is loaded; otherwise
                    // checkMode flips the mode, and the case then falls into default, which does
                    // nothing.
                    case TitleBar.CLICK_RIGHT_TEXT:
                        if (mAdapter.getDataSize() == 0) {
                            NetworkToastUtil.showToast(mContext, "暂无商品");
                            return;
                        }

                        checkMode();

                    default:
                        break;
                }
            }
        });
    }

    /**
     * The adapter starts with no data; rows arrive later from fetchGoodsListData through
     * addViewHistory.
     */
    private void initList() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        mAdapter = new ViewHistoryAdapter(mContext, null, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The empty view is only filled in here and kept hidden until the first response shows it
        // for an empty first page.
        View emptyView = mRecyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);//设置展位图片
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);//设置展位文字

            ivEmptyImg.setImageResource(R.drawable.empty_view_history);
            tvEmptyText.setText(ResUtil.getString(R.string.view_history_is_empty));
        }
        mRecyclerView.hideEmptyView();

        // The listener wraps the pull-to-refresh frame and triggers doRequestData for load-more;
        // scroll state changes close any opened rows through closeAllExcept(null).
        mScrollListener = new GLRecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Inflated once and handed to the adapter as the load-more footer whenever page 1 suggests
        // more data.
        mLoadingFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    public class GLRecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public GLRecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup, new GLBaseRecyclerViewScrollListener.ScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                                                 int newState) {
                    mAdapter.closeAllExcept(null);
                }
            });
        }

        @Override
        public void doRequestData() {
            // 1: 刷新, 2: 加载更多
            if (mLoadType == 1) {
                mPage = 1;
                fetchGoodsListData();
            } else if (mLoadType == 2) {
                // A load-more is ignored while any request is still running. isLoadMore is set
                // when a request starts and cleared when it ends or fails. A refresh is not
                // held back by this flag.
                if (isLoadMore){
                    return;
                }
                // The page is advanced before the request; a failed load-more leaves mPage at the
                // new value, so the next attempt asks for the following page.
                mPage++;
                fetchGoodsListData();
            }
        }
    }

    private void initRefresh() {
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        // The refresh header takes 500 ms to close after refreshComplete is called in stopRefresh.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(pullRefreshHeader);
        mPtrFrameLayout.addPtrUIHandler(pullRefreshHeader);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true lets a pull start a refresh at any time; overlapping refreshes
                // are instead blocked by doRefresh's isRefresh check.
                return true;
            }
        });
    }

    /**
     * Clears the listener's refresh flag so doRefresh can run again, hides the loading indicator
     * and collapses the pull header; every fetch outcome except a bare completion calls this.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Returns false and does nothing while a refresh is in progress; otherwise marks one as
     * running and requests page 1 through the scroll listener, which resets mPage itself as well.
     */
    private boolean doRefresh() {
        if (!mScrollListener.isRefresh()) {
            mPage = 1;

            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);

            mScrollListener.doRequestData();
            return true;
        }

        return false;
    }


    /**
     * Posts the current mPage with limit 10 on an IO thread and handles the result on the main
     * thread; the subscription is registered with addSubscription.
     */
    private void fetchGoodsListData() {
        // Set before the request so doRequestData ignores load-more triggers until a handler below
        // clears it.
        isLoadMore = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("limit", 10);
        addSubscription(RetrofitClient.createFallbackService()
                .postViewHistory("/user/track/my_track_list_new.do", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ViewHistoryPOJO>(mContext) {

                            @Override
                            public void success(GsonResult<ViewHistoryPOJO> result) {
                                isLoadMore = false;
                                LoadingUtil.dismissLoading(mContext);
                                if (result == null || result.getModel() == null) {
                                    ToastUtils.showMessage("数据异常");
                                    stopRefresh();
                                    return;
                                }

                                List<ViewHistoryPOJO.ViewHistoryItemPOJI> trackListList = result.getModel().getTrackListList();
                                // The count is kept even for pages that are later dropped because
                                // the views are gone.
                                mTotalCount = (int) result.getModel().getCount();
                                if (mRecyclerView == null || mAdapter == null) {
                                    stopRefresh();
                                    return;
                                }
                                boolean isEmpty = CollectionUtils.isCollectionEmpty(trackListList);

                                // Page 1 resets the list, the select-all state and the check-all
                                // button before adding the new rows.
                                if (mPage == 1) {
                                    mAdapter.closeAllExcept(null);
                                    mAdapter.clear();
                                    isSelectAll = false;
                                    mTvCheckAll.setEnabled(isSelectAll);

                                    if (!isEmpty) {
                                        mRecyclerView.hideEmptyView();

                                        mAdapter.addViewHistory(result.getModel().getTrackListList(), isSelectAll);

                                        // Counts goods rows across date groups, stopping once 10
                                        // are seen; groups of 4 and 3 goods give 7, so the loader
                                        // stops, while groups of 6 and 5 stop the count at 11 and
                                        // keep load-more on.
                                        int countNum = 0;
                                        for (ViewHistoryPOJO.ViewHistoryItemPOJI item : trackListList) {
                                            countNum += item.getList().size();
                                            if (countNum >= 10){
                                                break;
                                            }
                                        }
                                        // Fewer than 10 goods on the first page means the server
                                        // has nothing more, so the footer becomes the no-more
                                        // marker instead of the loading view.
                                        if (mScrollListener.isCanLoadMore() && countNum >= 10) {
                                            mAdapter.setCustomLoadMoreView(mLoadingFooterView);

                                        } else {
                                            setNotMore();
                                            mAdapter.appendNoMore();
                                        }

                                    } else {
                                        // An empty first page shows the placeholder image and text
                                        // set up in initList.
                                        setNotMore();
                                        mRecyclerView.showEmptyView();
                                    }

                                    // Resets the delete label, since the page-1 branch cleared all
                                    // selections above.
                                    updateDeleteCount();

                                } else {
                                    // Appended rows are created with the current isSelectAll, so
                                    // while select-all is on newly loaded goods arrive already
                                    // selected.
                                    if (!isEmpty) {
                                        mAdapter.addViewHistory(trackListList, isSelectAll);
                                        int countNum = 0;
                                        for (ViewHistoryPOJO.ViewHistoryItemPOJI item : trackListList) {
                                            countNum += item.getList().size();
                                            if (countNum >= 10) {
                                                break;
                                            }
                                        }
                                        // A short later page ends paging the same way as an empty
                                        // one: load-more off, footer removed, no-more marker
                                        // added.
                                        if (countNum < 10) {
                                            setNotMore();
                                            mAdapter.disableFooterView();
                                            mAdapter.appendNoMore();
                                        }
                                    } else {
                                        setNotMore();
                                        mAdapter.disableFooterView();
                                        mAdapter.appendNoMore();
                                    }
                                }

                                // A full refresh follows every successful branch because rows may
                                // have been cleared, appended or had their footer changed.
                                mAdapter.notifyDataSetChanged();
                                stopRefresh();
                            }

                            @Override
                            public void onCompleted() {
                                // Also clears the flag on plain completion, so a stream that
                                // finishes without reaching success still lets load-more run
                                // again.
                                isLoadMore = false;
                            }

                            @Override
                            public void tokenExpired() {
                                isLoadMore = false;
                                LoadingUtil.dismissLoading(mContext);
                                // On page 1 the list was not touched yet, so only later pages
                                // refresh the adapter to redraw the footer state.
                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                stopRefresh();
                                super.tokenExpired();
                            }


                            @Override
                            public void failure(GsonResult<ViewHistoryPOJO> result) {
                                isLoadMore = false;
                                LoadingUtil.dismissLoading(mContext);
                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                stopRefresh();
                                super.failure(result);
                            }

                            @Override
                            public void connectFailed() {
                                isLoadMore = false;
                                LoadingUtil.dismissLoading(mContext);
                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                stopRefresh();
                                super.connectFailed();
                            }

                            @Override
                            public void requestTimeout() {
                                isLoadMore = false;
                                LoadingUtil.dismissLoading(mContext);
                                if (mPage != 1 && mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                stopRefresh();
                                super.requestTimeout();
                            }
                        }));
    }

    /**
     * Stops further load-more triggers and removes the adapter footer; callers add the no-more
     * marker themselves where needed.
     */
    private void setNotMore() {
        if (mScrollListener != null) mScrollListener.setNotMore(true);
        if (mAdapter != null) mAdapter.disableFooterView();
    }

    /**
     * Positions index the adapter's flat list of header and goods rows.
     */
    @Override
    public void onClickItem(int postion, View view) {
        switch (view.getId()) {
            case R.id.item_view_history_date:
                // In browse mode date headers are not clickable; in edit mode a tap toggles the
                // whole group and then rechecks select-all.
                if (mMode == MODE_COMPLETE){
                    return;
                }
                checkGroupAll(postion);
                checkSelectAll();
                break;
            case R.id.item_view_history_goods:
                // In browse mode tapping goods opens its detail page by share id; the selection
                // logic below only runs in edit mode.
                if (mMode == MODE_COMPLETE) {
                    GLViewPageDataModel pageDataModel = new GLViewPageDataModel("我的足迹");

                    ActivityLauncher.openGoodsDetailSimple(mContext, mAdapter.getItem(postion).mUSAListPOJO.getShareId(), pageDataModel);
                    return;
                }

                // Toggles one goods row, redraws just that row, then updates its group header and
                // the global select-all state.
                boolean selected = mAdapter.getItem(postion).mIsSelected;
                mAdapter.getItem(postion).mIsSelected = selected ? false : true;
                mAdapter.notifyItemChanged(postion,RV_PAYLOAD);

                checkGroupSelectAll(postion);
                checkSelectAll();
                break;
            case R.id.llDelete:
                // The row is closed before the delete request is sent; the list itself changes
                // only when the request succeeds and page 1 is reloaded.
                mAdapter.closeItem( postion);
                mAdapter.closeAllExcept(null);
                deleteHistory(mAdapter.getItem(postion));
                break;
            case R.id.tvSimilarity:
                // Opens the similar-goods screen for this row's goods with the page model from
                // initData, then falls into default, which does nothing.
                ActivityLauncher.openViewHistorySimilarity(mContext, mAdapter.getItem(postion).mUSAListPOJO, mViewPageDataModel);
            default:
                break;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_all:
                // Toggling select-all marks or unmarks every row, headers included, through
                // checkAll.
                isSelectAll = !isSelectAll;
                mTvCheckAll.setEnabled(isSelectAll ? true : false);
                checkAll(isSelectAll);
                break;
            case R.id.tv_delete:
                // Nothing to delete when the list holds no goods rows.
                if (mAdapter.countGoods() == 0){
                    return;
                }
                List<ViewHistoryAdapter.ViewHistoryDataItem> items = getSelectedItems();

                if (CollectionUtils.isCollectionEmpty(items)){
                    return;
                }

                // With everything selected the server-side clear is used after confirmation,
                // covering records beyond the loaded pages; otherwise only the chosen rows are
                // sent.
                if (isSelectAll) {
                    showDeleteDialog();
                } else {
                    deleteHistory(items);
                }
                break;

        }
    }

    /**
     * Sets mIsSelected on every row, headers and footer-like items alike, then redraws all rows
     * with the selection payload.
     */
    private void checkAll(boolean isSelect) {

        List<ViewHistoryAdapter.ViewHistoryDataItem> list = mAdapter.getList();
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }

        for (ViewHistoryAdapter.ViewHistoryDataItem item : list) {
                item.mIsSelected = isSelect;
        }
        mAdapter.notifyItemRangeChanged(0, mAdapter.getList().size(), RV_PAYLOAD);
        updateDeleteCount();
    }

    /**
     * Label example: 3 goods selected without select-all shows "删除(3)"; with select-all and a
     * server count of 57 it shows "删除(57)"; with none selected it shows plain "删除" at 30% opacity.
     */
    private void updateDeleteCount() {
        mTvDelete.setText(mAdapter.countSelectedGoods() == 0 ? "删除" : String.format("删除(%d)", isSelectAll ? mTotalCount : mAdapter.countSelectedGoods()));
        mTvDelete.setAlpha(mAdapter.countSelectedGoods() == 0 ? 0.3f : 1.0f);
    }

    /**
     * Returns rows in list order and may include selected date headers; deleteHistory skips
     * anything that is not a goods row.
     */
    private List<ViewHistoryAdapter.ViewHistoryDataItem> getSelectedItems() {
        List<ViewHistoryAdapter.ViewHistoryDataItem> items = new ArrayList<>();
        List<ViewHistoryAdapter.ViewHistoryDataItem> list = mAdapter.getList();
        for (ViewHistoryAdapter.ViewHistoryDataItem item : list) {
            if (item.mIsSelected) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onBackPressed() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks the server to clear the whole history; on success the local list is emptied and the
     * bottom bar is hidden through checkBottomEdit.
     */
    public void clearHistory() {
        addSubscription(RetrofitClient.createFallbackService()
                .postBoolean("user/track/clear_my_track.html", RetrofitClient.signParams(mContext, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<Boolean>(mContext) {

                            @Override
                            public void success(GsonResult<Boolean> result) {
                                if (!result.getModel()) {
                                    NetworkToastUtil.showToast(mContext, "删除失败");
                                } else {
                                    NetworkToastUtil.showToast(mContext, "删除成功");
                                    mAdapter.clear();
                                    mAdapter.notifyDataSetChanged();
                                    checkBottomEdit();
                                }
                            }
                        }));
    }

    private void checkGroupStatus() {
        List<ViewHistoryAdapter.ViewHistoryDataItem> list = mAdapter.getList();

        List<Integer> removeDate = new ArrayList<>();//用来存储没有商品的标题

        boolean isSelectGroup = true;
        String otherName = "";
        int groupIndex = -1;

        for (int i = 0; i < list.size(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem item = list.get(i);
            switch (item.mType) {
                // 日期标题
                case 4:
                    isSelectGroup = true;
                    removeDate.add(i);
                    otherName = item.mTitle;

                    mAdapter.getItem(i).mIsSelected = true;
                    groupIndex = i;
                    break;
                // 商品
                case 0:
                    if (!item.mIsSelected) {
                        isSelectGroup = false;
                    }
                    mAdapter.getItem(groupIndex).mIsSelected = isSelectGroup;

                    if (otherName.equals(item.mTitle)) {
                        removeDate.remove(Integer.valueOf(groupIndex));
                    }
                    break;
            }
        }

        for (Integer integer : removeDate) {
            mAdapter.remove(integer.intValue());
        }

        if (mAdapter.countGoods() == 0) {
            mAdapter.clear();
        }

        mAdapter.notifyItemRangeChanged(0, mAdapter.getList().size(), RV_PAYLOAD);
        updateDeleteCount();

    }

    /**
     * 点击组日期选中
     *
     * @param position
     */
    private void checkGroupAll(int position) {
        // Local value holds the clicked header's state before the tap and shadows the isSelectAll
        // field.
        boolean isSelectAll = mAdapter.getItem(position).mIsSelected;
        // Walks from the header to just before the next header, or to the end of the data, setting
        // each row to the opposite of the header's old state; with a header at 3 unselected, goods
        // at 4 and 5, and a header at 6, rows 3, 4 and 5 become selected.
        for (int i = position; i < mAdapter.getDataSize(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem item = mAdapter.getItem(i);

            // The clicked header itself has type 4, so the stop check skips the starting position.
            if (i != position) {
                if (item.mType == 4) {
                    break;
                }
            }

            item.mIsSelected = !isSelectAll;
        }

        mAdapter.notifyItemRangeChanged(0, mAdapter.getList().size(), RV_PAYLOAD);
        updateDeleteCount();
    }

    /**
     * 点击组里面的item选中
     *
     * @param position
     */
    private void checkGroupSelectAll(int position) {
        List<ViewHistoryAdapter.ViewHistoryDataItem> list = mAdapter.getList();
        boolean checkUp = true;
        boolean checkDown = true;

        int up = position;
        int upPosition = position;

        // Walks up from the tapped row to its group header, noting whether any row on the way, the
        // tapped one included, is unselected; the loop also stops at index 0.
        while (up > 0 && list.get(up).mType != 4) {
            if (!list.get(up).mIsSelected) {
                checkUp = false;
            }
            up--;
        }
        // upPosition is the group's header, whose state is recomputed below.
        upPosition = up;

        int down = position;
        // The downward scan is skipped when an unselected row was already found above, since the
        // header must then be unselected anyway.
        if (checkUp) {
            while (down < list.size() && list.get(down).mType != 4) {
                if (!list.get(down).mIsSelected) {
                    checkDown = false;
                }
                down++;
            }
        }

        // The header is marked selected only when every goods row in its group, above and below
        // the tap, is selected.
        mAdapter.getItem(upPosition).mIsSelected = checkDown && checkUp ? true : false;
        mAdapter.notifyItemChanged(upPosition, RV_PAYLOAD);
        updateDeleteCount();
    }

    private void checkSelectAll() {
        List<ViewHistoryAdapter.ViewHistoryDataItem> list = mAdapter.getList();

        // An empty list never counts as all selected.
        boolean isSelectAll = CollectionUtils.isCollectionEmpty(list) ? false : true;

        if (isSelectAll) {
            // 至少有一个商品且所有商品都已选中
            boolean hasGoods = false;
            // hasGoods becomes true only after at least one goods row is seen and stays true only
            // if no unselected goods row follows; headers are ignored.
            for (ViewHistoryAdapter.ViewHistoryDataItem item : list) {
                if (item.mType == 0) {
                    if (!item.mIsSelected) {
                        hasGoods = false;
                        break;
                    }
                    hasGoods = true;
                }
            }
            isSelectAll = hasGoods;
        }
        this.isSelectAll = isSelectAll;
        mTvCheckAll.setEnabled(this.isSelectAll);
        updateDeleteCount();
    }


    /**
     * Hides the bottom bar and the toolbar's edit text once no goods remain, so edit mode cannot
     * be entered on an empty list.
     */
    private void checkBottomEdit() {
        if (mAdapter.countGoods() == 0) {
            mRlBottom.setVisibility(View.GONE);
            mToolbarLogic.setRightText("");
        }
    }

    /**
     * Runs from the confirm dialog; the click is reported to the analytics helper after the clear
     * request is started.
     */
    @SensorsDataInstrumented
    private void onDeleteAllClick(View v) {
        clearHistory();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Wraps a single row so single-row and multi-row deletes share one request path.
     */
    private void deleteHistory(ViewHistoryAdapter.ViewHistoryDataItem items) {
        List<ViewHistoryAdapter.ViewHistoryDataItem> items1 = new ArrayList<>();
        items1.add(items);
        deleteHistory(items1);
    }

    /**
     * Builds a comma-separated list of share ids from goods rows only, then posts it; on success
     * the list is reloaded from page 1 rather than edited in place.
     */
    private void deleteHistory(List<ViewHistoryAdapter.ViewHistoryDataItem> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem item = items.get(i);
            if (item.mType != 0) {
                continue;
            }
            builder.append(item.mUSAListPOJO.getShareId());
            if (i != items.size() - 1) {
                builder.append(",");
            }
        }
        Map<String, Object> params = new LinkedHashMap<>();
        String shareIds = builder.toString();
        // Sent as one string under shareIdList, for example "11,12,13" for three selected goods.
        params.put("shareIdList", shareIds);
        addSubscription(RetrofitClient.createFallbackService()
                .postBoolean("user/track/delete_track.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<Boolean>(mContext) {

                            @Override
                            public void success(
                                    GsonResult<Boolean> result) {
                                if (!result.getModel()) {
                                    NetworkToastUtil.showToast(mContext, "删除失败");
                                } else {
                                    NetworkToastUtil.showToast(mContext, "删除成功");
                                    // Clearing before the reload drops stale rows even if the
                                    // page-1 response fails.
                                    mAdapter.clear();
                                    mPage = 1;
                                    fetchGoodsListData();
                                }
                            }
                        }));
    }

    /**
     * Browse mode: toolbar shows the edit text and the bottom bar is hidden; the adapter's mode is
     * updated only in checkMode.
     */
    private void setModeComplete() {
        mToolbarLogic.setRightTextResource(R.string.edit);
        mMode = MODE_COMPLETE;
        mRlBottom.setVisibility(View.GONE);
    }

    /**
     * Flips between modes, then passes the new mode to the adapter and redraws every row so
     * selection controls appear or disappear.
     */
    private void checkMode() {
        if (mMode == MODE_COMPLETE) {
            mToolbarLogic.setRightTextResource(R.string.complet);
            mMode = MODE_EDIT;
            mRlBottom.setVisibility(View.VISIBLE);
        } else {
            setModeComplete();
        }

        mAdapter.setSelectionMode(mMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Confirmation for deleting everything; accepting it calls onDeleteAllClick, which sends the
     * clear request.
     */
    private void showDeleteDialog() {
        DialogUtil.showConfirmDialog(mContext, "", "确认删除全部足迹吗？",
                v -> this.onDeleteAllClick(v));
    }
}
