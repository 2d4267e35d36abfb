/*
 * Shows a paged list of orders matching the shop id and keyword passed in the launching intent,
 * and handles each row's actions: pay, delete, confirm receipt, review, logistics and customer
 * chat. fetchData posts a signed request for page mPage and fills the adapter on the main thread.
 * Pull-to-refresh, scroll-to-end loading and sticky broadcasts all reach it through doRefresh or
 * RecyclerViewScrollListener.doRequestData. Each unpaid order gets a CountDownTimer in
 * mDownTimerMap, keyed by order number, that pushes the remaining time into the adapter. onDestroy
 * cancels those timers. mPage and isLoadMore are shared by the listener, fetchData and its
 * callbacks and must stay in step.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLOrderListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.OrderPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.ReceiptPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.SubOrderPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.PositionItemClickListener;
import app.album.logic.PaymentManager;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.common.DialogUtils;
import app.common.ChatManager;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*************************************
 *
 * 订单结果页
 *
 *************************************/
public class OrderResultAct extends GLParentActivity implements PositionItemClickListener {

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private TextView tvGoShopping = null;
    private GLOrderListAdapter mAdapter = null;
    /**
     * Progress row used as the adapter's load-more footer; it is re-attached whenever a first page
     * comes back full (20 rows).
     */
    private View mFooterView = null;

    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Next page to request. Refresh paths reset it to 1, and it only advances after a non-empty
     * response, so a failed request retries the same page.
     */
    private int mPage = 1;
    private String mPageName = "\u8ba2\u5355\u7ed3\u679c\u9875";
    private PaymentManager mPaymentLogic = null;
    /**
     * Order data for the most recent quick payment, kept so a later pay-result broadcast can be
     * matched to it in handleReturnIntent.
     */
    private OrderTagPOJO mOrderTagPOJO = null;

    /**
     * Never reassigned in this class, so it stays ORDER_ALL; it decides which broadcasts are
     * subscribed and whether an order-list broadcast with op 1 triggers a refresh.
     */
    private int mOrderStatus = GLOrderStatusEnum.ORDER_ALL.value;
    /**
     * Created lazily on the first successful load and set to null in onDestroy. Holding one timer
     * per order number lets a reload cancel the old timer before a new one starts for the same
     * order.
     */
    private LinkedHashMap<String, CountDownTimer> mDownTimerMap = null;
    /**
     * Guards against overlapping scroll-triggered requests. While true, load-more events (load
     * type 2) are ignored, but a refresh (load type 1) still fetches.
     */
    private boolean isLoadMore = false;
    private String shopId;
    private String keyWord;

    private static final int ORDER_ACTION_DELETE = 1;
    private static final int ORDER_ACTION_RECEIPT = 2;
    private static final int ORDER_ACTION_TIMER_FINISH = 3;
    public static final int ORDER_DETAIL_ACTION = 4;

    /**
     * Payment channel picked from the quick-pay button's tag. It stays set between clicks, and
     * PAY_UNKOWN means use the default channel in doQuickPay.
     */
    private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;

    /**
     * Scrolls the list back to its first row; does nothing before initList has run.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * True when the list is scrolled away from the top, judged by a non-zero vertical offset of
     * the inner RecyclerView; false if the list is not built yet.
     */
    public boolean isBackTop() {
        return urvList != null && RecyclerUtil.getScrollY(urvList.mRecyclerView) != 0;
    }

    /**
     * The order-list action is always subscribed. The two payment-result actions are added only
     * for the "created" or "all" status, which is always the case here because mOrderStatus keeps
     * its ORDER_ALL value.
     */
    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_order_list_action");

        if (mOrderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value
                || mOrderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
            filter.addAction("module.zhefengle.on_pay_request_result_action");
            filter.addAction("module.zhefengle.on_pay_result_action");
        }

        return filter;
    }

    /**
     * Reads the search filters from the launching intent; fetchData adds each to the request
     * unless it equals the empty string.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();

        shopId = intent.getStringExtra("shopId");
        keyWord = intent.getStringExtra("keyWord");
    }

    /**
     * Order matters: the refresh layout must be found before initList hands it to the scroll
     * listener. The adapter must exist before fetchData, because the success callback writes to
     * it. The first request always asks for page 1 behind a loading indicator.
     */
    @Override
    public void initView() {
        setContentView(R.layout.search_order_result);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);

        GLFloatView flFloatView = (GLFloatView) findView(R.id.llFloatView);
        flFloatView.setStrPageRefer(mPageName);
        flFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderListShowConnect());

        initHeader();
        initList();
        initRefresh();

        LoadingUtil.showLoading(mContext);
        mPage = 1;
        fetchData();
    }

    /**
     * tvGoShopping is only assigned in initList from the list's empty view, so this attaches a
     * listener only if initView has already run and that view exists.
     */
    @Override
    public void setListener() {
        if (tvGoShopping != null) {
            FastClickGuard.setOnNoFastClickListener(tvGoShopping, this);
        }
    }

    /**
     * The title bar's left icon closes this screen through the shared navigator instead of calling
     * finish directly.
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.my_order);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(OrderResultAct.this);
                }
            }
        });
    }

    /**
     * The adapter starts with no data and this activity as its click listener. The empty view is
     * hidden until the first page comes back empty, so it does not flash during the initial load.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        mAdapter = new GLOrderListAdapter(mContext, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            tvGoShopping = (TextView) (findView(emptyView, R.id.tvGoShopping));
        }

        // The listener is built with the refresh layout as its header view; load-more is on, and
        // loading is not paused while scrolling.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // 暂不显示 EmptyView
        urvList.hideEmptyView();

        // Inflated against the list without attaching (false), so it gets the list's layout params
        // but is added only by the adapter as its footer.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
    }

    /**
     * The pull header is both the visible header and a UI handler, so it follows pull progress. A
     * pull ends in doRefresh, which ignores the gesture while a refresh is running.
     */
    private void initRefresh() {
        PullRefreshHeader refreshHeaderView = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeaderView);
        pflRefresh.addPtrUIHandler(refreshHeaderView);
        pflRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed at any scroll position; the frame layout decides when the
                // gesture starts.
                return true;
            }
        });
    }

    /**
     * Bridges the base scroll listener to this activity: mLoadType 1 restarts from page 1, and 2
     * asks for the next page unless a request is in flight.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup headerView) {
            super(headerView);
        }

        @Override
        public void doRequestData() {
            // 1: 刷新首页, 2: 滚动加载更多
            if (mLoadType == 1) {
                OrderResultAct.this.mPage = 1;
                OrderResultAct.this.fetchData();
            } else if (mLoadType == 2 && !OrderResultAct.this.isLoadMore) {
                OrderResultAct.this.fetchData();
            }
        }

    }

    /**
     * Prefers the user id stored on the order and falls back to the session user. For example, an
     * order with userId 0 uses the session id, while one with 42 sends 42.
     */
    private long getUserId(OrderPOJO pojo) {
        long userId = UserSession.getUserId(mContext);

        if (pojo != null && pojo.getUserId() > 0) {
            userId = pojo.getUserId();
        }

        return userId;
    }

    /**
     * Page size is treated as 20: a first page with fewer rows turns off further loading. Every
     * callback calls stopRefresh first so the spinner and pull header always close, whatever the
     * outcome.
     */
    private void fetchData() {
        long userId = UserSession.getUserId(mContext);
        // Set before the request; it is cleared after a page that contains rows or when the request fails.
        isLoadMore = true;

        Map<String, Object> maps = new LinkedHashMap<>();

        maps.put("userId", userId);
        maps.put("page", mPage);

        // shopId is sent as a number, so it must hold digits whenever it is not the empty string.
        if (!"".equals(shopId)) maps.put("shopId", Long.parseLong(shopId));

        if (!"".equals(keyWord)) maps.put("keyword", keyWord);

        // The request runs on the IO scheduler and the callbacks on the main thread, because they
        // touch the adapter and views directly.
        addSubscription(RetrofitClient
                .createFallbackService()
                .postOrderList("order/order_search.html",
                        RetrofitClient.signParams(mContext, maps))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OrderPOJO>>(mContext) {
                    // Leaves mPage unchanged so the same page is retried. Notifying only for later
                    // pages redraws the footer row after a failed load-more.
                    @Override
                    public void failure(GsonResult<List<OrderPOJO>> result) {
                        stopRefresh();
                        isLoadMore = false;
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<List<OrderPOJO>> result) {
                        super.success(result);
                        // Created here instead of in a lifecycle method, so timers can only exist
                        // after at least one successful response.
                        if (mDownTimerMap == null) {
                            mDownTimerMap = new LinkedHashMap<>();
                        }
                        List<OrderPOJO> model = result.getModel();
                        stopRefresh();

                        boolean isEmpty = CollectionUtils.isCollectionEmpty(model);
                        // A first page replaces everything, so refreshed results never mix with
                        // rows from an older query.
                        if (mPage == 1) {
                            mAdapter.clear();
                            mAdapter.appendData(model);
                            if (isEmpty) {
                                OrderResultAct.this.setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                // Footer choice on a first page: 3 rows disables the footer
                                // entirely, 10 rows marks the end of the list, and 20 rows
                                // re-attaches the load-more footer so scrolling can ask for page
                                // 2.
                                if (model.size() < 20) {
                                    if (mPage == 1 && model.size() < 4) {
                                        mAdapter.disableFooterView();
                                    } else {
                                        OrderResultAct.this.setNotMore();
                                    }
                                } else {
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page ends loading and removes the footer. isLoadMore
                            // is not cleared and mPage is not advanced, so only a refresh fetches
                            // again.
                            if (isEmpty) {
                                OrderResultAct.this.setNotMore();
                                mAdapter.disableFooterView();
                                // 下标刷新
                                int positionStart = mAdapter.getItemCount();
                                mAdapter.notifyItemChanged(positionStart);
                            } else {
                                // Only the new rows are announced. For example, 20 existing rows
                                // plus 20 appended rows inserts the range starting at 20 with
                                // count 20.
                                int positionStart = mAdapter.getItemCount();
                                mAdapter.appendData(model);
                                mAdapter.notifyItemRangeInserted(positionStart, mAdapter.getItemCount() - positionStart);
                            }
                        }

                        // Runs over the rows just received. A timer already kept for the same
                        // order number is cancelled first, so a reload never leaves two timers
                        // updating one order.
                        if (!CollectionUtils.isCollectionEmpty(model)) {
                            int len = model.size();
                            boolean isChanged = false;
                            for (int i = 0; i < len; i++) {
                                final OrderPOJO orderPOJO = model.get(i);
                                final String orderNum = orderPOJO.getOrderNum();
                                CountDownTimer timer = mDownTimerMap.get(orderNum);
                                if (timer != null) {
                                    timer.cancel();
                                }

                                // 等待付款状态
                                if (orderPOJO.getOrderStatus() == GLOrderStatusEnum.ORDER_STATUS_CREATE.value) {
                                    String endTime = orderPOJO.getEndTime();
                                    if (!TextUtils.isEmpty(endTime)) {
                                        Date endDate = DateFormatter.parseDateTime(endTime);
                                        if (endDate != null) {
                                            long currentTimeMillis = DateFormatter.getServerTimeMillis(true);
                                            // Uses server-adjusted time rather than the device
                                            // clock. For example, an end time 90 seconds after
                                            // server "now" gives 90000 ms and about 90 one-second
                                            // ticks.
                                            long millisUntilFinished = endDate.getTime() - currentTimeMillis;

                                            // An order already past its end time is marked
                                            // pay-expired in place instead of getting a timer, and
                                            // the list is redrawn once after the loop.
                                            if (millisUntilFinished <= 0) {
                                                orderPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);
                                                isChanged = true;
                                            } else {
                                                // Each tick stores the remaining time on the order
                                                // and tells the adapter by order number, so the
                                                // visible row updates without a full redraw.
                                                // onFinish pushes 0 so the row can show the final
                                                // state.
                                                timer = new CountDownTimer(millisUntilFinished, 1000) {

                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        orderPOJO.setMillisUntilFinished(millisUntilFinished);
                                                        mAdapter.updateOrderTimer(orderNum, millisUntilFinished);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        orderPOJO.setMillisUntilFinished(0L);
                                                        mAdapter.updateOrderTimer(orderNum, 0L);
                                                    }
                                                };
                                                timer.start();
                                                mDownTimerMap.put(orderNum, timer);
                                            }
                                        }

                                    }

                                }
                            }

                            // A single full redraw covers all orders switched to expired in this
                            // batch.
                            if (isChanged) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // The page advances and loading is released only when rows arrived;
                            // empty responses leave both unchanged.
                            mPage++;
                            isLoadMore = false;
                        }
                    }

                    // Token expiry, connection failure and timeout reset the same state as failure
                    // before deferring to the base handling.
                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        isLoadMore = false;
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        isLoadMore = false;
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        isLoadMore = false;
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * Clears the listener's refresh flag so doRefresh can run again, hides the loading dialog, and
     * closes the pull header; each step is guarded so it can run before the views exist.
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

    /**
     * Tells the scroll listener the list is exhausted so reaching the bottom stops asking for
     * pages.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Row-level clicks use groupPosition to pick the order and childPosition to pick one of its
     * item orders.
     */
    @Override
    public void onClickItem(int groupPosition, int childPosition, View view) {
        OrderPOJO orderPOJO = mAdapter.getItem(groupPosition);
        final String orderNum = orderPOJO.getOrderNum();
        GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);

        int viewId = view.getId();
        switch (viewId) {
            case R.id.rlGoodsItem:
                int orderStatus = orderPOJO.getOrderStatus();
                ActivityLauncher.openOrderDetailWithIndex(mContext, orderNum, orderStatus, viewPageData);
                break;
            case R.id.tvViewLogistics:
                // Logistics are per item order, so the item's own id is passed together with the
                // parent order number.
                SubOrderPOJO subOrder = orderPOJO.getItemOrders().get(childPosition);
                long oId = subOrder.getId();
                ActivityLauncher.openExpressDetailForResult(mContext, orderNum, oId,
                        1, viewPageData);
                break;
        }
    }

    /**
     * Button clicks inside an order row, dispatched by view id.
     */
    @Override
    public void onClickItem(int position, View view) {
        GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);
        OrderPOJO orderPOJO = mAdapter.getItem(position);

        switch (view.getId()) {
            case R.id.llQuickPay:
                // The quick-pay button may carry the payment channel as an Integer tag. Without a
                // tag, the previous choice or the default is used.
                Object tagObj = view.getTag();
                if (tagObj != null) {
                    mPayment = (Integer) tagObj;
                }
                // Stored in a field, not a local, because the later pay-result broadcast handler
                // needs it.
                mOrderTagPOJO = new OrderTagPOJO();
                mOrderTagPOJO.setOrderNum(orderPOJO.getOrderNum());
                mOrderTagPOJO.setOrderFee(orderPOJO.getOrderFee());
                mOrderTagPOJO.setUserId(UserSession.getUserId(mContext));
                mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
                mOrderTagPOJO.setEntryRequestCode(1001);
                doQuickPay(mOrderTagPOJO);
                break;
            // The full payment screen gets the order's supported pay types, so the user can choose
            // among them there.
            case R.id.tvPayment:
                String orderNum = orderPOJO.getOrderNum();
                double orderFee = orderPOJO.getOrderFee();
                ActivityLauncher.openPaymentWithOrder(mContext, orderNum, orderFee,
                        GLPaymentPayTypeEnum.PAY_ORDER, 1001, 2,
                        orderPOJO.getSupportPayTypeList(), viewPageData);
                break;
            case R.id.tvDelOrder:
                delOrder(position, orderPOJO);
                break;

            case R.id.tvContactCustomerService:
                ChatManager.getInstance().openChat(mContext, null, viewPageData);
                break;
            case R.id.tvConfirmReceipt:
                receipt(orderPOJO);
                break;
            case R.id.tvAddEvaluate:
                toEvaluate(orderPOJO, true);
                break;
            case R.id.tvEvaluate:
                toEvaluate(orderPOJO, false);
                break;
        }
    }

    /**
     * The payment manager is created on first use and reused, because onActivityResult and the
     * pay-result broadcast forward to the same instance. An unset channel falls back to UnionPay.
     */
    private void doQuickPay(OrderTagPOJO orderTagPOJO) {
        if (mPaymentLogic == null) {
            mPaymentLogic = new PaymentManager(mContext);
        }
        if (mPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            mPayment = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        }

        GLPaymentTypeEnum flag = GLPaymentTypeEnum.valueOf(mPayment);
        int type = orderTagPOJO.getType();
        mPaymentLogic.requestPayByType(orderTagPOJO.getOrderNum(), type, flag);
    }

    /**
     * Returns false without doing anything while a refresh is already marked as running. Callers
     * that showed a loading dialog use this to dismiss it.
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

    // 跳转到评价
    private void toEvaluate(OrderPOJO orderPOJO, boolean isFromAdd) {
        // An order with more than one item order goes to a per-order screen with the parent order
        // number. A single item opens the review screen for its SKU directly, using the item's
        // parent order number.
        GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);

        if (orderPOJO.getItemOrders().size() > 1) {
            String orderNum = orderPOJO.getOrderNum();
            ActivityLauncher.openOrderSuccess(mContext, 3, orderNum, viewPageData);
        } else {
            SubOrderPOJO pojo = orderPOJO.getItemOrders().get(0);
            if (pojo != null) {
                String mainImage = pojo.getMainImage();
                String orderNum = pojo.getpOrderNum();
                long skuId = pojo.getSkuId();
                ActivityLauncher.openEvaluate(mContext, mainImage, orderNum, skuId, isFromAdd, viewPageData);
            }
        }
    }

    /**
     * Every countdown is cancelled before the map is dropped, so no timer keeps running after the
     * screen is gone. The adapter's own timers are cleared as well.
     */
    @Override
    public void onDestroy() {
        if (mDownTimerMap != null) {
            for (Map.Entry<String, CountDownTimer> entry : mDownTimerMap.entrySet()) {
                CountDownTimer timer = entry.getValue();
                timer.cancel();
            }
            mDownTimerMap.clear();
            mDownTimerMap = null;
        }

        if (mAdapter != null) {
            mAdapter.clearTimers();
        }

        super.onDestroy();
    }

    /**
     * The empty-state button returns to the main screen and selects its first tab.
     */
    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tvGoShopping) {
            ActivityNavigator.getInstance().returnToMain();
            GLMainActivity.getIns().setSelectedTab(0);
        }
    }

    /**
     * Reacts to broadcasts registered in getStickyIntentFilter; other actions are ignored.
     */
    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();

        if ("module.zhefengle.on_order_list_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing op counts as 2. Ops 2 to 4 always refresh. Op 1 refreshes only when
                // the broadcast status differs from this screen's status, which is ORDER_ALL by
                // default.
                int op = bundle.getInt("param-value1", 2);
                switch (op) {
                    case 2:
                    case 3:
                    case 4:
                        doRefresh();
                        break;
                    case 1:
                        int oStatus = bundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
                        if (mOrderStatus != oStatus) {
                            doRefresh();
                        }
                        break;
                }
            }
        } else if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int payResult = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                // Only a successful payment of an order triggers a reload. If a refresh is already
                // running, doRefresh returns false and the loading dialog shown here is dismissed
                // at once.
                if (payResult == GLPayResultStatusEnum.PAY_SUCCESS.value && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    LoadingUtil.showLoading(mContext);

                    if (!doRefresh()) LoadingUtil.dismissLoading(mContext);
                }
            }
        } else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            // Handled only when this screen started a payment, since mPaymentLogic is created by
            // doQuickPay.
            if (mPaymentLogic != null) {
                GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);
                mPaymentLogic.handleReturnIntent(mContext, intent, mOrderTagPOJO, false, viewPageData);
            }
        }
    }

    /**
     * Payment results from a started payment activity are forwarded to the same payment manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPaymentLogic != null) {
            mPaymentLogic.handlePayResultIntent(data);
        }
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request.
     */
    private void delOrder(final int position, final OrderPOJO pojo) {
        String title = ResUtil.getString(R.string.delte_order_title);
        String msg = ResUtil.getString(R.string.delte_order_msg);
        String btnText = ResUtil.getString(R.string.confirm);

        DialogUtils.showCustomButtonDialog(mContext, title, msg,
                btnText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder(position, pojo);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * Asks for confirmation before sending the receipt request for this order.
     */
    private void receipt(final OrderPOJO pojo) {
        String title = ResUtil.getString(R.string.receive_goods);
        String msg = ResUtil.getString(R.string.receipt_order_msg);
        String btnText = ResUtil.getString(R.string.confirm);

        DialogUtils.showCustomButtonDialog(mContext, title, msg,
                btnText, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmReceipt(pojo);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * The adapter row is removed by the position captured at click time, so it relies on the list
     * not changing while the request is pending. The failure handler shows its own toast and does
     * not call the base failure handling.
     */
    private void deleteOrder(final int position, final OrderPOJO pojo) {
        if (pojo == null)
            return;

        LoadingUtil.showLoading(mContext);

        Map<String, Object> maps = new LinkedHashMap<>();

        maps.put("userId", getUserId(pojo));
        maps.put("orderNum", pojo.getOrderNum());
        maps.put("op", 21);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postString("order.html",
                        RetrofitClient.signParams(mContext, maps))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void failure(GsonResult<String> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext,
                                ResUtil.getString(R.string.delete_order_failed));
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);

                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                        NetworkToastUtil.showToast(mContext,
                                ResUtil.getString(R.string.delete_order_success));
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    /**
     * On success the list is refreshed so the order shows its new status, then any share prompt
     * returned by the server is shown.
     */
    private void confirmReceipt(final OrderPOJO pojo) {
        if (pojo == null)
            return;

        LoadingUtil.showLoading(mContext);

        Map<String, Object> maps = new LinkedHashMap<>();

        maps.put("userId", getUserId(pojo));
        maps.put("orderNum", pojo.getOrderNum());
        maps.put("op", 9);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postReceipt("order.html",
                        RetrofitClient.signParams(mContext, maps))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReceiptPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<ReceiptPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext,
                                ResUtil.getString(R.string.receipt_order_failed));
                    }

                    @Override
                    public void success(GsonResult<ReceiptPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        doRefresh();
                        showReceiptDialog(result.getModel());
                    }
                }));
    }

    /**
     * Shown only when the response has share info. Title, text and both button labels come from
     * the server, and confirming goes to the album screen.
     */
    private void showReceiptDialog(final ReceiptPOJO pojo) {
        if (pojo == null || pojo.getShareInfo() == null) {
            return;
        }

        ShareInfoPOJO shareInfo = pojo.getShareInfo();
        String title = shareInfo.getTitle();
        String msg = shareInfo.getText();
        String confirmTxt = shareInfo.getYes();
        String cancelTxt = shareInfo.getNo();

        DialogUtils.showDoubleButtonDialog(mContext,
                title,
                msg,
                confirmTxt,
                cancelTxt,
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toSaiBaoBei();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * 跳转到晒宝贝
     */
    private void toSaiBaoBei() {
        // The page name travels as page-view data so the album screen can record where it was
        // opened from.
        GLViewPageDataModel pvData = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openAlbum(mContext, 1000, pvData);
    }

}
