/*
 * Runs the checkout screen. It reads either a cart selection or a single-item direct purchase from
 * the launching intent and posts it to a settlement endpoint. The returned OrderSettlementPOJO
 * drives the address block, goods list, courier options, balance row, coupon row, totals and pay
 * buttons. Choosing an address, coupon or courier, or changing activity checkboxes, leads back
 * into fetchData or checkAllTotalFee, which recompute the shown price from the stored model.
 * submitOrder validates the form, builds one parameter map, and either hands it to a payment
 * selection screen or posts a quick-pay order whose reply doQuickPay dispatches by mPayment.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.logic.GLShopSalesLogic;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLCustomDialogDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLShoppingCartsModel;
import com.teldano.module.zhefengle.app.model.GLSubmitOrderDataModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.AddressWarningPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderResultPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLAgreementView;
import com.teldano.module.zhefengle.app.view.GLExpressSelectedView;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLIdcardDialog;
import com.teldano.module.zhefengle.app.view.GLOrderBalanceInfoView;
import com.teldano.module.zhefengle.app.view.GLOrderGoodsItemView;
import com.teldano.module.zhefengle.app.view.GLOrderTipsView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSettlementNameCertificationDialog;
import com.teldano.module.zhefengle.app.view.StickyScrollView;
import com.zcw.togglebutton.ToggleButton;

import app.album.logic.CustomLinksLogic;
import app.album.logic.PaymentManager;
import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.PayTestConfig;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.TextViewUtil;
import app.util.ToastUtils;
import app.api.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 订单结算页 */
public class GLOrderSettlementActivity extends GLParentActivity implements GLExpressSelectedView.OnExpressChangedListener {

    private StickyScrollView svScroll = null;// 滚动视图

    private GLOrderTipsView llTips = null;// 提示

    private RelativeLayout rlAddressIsEmpty = null;// 地址为空
    private RelativeLayout rlOrderAddressSelected = null;// 地址不为空

    private TextView tvOrderPayUserName = null;// 订单收件人姓名
    private TextView tvOrderPayUserPhone = null;// 订单电话号码
    private TextView tvOrderAddress = null;// 地址
    private TextView tvCardInfo = null;// 身份证信息

    private GLOrderGoodsItemView llGoodsItemView = null;// 商品列表

    private GLExpressSelectedView llExpressSelectedView = null;// 快递选择

    private GLOrderBalanceInfoView llBalanceInfoView = null;// 金额信息

    private View viewTopSpace = null;// 顶部Space
    private View llIncomeTopLine = null;// 顶部分割线
    private LinearLayout llIncome = null;// 是否使用余额
    private EditText etMoney = null;// 现金余额
    private ToggleButton tlbAmountPayCheck = null;// 是否选中

    private View viewTicketTopLine = null;// 优惠券上分割线
    private View viewTicketBottomLine = null;// 优惠券下分割线
    private RelativeLayout rlTicketContainer = null;// 优惠券容器
    private TextView tvNotUseTicket = null;// 未使用优惠券
    private LinearLayout llTicketDesc = null;// 优惠券非0时显示
    private LinearLayout llTicketTop = null;// 选择优惠券时的显示容器
    private TextView tvTicketFee = null;// 优惠券费用
    private TextView tvTicketInfo = null;// 优惠券名称

    private EditText etOrderPayMsg = null;// 订单消息
    private TextView tvMsgCount = null;// 消息数量

    private GLFloatView llFloatView = null;// 浮动菜单

    private GLAgreementView llAgreementView = null;// 用户协议页面

    private TextView tvTotalPrice = null;// 总支付金额
    private TextView tvTotalCount = null;// 总数量
    private TextView tvPayment = null;// 支付
    private LinearLayout llQuickPay = null;// 闪电支付按钮
    private ImageView ivQuickPayImage = null;// 闪电支付图标
    private TextView tvQuickPayName = null;// 闪电支付名称

    private GLReloadView llReloadView = null;// 重新加载页面

    /**
     * HUD used only by submitOrder to show the reason a submission was refused.
     */
    private SVProgressHUD svProgressHUD;

    /**
     * Set true before the initial load and before full reloads. requestSuccess clears it and marks
     * the reload view as loaded; requestFailure shows the failed state only while it is true. The
     * settlement requests also send it to the server as isFirstOperator.
     */
    private boolean isFirstLoading = false;

    /**
     * Entry mode taken from the "param-value" extra: BTN_DEFAULT_PAY settles a cart, BTN_QUICK_PAY
     * settles a direct purchase. Any other value makes fetchData only dismiss the loading
     * indicator.
     */
    private int mActionType = 1000;

    /**
     * Cart groups serialized to JSON for the cart settlement endpoint. Set only in cart mode, and
     * replaced from mShopSalesLogic whenever activity checkboxes change.
     */
    private List<GLShopCartSettlementModel> mShopCartSettlementModels = null;

    /**
     * Shared value: the cart entry mode for mActionType and the plain pay button for the payType
     * argument of submitOrder.
     */
    private static final int BTN_DEFAULT_PAY = 1000;// 点击按钮类型

    /**
     * Shared value: the direct-purchase entry mode for mActionType and the quick pay button for
     * the payType argument of submitOrder.
     */
    private static final int BTN_QUICK_PAY = 1001;// 点击快速支付

    /**
     * Direct purchase description: share id, SKU keys and values, quantity and group-buy id. Set
     * only in BTN_QUICK_PAY mode. Its actIds are rewritten when activity checkboxes change and are
     * read back by cartSettlementDirect.
     */
    private GLCartSettlementDirectModel mCartSettlementDirectModel = null;

    /**
     * Latest settlement shown on screen. It stays null until the first success, and most methods
     * that read it return early while it is null.
     */
    private OrderSettlementPOJO mOrderSettlementPOJO = null;// 订单模型

    /**
     * Optional settlement handed in by the caller. When present, initView renders it directly and
     * skips the first settlement request.
     */
    private OrderSettlementPOJO orderSettlementPOJO;// 页面传入的结算数据

    /**
     * Current delivery address. Each settlement response and some address screen results replace
     * it. fetchData and submitOrder send its id as addressId, and submitOrder refuses to proceed
     * while it is null.
     */
    private AddressListPOJO mAddressListPOJO = null;// 收货地址

    /**
     * Created anew by each showIdCardDialog call and dismissed when supplementaryIdCard succeeds.
     */
    public GLIdcardDialog glIdcardDialog;

    /**
     * Turns the goods view's checkbox state into settlement models, submit models and checked
     * activity ids. Created in initData and cleared in onDestroy.
     */
    private GLShopSalesLogic mShopSalesLogic = null;

    /**
     * Coupon id sent as ticketId. Zero means no coupon; a positive id makes checkAllTotalFee
     * subtract mTicketMoney.
     */
    private long mTicketId = 0;// 优惠券id

    /**
     * Coupon amount. checkAllTotalFee subtracts it only while mTicketId is positive.
     */
    private double mTicketMoney = 0;// 优惠券费用

    /**
     * True when the server's settlement carries ticketId 0. checkTicket then hides the whole
     * coupon row.
     */
    private boolean isNotTicket = false;// 是否没有可用优惠券

    /**
     * Available balance rounded to two decimals. submitOrder refuses any entered amount above it.
     */
    private double mIncome = 0;// 可用余额

    /**
     * Whether the amount in etMoney is deducted from the total. setOrderInfo sets it from mIncome
     * > 0 while switching the toggle view off; after that the toggle listener assigns it directly.
     */
    private boolean isUseAmountPay = false;// 是否使用现金

    /**
     * Balance amount parsed from etMoney by checkAllTotalFee and sent as income. When the field is
     * blank while balance use is on, it keeps its previous value.
     */
    private double mAmountMoney = 0;// 现金余额

    /**
     * Rounded amount currently displayed as the pay total. orderCreateForOther passes it to the
     * payment selection screen.
     */
    private double mTotalPrice = 0;// 总支付价格

    /**
     * Request code of the address list screen. Its result is handled together with
     * GET_CARD_ADDRESS_RESULT and triggers a full refetch when a nonzero address id comes back.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;

    /**
     * Request code of the new-address form, opened when the user has no addresses. Its result only
     * updates the address block and triggers no refetch.
     */
    public static final int REQUEST_JUMP_ADDRESSDETAIL = 333;

    /**
     * Request code of the partly-undeliverable goods dialog. A RESULT_OK reply sends the user on
     * to choose another address.
     */
    public static final int REQUST_CODE_ADDRESS_NOT_SEND_DIALOG = 3;

    /**
     * Quick pay channel returned by PaymentManager.updateQuickPayView from the server's pay types.
     * It is sent as payType and used by doQuickPay to pick the payment call.
     */
    private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;

    /**
     * Created lazily by doQuickPay or onStickyNotify. Once it exists, onActivityResult forwards
     * every result to it.
     */
    private PaymentManager mPaymentLogic = null;

    /**
     * Filled by createOrderSuccess after a quick-pay order is created. onStickyNotify hands it to
     * handleReturnIntent together with the pay result broadcast.
     */
    private OrderTagPOJO mOrderTagPOJO = null;

    /**
     * Page name used for analytics, for the float view and as the argument to
     * mViewPageDataModel.copy.
     */
    private String mPageName = "订单结算页";

    /**
     * Analytics context taken from the "param-value-viewpage" extra. It is copied with mPageName
     * before being handed to the payment, address and pay-result flows.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private String fromUrlTitle;// 来源标题

    private String fromUrl;// 来源url

    private String fromActId;// 分享来源活动

    private String dateType; // 为"1"时fromActId按fromAuthorId传递

    private String maskKey;// 口令id

    private String spRecordId;// 秀红人ID

    /**
     * Request code of the coupon chooser. Its result carries couponId, couponTitle and
     * couponValue.
     */
    public static final int REQUST_CODE_COUPON = 2;

    private String fromKeyword;

    private String spUserId;

    private String fromAuthorId;

    private String fromArticleId;

    /**
     * Built on the first NEED_REAL_NAME reply and reused after that. addRealName dismisses it on
     * success.
     */
    public GLSettlementNameCertificationDialog certificationDialog;

    /**
     * Request code of the address detail screen opened to upload ID photos. Its result is handled
     * like REQUEST_CODE_ADDRESS.
     */
    private static final int GET_CARD_ADDRESS_RESULT = 111;

    @Override
    public boolean needUserLogin() {
        // Checkout needs a session, because the requests built here send UserSession's userId.
        return true;
    }

    @Override
    public void initData() {
        // Without extras only mShopSalesLogic is set, so the mode stays at its BTN_DEFAULT_PAY
        // default with no cart models.
        Bundle extra = getIntent().getExtras();
        if (null != extra) {
            // The mode defaults to cart settlement when the key is absent.
            mActionType = extra.getInt("param-value", BTN_DEFAULT_PAY);
            if (BTN_DEFAULT_PAY == mActionType) {
                // The same "param-value1" key carries a cart group list in cart mode but a single
                // GLCartSettlementDirectModel in direct mode, so the cast must follow mActionType.
                mShopCartSettlementModels = (ArrayList<GLShopCartSettlementModel>) extra
                        .get("param-value1");
                orderSettlementPOJO = (OrderSettlementPOJO) extra.getSerializable("orderSettlementPOJO");
            } else if (BTN_QUICK_PAY == mActionType) {
                mCartSettlementDirectModel = (GLCartSettlementDirectModel) extra
                        .get("param-value1");
                // Attribution values exist only in direct mode and are null when absent. The order
                // builders add only those that are non-null.
                maskKey = extra.getString("maskKey", null);
                fromKeyword = extra.getString("fromKeyword", null);
                spRecordId = extra.getString("spRecordId", null);
                spUserId = extra.getString("spUserId");
                fromActId = extra.getString("fromActId", null);
                dateType = extra.getString("dateType", null);
                fromUrl = extra.getString("fromUrl", null);
                fromUrlTitle = extra.getString("fromUrlTitle", null);
                fromAuthorId = extra.getString("fromAuthorId", null);
                fromArticleId = extra.getString("fromArticleId", null);
                orderSettlementPOJO = (OrderSettlementPOJO) extra.getSerializable("orderSettlementPOJO");
            }
            mViewPageDataModel = (GLViewPageDataModel) extra
                    .get("param-value-viewpage");
        }
        // Created in both modes, because the goods view, the settlement refetch and submission all
        // read checkbox state through it.
        mShopSalesLogic = new GLShopSalesLogic(mContext);
    }

    @Override
    public void setListener() {
        // The fast-click guard routes these views to onNoFastClick. checkTicket attaches the same
        // listener to rlTicketContainer again.
        FastClickGuard.setOnNoFastClickListener(tvPayment, this);
        FastClickGuard.setOnNoFastClickListener(llQuickPay, this);
        FastClickGuard.setOnNoFastClickListener(rlAddressIsEmpty, this);
        FastClickGuard.setOnNoFastClickListener(rlOrderAddressSelected, this);
        FastClickGuard.setOnNoFastClickListener(rlTicketContainer, this);
        FastClickGuard.setOnNoFastClickListener(etOrderPayMsg, this);
        // Courier choice changes come back through onExpressChanged, which marks a pending change
        // and refetches.
        llExpressSelectedView.setExpressChangedListener(this);
        llAgreementView.setCheckedChangedListener(new GLAgreementView.OnCheckedChangedListener() {

            @Override
            public void onChecked(boolean checked) {
                // The agreement checkbox enables or disables both pay buttons together.
                // submitOrder still checks isCheckedAll independently.
                tvPayment.setEnabled(checked);
                llQuickPay.setEnabled(checked);

                if (checked) {
                    tvPayment.setBackgroundResource(R.drawable.button_red);
                    llQuickPay.setBackgroundResource(R.drawable.shape_round_black_border);
                } else {
                    tvPayment.setBackgroundResource(R.drawable.standard_button_grey);
                    llQuickPay.setBackgroundResource(R.drawable.standard_button_grey);
                }

            }
        });
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // Retry after a failed first load: isFirstLoading is set again so the next
                // response updates the reload view.
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

            @Override
            public void onFloatViewClick(int position) {
                // Only position 1 has an action, which scrolls back to the top; every other
                // position is ignored.
                switch (position) {
                    case 1:// 回到顶部
                        svScroll.smoothScrollTo(0, 0);
                        break;
                    default:
                        break;
                }
            }
        });

        svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any scroll hides the keyboard of the order message field.
                hideInput(etOrderPayMsg);
            }
        });

        llGoodsItemView.setOnCheckedChanagedShopSalesListener(new GLOrderGoodsItemView.OnCheckedChanagedShopSalesListener() {

            @Override
            public void onCheckedChanaged(boolean isAllChecked) {
                // Changing an activity checkbox rebuilds the request input before refetching. Cart
                // mode pulls fresh settlement models; direct mode writes the checked activity ids
                // into the direct model, which cartSettlementDirect sends as actIds.
                if (BTN_DEFAULT_PAY == mActionType) {
                    mShopCartSettlementModels = mShopSalesLogic.getSettlementModels();
                    fetchData();
                } else if (BTN_QUICK_PAY == mActionType) {
                    // 活动
                    String actIds = mShopSalesLogic.getCheckedActIdsString();
                    mCartSettlementDirectModel.setActIds(actIds);
                    // 重新获取数据
                    fetchData();
                }
            }
        });

        tlbAmountPayCheck.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // The new state is stored before recalculation, so checkAllTotalFee sees it.
                isUseAmountPay = on;
                if (isUseAmountPay) {
                    // Each switch to on registers a watcher on etMoney, so later edits to the
                    // amount recompute the total.
                    etMoney.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            checkAllTotalFee();
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                // Runs in both states. Switching off makes checkAllTotalFee zero mAmountMoney and
                // restore the undiscounted balance part.
                checkAllTotalFee();
            }
        });

        etOrderPayMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current length. The length filter from initView keeps it at or
                // below 140.
                setMsgCount(etOrderPayMsg.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_settlement_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeader();
        llReloadView = findView(R.id.llReloadView);
        // The reload view stays in its loading state until the first response arrives.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        svScroll = findView(R.id.svScroll);
        svScroll.smoothScrollTo(0, 0);
        llTips = findView(R.id.llTips);
        rlAddressIsEmpty = findView(R.id.rlAddressIsEmpty);
        rlOrderAddressSelected = findView(R.id.rlOrderAddressSelected);
        tvOrderPayUserName = findView(R.id.tvOrderPayUserName);
        tvOrderPayUserPhone = findView(R.id.tvOrderPayUserPhone);
        tvOrderAddress = findView(R.id.tvOrderAddress);
        tvCardInfo = findView(R.id.tvCardInfo);
        llGoodsItemView = findView(R.id.llGoodsItemView);
        llExpressSelectedView = findView(R.id.llExpressSelectedView);
        llBalanceInfoView = findView(R.id.llBalanceInfoView);
        viewTopSpace = findView(R.id.viewTopSpace);
        llIncomeTopLine = findView(R.id.llIncomeTopLine);
        llIncome = findView(R.id.llIncome);
        etMoney = findView(R.id.etMoney);
        tlbAmountPayCheck = findView(R.id.tlbAmountPayCheck);
        viewTicketTopLine = findView(R.id.viewTicketTopLine);
        viewTicketBottomLine = findView(R.id.viewTicketBottomLine);
        rlTicketContainer = findView(R.id.rlTicketContainer);
        tvNotUseTicket = findView(R.id.tvNotUseTicket);
        llTicketDesc = findView(R.id.llTicketDesc);
        llTicketTop = findView(R.id.llTicketTop);
        tvTicketFee = findView(R.id.tvTicketFee);
        tvTicketInfo = findView(R.id.tvTicketInfo);
        etOrderPayMsg = findView(R.id.etOrderPayMsg);
        tvMsgCount = findView(R.id.tvMsgCount);
        llFloatView = findView(R.id.llFloatView);
        llAgreementView = findView(R.id.llAgreementView);

        tvTotalPrice = findView(R.id.tvTotalPrice);
        tvTotalCount = findView(R.id.tvTotalCount);
        tvPayment = findView(R.id.tvPayment);
        llQuickPay = findView(R.id.llQuickPay);
        ivQuickPayImage = findView(R.id.ivQuickPayImage);
        tvQuickPayName = findView(R.id.tvQuickPayName);

        // The 140 limit matches the counter in setMsgCount and the length check in submitOrder.
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};// 最长输入140个字符
        etOrderPayMsg.setFilters(filters);

        // Shows the counter as "0/140" before any text is typed.
        setMsgCount(0);
        llFloatView.setStrPageRefer(mPageName);
        // The customer-service button in the float view shows only when static configuration
        // allows it.
        boolean isShowKefuButton = GLStaticResourceUtil.getInstance().isOrderConfirmConnect();
        llFloatView.setShowKefuButton(isShowKefuButton);

        LoadingUtil.showLoading(mContext);
        // Marks the coming response as the first load, so success or failure switches the reload
        // view.
        isFirstLoading = true;
        String orderHint = GLStaticResourceUtil.getInstance().getOrderMessage();
        if (!TextUtils.isEmpty(orderHint)) {
            etOrderPayMsg.setHint(orderHint);
        }
        // A preloaded settlement goes through the same requestSuccess path as a fetched one, so it
        // also clears isFirstLoading.
        if (orderSettlementPOJO == null){
            fetchData();
        }else{
            initResultData(orderSettlementPOJO);
        }

        // Page view tracking runs after the data load has been started or rendered.
        setSenDataProperties();

    }

    private void chooseAddress() {//选择地址
        // The address list is always fetched first, because the next screen depends on whether the
        // user has any address.
        getAddressList();
    }

    private void chooseCoupon() {

        // The chooser receives the current coupon id and the coupon list from the last settlement.
        // The list is null before any settlement has arrived.
        OrderSettlementPOJO model = this.mOrderSettlementPOJO;
        ArrayList MCouponListPOJOList = null;
        if (model != null) {
            // 优惠券数据集合
            MCouponListPOJOList = (ArrayList) model.getCouponListPOJOList();
        }

        // The chosen coupon comes back through onActivityResult under REQUST_CODE_COUPON.
        ActivityLauncher.openChooseCoupon(mContext, mTicketId, MCouponListPOJOList,
                REQUST_CODE_COUPON);
    }

    /**
     * 下单成功：通知刷新购物车并记录订单信息
     */
    private void createOrderSuccess(String orderNum, double orderFee, int requestCode) {
        // Broadcasts the cart reload action, so receivers registered for it can refresh the cart.
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
        sendBroadcast(intent);

        // The tag records order number, fee, user and entry request code. onStickyNotify later
        // passes it with the payment result.
        mOrderTagPOJO = new OrderTagPOJO();
        mOrderTagPOJO.setOrderNum(orderNum);
        mOrderTagPOJO.setOrderFee(orderFee);
        mOrderTagPOJO.setUserId(UserSession.getUserId(mContext));
        mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
        mOrderTagPOJO.setEntryRequestCode(requestCode);
    }

    /**
     * Starts payment for a created quick-pay order on the channel in mPayment. With no payResult,
     * only PAY_MINIPROGRAM, PAY_ALIPAYWEB and PAY_ALIPAYAPP start anything, the last two by
     * requesting with the order number. With a payload, its string form or its parsed
     * OrderResultPOJO goes to the PaymentManager call for that channel.
     */
    private void doQuickPay(QuickPayPOJO model) {
        if (model == null) {
            return;
        }
        // 1005 is stored as the tag's entry request code.
        createOrderSuccess(model.getOrderNum(), model.getOrderFee(), 1005);

        if (mPaymentLogic == null) {
            // The manager is kept, so later activity results and pay broadcasts reach the same
            // instance.
            mPaymentLogic = new PaymentManager(mContext);
        }

        Object data = model.getPayResult();
        GLPaymentTypeEnum payment = GLPaymentTypeEnum.valueOf(mPayment);
        if (data == null) {

            if (payment == GLPaymentTypeEnum.PAY_MINIPROGRAM) {
                OrderResultPOJO orderResultPOJO = JsonUtil.fromJson(data,
                        new TypeToken<OrderResultPOJO>() {
                        });
                mPaymentLogic.launchMiniProgram(model.getOrderNum(), orderResultPOJO,
                        mOrderTagPOJO.getType());
            } else if (payment == GLPaymentTypeEnum.PAY_ALIPAYWEB) {
                mPaymentLogic.requestAlipay(model.getOrderNum(), mOrderTagPOJO.getType(), GLPaymentTypeEnum.PAY_ALIPAYWEB.value);
            } else if (payment == GLPaymentTypeEnum.PAY_ALIPAYAPP) {
                mPaymentLogic.requestAlipay(model.getOrderNum(), mOrderTagPOJO.getType(), GLPaymentTypeEnum.PAY_ALIPAYAPP.value);
            }

        } else {
            switch (payment) {
                case PAY_ALIPAY:
                    mPaymentLogic.startAlipaySdk(data.toString());
                    break;
                case PAY_ALIPAYWEB:
                    mPaymentLogic.requestAlipay(model.getOrderNum(), mOrderTagPOJO.getType(),
                            GLPaymentTypeEnum.PAY_ALIPAYWEB.value);
                    break;
                // With a payload, PAY_ALIPAYAPP opens a web view with that payload, unlike the
                // no-payload branch, which requests by order number.
                case PAY_ALIPAYAPP:
                    mPaymentLogic.startAlipayWebView(model.getOrderNum(),
                            model.getPayResult().toString());
                    break;
                case PAY_LIANLIAN:
                    // PAY_LIANLIAN only shows a toast; no payment call is made.
                    ToastUtils.showMessage("连连支付");
                    break;
                case PAY_MINIPROGRAM: {
                    OrderResultPOJO orderResultPOJO = JsonUtil.fromJson(data,
                            new TypeToken<OrderResultPOJO>() {
                            });
                    mPaymentLogic.launchMiniProgram("" + model.getOrderNum(), orderResultPOJO,
                            mOrderTagPOJO.getType());
                        break;
                }
                case PAY_UNIONPAY:
                    mPaymentLogic.startUnionPay(data.toString());
                    break;
                case PAY_WXPAY: {
                    OrderResultPOJO orderResultPOJO = JsonUtil.fromJson(data,
                            new TypeToken<OrderResultPOJO>() {
                            });
                    mPaymentLogic.startWxPay(orderResultPOJO);
                    break; }
                // Any other type, including PAY_UNKOWN, starts no payment, though the order is
                // already created and tagged.
                default:
                    break;
            }
        }
    }

    private void fetchData() {

        // The loading indicator is dismissed by requestSuccess, by requestFailure or by the early
        // returns in the two settlement methods.
        LoadingUtil.showLoading(mContext);
        long userId = UserSession.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);

        // The lenient getter may return empty, so the first load without a courier choice omits
        // the key. submitOrder uses the strict getter instead.
        String expressType = llExpressSelectedView.getCheckedExpressAllowEmpty();
        if (!TextUtils.isEmpty(expressType)) {
            params.put("selectedExpressTypes", expressType);
        }

        // addressId is sent only once an address is known.
        if (mAddressListPOJO != null) {
            params.put("addressId", mAddressListPOJO.getAddressId());
        }

        // The mode picks the endpoint: a cart settlement posts grouped cart JSON, a direct
        // purchase posts the SKU fields.
        if (BTN_DEFAULT_PAY == mActionType) {
            cartSettlement(mShopCartSettlementModels, params);
        } else if (BTN_QUICK_PAY == mActionType) {
            cartSettlementDirect(mCartSettlementDirectModel, params);
        } else {
            LoadingUtil.dismissLoading(mContext);
        }

    }

    private void getPayResult(String orderNum) {
        // An empty order number is ignored, so the screen stays open.
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("orderNum", orderNum);

        // Queries the order's pay status after the user returns from an external payment. Any
        // answer or error finishes this screen.
        addSubscription(RetrofitClient.createFallbackService().postInteger("order/query_order_pay_status.html",
                RetrofitClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Integer>(mContext) {
            @Override
            public void success(GsonResult<Integer> result) {
                boolean status = false;
                // A nonzero status counts as paid. Zero shows the cancelled-payment toast before
                // finishing, and so does an error.
                if (result.getModel().intValue() != 0) {
                    status = true;
                }
                if (!status) {
                    ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
                }
                ActivityNavigator.getInstance().finishActivity(GLOrderSettlementActivity.this);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
                ActivityNavigator.getInstance().finishActivity(GLOrderSettlementActivity.this);
            }
        }));
    }

    /**
     * Counts cart entries over all shop groups, one per entry regardless of quantity. For example,
     * groups with 2 and 3 entries give 5. Meaningful only in cart mode, where
     * mShopCartSettlementModels is set.
     */
    private int getSelectedGoodsNumFromCar() {
        int selectNum = 0;
        for (int i = 0; i < mShopCartSettlementModels.size(); i++) {
            List<GLShoppingCartsModel> shoppingCartsModels = mShopCartSettlementModels.get(i).getShoppingCarts();
            for (int j = 0; j < shoppingCartsModels.size(); j++) {
                selectNum++;
            }
        }
        return selectNum;
    }

    private void initHeader() {
        // Sets the header's back icon and title before the rest of the view is bound.
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.order_pay);
        // The tips icon is shown only if mOrderSettlementPOJO already holds tips when this runs.
        showTopRightIcon();
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:// 返回
                        // Leaving asks for confirmation. The first button only closes the dialog;
                        // the second closes it and finishes the screen.
                        DialogUtils.showNewDoubleButtonDialog(mContext, "","折扣不等人，真的放弃吗？","考虑一下","就此放弃",new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityNavigator.getInstance().finishActivity(GLOrderSettlementActivity.this);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        break;
                    // The right icon reopens the order tips dialog.
                    case TitleBar.CLICK_RIGHT_ICON:// 右上角提示图标
                        showTipsDialog();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initResultData(OrderSettlementPOJO model){
        // A preloaded settlement resolves a pending courier change as a success, the same way
        // OrderSettlementApiHandler.success does.
        if (mFetchData) {
            llExpressSelectedView.setFetchDataSuccess(true);
            mFetchData = false;
        }

        // Rendering shares requestSuccess with fetched data.
        requestSuccess(model);
    }

    /**
     * Non-quick submission does not post the order here. It opens the payment selection screen
     * with the endpoint, params, buy count, displayed total and supported pay types, using request
     * code 1003.
     */
    private void orderCreateForOther(String funKey, Map<String, Object> params) {
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        ActivityLauncher.openPaymentSelectedWithParams(mContext, funKey, params, "" + mOrderSettlementPOJO.getBuyNum(),
                mTotalPrice, GLPaymentPayTypeEnum.PAY_ORDER.value, 1003,
                mOrderSettlementPOJO.getSupportPayTypeList(), mAddressListPOJO, viewPageDataModel);
    }

    /**
     * Posts a quick-pay order. ERR_ID_CARD_BLANK opens the ID dialog and NEED_REAL_NAME opens the
     * certification dialog. Any other reply is checked for purchase-limit items, then
     * undeliverable items, and only then reaches doQuickPay.
     */
    private void orderCreateForQuick(String funKey, Map<String, Object> params) {
        // thirdPartSchema comes from PayTestConfig for this context.
        params.put("thirdPartSchema", PayTestConfig.getPayTestAppId(mContext));

        addSubscription(RetrofitClient.createFallbackService().postQuickPay(funKey,
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QuickPayPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<QuickPayPOJO> result) {
                        super.success(result);
                        // Loading is dismissed before branching, so none of the branches below
                        // needs to dismiss it.
                        LoadingUtil.dismissLoading(mContext);
                        if (result.getCode().equals("ERR_ID_CARD_BLANK")) {//缺少身份证，弹框提示先补充身份证信息
                            // The dialog keeps funKey and params, but supplementaryIdCard does not
                            // resubmit them, so the user presses pay again after adding the ID.
                            showIdCardDialog(mAddressListPOJO.getName(), mAddressListPOJO.getAddressId() + "", funKey, params);
                        } else if (result.getCode().equals("NEED_REAL_NAME")){
                            if (certificationDialog == null) {
                                // The certification dialog is built once and its callback forwards
                                // the entered data to addRealName.
                                certificationDialog = new GLSettlementNameCertificationDialog(mContext, (name, idCardNum, phone) -> {
                                    forwardRealName(name, idCardNum, phone);
                                });
                            }
                            certificationDialog.show();
                        }else {

                            QuickPayPOJO model = result.getModel();
                            // A reply without a model ends the flow with no message.
                            if (model == null) {
                                return;
                            }

                            List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> itemPurchaseUpperLimitResultList = model.getItemPurchaseUpperLimitResultList();
                            // Items over their purchase limit open a dialog, and no payment
                            // starts.
                            if(!CollectionUtils.isCollectionEmpty(itemPurchaseUpperLimitResultList)&&itemPurchaseUpperLimitResultList.size()>0){
                                ActivityLauncher.openOverLimitBuyDialog(mContext,itemPurchaseUpperLimitResultList,"GLOrderSettlementActivity");
                                return;
                            }

                            List<QuickPayPOJO.UndeliverableItemList> itemLists = model.getUndeliverableItemList();
                            if(!CollectionUtils.isCollectionEmpty(itemLists)&&itemLists.size()>0){
                                // A direct purchase holds one item, so any undeliverable entry
                                // blocks it. For a cart the counts are compared: 3 selected with 3
                                // undeliverable shows the toast, while 1 of 3 opens the dialog to
                                // change address.
                                if ("order/order_create_quick_pay_for_detail.html".equals(funKey)) { // 立即购买判断该商品是否可送
                                    NetworkToastUtil.showToast(mContext, getResources().getString(R.string.not_send));
                                } else {
                                    if (itemLists.size() == getSelectedGoodsNumFromCar()) { // 该购物车商品都不可送
                                        NetworkToastUtil.showToast(mContext, getResources().getString(R.string.not_send));
                                    } else { // 部分可送
                                        // mContext is this activity, so the cast lets the dialog
                                        // result return to onActivityResult under
                                        // REQUST_CODE_ADDRESS_NOT_SEND_DIALOG.
                                        ActivityLauncher.openUndeliverableDialog(((GLParentActivity)mContext), itemLists, "GLOrderSettlementActivity", REQUST_CODE_ADDRESS_NOT_SEND_DIALOG);
                                    }
                                }
                                return;
                            }

                            doQuickPay(model);
                        }
                    }

                    @Override
                    public void failure(GsonResult<QuickPayPOJO> result) {
                        // Failure only dismisses loading after the base handling.
                        super.failure(result);
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    private void forwardRealName(String name,String idCardNum,String phone){
        // Delegates to the public addRealName.
        addRealName(name,idCardNum,phone);
    }

    private void orderCreateFromCart(Map<String, Object> params) {
        // Returns silently when there is no sales logic or nothing is selected, with no message to
        // the user.
        if (mShopSalesLogic == null) {
            return;
        }

        List<GLSubmitOrderDataModel> models = mShopSalesLogic.getSubmitOrderModels();
        if (CollectionUtils.isCollectionEmpty(models)) {
            return;
        }

        LoadingUtil.showLoading(mContext);

        // Sends the submit models from mShopSalesLogic, not the settlement models used by
        // cartSettlement.
        params.put("shoppingCarts", new Gson().toJson(models));
        orderCreateForOther("order/order_create.html", params);

    }

    private void orderCreateFromCartQuick(Map<String, Object> params) {
        if (mShopSalesLogic == null) {
            return;
        }

        List<GLSubmitOrderDataModel> models = mShopSalesLogic.getSubmitOrderModels();
        if (CollectionUtils.isCollectionEmpty(models)) {
            return;
        }
        LoadingUtil.showLoading(mContext);

        params.put("shoppingCarts", new Gson().toJson(models));
        // The quick cart path also sends apiv 10, as the cart settlement request does; the
        // non-quick cart path does not.
        params.put("apiv", 10);
        orderCreateForQuick("order/order_create_quick_pay.html", params);
    }

    private void orderCreateFromDetail(Map<String, Object> params) {
        // Returns silently when the direct model or the sales logic is missing.
        if (mCartSettlementDirectModel == null || mShopSalesLogic == null) {
            return;
        }

        LoadingUtil.showLoading(mContext);

        // 活动
        String actIds = mShopSalesLogic.getCheckedActIdsString();
        // Builds the request from the direct model's SKU fields, the same ones
        // cartSettlementDirect sends except skuId.
        params.put("shareId", mCartSettlementDirectModel.getShareId());
        params.put("skuKey1", mCartSettlementDirectModel.getSkuKey1());
        params.put("skuValue1", mCartSettlementDirectModel.getSkuValue1());
        params.put("skuKey2", mCartSettlementDirectModel.getSkuKey2());
        params.put("skuValue2", mCartSettlementDirectModel.getSkuValue2());
        params.put("buyNum", mCartSettlementDirectModel.getBuyNum());
        // The group-buy id is sent only when positive.
        long groupBuyId = mCartSettlementDirectModel.getGroupBuyId();
        if (groupBuyId > 0) {
            params.put("groupBuyId", groupBuyId);
        }
        // The activity ids are read again from mShopSalesLogic, not from the direct model's stored
        // actIds.
        params.put("actIds", actIds);

        if (fromUrl != null) {
            params.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            params.put("fromUrlTitle", fromUrlTitle);
        }

        if (maskKey != null) {
            params.put("maskKey", maskKey);
        }

        if (fromKeyword != null) {
            params.put("fromKeyword", fromKeyword);
        }

        if (spRecordId != null) {
            // spRecordId must be numeric text, since Long.parseLong throws NumberFormatException
            // otherwise. The same applies to every id parsed below.
            params.put("fromShowId", Long.parseLong(spRecordId));
        }

        if (spUserId != null) {
            params.put("fromShowUserId", Long.parseLong(spUserId));
        }

        if (fromActId != null) {
            // When dateType is "1", fromActId is sent under the fromAuthorId key instead of
            // fromActId.
            if ("1".equals(dateType)) {
                params.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                params.put("fromActId", Long.parseLong(fromActId));
            }
        }

        // A non-null fromAuthorId is put last, so LinkedHashMap.put replaces any fromAuthorId
        // written from fromActId just above.
        if (fromAuthorId != null) {
            params.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }

        if (fromArticleId != null) {
            params.put("fromArticleId", Long.parseLong(fromArticleId));
        }

        // The endpoint name goes to the payment selection screen together with params.
        orderCreateForOther("order/order_create_from_detail.html", params);

    }

    /**
     * Builds the same direct-purchase parameters as orderCreateFromDetail but posts them straight
     * away as a quick-pay order.
     */
    private void orderCreateFromDetailQuick(Map<String, Object> params) {
        if (mCartSettlementDirectModel == null || mShopSalesLogic == null) {
            return;
        }

        LoadingUtil.showLoading(mContext);
        // 活动
        String actIds = mShopSalesLogic.getCheckedActIdsString();
        params.put("shareId", mCartSettlementDirectModel.getShareId());
        params.put("skuKey1", mCartSettlementDirectModel.getSkuKey1());
        params.put("skuValue1", mCartSettlementDirectModel.getSkuValue1());
        params.put("skuKey2", mCartSettlementDirectModel.getSkuKey2());
        params.put("skuValue2", mCartSettlementDirectModel.getSkuValue2());
        params.put("buyNum", mCartSettlementDirectModel.getBuyNum());
        long groupBuyId = mCartSettlementDirectModel.getGroupBuyId();
        if (groupBuyId > 0) {
            params.put("groupBuyId", groupBuyId);
        }
        params.put("actIds", actIds);

        if (fromUrl != null) {
            params.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            params.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            params.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            params.put("fromKeyword", fromKeyword);
        }
        if (spRecordId != null) {
            params.put("fromShowId", Long.parseLong(spRecordId));
        }

        if (spUserId != null) {
            params.put("fromShowUserId", Long.parseLong(spUserId));
        }

        if (fromActId != null) {
            // Same key rule as in orderCreateFromDetail: dateType "1" sends fromActId as
            // fromAuthorId, and a set fromAuthorId below replaces it.
            if ("1".equals(dateType)) {
                params.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                params.put("fromActId", Long.parseLong(fromActId));
            }
        }
        if (fromAuthorId != null) {
            params.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }

        if (fromArticleId != null) {
            params.put("fromArticleId", Long.parseLong(fromArticleId));
        }

        // This endpoint name is also what orderCreateForQuick checks to treat undeliverable items
        // as a single-item case.
        orderCreateForQuick("order/order_create_quick_pay_for_detail.html", params);
    }

    private void requestFailure() {
        LoadingUtil.dismissLoading(mContext);
        // Only the first or full load switches to the failed view. A failed refresh keeps the
        // previous content visible.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
    }

    private void requestSuccess(OrderSettlementPOJO model) {
        LoadingUtil.dismissLoading(mContext);
        // The model is stored before setOrderInfo, which reads the field rather than a parameter.
        mOrderSettlementPOJO = model;
        setOrderInfo();
        // Clearing the flag here keeps later refreshes from touching the reload view.
        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
        }
    }

    /**
     * 设置订单留言字数
     */
    private void setMsgCount(int count) {
        // Negative counts are clamped to 0.
        if (count < 0) {
            count = 0;
        }
        int maxMsgCount = 140;
        // After this line count holds the remaining characters. For 20 typed it becomes 140 - 20 =
        // 120.
        count = maxMsgCount - count;
        // Integer subtraction happens before string concatenation, so 20 typed gives (140 - 120) +
        // "/" + 120 = "20/120": typed over remaining.
        String msgCount = maxMsgCount
                - count + "/" + count;
        tvMsgCount.setText(msgCount);
    }

    /**
     * 根据结算页返回的数据，设置订单结算页属性信息
     */
    private void setOrderInfo() {
        OrderSettlementPOJO model = mOrderSettlementPOJO;
        // A null settlement leaves the screen unchanged.
        if (model == null) {
            return;
        }

        // 收货人信息
        mAddressListPOJO = model.getAddress();
        // The server's address replaces any local selection, and null shows the empty-address
        // prompt.
        setReceiverAddress(mAddressListPOJO);

        // 支付按钮信息
        List<Integer> payTypes = mOrderSettlementPOJO.getPayTypeList();
        // Pay button looks and mPayment are rebuilt from each settlement's pay types.
        showQuickPaymentBtn(mOrderSettlementPOJO.getButtonTitle(), payTypes);

        // "orderTipsRemind" is the same key showTipsDialog passes as the save key, so choosing not
        // to be reminded again suppresses the dialog here.
        if (!((boolean) AppCache.getInstance().getObject("orderTipsRemind", false))) {// 如果没设置永远不提示才提示
            showTipsDialog();
        }

        // 温馨提示
        llTips.setVisibility(View.GONE);

        // 商品列表
        llGoodsItemView.setGoodsItem(1, mShopSalesLogic,
                mOrderSettlementPOJO.getShopOfOrderPOJOs());

        // 快递选择
        llExpressSelectedView.setSupportExpress(mOrderSettlementPOJO.getExpressSelectorGroup());

        // 金额信息
        llBalanceInfoView.setBalanceInfo(2,
                mOrderSettlementPOJO.getSafeProductInsurance(),
                mOrderSettlementPOJO.getOrderSettlementInfoList());

        // 金额
        boolean isGoneIncome = false;
        // Two-decimal balance. For example, a total of 100 and a balance of 30 prefill etMoney
        // with "30.00". Because isUseAmountPay becomes true below, the shown total drops to 70.00.
        mIncome = NumberUtil.roundToTwoDecimals(model.getIncome());
        // Zero or negative balance hides the balance row and its divider.
        if (mIncome <= 0) {
            isGoneIncome = true;
            llIncomeTopLine.setVisibility(View.GONE);
            llIncome.setVisibility(View.GONE);
        } else {
            isGoneIncome = false;
            llIncomeTopLine.setVisibility(View.VISIBLE);
            llIncome.setVisibility(View.VISIBLE);
            etMoney.setText(NumberUtil.formatTwoDecimals(mIncome));
        }

        // 用户协议
        llAgreementView.setAgreement(mOrderSettlementPOJO.getProtocolList());

        // 总金额
        setTotalPrice(mOrderSettlementPOJO.getTotalPrice());
        // 总数量
        setTotalCount(mOrderSettlementPOJO.getBuyNum());

        // 优惠券
        mTicketId = mOrderSettlementPOJO.getTicketId();
        // The server's ticket id decides whether a coupon row exists at all. The coupon chooser
        // can later change mTicketId without touching isNotTicket.
        isNotTicket = 0 == mTicketId;
        // Passes the server's coupon title and amount. checkTicket recalculates the total only
        // when a coupon is allowed; the calculation just below always runs.
        checkTicket(model.getTicketTitle(), model.getTicketMoney());

        // 重置现金支付勾选状态
        tlbAmountPayCheck.setToggleOff();
        // 如果有余额才使用
        isUseAmountPay = mIncome > 0;
        // 固定费用计算
        checkAllTotalFee();
        // The top spacer is hidden only when neither the balance row nor the coupon row is shown.
        if (isGoneIncome && isNotTicket) {
            viewTopSpace.setVisibility(View.GONE);
        } else {
            viewTicketTopLine.setVisibility(View.VISIBLE);
            viewTopSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts id number, name and phone for real-name certification. Success dismisses the dialog
     * and shows a toast, but no order is resubmitted.
     */
    public void addRealName(String name, String idCardNum, String phone) {

        LoadingUtil.showLoading(this);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("idCardNum", idCardNum);
        params.put("name", name);
        params.put("phone", phone);
        addSubscription(RetrofitClient.createFallbackService().postResult("user/realname/add_real_name.html",
                RetrofitClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(mContext) {

            @Override
            public void failure(GsonResult result) {
                LoadingUtil.dismissLoading(mContext);
                super.failure(result);
            }

            @Override
            public void success(GsonResult result) {
                super.success(result);
                LoadingUtil.dismissLoading(mContext);
                // Uses the dialog built in orderCreateForQuick.
                certificationDialog.dismiss();
                ToastUtils.showMessage("认证成功");
            }

        }));
    }

    private void setReceiverAddress(boolean isEmptyAddress) {
        // Shows either the empty-address prompt or the filled address block, never both.
        if (isEmptyAddress) {
            rlAddressIsEmpty.setVisibility(View.VISIBLE);
            rlOrderAddressSelected.setVisibility(View.GONE);
        } else {
            rlAddressIsEmpty.setVisibility(View.GONE);
            rlOrderAddressSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示收货地址及身份证上传状态
     */
    private void setReceiverAddress(AddressListPOJO address) {
        // No address shows the empty prompt and leaves the earlier button tags as they are.
        if (address == null) {
            setReceiverAddress(true);
            return;
        }
        setReceiverAddress(false);

        String receiverName = String.format(ResUtil.getString(R.string.order_receiver_name), address.getName());
        String receiverPhone = String.format(ResUtil.getString(R.string.order_receiver_phone), address.getPhone());
        // Parts are joined with no separators, in province, city, country, detail order.
        String fullAddress = address.getProvince() + address.getCity() + address.getCountry()
                + address.getAddressDetail();
        String receiverAddress = String.format(ResUtil.getString(R.string.order_address), fullAddress);
        tvOrderPayUserName.setText(receiverName);
        tvOrderPayUserPhone.setText(receiverPhone);
        tvOrderAddress.setText(receiverAddress);

        // Both ID photos must be present for the green uploaded badge; if either is empty, the red
        // not-uploaded badge shows.
        if (!TextUtils.isEmpty(address.getIdCartFront()) && !TextUtils.isEmpty(address.getIdCartBack())) {
            Drawable drawable = getResources().getDrawable(R.drawable.shen_fen_zheng_yi_shang_chuan);
            if (drawable != null) {
                // setCompoundDrawables does not size the drawable, so its bounds must be set first
                // or it draws with no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tvCardInfo.setCompoundDrawables(drawable, null, null, null);
            tvCardInfo.setText(ResUtil.getString(R.string.card_is_upload));
            tvCardInfo.setTextColor(getResources().getColor(R.color.green));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.shen_fen_zheng_wei_shang_chuan);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tvCardInfo.setCompoundDrawables(drawable, null, null, null);
            tvCardInfo.setText(ResUtil.getString(R.string.card_is_not_upload));
            tvCardInfo.setTextColor(getResources().getColor(R.color.standard_red));
        }

        // The address id is tagged on both pay buttons under order_pay_detail_address.
        tvPayment.setTag(R.id.order_pay_detail_address, address.getAddressId());
        llQuickPay.setTag(R.id.order_pay_detail_address, address.getAddressId());
    }

    /**
     * Loads the user's addresses. With none it opens the new-address form under
     * REQUEST_JUMP_ADDRESSDETAIL; otherwise it opens the address list with the current id, or 0
     * when none is set, under REQUEST_CODE_ADDRESS.
     */
    public void getAddressList() {

        LoadingUtil.showLoading(this);
        long userId = UserSession.getUserId(this);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);

        addSubscription(RetrofitClient.createFallbackService().postAddressList("address.html",
                RetrofitClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<AddressListPOJO>>(mContext) {

            @Override
            public void success(GsonResult<List<AddressListPOJO>> result) {
                super.success(result);
                LoadingUtil.dismissLoading(mContext);

                List<AddressListPOJO> models = result.getModel();
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                if (CollectionUtils.isCollectionEmpty(models)) {

                    ActivityLauncher.openAddressDetail(mContext,
                            viewPageDataModel,
                            1,
                            REQUEST_JUMP_ADDRESSDETAIL);

                } else {
                    ActivityLauncher.openAddressSetting(mContext,
                            null == mAddressListPOJO ? 0 : mAddressListPOJO
                                    .getAddressId(),
                            viewPageDataModel,
                            REQUEST_CODE_ADDRESS);
                }
            }

            @Override
            public void failure(GsonResult<List<AddressListPOJO>> result) {
                // Failure only dismisses loading, so no address screen opens.
                LoadingUtil.dismissLoading(mContext);
                super.failure(result);
            }
        }));
    }

    /**
     * 上报页面浏览数据
     */
    private void setSenDataProperties() {
        // Reports the page view with the name and the caller's page model.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 设置商品个数
     */
    private void setTotalCount(long count) {
        // Negative counts are clamped to 0.
        if (count <= 0) {
            count = 0;
        }
        String totalCount = String.format(ResUtil.getString(R.string.total_count_goods), count);
        tvTotalCount.setText(totalCount);
        // The text is set but the view is then hidden.
        tvTotalCount.setVisibility(View.GONE);
    }

    /**
     * 设置总金额
     */
    private void setTotalPrice(double totalPrice) {
        // The rounded amount is stored too, because orderCreateForOther sends mTotalPrice.
        mTotalPrice = NumberUtil.roundToTwoDecimals(totalPrice);

        String text = "\u00a5" + NumberUtil.formatTwoDecimals(mTotalPrice);
        tvTotalPrice.setText(text);
    }

    /**
     * Builds a dialog from default texts. Each non-empty field of the settlement's addressWarning
     * replaces its default, and the button leads to uploadCard.
     */
    private void showGoodNewsDialog() {

        // 默认文案
        String title = ResUtil.getString(R.string.good_news);
        String content = ResUtil.getString(R.string.good_news_content);
        String button = ResUtil.getString(R.string.upload_photo);

        if (null != mOrderSettlementPOJO
                && null != mOrderSettlementPOJO.getAddressWarning()) {// 如果服务器端也有提示信息则以它为准

            AddressWarningPOJO pojo = mOrderSettlementPOJO.getAddressWarning();
            String _title = pojo.getTitle();
            String _content = pojo.getText();
            String _button = pojo.getButton();

            if (!TextUtils.isEmpty(_title)) {
                title = _title;
            }
            if (!TextUtils.isEmpty(_content)) {
                content = _content;
            }
            if (!TextUtils.isEmpty(_button)) {
                button = _button;
            }
        }

        DialogUtils.showCustomButtonDialog(this, title, content,
                button, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The dialog is dismissed before opening the address detail screen for ID
                        // upload.
                        uploadCard();

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

    }

    /**
     * The address id and the pending order params are captured for the callback. Confirming posts
     * the ID through supplementaryIdCard.
     */
    private void showIdCardDialog(String name, final String addressId, final String funKey, final Map<String, Object> params) {
        glIdcardDialog = new GLIdcardDialog();
        glIdcardDialog.showDialog(name, mContext, new GLIdcardDialog.ClickSureListener() {
            @Override
            public void close() {
                // Closing the ID dialog only hides the keyboard.
                ActivityTracker.hideKeyboard(GLOrderSettlementActivity.this);
            }

            @Override
            public void ok(String name, String idCardNum) {
                supplementaryIdCard(name, addressId, idCardNum, funKey, params);
            }
        });
    }

    private void showQuickPaymentBtn(String buttonTitle, List<Integer> payTypes) {

        // updateQuickPayView sets up both pay buttons from the title and pay types, and returns
        // the pay type stored in mPayment. It runs on every settlement and on every onResume.
        mPayment = PaymentManager.updateQuickPayView(100,
                tvPayment,
                llQuickPay,
                ivQuickPayImage,
                tvQuickPayName,
                buttonTitle,
                payTypes);
    }

    private void showTipsDialog() {

        // Opens only when the settlement has tips.
        if (mOrderSettlementPOJO != null
                && !CollectionUtils.isCollectionEmpty(mOrderSettlementPOJO
                .getTips())) {// 必需有提示消息才显示

            GLCustomDialogDataModel model = new GLCustomDialogDataModel();
            model.setTitle(ResUtil.getString(R.string.order_reminder));
            model.setContent(mOrderSettlementPOJO.getTips());
            model.setShowNoLongerRemind(true);
            model.setShowGotIt(true);
            // The save key lets the dialog's never-remind choice store the flag that setOrderInfo
            // reads.
            model.setSavePrefKey("orderTipsRemind");

            ActivityLauncher.openCustomDialog(mContext, model);

        }
    }

    private void showTopRightIcon() {
        // Without tips the right icon is not set.
        if (mOrderSettlementPOJO != null
                && !CollectionUtils.isCollectionEmpty(mOrderSettlementPOJO
                .getTips())) {// 必需有提示消息才显示
            mToolbarLogic.setRightIcon(R.drawable.icon_order_tips);
        }
    }

    private void submitOrder(int payType) {

        // Checks run in order: address, balance amount, agreement, message length, courier. Each
        // failure shows the HUD, except a missing courier choice, which returns silently.
        if (null == mAddressListPOJO) {

            String msg = ResUtil.getString(R.string.please_selected_address_tips);
            svProgressHUD.showInfoWithStatus(msg);
            return;
        }

        // An entered amount above the balance is refused. For example, a balance of 30 with 50
        // typed blocks submission.
        if (mAmountMoney > mIncome) {
            String msg = ResUtil.getString(R.string.is_not_enough_balance);
            svProgressHUD.showInfoWithStatus(msg);
            return;
        }

        if (!llAgreementView.isCheckedAll()) {
            String msg = ResUtil.getString(R.string.agreement_tips);
            svProgressHUD.showInfoWithStatus(msg);
            return;
        }

        // The message is trimmed before the length check and before sending.
        String orderDesc = etOrderPayMsg.getText()
                .toString()
                .trim();

        int msgLen = orderDesc.length();
        int maxMsgLen = 140;
        if (msgLen > 0) {
            if (msgLen > maxMsgLen) {
                String msg = ResUtil.getString(R.string.more_than_words_tips);
                svProgressHUD.showInfoWithStatus(msg);
                return;
            }
        }

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("addressId", mAddressListPOJO.getAddressId());
        // needLost is always sent as 0.
        params.put("needLost", 0);
        params.put("income", mAmountMoney);
        params.put("ticketId", mTicketId);
        params.put("orderDesc", orderDesc);

        // A courier choice is required only when courier options exist.
        if (!llExpressSelectedView.isNullExpressList()) {

            String checkedExpress = llExpressSelectedView.getCheckedExpress();

            if (TextUtils.isEmpty(checkedExpress)) {
                return;
            }

            params.put("selectedExpressTypes", checkedExpress);
        }

        // The button type picks plain or quick payment and mActionType picks cart or direct,
        // giving four order builders.
        if (BTN_DEFAULT_PAY == payType) {

            if (BTN_DEFAULT_PAY == mActionType) {
                orderCreateFromCart(params);
            } else if (BTN_QUICK_PAY == mActionType) {
                orderCreateFromDetail(params);
            }

        } else if (BTN_QUICK_PAY == payType) {
            // payType is added only for quick payment; the plain path lets the selection screen
            // choose.
            params.put("payType", mPayment);

            if (BTN_DEFAULT_PAY == mActionType) {
                orderCreateFromCartQuick(params);
            } else if (BTN_QUICK_PAY == mActionType) {
                orderCreateFromDetailQuick(params);
            }
        }
        // The event is recorded after any dispatch that got past validation, even if a builder
        // then returned early.
        AnalyticsEvents.trackSimpleEvent(mContext, "FinalPay");

    }

    /**
     * Posts the ID number for the address. Success closes the ID dialog and shows the server
     * message; the order itself is not resubmitted.
     */
    private void supplementaryIdCard(final String name, String addressId, String idCardNum, final String funKey, final Map<String, Object> params) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("name", name);
        param.put("userId", UserSession.getUserId(this));
        param.put("addressId", addressId);
        param.put("idCardNum", idCardNum);

        addSubscription(RetrofitClient.createFallbackService().postString("user/info/supplementary_id_card.html", RetrofitClient.signParams(mContext, param))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>(mContext) {
            @Override
            public void success(GsonResult<String> result) {
                super.success(result);
                if (null != glIdcardDialog) {
                    glIdcardDialog.dismiss();
                }
                ToastUtils.showMessage(result.getMessage());
                // Shows the plain entered name, without the receiver label format used by
                // setReceiverAddress.
                tvOrderPayUserName.setText(name);

            }

            @Override
            public void failure(GsonResult<String> result) {
                // Failure only delegates to the base handler, so the ID dialog stays open.
                super.failure(result);
            }
        }));
    }

    /**
     * 检测账户余额是否可用,是否够支付总费用
     */
    private void checkAllTotalFee() {
        if (mOrderSettlementPOJO == null) {
            return;
        }

        // Starts from the server total on each call, so repeated calls never stack the discounts.
        double totalFee = mOrderSettlementPOJO.getTotalPrice();// 结算总价格

        // The coupon is deducted only while an id is set, whatever is left in mTicketMoney.
        if (mTicketId > 0) {// 是否使用优惠券
            totalFee -= mTicketMoney;
        }

        // 是否使用现金支付
        if (isUseAmountPay) {
            String text = etMoney.getText()
                    .toString()
                    .trim();

            // A blank field keeps the previous mAmountMoney instead of treating it as zero.
            if (!TextUtils.isEmpty(text)) {
                mAmountMoney = NumberUtil.parseDouble(text);
            }

        } else {
            mAmountMoney = 0;
        }
        double payMoney = totalFee - mAmountMoney;
        // The payable amount never drops below 0.01. For example, a total of 20, a coupon of 10
        // and a balance of 15 give -5, which is shown as 0.01.
        if (payMoney <= 0) {// 实际支付费用至少0.01
            payMoney = 0.01;
        }
        // setTotalPrice rounds the result and stores it in mTotalPrice.
        setTotalPrice(payMoney);
    }

    /**
     * 优惠券显示及金额处理
     */
    private void checkTicket(String ticketName, double ticketMoney) {

        // With no coupon allowed, the whole row is hidden and no recalculation happens here.
        if (isNotTicket) {// 当前订单没得选择优惠券
            llTicketTop.setVisibility(View.GONE);
            tvTicketInfo.setVisibility(View.VISIBLE);
            tvTicketInfo.setText(ResUtil.getString(R.string.has_not_ticket));
            rlTicketContainer.setVisibility(View.GONE);
            viewTicketTopLine.setVisibility(View.GONE);
            viewTicketBottomLine.setVisibility(View.GONE);
        } else {
            viewTicketTopLine.setVisibility(View.VISIBLE);
            viewTicketBottomLine.setVisibility(View.VISIBLE);
            rlTicketContainer.setVisibility(View.VISIBLE);
            llTicketTop.setVisibility(View.VISIBLE);
            // The click listener is attached again each time the row becomes usable.
            FastClickGuard.setOnNoFastClickListener(rlTicketContainer, this);
            // A positive id shows the coupon name and amount. Zero shows the "not used" label and
            // clears the amount.
            if (mTicketId > 0) {
                llTicketDesc.setVisibility(View.VISIBLE);
                tvNotUseTicket.setVisibility(View.GONE);

                // The amount comes from the argument, so the server value and chooser values go
                // through the same path.
                mTicketMoney = ticketMoney;
                tvTicketInfo.setText(ticketName);

                String _ticketMoney = "\u00a5" + NumberUtil.formatTwoDecimals(mTicketMoney);
                tvTicketFee.setText(_ticketMoney);

            } else {
                llTicketDesc.setVisibility(View.GONE);
                tvNotUseTicket.setVisibility(View.VISIBLE);

                mTicketMoney = 0;
            }
            // Recalculates so the coupon change appears in the shown total.
            checkAllTotalFee();
        }

    }

    /**
     * 跳转地址详情上传身份证
     */
    private void uploadCard() {
        // Opens the address detail screen in mode 2 for the current address. Its result returns
        // under GET_CARD_ADDRESS_RESULT.
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        ActivityLauncher.openAddressDetailWithPojo(mContext,
                viewPageDataModel,
                2,
                GET_CARD_ADDRESS_RESULT,
                mAddressListPOJO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUST_CODE_ADDRESS_NOT_SEND_DIALOG:
                // The undeliverable dialog asks for another address only with RESULT_OK.
                if (resultCode == RESULT_OK) {//到地址列表页面选择地址
                    chooseAddress();
                }
                break;
            case REQUEST_CODE_ADDRESS:
            case GET_CARD_ADDRESS_RESULT:
                if (null != data) {

                    if (null != data) {
                        mAddressListPOJO = (AddressListPOJO) data
                                .getSerializableExtra("addressListPOJO");
                        // Only an address with a nonzero id triggers a full reload, which sets
                        // isFirstLoading so the reload view reflects it. Null or id 0 shows the
                        // empty-address prompt.
                        boolean isManualData = mAddressListPOJO != null
                                && mAddressListPOJO.getAddressId() != 0;
                        if (isManualData) {
                            isFirstLoading = true;
                            fetchData();
                        } else {
                            setReceiverAddress(null);
                        }
                    }
                }
                break;
            case REQUST_CODE_COUPON:
                if (data!=null) {
                    // Missing extras default to id 0 and amount 0, which checkTicket shows as no
                    // coupon used.
                    long ticketId = data.getLongExtra("couponId", 0);
                    String ticketName = data.getStringExtra("couponTitle");
                    double ticketMoney = data.getDoubleExtra("couponValue", 0);
                    // The chosen coupon replaces the server's coupon before the row and the total
                    // are updated.
                    mTicketId = ticketId;
                    mTicketMoney = ticketMoney;
                    checkTicket(ticketName, ticketMoney);
                }
                break;
            case REQUEST_JUMP_ADDRESSDETAIL:
                if(data!=null){
                    // The address from the new-address form only updates the address block; no
                    // refetch runs, so totals stay from the last settlement.
                    mAddressListPOJO = (AddressListPOJO) data.getSerializableExtra("addressListPOJO");
                    if(mAddressListPOJO!=null){
                        setReceiverAddress(mAddressListPOJO);
                    }
                }
                break;
            default:
                break;
        }

        // Every result is forwarded once the payment manager exists, including results with no
        // data.
        if (null != mPaymentLogic) {
            mPaymentLogic.handlePayResultIntent(data);
        }


    }

    @Override
    public void onDestroy() {
        if (null != mShopSalesLogic) {
            // Sales logic state is cleared before the base class tears the activity down.
            mShopSalesLogic.clear();
        }

        // Clears the static cache held by CustomLinksLogic.
        CustomLinksLogic.clearCache();

        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View view) {
        // The plain pay button leads to payment selection, the quick pay button to a direct
        // quick-pay order, and both address views to address choice.
        switch (view.getId()) {
            case R.id.etOrderPayMsg:
                // Tapping the message field moves focus into it.
                TextViewUtil.focusInput(etOrderPayMsg, false);
                break;
            case R.id.llQuickPay:
                submitOrder(BTN_QUICK_PAY);
                break;
            case R.id.rlAddressIsEmpty:
            case R.id.rlOrderAddressSelected:
                chooseAddress();
                break;
            case R.id.rlTicketContainer:
                chooseCoupon();
                break;
            case R.id.tvPayment:
                submitOrder(BTN_DEFAULT_PAY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the screen leaves the foreground.
        ActivityTracker.hideKeyboard(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // pendingUrl holds an order number left by an external payment flow. It is used here as an
        // order number, not as a link.
        AppLog.debug("orderNumForwxminiOrAliH5PayOrderNum",
                "result:  " + ZFLApplication.getInstance().pendingUrl);
        if (!TextUtils.isEmpty(ZFLApplication.getInstance().pendingUrl)) {
            // Opens the order detail, then queries pay status, which finishes this screen, and
            // then resets the value so this runs only once.
            ActivityLauncher.openOrderDetailByNum(mContext,
                    ZFLApplication.getInstance().pendingUrl,
                    new GLViewPageDataModel());

            getPayResult(ZFLApplication.getInstance().pendingUrl);

            ZFLApplication.getInstance().resetPendingUrl();
        }

        // 支付按钮信息
        if (mOrderSettlementPOJO != null) {
            // Pay buttons are rebuilt on each return to the screen from the stored settlement.
            showQuickPaymentBtn(mOrderSettlementPOJO.getButtonTitle(), mOrderSettlementPOJO.getPayTypeList());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**粘性消息接收器*/
    @Override
    public IntentFilter getStickyIntentFilter() {
        // The base class delivers broadcasts with this pay result action to onStickyNotify.
        IntentFilter action = new IntentFilter();
        action.addAction("module.zhefengle.on_pay_result_action");
        return action;
    }

    /**支付结果回调*/
    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String actionName = intent.getAction();

        // 支付
        if ("module.zhefengle.on_pay_result_action".equals(actionName)) {
            // Created here as well, since the result can arrive without doQuickPay having run.
            if (null == mPaymentLogic) {
                mPaymentLogic = new PaymentManager(mContext);
            }

            GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
            // Passes the tag from createOrderSuccess so the result is matched to the quick-pay
            // order.
            mPaymentLogic.handleReturnIntent(this, intent, mOrderTagPOJO, true, viewPageDataModel);
        }
    }

    @Override
    public void onExpressChanged(boolean isChecked) {
        // The flag is set before refetching, so the response handler can tell the courier view
        // whether the change was applied. Unchecking only records false.
        mFetchData = isChecked;
        if (isChecked) {
            fetchData();
        }
    }

    /**
     * Pending courier change. Whichever settlement response arrives first clears it and reports
     * success or failure to llExpressSelectedView.
     */
    private boolean mFetchData = false;

    /**
     * Shared settlement response handler. Every failure kind shows the empty-address prompt,
     * reports a pending courier change as failed and runs requestFailure before the base handling.
     */
    public class OrderSettlementApiHandler extends ApiSubscriber<OrderSettlementPOJO> {

        public OrderSettlementApiHandler(Context context) {
            super(context);
        }

        @Override
        public void connectFailed() {
            // A failure hides the address block even if an address was shown before.
            setReceiverAddress(true);
            if (mFetchData) {
                llExpressSelectedView.setFetchDataSuccess(false);
                mFetchData = false;
            }
            requestFailure();
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<OrderSettlementPOJO> result) {
            setReceiverAddress(true);
            if (mFetchData) {
                llExpressSelectedView.setFetchDataSuccess(false);
                mFetchData = false;
            }
            requestFailure();
            super.failure(result);
        }

        @Override
        public void requestTimeout() {
            setReceiverAddress(true);
            if (mFetchData) {
                llExpressSelectedView.setFetchDataSuccess(false);
                mFetchData = false;
            }
            requestFailure();
            super.requestTimeout();
        }

        @Override
        public void success(GsonResult<OrderSettlementPOJO> result) {
            // Success resolves a pending courier change and renders without calling the base
            // success.
            if (mFetchData) {
                llExpressSelectedView.setFetchDataSuccess(true);
                mFetchData = false;
            }
            // A null model reaches setOrderInfo, which returns early, leaving the screen as it
            // was.
            GLOrderSettlementActivity.this.requestSuccess(result.getModel());
        }

        @Override
        public void tokenExpired() {
            setReceiverAddress(true);
            if (mFetchData) {
                llExpressSelectedView.setFetchDataSuccess(false);
                mFetchData = false;
            }
            requestFailure();
            super.tokenExpired();
        }
    }

    private void cartSettlement(List<GLShopCartSettlementModel> models, Map<String, Object> params) {
        // Nothing selected: loading is dismissed and no request is sent.
        if (CollectionUtils.isCollectionEmpty(models)) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        // Settlement models are sent as a JSON string under shoppingCarts.
        String shoppingCarts = new Gson().toJson(models);

        params.put("shoppingCarts", shoppingCarts);
        // Tells the server whether this is the first or full load.
        params.put("isFirstOperator", isFirstLoading);
        // apiv 10 is also sent by orderCreateFromCartQuick.
        params.put("apiv", 10);

        addSubscription(RetrofitClient.createFallbackService().postOrderSettlement("cart/cart_settlement.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderSettlementApiHandler(mContext)));
    }

    private void cartSettlementDirect(GLCartSettlementDirectModel model, Map<String, Object> params) {
        // No direct model: loading is dismissed and no request is sent.
        if (model == null) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        params.put("shareId", model.getShareId());
        params.put("skuKey1", model.getSkuKey1());
        params.put("skuValue1", model.getSkuValue1());
        params.put("skuKey2", model.getSkuKey2());
        params.put("skuValue2", model.getSkuValue2());
        params.put("buyNum", model.getBuyNum());
        // skuId is sent only by this settlement request, not by the order creation calls.
        params.put("skuId", model.getSkuId());
        // Activity ids are sent only when the checkbox listener has stored a non-empty string.
        if (!TextUtils.isEmpty(model.getActIds())) {
            params.put("actIds", model.getActIds());
        }
        params.put("isFirstOperator", isFirstLoading);
        long groupBuyId = model.getGroupBuyId();
        // The group-buy id is sent only when positive, as in the order builders.
        if (groupBuyId > 0) {
            params.put("groupBuyId", groupBuyId);
        }

        addSubscription(RetrofitClient.createFallbackService().postOrderSettlement("cart/cart_settlement_direct.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderSettlementApiHandler(mContext)));
    }

}
