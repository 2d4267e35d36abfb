/*
 * Shows one tab of a paged order list with pull-to-refresh, filtered by the order status passed in
 * the fragment arguments, and runs the actions each row offers: cancel, delete, confirm receipt,
 * pay, quick pay, urge delivery, review and logistics. Orders arrive through fetchOrderList.
 * lazyLoad starts it on first display, and afterwards LoadMoreListener starts it for
 * pull-to-refresh or scroll paging, all sharing the page and loading fields. Each order in the
 * ORDER_STATUS_CREATE state with a future end time gets a CountDownTimer, kept in countDownTimers
 * by order number, replaced on reload and cancelled in onDestroy. Actions that change an order
 * send an order-list broadcast carrying this tab's status, and onReceiveBroadcast turns those
 * broadcasts and payment results into refreshes. initView must run before lazyLoad, because the
 * list callbacks use the adapter and scroll listener it creates.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLCancelOrderActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.GLOrderListActivity;
import com.teldano.module.zhefengle.app.adapter.GLOrderListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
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
import com.teldano.module.zhefengle.app.pojo.UrgePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.DividerItemDecoration;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.common.util.UserSession;
import app.callback.PositionItemClickListener;
import app.common.ChatManager;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.album.logic.PaymentManager;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements PositionItemClickListener because initRecyclerView passes this fragment to the
 * adapter. Row button taps come back through the two onClickItem overloads: one with the row
 * position, and one with the row position plus a sub-order index.
 */
public class GLOrderListFragment extends GLParentFragment implements PositionItemClickListener {
    /**
     * Created lazily in payOrder. onActivityResult and the pay-result broadcast forward only when
     * it exists, so no result reaches a payment manager before the first quick pay.
     */
    private PaymentManager payHelper = null;        // 支付帮助对象
    /**
     * Holds the most recent quick-pay order, so the pay-result broadcast handler can pass that
     * same order back to payHelper.handleReturnIntent.
     */
    private OrderTagPOJO orderTag = null;           // 暂存订单
    /**
     * Set from the tag of the tapped quick-pay view. payOrder replaces PAY_UNKOWN with
     * PAY_UNIONPAY and stores it, so a later quick pay from a view without a tag reuses the last
     * choice.
     */
    private int payType = GLPaymentTypeEnum.PAY_UNKOWN.value; // 选择的支付方式,默认为银联在线

    private static final String TAG = "GLOrderListFragment";
    /**
     * Broadcast codes sent as "param-value1". onReceiveBroadcast refreshes on REFRESH_TYPE_LIST
     * only when the sender's status differs from this tab's status, and refreshes on every other
     * code defined here.
     */
    private static final int REFRESH_TYPE_LIST = 1;         // 刷新订单列表的标识
    private static final int REFRESH_TYPE_RECEIPT = 2;      // 刷新订单列表的标识
    private static final int REFRESH_TYPE_COUNTDOWN = 3;    // 刷新订单列表的标识
    public static final int REFRESH_TYPE_ORDER_CHANGED = 4;    // 订单列表数据有更新
    public static final int REFRESH_TYPE_ORDER_UPDATED = 5;    // 订单状态发生改变

    /**
     * Set true when a fetch starts and cleared by finishRefresh. LoadMoreListener skips paging
     * requests while it is true, so scrolling cannot stack requests for the same page.
     */
    private boolean loading = false;// 是否正在加载
    /**
     * Cached after the first successful urge request. From then on, an urge tap on any order shows
     * this cached dialog instead of sending a request.
     */
    private UrgePOJO urgeInfo;
    private ArrayList<String> cancelReasons = new ArrayList<String>();// 取消订单原因列表

    private final int initialPage = 1;      // 当前默认页
    private View rootView = null;
    private PtrFrameLayout refreshLayout = null;// 刷新视图
    private UltimateRecyclerView recyclerView = null;// 内容视图
    private TextView goShoppingView = null;
    private GLOrderListAdapter adapter = null;  // 适配器
    private View loadMoreView = null;           // 滑动加载更多视图
    private LoadMoreListener scrollListener = null;
    /**
     * The next page to request. It is reset to initialPage for a refresh and advanced only after a
     * response with at least one order. For example, the first load requests page 1, receives 10
     * orders, and leaves page at 2 for the next scroll.
     */
    private int page = initialPage;
    /**
     * Sent as the list filter and in every outgoing broadcast. It also decides in
     * createIntentFilter whether this tab listens for payment actions.
     */
    private int orderStatus = GLOrderStatusEnum.ORDER_ALL.value; // 要获取的订单状态
    /**
     * Stays null until the first successful fetch creates it. onDestroy cancels every timer and
     * sets it back to null.
     */
    private LinkedHashMap<String, CountDownTimer> countDownTimers = null;
    /**
     * Passed into every GLViewPageDataModel built here, so each screen opened from this list
     * receives the same referring page name.
     */
    private String pageRefer = "我的订单页";

    // 是否为第一次加载
    private boolean firstLoad = true;

    /**
     * Does nothing before initView has found the list view.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    // 取消订单
    private void cancelOrder(final int position, final String orderNum, final String reason) {
        // Called from onActivityResult once the cancel screen returns. On success the row at
        // position is removed locally and a REFRESH_TYPE_LIST broadcast makes tabs with a
        // different status reload. The loading dialog shown here is dismissed on both success and
        // failure.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("orderNum", orderNum);
        params.put("cancelReason", reason);
        addSubscription(
                RetrofitClient.createFallbackService().postResult("order/cancel_order.html", RetrofitClient.signParams(mContext, params))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber(mContext) {
                            @Override
                            public void success(GsonResult tResult) {
                                super.success(tResult);
                                adapter.remove(position);
                                adapter.notifyDataSetChanged();

                                // triggerRefresh does nothing if a refresh is already running, so
                                // this reload starts only when the list is idle.
                                if (orderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
                                    // 全部列表页取消订单后需要刷新
                                    GLOrderListFragment.this.triggerRefresh();
                                }
                                // The broadcast carries this tab's own status, so this tab ignores
                                // it and only the other tabs refresh.
                                GLOrderListFragment.this.sendOrderListBroadcast(REFRESH_TYPE_LIST);
                                LoadingUtil.dismissLoading(mContext);
                                Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void failure(GsonResult tResult) {
                                LoadingUtil.dismissLoading(mContext);
                                NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.delete_order_failed));
                            }
                        })
        );
    }

    /**
     * Sends the order number, the row position and the reasons loaded by requestCancelReasons,
     * which stay an empty list if that request has not succeeded. Request code 1 is the one
     * onActivityResult matches before calling cancelOrder with the returned extras.
     */
    private void startCancelActivity(int position, OrderPOJO orderPOJO) {
        Intent intent = new Intent(mContext, GLCancelOrderActivity.class);
        intent.putExtra("orderNum", orderPOJO.getOrderNum());
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("reasons", cancelReasons);

        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1, R.anim.slide_in_from_bottom,
                R.anim.slide_out_from_bottom);
    }

    // 确认收货
    private void requestReceipt(OrderPOJO orderPOJO) {
        // Returning before showLoading means a null order never leaves a loading dialog on screen.
        if (orderPOJO == null) {
            return;
        }

        LoadingUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        // Posts op 9 with the user id chosen by getUserIdOf. On success it broadcasts
        // REFRESH_TYPE_RECEIPT, which every tab, this one included, answers with a refresh.
        params.put("userId", getUserIdOf(orderPOJO));
        params.put("orderNum", orderPOJO.getOrderNum());
        params.put("op", 9);

        addSubscription(RetrofitClient.createFallbackService().postReceipt("order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReceiptPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ReceiptPOJO> result) {
                        super.success(result);
                        GLOrderListFragment.this.sendOrderListBroadcast(REFRESH_TYPE_RECEIPT);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void failure(GsonResult<ReceiptPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, result.getMessage());
                    }
                }));
    }


    /**
     * The delete request is sent only when the positive button is tapped. Dismissing the dialog
     * any other way leaves the order untouched.
     */
    private void confirmDeleteOrder(final int position, final OrderPOJO orderPOJO) {
        String title = ResUtil.getString(R.string.delte_order_title);
        String message = ResUtil.getString(R.string.delte_order_msg);
        String positive = ResUtil.getString(R.string.confirm);
        DialogUtils.showCustomButtonDialog(mContext, title, message, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteOrder(position, orderPOJO);
            }
        });
    }

    /**
     * 删除订单
     *
     * @param position 指定位置
     * @param orderPOJO    订单对象
     */
    private void deleteOrder(final int position, final OrderPOJO orderPOJO) {
        // Posts op 21 for the order. On success the row is removed locally, other tabs are told to
        // reload through REFRESH_TYPE_LIST, and a success toast follows. A failure shows the
        // server's message.
        if (orderPOJO == null) {
            return;
        }

        LoadingUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", getUserIdOf(orderPOJO));
        params.put("orderNum", orderPOJO.getOrderNum());
        params.put("op", 21);

        addSubscription(RetrofitClient.createFallbackService().postString("order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                        GLOrderListFragment.this.sendOrderListBroadcast(REFRESH_TYPE_LIST);
                        LoadingUtil.dismissLoading(mContext);
                        // 移除后提示用户成功
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.delete_order_success));
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, result.getMessage());
                    }
                }));
    }

    /**
     * 支付订单费用
     *
     */
    private void payOrder(final OrderTagPOJO orderTag) {
        // Pays directly with the stored method, without opening the payment screen. The request
        // type comes from orderTag, which onClickItem sets to PAY_ORDER. The outcome comes back
        // through onActivityResult or the pay-result broadcast, both of which forward to
        // payHelper.
        if (payHelper == null) {
            payHelper = new PaymentManager(mContext);
        }
        // The default is written into the field, so it sticks for later quick pays as well.
        if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            payType = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        }
        GLPaymentTypeEnum ptype = GLPaymentTypeEnum.valueOf(payType);

        int reqType = orderTag.getType();
        payHelper.requestPayByType(orderTag.getOrderNum(), reqType, ptype);
    }

    /**
     * 刷新订单列表
     */
    private boolean triggerRefresh() {
        // Starts a refresh only when the scroll listener reports none in progress. It then resets
        // to the first page and asks LoadMoreListener.doRequestData to fetch. It returns true if a
        // refresh was started and false if one was already running. finishRefresh clears the flag
        // set here.
        if (!scrollListener.isRefresh()) {
            page = initialPage;
            // Load type 1 is the branch in doRequestData that resets page and fetches even while
            // another load is marked as running.
            scrollListener.mLoadType = 1; // 设置加载类型
            scrollListener.setRefresh(true);
            scrollListener.doRequestData();
            return true;
        }
        return false;
    }

    /**
     * 获取订单列表数据
     */
    private void fetchOrderList() {
        // Requests page `page` of orders for the current user, filtered by orderStatus. On
        // success, the first page replaces the adapter contents and later pages are appended.
        // Paging stops after a short first page or an empty later page, and a countdown is started
        // or replaced for each pending order. Every outcome, including failure, timeout and token
        // expiry, goes through finishRefresh, which clears loading and the refresh flag.
        final long userId = UserSession.getUserId(mContext);

        loading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("op", 5);
        params.put("orderStatus", orderStatus);
        params.put("page", page);
        params.put("apiv", 4);
        addSubscription(RetrofitClient.createFallbackService().postOrderList("order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OrderPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<OrderPOJO>> result) {
                        super.success(result);
                        // Created here rather than at construction because onDestroy sets it back
                        // to null.
                        if (GLOrderListFragment.this.countDownTimers == null) {
                            GLOrderListFragment.this.countDownTimers = new LinkedHashMap<String, CountDownTimer>();
                        }
                        final List<OrderPOJO> orderPOJOs = result.getModel();

                        // Called before the data is handled, so the pull header closes and the
                        // refresh flag clears even when the page is empty.
                        finishRefresh();
                        boolean tooLittleItems = CollectionUtils.isCollectionEmpty(orderPOJOs);

                        // Equal to initialPage for a first load or a refresh, so old rows are
                        // discarded rather than kept alongside the new ones.
                        if (page == initialPage) {
                            // 第一页清空原来数据，并且此时显示空数据视图
                            adapter.clear();
                            adapter.appendData(orderPOJOs);

                            // 是否需要禁止加载更多
                            if (tooLittleItems) {
                                disableLoadMore();
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                // A first page with fewer than 10 orders is treated as the last
                                // one. For example, 7 orders turn the footer off and stop paging,
                                // while 10 orders keep the footer so scrolling can request page 2.
                                if (orderPOJOs.size() < 10) {
                                    adapter.disableFooterView();
                                    disableLoadMore();
                                } else {
                                    // Reattaches the footer in case an earlier short first page
                                    // turned it off.
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves page unchanged and only stops paging.
                            if (tooLittleItems) {
                                // 加载更多时服务器无数据返回，此时需要禁止加载更多
                                disableLoadMore();
                                adapter.disableFooterView();
                                int position = adapter.getItemCount(); // 这个位置是showMoreFooterView所占的位置
                                adapter.notifyItemChanged(position);
                            } else {
                                // The start index is read before appending. With 10 items before
                                // and 10 orders appended, the inserted range starts at 10 and has
                                // length 10.
                                int positionStart = adapter.getItemCount(); // 获取末尾位置
                                adapter.appendData(orderPOJOs);
                                adapter.notifyItemRangeInserted(positionStart, adapter.getItemCount() - positionStart);
                            }
                        }

                        // Only orders from this response are scanned. An existing timer for the
                        // same order number is cancelled first, so one order never has two timers
                        // running.
                        if (!CollectionUtils.isCollectionEmpty(orderPOJOs)) {
                            int size = orderPOJOs.size();
                            boolean hasModification = false;
                            for (int i = 0; i < size; i++) {
                                final OrderPOJO orderPOJO = orderPOJOs.get(i);
                                final String orderNum = orderPOJO.getOrderNum();
                                CountDownTimer t = countDownTimers.get(orderNum);
                                if (t != null) {
                                    // 界面重新刷新，那么原来旧的时间熄灭，创建新的时间
                                    t.cancel();
                                }
                                // Only orders in the ORDER_STATUS_CREATE state that have an end
                                // time the formatter can parse get a countdown.
                                if (orderPOJO.getOrderStatus() == GLOrderStatusEnum.ORDER_STATUS_CREATE.value) {
                                    String endTime = orderPOJO.getEndTime();// 是否已经超时
                                    if (!TextUtils.isEmpty(endTime)) {
                                        Date deadline = DateFormatter.parseDateTime(endTime);
                                        if (deadline != null) {
                                            // Server time minus the deadline. For example, a
                                            // deadline of 10:00:00 with the server at 09:58:30
                                            // gives -90000, so the timer runs for 90000 ms and
                                            // ticks once a second. Zero or more means the deadline
                                            // has already passed.
                                            long timeDiff = DateFormatter.getServerTimeMillis(true) - deadline.getTime();
                                            if (timeDiff >= 0) {
                                                orderPOJO.setOrderStatus(4);
                                                // The order is marked expired locally, with no
                                                // request sent, and is shown that way after the
                                                // single redraw below.
                                                orderPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);
                                                hasModification = true;// 用于提醒adapter重新刷新数据
                                            } else {

                                                // Negating the negative difference gives the time
                                                // left until the deadline.
                                                t = new CountDownTimer(-timeDiff, DateFormatter.MILLIS_PER_SECOND) {

                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // Updates both the model and the adapter's visible
                                                        // countdown. The adapter finds the row by order
                                                        // number, not by position.
                                                        orderPOJO.setMillisUntilFinished(millisUntilFinished);
                                                        adapter.updateOrderTimer(orderNum, millisUntilFinished);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // At zero, REFRESH_TYPE_COUNTDOWN is broadcast.
                                                        // Every tab answers it with a refresh, so the
                                                        // server's status replaces the local countdown
                                                        // state.
                                                        orderPOJO.setMillisUntilFinished(0);
                                                        adapter.updateOrderTimer(orderNum, 0);
                                                        GLOrderListFragment.this.sendOrderListBroadcast(REFRESH_TYPE_COUNTDOWN);
                                                        // 倒计时结束，不再需要计时对象,此时数据应该已经过期了
                                                        // 需要重新刷新一次列表
                                                    }
                                                };
                                                t.start();

                                                // Replaces the entry of any timer cancelled above,
                                                // so the map holds only live timers.
                                                GLOrderListFragment.this.countDownTimers.put(orderNum, t);
                                            }
                                        }
                                    }
                                }
                            }

                            if (hasModification) {
                                // 显示订单过期问题
                                adapter.notifyDataSetChanged();
                            }
                            // Advanced only inside the non-empty branch, so an empty response does
                            // not skip a page.
                            page++;
                            loading = false;
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<OrderPOJO>> result) {
                        // All four error callbacks share these steps. The adapter is redrawn only
                        // when a later page was being requested, and the base subscriber's own
                        // handling runs last.
                        finishRefresh();
                        if (page != initialPage && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        finishRefresh();
                        if (page != initialPage && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        finishRefresh();
                        if (page != initialPage && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        finishRefresh();
                        if (page != initialPage && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    // 获取取消订单的原因数据列表
    private void requestCancelReasons() {
        // Called once from initView. A successful result replaces cancelReasons. A failure is
        // ignored and keeps the empty initial list, which startCancelActivity then passes on.
        LoadingUtil.showLoading(mContext);
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        addSubscription(RetrofitClient.createFallbackService().postStringList("order/cancel_order_reason_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<String>>(mContext) {
                    @Override
                    public void success(GsonResult<List<String>> result) {
                        super.success(result);
                        // Cast to ArrayList because startCancelActivity passes the list through
                        // putStringArrayListExtra.
                        cancelReasons = (ArrayList<String>) result.getModel();
                    }

                    @Override
                    public void failure(GsonResult<List<String>> result) {

                    }
                })
        );
    }

    /**
     * Prefers the user id stored on the order and falls back to the session user. For example, an
     * order whose userId is 0 or negative uses UserSession.getUserId.
     */
    private long getUserIdOf(OrderPOJO orderPOJO) {
        long userId = UserSession.getUserId(mContext);
        if (orderPOJO != null && orderPOJO.getUserId() > 0) {
            userId = orderPOJO.getUserId();
        }
        return userId;
    }

    /**
     * Needs refreshLayout to be found already, because the scroll listener is built around it,
     * which is why initView looks it up first. The adapter starts with no data until
     * fetchOrderList fills it.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new GLOrderListAdapter(mContext, null, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.shape_divider_dp8_grey));

        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            // The go-shopping button inside the empty view is looked up here. initListener wires
            // it only if it was found.
            goShoppingView = findView(emptyView, R.id.tvGoShopping);
        }

        scrollListener = new LoadMoreListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        // With scroll pausing off, paging requests can still start while the list is moving.
        scrollListener.setPauseOnScrollLoading(false); // 滑动时也要加载
        recyclerView.addOnScrollListener(scrollListener);
        // Hidden until the first response decides whether the list is empty.
        recyclerView.hideEmptyView();

        // 滑动加载更多视图
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        // fetchOrderList reattaches this same view when a full first page arrives.
        adapter.setCustomLoadMoreView(loadMoreView);
    }

    /**
     * Shared ending for every fetch outcome. It clears loading and the refresh flag so
     * triggerRefresh and paging can start again, then dismisses the loading dialog and closes the
     * pull header. The null checks let it run before the views exist.
     */
    private void finishRefresh() {
        loading = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * A pull always begins a refresh. If triggerRefresh returns false because a fetch is already
     * running, the header stays open until that fetch's finishRefresh closes it. The header takes
     * 500 ms to close.
     */
    private void initRefreshHeader() {
        PullRefreshHeader headerView = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);

        // 设置刷新视图
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        // 设置刷新接口
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                triggerRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true; //永远都能下拉刷新
            }
        });

    }

    /**
     * The arguments should carry "param-value", which initData reads as this tab's order status.
     */
    public static GLOrderListFragment newInstance(Bundle args) {
        GLOrderListFragment f = new GLOrderListFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * 处理功能按钮点击事件
     */
    @Override
    public void onClickItem(int position, View v) {
        // Dispatches a row button tap by view id. Each tap builds a fresh page-referrer model, and
        // the order comes from the adapter at the tapped position.
        GLViewPageDataModel pageData = new GLViewPageDataModel(this.pageRefer);
        OrderPOJO orderPOJO = adapter.getItem(position);
        switch (v.getId()) {
            case R.id.tvAddEvaluate:
                // 追评
                openEvaluate(orderPOJO, true);
                break;
            case R.id.tvEvaluate:
                // 评价
                openEvaluate(orderPOJO, false);
                break;
            case R.id.tvSeeEvaluate:
                // 查看评价后运费险
                showEvaluation(orderPOJO);
                break;
            case R.id.tvConfirmReceipt:
                // 确认收货
                confirmReceipt(orderPOJO);
                break;
            case R.id.tvDelOrder:
                // 删除订单
                if (orderPOJO.getOrderStatus() == GLOrderStatusEnum.ORDER_STATUS_CREATE.value) {
                    // 待支付状态，点击后进入取消订单页面
                    startCancelActivity(position, orderPOJO);
                } else {
                    // Orders that are not awaiting payment are deleted only after the confirmation
                    // dialog.
                    confirmDeleteOrder(position, orderPOJO);
                }
                break;

            case R.id.tvContactCustomerService:
                // 联系客服
                ChatManager.getInstance().openChat(mContext, null, pageData);
                break;
            // 支付
            case R.id.tvPayment: {
                // 其他支付
                String orderNum = orderPOJO.getOrderNum();
                double orderFee = orderPOJO.getOrderFee();
                GLPaymentPayTypeEnum requestPayType = GLPaymentPayTypeEnum.PAY_ORDER;
                // Opens the payment screen with the order's supported pay types and leaves the
                // choice of method to that screen, whereas llQuickPay below pays directly through
                // payOrder.
                ActivityLauncher.openPaymentWithOrder(mContext, orderNum, orderFee, requestPayType, 1001, 2, orderPOJO.getSupportPayTypeList(), pageData);
                break;
            }

            // 快速支付
            case R.id.llQuickPay:
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is expected to be an Integer payment type. It is kept in the field,
                    // so it outlasts this tap.
                    payType = (Integer) tag;
                }
                // A new tag object replaces the previous one on each quick pay, so the pay-result
                // broadcast always refers to the latest quick-pay order.
                orderTag = new OrderTagPOJO();
                orderTag.setOrderNum(orderPOJO.getOrderNum());
                orderTag.setOrderFee(orderPOJO.getOrderFee());
                orderTag.setUserId(UserSession.getUserId(mContext));
                orderTag.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
                orderTag.setEntryRequestCode(1001);
                payOrder(orderTag);

                break;
            // 催单
            case R.id.tvRushDelivery:
                // Only the first urge tap sends a request. The cached reply is shown for every
                // later tap.
                if (urgeInfo == null) {
                    urgeSend(orderPOJO.getOrderNum());
                } else {
                    showRushDeliveryDialog(urgeInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the scroll listener as having no more pages, so scrolling to the end no longer starts
     * a page request.
     */
    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
    }

    /**
     * The receipt request is sent only after the positive button of this dialog is tapped.
     */
    private void confirmReceipt(final OrderPOJO orderPOJO) {
        String title = ResUtil.getString(R.string.receive_goods);
        String message = ResUtil.getString(R.string.receipt_order_msg);
        String positive = ResUtil.getString(R.string.confirm);
        DialogUtils.showCustomButtonDialog(mContext, title, message, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestReceipt(orderPOJO);
            }
        });
    }

    /**
     * Shows no loading dialog. On success the reply is cached in urgeInfo and shown at once.
     */
    private void urgeSend(String orderNum) {
        Map<String, Object> params = new LinkedHashMap<> ();
        params.put("orderNum", orderNum);

        addSubscription(RetrofitClient.createFallbackService().postUrge("order/urge_send.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UrgePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UrgePOJO> result) {
                        super.success(result);
                        urgeInfo = result.getModel();
                        showRushDeliveryDialog(urgeInfo);
                    }

                    @Override
                    public void failure(GsonResult<UrgePOJO> result) {
                        super.failure(result);
                    }
                })
        );
    }

    /**
     * Fills the dialog from the urge reply and hides the remarks line when the remarks are empty.
     * The confirm button closes the dialog through FastClickGuard, so rapid repeated taps are
     * filtered.
     */
    private void showRushDeliveryDialog(UrgePOJO rushDelivery) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rush_delievey, null, false);
        final Dialog d = DialogUtils.createCustomViewDialog(mContext, view, false);
        TextView content = findView(view, R.id.content);
        TextView des = findView(view, R.id.des);
        TextView sure = findView(view, R.id.sure);

        content.setText(rushDelivery.getContent());
        String dontShow = rushDelivery.getRemarks();
        if (TextUtils.isEmpty(dontShow)) {
            des.setVisibility(View.GONE);
        } else {
            des.setVisibility(View.VISIBLE);
            des.setText(dontShow);
        }

        FastClickGuard.setOnNoFastClickListener(sure, v -> d.dismiss());

        d.show();
    }

    /**
     * With more than one sub-order, it opens the order-success screen for the whole order. With
     * exactly one, it opens the review view for that sub-order's sku and id. If the first
     * sub-order is null, nothing opens.
     */
    private void showEvaluation(OrderPOJO orderPOJO) {
        // 跳转评论运费险
        GLViewPageDataModel pageData = new GLViewPageDataModel(pageRefer);
        List<SubOrderPOJO> subPojos = orderPOJO.getItemOrders();
        if (subPojos.size() > 1) {
            ActivityLauncher.openOrderSuccess(mContext, 3, orderPOJO.getOrderNum(), pageData);
        } else if (subPojos.get(0) != null) {
            SubOrderPOJO subOrderPOJO = subPojos.get(0);
            ActivityLauncher.openCheckEvaluate(mContext, orderPOJO.getOrderNum(), subOrderPOJO.getSkuId(), subOrderPOJO.getId(), pageData);
        }
    }

    /**
     * Shows nothing unless the receipt carries share info. The positive button opens the album
     * through openOrderPage, and the negative button only closes the dialog.
     */
    private void showShareDialog(ReceiptPOJO receiptPOJO) {
        if (receiptPOJO == null) {
            return;
        }
        if (receiptPOJO.getShareInfo() == null) {
            return;
        }
        ShareInfoPOJO shareInfoPOJO = receiptPOJO.getShareInfo();
        String title = shareInfoPOJO.getTitle();
        String message = shareInfoPOJO.getText();
        String positive = shareInfoPOJO.getYes();
        String negative = shareInfoPOJO.getNo();
        DialogUtils.showDoubleButtonDialog(mContext, title, message, positive, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openOrderPage();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the album with request code 1000 and this list's page referrer.
     */
    private void openOrderPage() {
        GLViewPageDataModel pageData = new GLViewPageDataModel(this.pageRefer);

        ActivityLauncher.openAlbum(mContext, 1000, pageData);
    }

    /**
     * Uses the same sub-order branching as showEvaluation. addEvaluate is true for the follow-up
     * review button and false for the first review.
     */
    private void openEvaluate(OrderPOJO orderPOJO, boolean addEvaluate) {
        GLViewPageDataModel pageData = new GLViewPageDataModel(this.pageRefer);
        List<SubOrderPOJO> subPojos = orderPOJO.getItemOrders();
        if (subPojos.size() > 1) {
            // 订单列表多个子订单使用该跳转
            ActivityLauncher.openOrderSuccess(mContext, 3, orderPOJO.getOrderNum(), pageData);
        } else if (subPojos.get(0) != null) {
            SubOrderPOJO subOrderPOJO = subPojos.get(0);
            ActivityLauncher.openEvaluate(mContext, subOrderPOJO.getMainImage(),
                    subOrderPOJO.getpOrderNum(), subOrderPOJO.getSkuId(), addEvaluate, pageData);
        }
    }

    /**
     * The inflated root is kept, because initView looks up every child view from it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_list_layout, container, false);
        return rootView;
    }

    /**
     * When there are no arguments, the field keeps its ORDER_ALL default.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // 订单列表状态，全部或者代付款
            this.orderStatus = arguments.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
        }
    }

    /**
     * Finds the views and configures the floating view with the page referrer and the
     * customer-service flag from static resources. It then builds the list before the pull header,
     * because the header's refresh callback uses the scroll listener the list setup creates.
     */
    @Override
    public void initView() {
        refreshLayout = findView(rootView, R.id.pflRefresh);
        recyclerView = findView(rootView, R.id.urvList);
        GLFloatView llFloatView = findView(rootView, R.id.llFloatView);
        llFloatView.setStrPageRefer(this.pageRefer);
        llFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderListShowConnect());

        initRecyclerView();
        initRefreshHeader();

        // 加载订单取消原因列表信息
        requestCancelReasons();
    }

    /**
     * Passes this fragment as the no-fast-click listener, so the go-shopping tap arrives in
     * onNoFastClick.
     */
    @Override
    public void initListener() {
        if (goShoppingView != null)
            FastClickGuard.setOnNoFastClickListener(goShoppingView, this);
    }

    /**
     * Loads the first page directly rather than through triggerRefresh, so the scroll listener's
     * refresh flag is not set for this load. Later reloads come only from pulls, scrolling and
     * broadcasts.
     */
    @Override
    public void lazyLoad() {
        if (!firstLoad) {
            return;
        }
        firstLoad = false;

        LoadingUtil.showLoading(mContext);
        page = initialPage;
        fetchOrderList();
    }

    /**
     * Only logs the status. No reload happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("GlorderListFragment", "onResume " + orderStatus);
    }

    // 列表是否不在顶部
    public boolean isNotAtTop() {
        // Returns false before initView has found the list.
        return recyclerView != null && RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    /**
     * Every result reaches payHelper, whatever the request code, once the payment manager exists.
     * A cancel-screen result, request code 1 with RESULT_OK, then cancels the order using the
     * returned extras, and a missing position defaults to row 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payHelper != null) {
            payHelper.handlePayResultIntent(data);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String reason = data.getStringExtra("reason");
            String orderNum = data.getStringExtra("orderNum");
            int pos = data.getIntExtra("position", 0);
            cancelOrder(pos, orderNum, reason);
        }
    }

    /**
     * Every tab listens for order-list broadcasts, but only the ORDER_STATUS_CREATE and ORDER_ALL
     * tabs listen for the two payment actions. For example, a tab filtered to another status
     * receives only list broadcasts.
     */
    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_order_list_action");
        if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value
                || orderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
            filter.addAction("module.zhefengle.on_pay_request_result_action");
            filter.addAction("module.zhefengle.on_pay_result_action");
        }
        return filter;
    }

    /**
     * Turns order-list broadcasts into refreshes, following the rules on the refresh constants. A
     * missing type counts as REFRESH_TYPE_RECEIPT, and unknown types are ignored. A successful
     * PAY_ORDER payment shows a loading dialog and refreshes. The pay-result action is forwarded
     * to payHelper together with the last quick-pay orderTag.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_order_list_action".equals(action)) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                int type = dataBundle.getInt("param-value1", REFRESH_TYPE_RECEIPT);
                if (type == REFRESH_TYPE_LIST) {
                    int status = dataBundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
                    // For example, when the ORDER_ALL tab deletes an order and broadcasts
                    // ORDER_ALL, that tab skips the refresh because it already removed the row,
                    // while the other tabs reload.
                    if (orderStatus != status) {
                        triggerRefresh();
                    }
                } else if (type == REFRESH_TYPE_RECEIPT || type == REFRESH_TYPE_COUNTDOWN || type == REFRESH_TYPE_ORDER_CHANGED) {
                    triggerRefresh();
                } else if (type == REFRESH_TYPE_ORDER_UPDATED) {
                    triggerRefresh();
                }

            }
        } else if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                int resultCode = dataBundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                // This local value is the request type from "param-value3" and shadows the payType
                // field that holds the quick-pay method.
                int payType = dataBundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);

                if (resultCode == GLPayResultStatusEnum.PAY_SUCCESS.value
                        && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    LoadingUtil.showLoading(mContext);

                    // 刷新界面
                    if (!triggerRefresh()) {
                        // If a refresh was already running, its own finishRefresh would dismiss
                        // the dialog anyway, so closing it now keeps only one fetch in charge.
                        LoadingUtil.dismissLoading(mContext); // 只有在不需要刷新时才关闭进度条
                    }

                    if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value) {
                        // 待发货状态，需要跳转到订单列表
                        // 订单支付成功后，要将待支付列表删除，并且选择到到待发货子页面中
                        GLOrderListActivity listIns = (GLOrderListActivity) mContext;
                        listIns.setTabs(orderStatus);
                    }
                }
            }
        } else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            if (payHelper != null) {
                GLViewPageDataModel pageData = new GLViewPageDataModel(this.pageRefer);
                payHelper.handleReturnIntent(mContext, intent, orderTag, false, pageData);
            }
        }
    }

    /**
     * The extras use the same keys onReceiveBroadcast reads. The broadcast goes through the
     * context, so every registered tab receives it, the sender included.
     */
    private void sendOrderListBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value", this.orderStatus);
        intent.putExtra("param-value1", type);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onClickItem(int rowIndex, int listIndex, View v) {
        // Handles taps inside a row. The row index picks the order, and the list index picks the
        // sub-order for logistics.
        OrderPOJO order = adapter.getItem(rowIndex);
        String orderNum = order.getOrderNum();
        GLViewPageDataModel pageData = new GLViewPageDataModel(this.pageRefer);
        switch (v.getId()) {
            case R.id.rlGoodsItem:
                // 点击商品项，进入订单详情
                int orderStatus = order.getOrderStatus();
                // Opens the order detail with the order's own status, which shadows the
                // orderStatus field of this tab.
                ActivityLauncher.openOrderDetailWithIndex(mContext, orderNum, orderStatus, pageData);
                break;
            case R.id.tvViewLogistics:
                // 点击物流信息，进入物流查看页面
                SubOrderPOJO subOrderPOJO = order.getItemOrders().get(listIndex);
                // Opens the logistics screen for the tapped sub-order's id under request code 1,
                // the same code onActivityResult checks for cancellation. A logistics result
                // therefore also triggers cancelOrder when it comes back with RESULT_OK.
                long subOrderId = subOrderPOJO.getId();
                ActivityLauncher.openExpressDetailForResult(mContext, orderNum, subOrderId, 1, pageData);
                break;
        }
    }

    /**
     * An inner class, so it can read and reset the fragment's page and loading fields.
     * triggerRefresh sets mLoadType to 1, and any value other than 1 or 2 makes doRequestData do
     * nothing.
     */
    public class LoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }

        /**
         * Type 1 always restarts from the first page. Type 2 is skipped while a fetch is running,
         * so scroll events cannot request the same page twice.
         */
        @Override
        public void doRequestData() {
            // 开始请求数据，显示刷新提示，在请求结束时，需要结束刷新
            if (mLoadType == 1) {
                page = initialPage;
                fetchOrderList();
            } else if (mLoadType == 2 && !loading) {
                fetchOrderList();
            }
        }
    }

    /**
     * Cancels every countdown so onTick and onFinish stop updating the adapter and sending
     * broadcasts once the fragment is gone. The map is set to null, and fetchOrderList would
     * recreate it. The adapter then clears its own timers.
     */
    @Override
    public void onDestroy() {
        if (countDownTimers != null) {
            Iterator<Entry<String, CountDownTimer>> iterator = countDownTimers.entrySet().iterator();
            Entry<String, CountDownTimer> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                entry.getValue().cancel();
            }
            countDownTimers.clear();
            countDownTimers = null;
        }

        if (adapter != null) {
            adapter.clearTimers();
        }
        super.onDestroy();
    }

    /**
     * Only the empty view's go-shopping button is handled. It returns to the main screen and
     * selects tab 0, and any exception from either call is swallowed, so the tap then does
     * nothing.
     */
    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tvGoShopping) {
            try {
                ActivityNavigator.getInstance().returnToMain();
                GLMainActivity.getIns().setSelectedTab(0);
            } catch (Exception e) {

            }
        }
    }
}
