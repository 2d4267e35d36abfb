/*
 * Shows a paged list of bargain activities from the server, with a countdown to the activity end
 * time and an item count at the top. A pull-to-refresh and a scroll to the bottom both go through
 * CutLoadMoreListener.doRequestData, which sets the shared page field and calls requestCutList.
 * The response either replaces the list (page 1) or appends to it, and every outcome calls
 * stopRefreshOrLoad. A successful response whose end time is still ahead restarts the countdown.
 * When the countdown finishes, page 1 is reloaded at once if the fragment is visible, or on the
 * next onResume through pendingReload.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ZuiInCutAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.ZuiInCutListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInCutPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.DividerItemDecoration;
import com.teldano.module.zhefengle.app.view.header.ZuiInRefreshHeader;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.common.util.UserSession;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最in专区页，顶部显示砍价活动结束时间倒计时
 */
public class ZuiInCutFragment extends GLParentFragment {
    /**
     * Layout inflated in onCreateView; initView looks up every child view from it, so onCreateView
     * must have run first.
     */
    private View            rootView;
    private TextView        countText;
    private TextView        timeText;
    private ZuiInCutAdapter adapter;

    private UltimateRecyclerView recyclerView;
    private LinearLayoutManager  layoutManager;

    private CutLoadMoreListener scrollListener;

    private PtrFrameLayout refreshLayout;

    /**
     * Timer for the current end time; showCountdown replaces it and onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * True from onResume until onStop; a finished countdown reads it to choose between reloading
     * now and deferring through pendingReload.
     */
    private boolean visible;
    private boolean pendingReload;

    /**
     * Progress footer inflated once in initView and handed to the adapter when a first page holds
     * more than four items.
     */
    private View loadMoreView = null;

    /**
     * Page number sent with the next request. A pull refresh resets it to 1 and each load-more
     * increments it before the request; a failed load-more takes it back.
     */
    private int page = 1;

    @Override
    public void initView() {
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        countText = (TextView) (findView(rootView, R.id.zui_in_cut_count));
        timeText = (TextView) (findView(rootView, R.id.zui_in_cut_time));
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);

        // Placeholder count of 20, shown until updateTopTimer writes the count from the first
        // response.
        countText.setText(String.format(getString(R.string.count_goods_in_cut), 20));

        adapter = new ZuiInCutAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.line_divider));
        // The empty view stays hidden until a first-page response comes back with no items.
        recyclerView.hideEmptyView();

        // 上拉加载更多的接口
        scrollListener = new CutLoadMoreListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        // initRefresh's pull handler calls scrollListener, so the listener must exist before this
        // call.
        initRefresh();

        // Inflated with attachToRoot false: the recycler does not get this view directly; the
        // adapter places it through setCustomLoadMoreView.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_zui_in_cut,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload deferred by the countdown's onFinish; page goes back to 1 so the response
        // replaces the list instead of appending.
        if (pendingReload) {
            pendingReload = false;
            page = 1;
            requestCutList();
        }
        visible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared in onStop, so a countdown that ends while the fragment is stopped waits for
        // onResume.
        visible = false;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // 数据为空时才请求网络
        if (isListEmpty()) {
            requestCutList();
        }
    }

    public void scrollToTop() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Posts the current page number, runs the call on the io scheduler and delivers each callback
     * on the main thread, where the views are changed.
     */
    public void requestCutList() {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("page", page);
        addSubscription(RetrofitClient.getService().postZuiInCut("bargaingroup/bargain_activity_list.html", RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ZuiInCutPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInCutPOJO> result) {
                        super.success(result);
                        // 设置顶部的剩余时间
                        updateTopTimer(result.getModel());
                        // 获取列表
                        List<ZuiInCutListPOJO> data = result.getModel().getBargainActivityPOJOList();
                        // Page 1 means a refresh, so the adapter is cleared and refilled; any
                        // later page is appended.
                        if (page == 1) {
                            // 刷新
                            if (CollectionUtils.isCollectionEmpty(data)) {
                                recyclerView.showEmptyView();
                                setNotMore();
                            } else {
                                recyclerView.hideEmptyView();
                                // More than four items is taken as a sign of further pages: 5
                                // items re-enable load-more and show the footer, while 4 or fewer
                                // end paging.
                                if (data.size() > 4) {
                                    scrollListener.setNotMore(false);
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    setNotMore();
                                }
                            }
                            adapter.clear();
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // 加载更多
                            if (CollectionUtils.isCollectionEmpty(data)) {
                                setNotMore();
                            } else {
                                // The inserted range is the growth of getItemCount across setData;
                                // with 10 items before and 15 after this gives
                                // notifyItemRangeInserted(10, 5).
                                int insertPosition = adapter.getItemCount();
                                adapter.setData(data);
                                adapter.notifyItemRangeInserted(insertPosition, adapter.getItemCount() - insertPosition);
                            }
                        }
                        // Clears the refreshing flag and closes the pull header, whichever branch
                        // ran above.
                        stopRefreshOrLoad();
                    }

                    @Override
                    public void failure(GsonResult<ZuiInCutPOJO> result) {
                        super.failure(result);
                        // Undoes the increment doRequestData made before a load-more, so the next
                        // scroll asks for the same page again; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        stopRefreshOrLoad();
                    }

                    // Token expiry, connection failure and timeout undo the page increment and
                    // stop loading in the same way as failure.
                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        if (page > 1) {
                            page--;
                        }
                        stopRefreshOrLoad();
                    }


                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        if (page > 1) {
                            page--;
                        }
                        stopRefreshOrLoad();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        if (page > 1) {
                            page--;
                        }
                        stopRefreshOrLoad();
                    }
                }));
    }

    /**
     * 是否是无效的数据集合
     */
    public boolean isListEmpty() {
        // Compares the adapter's data size to zero; lazyLoad here and ZuiInFragment use it to
        // decide whether to fetch.
        return adapter.getDataSize() == 0;
    }

    /**
     * 设置没有更多
     */
    private void setNotMore() {
        // The null checks let this run even before initView has created the listener and adapter.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter == null) {
            return;
        }
        // Drops the load-more footer and redraws the whole list so the change shows.
        adapter.disableFooterView();
        adapter.notifyDataSetChanged();
    }

    /**
     * 停止刷新和加载更多
     */
    private void stopRefreshOrLoad() {
        if (scrollListener != null) {
            // Clears the flag that onRefreshBegin checks, so the next pull can start a request.
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        // A mostly horizontal drag does not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);

        ZuiInRefreshHeader header = new ZuiInRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        // The header is registered as a UI handler as well as set as the view, so it gets the
        // pull-progress callbacks.
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a request still flagged as refreshing is ignored; mLoadType 1
                // selects the refresh branch in doRequestData.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true lets a pull start whatever the list's scroll position.
                return true;
            }
        });
    }

    /**
     * RecyclerView滚动加载更多
     */
    public class CutLoadMoreListener extends GLBaseRecyclerViewScrollListener {
        public CutLoadMoreListener(ViewGroup container) {
            super(container);
        }

        /**
         * Load type 1 resets page to 1 and type 2 increments it before the request; any other
         * value sends nothing.
         */
        @Override
        public void doRequestData() {
            // 1：下拉刷新，2：加载更多
            if (mLoadType == 1) {
                page = 1;
                requestCutList();
            } else if (mLoadType == 2) {
                page++;
                requestCutList();
            }
        }
    }

    /**
     * 根据返回时间来设置数据
     */
    private void updateTopTimer(ZuiInCutPOJO model) {
        // An end time after now starts the countdown; one before now or exactly equal to now is
        // only logged, and timeText keeps its last text.
        long activityEndTime = model.getActivityEndTime();
        if (activityEndTime > System.currentTimeMillis()) {
            // 有效，设置时间
            showCountdown(activityEndTime);
        } else if (activityEndTime < System.currentTimeMillis()) {
            // 系统当前时间大于结果时间，无效
            Log.e("tag", "已结束");
        } else {
            // 长期有效
            Log.e("tag", "长期有效");
        }
        // The count and the item keyword are updated on every successful response, whichever time
        // branch ran.
        countText.setText(String.format(getString(R.string.count_goods_in_cut), model.getAddCutPriceNum()));
        adapter.setKeyword(model.getLabelText());
    }

    /**
     * 设置倒计时
     *
     * @param endTime 结束时间（毫秒值）
     */
    public void showCountdown(long endTime) {
        // Positive here because updateTopTimer only calls this for an end time after the current
        // time.
        long millisInFuture = endTime - System.currentTimeMillis();
        // Cancelling the previous timer keeps a single timer writing to timeText.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, DateFormatter.MILLIS_PER_SECOND) {

            @Override
            public void onTick(long millis) {
                // Hours are not wrapped at 24, so 90,000,000 ms shows as "25 : 00 : 00".
                int hour = (int) (millis / DateFormatter.MILLIS_PER_HOUR);
                // MILLIS_PER_HOUR is a long, which keeps hour * MILLIS_PER_HOUR from overflowing int when the time left
                // is long. Example: 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "01 : 02 : 05".
                int min = (int) ((millis - hour * DateFormatter.MILLIS_PER_HOUR) / DateFormatter.MILLIS_PER_MINUTE);
                int second = (int) ((millis - hour * DateFormatter.MILLIS_PER_HOUR - min * DateFormatter.MILLIS_PER_MINUTE) / DateFormatter.MILLIS_PER_SECOND);

                // Values below 10 get a leading zero; values of 10 or more are shown as they are.
                String hourStr = hour < 10 ? "0" + hour : "" + hour;
                String minStr = min < 10 ? "0" + min : "" + min;
                String secondStr = second < 10 ? "0" + second : "" + second;
                timeText.setText(
                        hourStr + " : " + minStr + " : " + secondStr);
            }

            @Override
            public void onFinish() {
                // Reloading page 1 fetches a new end time, and its response starts the next
                // countdown.
                if (visible) {
                    page = 1;
                    requestCutList();
                    pendingReload = false;
                } else {
                    // 当前Fragment不对用户可见，则在下一次可见时刷新
                    pendingReload = true;
                }
            }
        }.start();
    }

    /**
     * Nothing to prepare here; data is first requested in lazyLoad.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to views that are gone; clearing the field leaves no
        // finished timer behind.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // The item tap and the enter button act alike: a user who passes autoLogin goes to the
        // item's jump target, anyone else goes to the login screen.
        adapter.setItemListener(new ZuiInCutAdapter.ItemClickListener() {
            /**
             * @param v        点击事件的Item视图
             * @param position Item的位置
             */
            @Override
            public void onItemClicked(View v, int position) {
                if(UserSession.autoLogin()) {
                    AdvertClickAction.handleClick(mContext, adapter.getItem(position).pojo.getJumpInfo());
                } else {
                    ActivityLauncher.openLogin(mContext);
                }
            }

            /**
             * @param v        点击事件的Item视图
             * @param position Item的位置
             */
            @Override
            public void onEnterClicked(View v, int position) {
                if(UserSession.autoLogin()) {
                    AdvertClickAction.handleClick(mContext, adapter.getItem(position).pojo.getJumpInfo());
                } else {
                    ActivityLauncher.openLogin(mContext);
                }
            }
        });
    }
}
