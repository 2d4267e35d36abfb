/*
 * Shows one shop order in detail, loads it from the server by the order number passed in the
 * intent extras, and offers the actions that fit the order's status. fetchData posts the request
 * and, on success, stores the result in mOrderOfShopPOJO; setOrder then fills the sub-views and
 * setOrderStatus picks which action buttons appear. The action buttons (cancel with a reason,
 * delete, full or quick payment, urge delivery, customer service, confirm receipt, evaluate) read
 * that shared model, so they depend on a completed load. Successful actions broadcast to the order
 * list and either refetch, redraw or close the page. Payment outcomes come back through sticky
 * broadcasts, onActivityResult and an application-wide pending URL checked in onResume.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.logic.GLShopSalesLogic;
import com.teldano.module.zhefengle.app.model.GLReplenishmentModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AdvertisementPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderOfShopPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.ReceiptPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopOfOrderPOJO;
import com.teldano.module.zhefengle.app.pojo.SubOrderPOJO;
import com.teldano.module.zhefengle.app.pojo.UrgePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLOrderBalanceInfoView;
import com.teldano.module.zhefengle.app.view.GLOrderDetailPayInfoView;
import com.teldano.module.zhefengle.app.view.GLOrderGoodsItemView;
import com.teldano.module.zhefengle.app.view.GLOrderReplenishmentView;
import com.teldano.module.zhefengle.app.view.GLOrderTipsView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.StickyScrollView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.share.ActivityNavigator;
import app.album.logic.CustomLinksLogic;
import app.album.logic.PaymentManager;
import app.album.logic.TitleBar;
import app.common.ChatManager;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.NumberUtil;
import app.util.AdvertClickAction;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 订单详情
 */
public class GLOrderDetailActivity extends GLParentActivity {
    /**
     * Request code for the cancel-reason screen; onActivityResult matches it to read the chosen
     * reason and pass it to cancelOrder.
     */
    private final int REQUEST_SHOW_REASON_LIST = 0x01;

    /**
     * Used for the failure messages of the cancel, delete and confirm-receipt requests.
     */
    private SVProgressHUD svProgressHUD;

    /**
     * Pull-to-refresh container; the scroll listener in setListener enables it only while the
     * content is scrolled to the top.
     */
    private PtrFrameLayout pflRefresh = null;
    private StickyScrollView svScroll = null;

    // 补单信息切换卡
    private GLOrderReplenishmentView llReplenishmentView = null;

    // 订单提示信息
    private GLOrderTipsView llDescTips = null;

    // 订单时间
    private TextView tvOrderTime = null;

    // 订单状态
    private TextView tvOrderStatus = null;

    // 收货人
    private TextView tvOrderReceiver = null;

    // 收货地址
    private TextView tvAddress = null;

    // 订单商品内容
    private GLOrderGoodsItemView llGoodsItemView = null;

    // 订单支付信息
    private GLOrderDetailPayInfoView llOrderPayInfoView = null;

    // 订单结算信息
    private GLOrderBalanceInfoView llBalanceInfoView = null;

    // OrderMsg -- 订单留言
    private TextView tvOrderMsg = null;

    // 订单广告信息
    private LinearLayout mAdLayout;

    // 订单总价
    private TextView tvTotalPrice = null;

    // Button -- 删除订单
    private TextView tvDelOrder = null;

    // Button -- 支付
    private LinearLayout llPayment = null;
    private TextView tvPayment = null;
    private LinearLayout llQuickPay = null;
    private ImageView ivQuickPayImage = null;
    private TextView tvQuickPayName = null;

    // Button -- 支付超时
    private TextView tvPayExpire = null;

    // Button -- 去评价
    private TextView tvEvaluate = null;
    // Button -- 追加评价
    private TextView tvAddEvaluate = null;


    // Button -- 催促发货
    private TextView tvRush = null;

    // Button -- 联系客服
    private TextView tvContactCustomerService = null;

    // Button -- 确认收货
    private TextView tvConfirmReceipt = null;

    /**
     * Full-page overlay with loading, failed and success states; it is switched only while
     * isFirstLoading is true, so later refreshes never cover content that is already shown.
     */
    private GLReloadView llReloadView = null;

    /**
     * True from initView until the first successful fetch, and set again when the reload view is
     * tapped. While true, any failed fetch shows the failed overlay, and the first success records
     * the page-view tracking once and hides the overlay.
     */
    private boolean isFirstLoading = false;

    /**
     * Read from the "param-value" extra and stays "" when there are no extras. The fetch, cancel
     * and urge requests use it; delete, confirm receipt and payment use the number from the loaded
     * model instead.
     */
    private String mOrderNum = "";
    /**
     * Latest order returned by fetchData, null until the first success. setOrder and
     * confirmReceipt also rewrite its status locally, and that rewritten status decides what the
     * delete button does.
     */
    private OrderOfShopPOJO mOrderOfShopPOJO = null;
    /**
     * Handed to the goods item view on every render and cleared in onDestroy.
     */
    private GLShopSalesLogic mShopSalesLogic = null;

    /**
     * Payment type returned by updateQuickPayView for a newly created order. PAY_UNKOWN means no
     * quick-pay type, which gives the delete and pay buttons equal widths; any other value is the
     * type doQuickPay requests.
     */
    private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;
    /**
     * Created lazily by doQuickPay; while null, the pay-result broadcast and onActivityResult skip
     * payment handling.
     */
    private PaymentManager mPaymentLogic = null;
    /**
     * Built by doQuickPay and handed to the payment manager when the pay-result broadcast arrives.
     */
    private OrderTagPOJO mOrderTagPOJO = null;

    /**
     * Used as the page refer for the float view, for every navigation data model built here, and
     * for tracking.
     */
    private String mPageName = "订单详情页";
    /**
     * Incoming page data from the "param-value-viewpage" extra; forwarded to the order-success
     * screen and to tracking, and null when there are no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Created on the first doShare call and kept so onActivityResult can forward results to it.
     */
    private GLShareUtil mShareUtil;
    /**
     * Cancel reasons loaded at start-up; it stays empty until that request succeeds and is passed
     * as-is to the cancel screen.
     */
    private ArrayList<String> reasons = new ArrayList<>();

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOrderNum = bundle.getString("param-value");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        mShopSalesLogic = new GLShopSalesLogic(mContext);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_detail_layout);

        svProgressHUD = new SVProgressHUD(mContext);


        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The overlay starts in the loading state and leaves it only through the fetchData
        // callbacks.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        // 参数初始化
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        svScroll = (StickyScrollView) findView(R.id.svScroll);
        llReplenishmentView = (GLOrderReplenishmentView) findView(R.id.llReplenishmentView);
        llDescTips = (GLOrderTipsView) findView(R.id.llDescTips);
        tvOrderTime = (TextView) findView(R.id.tvOrderTime);
        tvOrderStatus = (TextView) findView(R.id.tvOrderStatus);
        tvOrderReceiver = (TextView) findView(R.id.tvOrderReceiver);
        tvAddress = (TextView) findView(R.id.tvAddress);
        llGoodsItemView = (GLOrderGoodsItemView) findView(R.id.llGoodsItemView);
        llOrderPayInfoView = (GLOrderDetailPayInfoView) findView(R.id.llOrderPayInfoView);
        llBalanceInfoView = (GLOrderBalanceInfoView) findView(R.id.llBalanceInfoView);
        tvOrderMsg = (TextView) findView(R.id.tvOrderMsg);
        mAdLayout = (LinearLayout) findView(R.id.layout_ad);

        tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);

        tvDelOrder = (TextView) findView(R.id.tvDelOrder);

        llPayment = (LinearLayout) findView(R.id.llPayment);
        tvPayment = (TextView) findView(R.id.tvPayment);
        llQuickPay = (LinearLayout) findView(R.id.llQuickPay);
        ivQuickPayImage = (ImageView) findView(R.id.ivQuickPayImage);
        tvQuickPayName = (TextView) findView(R.id.tvQuickPayName);

        tvPayExpire = (TextView) findView(R.id.tvPayExpire);

        tvEvaluate = (TextView) findView(R.id.tvEvaluate);
        tvAddEvaluate = (TextView) findView(R.id.tvAddEvaluate);

        tvRush = (TextView) findView(R.id.tvRush);

        tvContactCustomerService = (TextView) findView(R.id.tvContactCustomerService);

        tvConfirmReceipt = (TextView) findView(R.id.tvConfirmReceipt);

        GLFloatView llFloatView = (GLFloatView) findView(R.id.llFloatView);
        // The float view is only configured here and not kept in a field; whether it shows the
        // service button comes from the static resource settings.
        llFloatView.setStrPageRefer(mPageName);
        llFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderDetailShowConnect());


        // The header and the refresh handler are set up before any request, so a quick response
        // can already call stopRefresh on a configured layout.
        initHeaderBar();
        initRefresh();

        LoadingUtil.showLoading(mContext);

        // Set before fetchData so its callbacks treat this as the first load.
        isFirstLoading = true;
        getOrderReasonList();
        fetchData();
    }

    /**
     * Posts an empty signed parameter map. On success it stores the returned list in reasons,
     * which cancelOrderByReason forwards to the cancel screen.
     */
    private void getOrderReasonList() {
        LoadingUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<String, Object>();

        // The work runs on the IO scheduler and the callbacks on the main thread, so the field
        // writes and UI calls inside them happen on the UI thread.
        addSubscription(RetrofitClient.createFallbackService().postStringList("order/cancel_order_reason_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<String>>(mContext) {
                    // Overridden without calling super, so a failed reason request skips the
                    // subscriber's default failure handling and leaves reasons as it was.
                    @Override
                    public void failure(GsonResult<List<String>> gsonResult) {

                    }

                    @Override
                    public void success(GsonResult<List<String>> gsonResult) {
                        super.success(gsonResult);

                        reasons = (ArrayList<String>) gsonResult.getModel();
                    }
                }));
    }

    /**
     * Opens the cancel screen for a result with a bottom slide animation; the chosen reason comes
     * back through onActivityResult with REQUEST_SHOW_REASON_LIST.
     */
    private void cancelOrderByReason() {
        Intent intent = new Intent(mContext, GLCancelOrderActivity.class);
        intent.putStringArrayListExtra("reasons", reasons);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_SHOW_REASON_LIST, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
    }

    /**
     * Posts the order number and the chosen reason. On success it notifies the order list,
     * dismisses the loader, refetches and shows a toast. On failure it dismisses the loader and
     * shows the cancel-failed message in the HUD instead of the default failure handling.
     */
    private void cancelOrder(String reason) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("orderNum", mOrderNum);
        params.put("cancelReason", reason);

        addSubscription(RetrofitClient.createFallbackService().postResult("order/cancel_order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    @Override
                    public void failure(GsonResult gsonResult) {
                        LoadingUtil.dismissLoading(mContext);

                        svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.cancel_order_failed));
                    }

                    @Override
                    public void success(GsonResult gsonResult) {
                        super.success(gsonResult);

                        // The broadcast runs before the asynchronous refetch returns, so it
                        // carries the status the order had before it was cancelled.
                        sendOrderBroadcast();
                        LoadingUtil.dismissLoading(mContext);
                        fetchData();
                        Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Notifies the order list through the order-list action, with the current model status under
     * "param-value" and 4 under "param-value1". It dereferences mOrderOfShopPOJO, so it may only
     * run after an order has loaded; the cancel, delete and confirm success paths are the callers.
     */
    private void sendOrderBroadcast() {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value", mOrderOfShopPOJO.getOrderStatus());
        intent.putExtra("param-value1", 4);
        mContext.sendBroadcast(intent);
    }

    /**
     * Posts the session user id and mOrderNum and renders the returned order. It serves the first
     * load, pull refresh, the reload view, payment success and cancel success. All four failure
     * callbacks stop the refresh, show the failed overlay only on a first load, and then defer to
     * the default handling.
     */
    private void fetchData() {
        long userId = UserSession.getUserId(mContext);

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);
        params.put("orderNum", mOrderNum);

        addSubscription(RetrofitClient.createFallbackService().postOrderOfShop("order/order_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderOfShopPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        // Stops the loader and the pull header first, so the UI never stays stuck
                        // in a loading state whatever the failure.
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<OrderOfShopPOJO> gsonResult) {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.failure(gsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<OrderOfShopPOJO> gsonResult) {
                        super.success(gsonResult);

                        // The whole model is replaced, so any local status rewrite from an earlier
                        // render is dropped and recomputed by setOrder.
                        mOrderOfShopPOJO = gsonResult.getModel();

                        // Renders the order first, then rebuilds the advert images from the same
                        // response.
                        setOrder();
                        setAdInfo(mOrderOfShopPOJO.getAdLinks());

                        stopRefresh();
                        if (isFirstLoading) {
                            // Tracking runs before the flag is cleared, so it fires once per first
                            // load, and once more after each tap on the reload view.
                            setSenDataProperties();
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                    }
                })
        );
    }

    /**
     * Dismisses the global loader and closes the pull header; every fetch outcome calls it.
     */
    private void stopRefresh() {
        LoadingUtil.dismissLoading(mContext);
        // 停止刷新
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * The header closes over 500 ms. checkCanDoRefresh always allows a pull, because the scroll
     * listener gates pulling by enabling or disabling the whole layout instead. A pull simply
     * refetches the order.
     */
    private void initRefresh() {
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        // 设置头部
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullRefreshHeader);
        pflRefresh.addPtrUIHandler(pullRefreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchData();
            }
        });

    }


    /**
     * Sets the back icon and the title; a tap on the left icon finishes this page through the
     * shared navigator.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.order_detail));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int position) {
                switch (position) {
                    case TitleBar.CLICK_LEFT_ICON:
                        // 返回
                        ActivityNavigator.getInstance().finishActivity(GLOrderDetailActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(tvRush, this);
        FastClickGuard.setOnNoFastClickListener(tvDelOrder, this);
        FastClickGuard.setOnNoFastClickListener(tvPayment, this);
        FastClickGuard.setOnNoFastClickListener(llQuickPay, this);
        FastClickGuard.setOnNoFastClickListener(tvEvaluate, this);
        FastClickGuard.setOnNoFastClickListener(tvAddEvaluate, this);
        FastClickGuard.setOnNoFastClickListener(tvContactCustomerService, this);
        FastClickGuard.setOnNoFastClickListener(tvConfirmReceipt, this);

        svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Uses the scroll view's own scroll offset rather than the callback arguments.
                float offsetY = svScroll.getScrollY();
                // 当ScrollView滚动到最顶端时，下拉刷新才可用
                pflRefresh.setEnabled(offsetY <= 0 ? true : false);
            }
        });

        // Taps on a shop row do nothing; taps inside a sub-order are dispatched by the id of the
        // view that was clicked.
        llGoodsItemView.setDetailGoodsItemClickListner(new GLOrderGoodsItemView.IDetailGoodsItemClickListner() {
            @Override
            public void onShopItemClick(View view, ShopOfOrderPOJO shopOfOrderPOJO) {

            }

            @Override
            public void onSubItemClick(View view, SubOrderPOJO subOrderPOJO) {
                // A fresh data model per tap, tagged with this page's name.
                GLViewPageDataModel viewpagedata = new GLViewPageDataModel(mPageName);
                switch (view.getId()) {
                    // 商品Item部分
                    case R.id.rlGoodsItem:
                        viewpagedata.setPageRefer(GLPageReferEnum.REFER_ORDER.value);
                        ActivityLauncher.openGoodsDetailSimple(mContext, subOrderPOJO.getShareId(), viewpagedata);
                        break;
                    // 查看物流
                    case R.id.tvViewLogistics: {
                        long subOrderId = subOrderPOJO.getId();

                        // Passes the order number from the loaded model together with this
                        // sub-order's id.
                        ActivityLauncher.openExpressDetailForResult(mContext, mOrderOfShopPOJO.getOrderNum(), subOrderId, 1, viewpagedata);
                    }
                    break;
                    case R.id.tvRefundStatusBtn:
                        // 退款状态按钮
                        DialogUtils.showSimpleDialog(mContext, "", mOrderOfShopPOJO.getReturnText());
                        break;
                }
            }
        });

        // Retrying puts the page back into first-load mode, so another failure shows the failed
        // overlay again and a success hides it and records tracking.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });

        // Opens the payment screen for the extra fee, using the pay type chosen in the
        // replenishment view. It uses the same request code 1002 as normal payment, so a success
        // broadcast for it also goes through the share check in onStickyNotify.
        llReplenishmentView.setClickListener(new GLOrderReplenishmentView.OnReplenishmentClickListener() {
            @Override
            public void onClick(GLPaymentPayTypeEnum paymentPayTypeEnum, double extraFee) {
                String orderId = mOrderOfShopPOJO.getOrderNum();
                GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);
                ActivityLauncher.openPaymentWithOrderDefault(mContext, orderId, extraFee, paymentPayTypeEnum, 1002,
                        mOrderOfShopPOJO.getSupportPayTypeList(), viewPageData);
            }
        });

    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("module.zhefengle.on_pay_request_result_action");

        intentFilter.addAction("module.zhefengle.on_pay_result_action");

        return intentFilter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();

        if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int payStatus = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                int requestCode = bundle.getInt("param-value1", 1003);
                int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);

                //付款成功
                if (payStatus == GLPayResultStatusEnum.PAY_SUCCESS.value && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    // 1002 is the request code this page passes when it starts any payment.
                    if (requestCode == 1002) {
                        doShare(bundle.getString("param-value2", ""));
                    }
                    LoadingUtil.showLoading(mContext);

                    fetchData();
                }
            }

        } else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            // The raw pay-result action is forwarded only when quick pay was started from this
            // page; the manager also receives the order tag built at that time.
            if (mPaymentLogic != null) {
                GLViewPageDataModel viewPageData = new GLViewPageDataModel(mPageName);
                mPaymentLogic.handleReturnIntent(mContext, intent, mOrderTagPOJO, false, viewPageData);
            }
        }
    }

    // 设置订单基本信息
    private void setOrderInfo() {
        // 时间
        String tvText = String.format(ResUtil.getString(R.string.order_create_time), mOrderOfShopPOJO.getCreateTime());
        tvOrderTime.setText(tvText);

        // 用户名和手机
        tvText = String.format(ResUtil.getString(R.string.order_receiver), mOrderOfShopPOJO.getReceiver(), "    " +
                mOrderOfShopPOJO.getPhone());
        tvOrderReceiver.setText(tvText);

        // 地址
        tvText = String.format(ResUtil.getString(R.string.order_address), mOrderOfShopPOJO.getLocation());
        tvAddress.setText(tvText);
    }

    /**
     * A null or empty message shows the "nothing" string instead of a blank line.
     */
    private void setOrderMsg() {
        String orderDesc = mOrderOfShopPOJO.getOrderDesc();
        if (!TextUtils.isEmpty(orderDesc)) {
            tvOrderMsg.setText(orderDesc);
        } else {
            tvOrderMsg.setText(ResUtil.getString(R.string.nothing));
        }
    }

    private void setOrderPrice() {
        // The fee is formatted to two decimals by NumberUtil and prefixed with the yuan sign.
        String price = "¥" + NumberUtil.formatTwoDecimals(mOrderOfShopPOJO.getOrderFee());
        tvTotalPrice.setText(price);
    }

    @Override
    public void onResume() {
        super.onResume();

        String pendingUrl = ZFLApplication.getApplication().pendingUrl;
        if (!TextUtils.isEmpty(pendingUrl)) {
            if (ActivityNavigator.getInstance().getCurrentActivity() == this) {
                getPayResult(pendingUrl);
                ZFLApplication.getApplication().resetPendingUrl();
            }
        }
    }

    /**
     * Queries the pay status for the given order number and does nothing when the number is null
     * or empty. A status of 0 shows the cancelled-payment toast. A status of 1 refetches the
     * order, closes the payment-selection page and sends the wait-send and order-list broadcasts.
     * Any other value has no effect.
     */
    private void getPayResult(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("orderNum", orderId);

        addSubscription(RetrofitClient.createFallbackService().postInteger("order/query_order_pay_status.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(mContext) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void success(GsonResult<Integer> gsonResult) {
                        int payStatus = gsonResult.getModel();

                        if (payStatus == 0) {
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
                        } else if (payStatus == 1) {
                            // 支付成功
                            fetchData();

                            ActivityNavigator.getInstance().finishActivity(GLPaymentSelectedActivity.class);
                            sendJumpWaitSend();
                            sendOrderBroadcastRefresh();
                        }
                    }
                })
        );
    }

    /**
     * Sends the wait-send jump action with no extras.
     */
    private void sendJumpWaitSend() {
        // 发广播通知待发货状态跳转
        Intent intent = new Intent();
        intent.setAction("modulezhefengle.cn.notify_jump_order_status_wait_send");
        mContext.sendBroadcast(intent);
    }

    /**
     * Same action as sendOrderBroadcast, but without the status extra, so it works before the
     * refetch returns.
     */
    private void sendOrderBroadcastRefresh() {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value1", 4);
        mContext.sendBroadcast(intent);
    }

    /**
     * The first successful urge response. It is assigned only in rushDelivery, so every later tap
     * on the urge button shows the cached dialog without a new request.
     */
    private UrgePOJO urge;

    /**
     * Posts the order number; on success it caches the response and shows it in a dialog.
     */
    private void rushDelivery(String orderNum) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("orderNum", orderNum);

        addSubscription(RetrofitClient.createFallbackService().postUrge("order/urge_send.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UrgePOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<UrgePOJO> gsonResult) {
                        super.failure(gsonResult);
                    }

                    @Override
                    public void success(GsonResult<UrgePOJO> gsonResult) {
                        super.success(gsonResult);

                        urge = gsonResult.getModel();
                        showCustomDialog(urge);
                    }
                })
        );
    }

    /**
     * Inflates the urge layout into a custom dialog, shows the content, and shows the remarks line
     * only when the remarks are non-empty. The confirm button only dismisses the dialog.
     */
    private void showCustomDialog(UrgePOJO urge) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rush_delievey, null, false);

        Dialog dialog = DialogUtils.createCustomViewDialog(mContext, view, false);

        TextView content = (TextView) findView(view, R.id.content);
        TextView des = (TextView) findView(view, R.id.des);
        TextView sure = (TextView) findView(view, R.id.sure);
        content.setText(urge.getContent());
        String remarks = urge.getRemarks();
        if (TextUtils.isEmpty(remarks)) {
            des.setVisibility(View.GONE);
        } else {
            des.setVisibility(View.VISIBLE);
            des.setText(remarks);
        }

        FastClickGuard.setOnNoFastClickListener(sure, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // 删除订单
    private void delOrder() {
        String title = ResUtil.getString(R.string.delte_order_title);
        String content = ResUtil.getString(R.string.delte_order_msg);
        String confirm = ResUtil.getString(R.string.confirm);
        DialogUtils.showCustomButtonDialog(mContext, title, content, confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder();
                    }
                });
    }

    /**
     * Does nothing before an order has loaded. It posts to the shared order endpoint with op 21,
     * while confirmReceipt uses op 9 on the same endpoint. On success it notifies the order list,
     * shows a toast and closes this page, so no refetch is needed.
     */
    private void deleteOrder() {
        if (mOrderOfShopPOJO == null) {
            return;
        }

        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Uses the order's own user id when it has one; see getOrderUserId.
        params.put("userId", getOrderUserId());
        params.put("orderNum", mOrderOfShopPOJO.getOrderNum());
        params.put("op", 21);

        addSubscription(RetrofitClient.createFallbackService().postString("order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void failure(GsonResult<String> gsonResult) {
                        LoadingUtil.dismissLoading(mContext);

                        svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.delete_order_failed));
                    }

                    @Override
                    public void success(GsonResult<String> gsonResult) {
                        super.success(gsonResult);

                        sendOrderBroadcast();
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.delete_order_success));
                        ActivityNavigator.getInstance().finishActivity(GLOrderDetailActivity.this);
                    }
                }));
    }

    // 添加订单操作部分
    private void setOrderStatus(GLOrderStatusEnum gLOrderStatusEnum) {
        // These params are changed in place and set back on the view in the cases that resize the
        // button.
        LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) tvDelOrder.getLayoutParams();
        // 默认初始化
        tvDelOrder.setVisibility(View.GONE);
        llPayment.setVisibility(View.GONE);
        tvPayment.setVisibility(View.GONE);
        llQuickPay.setVisibility(View.GONE);
        tvPayExpire.setVisibility(View.GONE);
        tvEvaluate.setVisibility(View.GONE);
        tvAddEvaluate.setVisibility(View.GONE);
        tvContactCustomerService.setVisibility(View.GONE);
        tvConfirmReceipt.setVisibility(View.GONE);
        tvRush.setVisibility(View.GONE);

        // The same view acts as "cancel order" for new orders, and onNoFastClick chooses cancel or
        // delete from the status again.
        tvDelOrder.setText("删除订单");

        switch (gLOrderStatusEnum) {
            case ORDER_STATUS_CREATE: {
                tvDelOrder.setText("取消订单");
                tvDelOrder.setVisibility(View.VISIBLE);
                llPayment.setVisibility(View.VISIBLE);
                tvPayment.setVisibility(View.VISIBLE);
                llQuickPay.setVisibility(View.VISIBLE);

                // The returned payment type is kept in mPayment; it picks the layout below and the
                // type doQuickPay requests.
                mPayment = PaymentManager.updateQuickPayView(100, tvPayment, llQuickPay,
                        ivQuickPayImage, tvQuickPayName, mOrderOfShopPOJO.getButtonTitle(), mOrderOfShopPOJO.getPayTypeList());

                LinearLayout.LayoutParams paymentParams = (LinearLayout.LayoutParams) tvPayment.getLayoutParams();

                if (mPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
                    deleteParams.weight = 1;
                    deleteParams.width = 0;
                    paymentParams.weight = 1;
                    paymentParams.width = 0;
                } else {
                    deleteParams.weight = 0;
                    deleteParams.width = DeviceUtils.dpToPx(75);
                    paymentParams.weight = 0;
                    paymentParams.width = DeviceUtils.dpToPx(75);
                }

                tvDelOrder.setLayoutParams(deleteParams);
                tvPayment.setLayoutParams(paymentParams);
            }
            break;
            // This status is set locally by setOrder once the payment end time has passed.
            case ORDER_STATUS_PAY_EXPIRE:
                tvDelOrder.setText("删除订单");

                deleteParams.weight = 1;
                deleteParams.width = 0;
                tvDelOrder.setLayoutParams(deleteParams);
                tvDelOrder.setVisibility(View.VISIBLE);
                tvPayExpire.setVisibility(View.VISIBLE);
                break;
            case ORDER_STATUS_WAIT_SEND: {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRush.getLayoutParams();

                tvRush.setText("催促发货");
                params.weight = 1;
                params.width = 0;
                // The 10dp right margin separates the urge button from the customer-service button
                // shown beside it.
                params.rightMargin = DensityUtil.dp2px(10);

                tvRush.setLayoutParams(params);
                tvRush.setVisibility(View.VISIBLE);

                tvContactCustomerService.setVisibility(View.VISIBLE);
            }
            break;
            case ORDER_STATUS_WAIT_CONFIRM:
                tvConfirmReceipt.setVisibility(View.VISIBLE);
                // The tips view is hidden for this status; setOrder still fills its data before
                // this runs.
                llDescTips.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_CLOSE:
                tvDelOrder.setVisibility(View.VISIBLE);
                llDescTips.setVisibility(View.GONE);
                deleteParams.weight = 1;
                deleteParams.width = 0;
                tvDelOrder.setLayoutParams(deleteParams);

                break;
            case ORDER_STATUS_FINISH:
                tvDelOrder.setVisibility(View.VISIBLE);
                llDescTips.setVisibility(View.GONE);
                // Values 0, 1 and 2 are handled below; any other value leaves both evaluate
                // buttons hidden through the reset above.
                int commentStatus = mOrderOfShopPOJO.getOrderCommentStatus();
                switch (commentStatus) {
                    // 未评价
                    case 0:
                        tvEvaluate.setVisibility(View.VISIBLE);
                        tvAddEvaluate.setVisibility(View.GONE);
                        break;
                    // 已评价，可追评
                    case 1:
                        tvEvaluate.setVisibility(View.GONE);
                        tvAddEvaluate.setVisibility(View.VISIBLE);
                        break;
                    // 已追评
                    case 2:
                        tvEvaluate.setVisibility(View.GONE);
                        tvAddEvaluate.setVisibility(View.GONE);
                        break;
                }

                deleteParams.weight = 1;
                deleteParams.width = 0;
                tvDelOrder.setLayoutParams(deleteParams);
                break;
        }


    }

    /**
     * Does nothing without a model. Otherwise it fills the replenishment tabs and tips, marks an
     * unpaid order whose end time has passed as expired, and then fills the status label, goods,
     * payment, settlement, message, price and action buttons before scrolling back to the top.
     */
    private void setOrder() {
        if (mOrderOfShopPOJO == null) {
            return;
        }

        setReplenishment();
        String descTips = mOrderOfShopPOJO.getExtraOrderDesc();

        // A non-empty preferential-price text replaces the extra order description as the tips
        // text.
        String orderTips = mOrderOfShopPOJO.getPreferentialPriceText();
        if (!TextUtils.isEmpty(orderTips)) {
            descTips = orderTips;
        }

        boolean replenishment = false;
        // The tips get the replenishment flag when either the extra-fee flag or the tariff flag is
        // set.
        if (mOrderOfShopPOJO.isExtraFeePay() || mOrderOfShopPOJO.isTariffPay()) {
            replenishment = true;
        }

        llDescTips.setTipsData(descTips, replenishment);

        // 如果已经超过支付时间
        int orderStatus = mOrderOfShopPOJO.getOrderStatus();

        String expireTime = mOrderOfShopPOJO.getEndTime();
        // Only an order in CREATE with a non-empty end time is checked. It is marked expired when
        // the parsed end time is at or before DateFormatter.getServerTimeMillis(true). For
        // example, an end time equal to the current value gives a difference of 0, which already
        // counts as expired; an end time that cannot be parsed skips the check.
        if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value && !TextUtils.isEmpty(expireTime)) {
            Date expireDate = DateFormatter.parseDateTime(expireTime);
            if (expireDate != null) {
                long nowtimes = DateFormatter.getServerTimeMillis(true);
                if ((expireDate.getTime() - nowtimes) <= 0) {
                    // The rewrite is stored in the model, so a later tap on the delete button sees
                    // PAY_EXPIRE and deletes instead of opening the cancel screen.
                    mOrderOfShopPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);

                    orderStatus = mOrderOfShopPOJO.getOrderStatus();
                }
            }
        }

        GLOrderStatusEnum gLOrderStatusEnum = GLOrderStatusEnum.valueOf(orderStatus);

        // 基本信息
        setOrderInfo();
        // An expired order keeps the CREATE status label, while its buttons follow PAY_EXPIRE.
        if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value) {
            tvOrderStatus.setText(GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName());
        } else {
            tvOrderStatus.setText(gLOrderStatusEnum.readableName());
        }

        // 商品项
        llGoodsItemView.setAllowClickItem(true);
        llGoodsItemView.setGoodsItem(2, mShopSalesLogic, mOrderOfShopPOJO.getShopOfOrderPOJOs());

        // 支付信息
        llOrderPayInfoView.setOrderPayInfo(mOrderOfShopPOJO.getOrderNum(), mOrderOfShopPOJO.getPayTypeName(),
                mOrderOfShopPOJO.getCreateTime(), mOrderOfShopPOJO.getTransportInfo());

        // 结算信息
        llBalanceInfoView.setBalanceInfo(1, mOrderOfShopPOJO.getSafeProductInsurance(), mOrderOfShopPOJO
                .getOrderSettlementInfoList());

        // 订单留言
        setOrderMsg();

        // 订单金额
        setOrderPrice();

        // 设置订单操作及状态
        setOrderStatus(gLOrderStatusEnum);

        // Each render scrolls back to the top, which also makes pull refresh available again.
        svScroll.smoothScrollTo(0, 0);


    }

    // 设置补单信息
    private void setReplenishment() {
        List<GLReplenishmentModel> lists = new ArrayList<>();

        GLReplenishmentModel extraFeeModel = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_REPLENISHMENT);
        extraFeeModel.setDesc(mOrderOfShopPOJO.getExtraFeeDesc());
        extraFeeModel.setPrice(mOrderOfShopPOJO.getExtraFee());
        extraFeeModel.setShow(mOrderOfShopPOJO.isExtraFeePay());

        lists.add(extraFeeModel);

        GLReplenishmentModel tariffModel = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_TARIFF);
        tariffModel.setDesc(mOrderOfShopPOJO.getTariffDesc());
        tariffModel.setPrice(mOrderOfShopPOJO.getTariff());
        tariffModel.setShow(mOrderOfShopPOJO.isTariffPay());

        lists.add(tariffModel);

        llReplenishmentView.setReplenishmentTips(lists);
    }

    /**
     * Hides the advert area when CollectionUtils reports the list as empty. Otherwise it clears
     * the old images first, because this runs after every fetch and would otherwise stack
     * duplicates. Each image is the screen width minus 20dp wide, and its height is that width
     * divided by the advert's proportion, truncated to int. For example, a 1080px screen at
     * density 3 gives 1020px, and a proportion of 3 gives a height of 340px.
     */
    private void setAdInfo(List<AdvertisementPOJO> adLinks) {
        if (CollectionUtils.isCollectionEmpty(adLinks)) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            mAdLayout.setVisibility(View.VISIBLE);
            mAdLayout.removeAllViews();
            int imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
            // The loop variable is final so the click listener can capture it.
            for (final AdvertisementPOJO adLink : adLinks) {
                ImageView imageView = new ImageView(mContext);
                // 设置宽高
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(imageWidth,
                        (int) (imageWidth / adLink.getProportion()));
                params.topMargin = DeviceUtils.dpToPx(10);
                imageView.setLayoutParams(params);
                // FIT_XY stretches the image to fill the computed box exactly.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 绑定图片数据
                Glide.with(mContext).load(adLink.getImage()).into(imageView);
                // 绑定点击跳转
                FastClickGuard.setOnNoFastClickListener(imageView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickAction.handleClick(mContext, adLink.getJump());
                    }
                });
                mAdLayout.addView(imageView);
            }
        }
    }


    /**
     * Starts from the session user id and switches to the order's user id when an order has loaded
     * with a positive id. For example, session 5 and order user 7 give 7, while order user 0 gives
     * 5.
     */
    private long getOrderUserId() {
        long userId = UserSession.getUserId(mContext);

        if (mOrderOfShopPOJO != null && mOrderOfShopPOJO.getUserId() > 0) {
            userId = mOrderOfShopPOJO.getUserId();
        }

        return userId;
    }

    /**
     * Posts op 9 on the shared order endpoint. On success it notifies the order list, marks the
     * model FINISH, redraws only the action buttons without a refetch, and opens the order-success
     * page with the page type from the response.
     */
    private void confirmReceipt() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", getOrderUserId());
        params.put("orderNum", mOrderOfShopPOJO.getOrderNum());
        params.put("op", 9);

        addSubscription(RetrofitClient.createFallbackService().postReceipt("order.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReceiptPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<ReceiptPOJO> gsonResult) {
                        LoadingUtil.dismissLoading(mContext);
                        svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.receipt_order_failed));
                    }

                    @Override
                    public void success(GsonResult<ReceiptPOJO> gsonResult) {
                        super.success(gsonResult);

                        sendOrderBroadcast();
                        LoadingUtil.dismissLoading(mContext);
                        // The model is updated too, not only the buttons, so later taps read
                        // FINISH, and the delete button goes to the delete path.
                        mOrderOfShopPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_FINISH.value);
                        setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_FINISH);

                        toOrderSuccess(gsonResult.getModel());
                    }
                }));
    }

    /**
     * The page type comes from the confirm-receipt response; the incoming page data is passed on.
     */
    private void toOrderSuccess(ReceiptPOJO receiptPOJO) {
        ActivityLauncher.openOrderSuccess(mContext, receiptPOJO.getPageType(), mOrderOfShopPOJO.getOrderNum(), mViewPageDataModel);
    }

    // 确认收货
    private void receipt() {
        String title = ResUtil.getString(R.string.receipt_order_title);
        String content = ResUtil.getString(R.string.receipt_order_msg);
        String confirm = ResUtil.getString(R.string.confirm);
        DialogUtils.showCustomButtonDialog(mContext, title, content, confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmReceipt();
                    }
                });
    }

    /**
     * Builds the order tag with the order number, fee, session user, the PAY_ORDER type and entry
     * code 1002, then requests payment of the type stored in mPayment. It must run before any
     * pay-result broadcast can be handled, because that handler needs mPaymentLogic and
     * mOrderTagPOJO.
     */
    private void doQuickPay() {
        String orderNum = mOrderOfShopPOJO.getOrderNum();

        mOrderTagPOJO = new OrderTagPOJO();
        mOrderTagPOJO.setOrderNum(orderNum);
        mOrderTagPOJO.setOrderFee(mOrderOfShopPOJO.getOrderFee());
        mOrderTagPOJO.setUserId(UserSession.getUserId(mContext));
        mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
        mOrderTagPOJO.setEntryRequestCode(1002);

        if (mPaymentLogic == null) {
            mPaymentLogic = new PaymentManager(mContext);
        }

        GLPaymentTypeEnum payTypeEnum = GLPaymentTypeEnum.valueOf(mPayment);
        int payType = mOrderTagPOJO.getType();

        mPaymentLogic.requestPayByType(orderNum, payType, payTypeEnum);
    }

    /**
     * The share helper is created once with the PAY share type and reused for later shares.
     */
    private void doShare(String orderNum) {
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this, GLShareUtil.SHARE_TYPE.PAY);
        }

        mShareUtil.createPayShare(orderNum);
    }

    /**
     * With more than one item it opens the order-success screen with page type 3, instead of a
     * single evaluation form. Otherwise it evaluates the first item of the first shop, and
     * appEvaluate is false for the first evaluation and true for the follow-up one.
     */
    private void toEvaluate(boolean appEvaluate) {
        GLViewPageDataModel viewpagedata = new GLViewPageDataModel(mPageName);

        int itemNum = mOrderOfShopPOJO.getGoodsCount();

        if (itemNum > 1) {
            ActivityLauncher.openOrderSuccess(mContext, 3, mOrderOfShopPOJO
                    .getOrderNum(), viewpagedata);
        } else {
            // This path needs at least one shop holding at least one item when the goods count is
            // 1 or less.
            SubOrderPOJO subOrderPOJO = mOrderOfShopPOJO.getShopOfOrderPOJOs().get(0).getItemOrders().get(0);
            if (subOrderPOJO != null) {
                ActivityLauncher.openEvaluate(mContext, subOrderPOJO
                        .getMainImage(), subOrderPOJO.getpOrderNum(), subOrderPOJO.getSkuId(), appEvaluate
                        , viewpagedata);
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel viewpagedata = new GLViewPageDataModel(mPageName);
        String orderNum = mOrderOfShopPOJO.getOrderNum();
        switch (v.getId()) {
            case R.id.tvPayment:
                double orderFee = mOrderOfShopPOJO.getOrderFee();

                // Opens the full payment screen for the whole order fee with request code 1002,
                // which onStickyNotify checks to trigger sharing after a successful payment.
                ActivityLauncher.openPaymentWithOrderDefault(mContext, orderNum, orderFee, GLPaymentPayTypeEnum.PAY_ORDER,
                        1002, mOrderOfShopPOJO.getSupportPayTypeList(), viewpagedata);
                break;
            case R.id.llQuickPay:
                doQuickPay();
                break;
            case R.id.tvEvaluate:
                // 评价
                toEvaluate(false);
                break;
            case R.id.tvAddEvaluate:
                // 追评
                toEvaluate(true);
                break;

            case R.id.tvRush:
                // Only the first tap sends a request; later taps reuse the cached response.
                if (urge == null) {
                    rushDelivery(mOrderNum);
                } else {
                    showCustomDialog(urge);
                }
                break;

            case R.id.tvContactCustomerService:
                // 在线客服
                ChatManager.getInstance().openChat(mContext, null, viewpagedata);
                break;

            case R.id.tvConfirmReceipt:
                receipt();
                break;

            case R.id.tvDelOrder:
                // Uses the status stored in the model, which setOrder may have rewritten to
                // PAY_EXPIRE; only CREATE opens the cancel flow.
                GLOrderStatusEnum gLOrderStatusEnum = GLOrderStatusEnum.valueOf(mOrderOfShopPOJO.getOrderStatus());

                if (gLOrderStatusEnum == GLOrderStatusEnum.ORDER_STATUS_CREATE) {
                    cancelOrderByReason();
                } else {
                    delOrder();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }

        if (mPaymentLogic != null) {
            mPaymentLogic.handlePayResultIntent(data);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHOW_REASON_LIST) {
                String reason = data.getStringExtra("reason");

                cancelOrder(reason);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mShopSalesLogic != null) {
            mShopSalesLogic.clear();
        }

        //清除缓存数据
        CustomLinksLogic.clearCache();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * 神策-浏览页面属性数据
     */
    private void setSenDataProperties() {
        Map<String, Object> properties = new LinkedHashMap<>();
        if (null != mOrderOfShopPOJO) {
            properties.put("order_num", Long.parseLong(mOrderOfShopPOJO.getOrderNum()));
        }
        SensorsTracker.trackViewPageWithExtras(mContext, mPageName, mViewPageDataModel, properties);
    }
}
