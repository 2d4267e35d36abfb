/*
 * initData reads the extras, initView builds the channel list and records the page view, and a
 * guarded tap on tvPay runs submit. submit creates the order first when funKey is set and then
 * pays, or else pays at once; pay sends instalment pay to its own request and every other channel
 * to PaymentManager. mOrderTagPOJO is the shared state: a created order writes its number and fee
 * into it, and onStickyNotify hands it to PaymentManager together with the pay-result broadcast.
 * onResume uses the application's pendingUrl to ask for the status of an order paid outside the
 * app.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLPaymentSelectedAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.model.GLOrderPaymentModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.QuickPayPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLIdcardDialog;
import com.teldano.module.zhefengle.app.view.GLSettlementNameCertificationDialog;

import app.album.logic.PaymentManager;
import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.NumberUtil;
import app.util.SensorsTracker;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Order and payment confirm page. It lists the pay channels the order allows (the server's pay
 * info filtered by supportPayTypeList), lets the user pick one and starts it through
 * PaymentManager. Opened from the settlement it first creates the order with funKey and
 * paramsMap. Results arrive as the pay-result broadcast and go to PaymentManager, which routes by
 * the order tag's type and entry request code; after an H5 or mini-program payment the pay status
 * is asked from the server when the user comes back.
 */
public class GLPaymentSelectedActivity extends GLParentActivity {

    /**
     * Request code given when opening the undeliverable-items dialog.
     */
    private static final int REQUEST_CODE_ADDRESS_NOT_SEND_DIALOG = 3;

    private TextView tvOrderFee = null;
    private RecyclerView rvPaymentList = null;
    private TextView tvPay = null;

    private GLPaymentSelectedAdapter mAdapter = null;
    /**
     * Created lazily in pay or in onStickyNotify, and reused afterwards.
     */
    private PaymentManager mPaymentLogic = null;

    /**
     * The order being paid. From the settlement its number is a placeholder until the order is
     * created here.
     */
    private OrderTagPOJO mOrderTagPOJO = null;
    /**
     * Channel ids allowed for this order, passed to buildPaymentList as received, even when null.
     */
    private List<Integer> mSupportPayTypeList = null;

    /**
     * Create-order path and parameters from the settlement. funKey is cleared once the order
     * exists, so a second tap pays that order instead of creating another one.
     */
    private String mFunKey = null;
    private Map<String, Object> mParamsMap = null;
    /**
     * Supplies the name and address id for the ID card dialog; without it, ERR_ID_CARD_BLANK stops
     * the flow with no dialog.
     */
    private AddressListPOJO mAddressListPOJO = null;

    private GLIdcardDialog mIdcardDialog = null;
    private GLSettlementNameCertificationDialog mCertificationDialog = null;

    /**
     * Page name used for tracking and passed on in onStickyNotify.
     */
    private String mPageName = "订单与支付确认页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrderTagPOJO = (OrderTagPOJO) extras.getSerializable("param-value");
            mSupportPayTypeList = (List<Integer>) extras.getSerializable("supportPayTypeList");
            mFunKey = extras.getString("funKey");
            mParamsMap = (Map<String, Object>) extras.getSerializable("paramsMap");
            mAddressListPOJO = (AddressListPOJO) extras.getSerializable("addressPOJO");
            mViewPageDataModel = (GLViewPageDataModel) extras.getSerializable("param-value-viewpage");
        }
        // An empty tag keeps showOrderFee and pay from failing on null when no extra was given.
        if (mOrderTagPOJO == null) {
            mOrderTagPOJO = new OrderTagPOJO();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_payment_selected_layout);
        // The settlement shows the loading indicator before opening this page.
        LoadingUtil.dismissLoading(mContext);

        tvOrderFee = (TextView) findView(R.id.tvOrderFee);
        rvPaymentList = (RecyclerView) findView(R.id.rvPaymentList);
        tvPay = (TextView) findView(R.id.tvPay);

        initHeader();
        showOrderFee();
        tvPay.setText(R.string.pay_immediately);

        rvPaymentList.setLayoutManager(new LinearLayoutManager(mContext));
        // Only the allowed channels become rows; getCheckedPayType reads the checks from this
        // adapter.
        mAdapter = new GLPaymentSelectedAdapter(mContext, PaymentManager.buildPaymentList(mSupportPayTypeList));
        rvPaymentList.setAdapter(mAdapter);

        // A default model keeps the copy call in onStickyNotify from hitting null.
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void setListener() {
        // The guard sends taps to onNoFastClick, which filters out rapid repeats.
        FastClickGuard.setOnNoFastClickListener(tvPay, this);
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.select_payment_method);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == TitleBar.CLICK_LEFT_ICON) {// 返回
                    ActivityNavigator.getInstance().finishActivity(GLPaymentSelectedActivity.this);
                }
            }
        });
    }

    private void showOrderFee() {
        // Shows the fee rounded to two decimals after a yen sign.
        tvOrderFee.setText("¥" + NumberUtil.formatTwoDecimals(mOrderTagPOJO.getOrderFee()));
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tvPay) {
            submit();
        } else {
            super.onNoFastClick(v);
        }
    }

    /**
     * The checked row is the channel; the adapter keeps at most one checked.
     */
    private int getCheckedPayType() {
        if (mAdapter != null) {
            for (GLOrderPaymentModel model : mAdapter.getList()) {
                if (model.isCheck()) {
                    return model.getPayType();
                }
            }
        }
        // With no row checked, PAY_UNKOWN is returned and submit asks the user to choose.
        return GLPaymentTypeEnum.PAY_UNKOWN.value;
    }

    private void submit() {
        int payType = getCheckedPayType();
        if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            ToastUtils.showMessage("请选择支付方式");
            return;
        }
        // A non-empty funKey means the order does not exist yet.
        if (!TextUtils.isEmpty(mFunKey)) {
            createOrder(payType);
        } else {
            pay(payType);
        }
    }

    /**
     * Creates the order from the settlement's path and parameters. Purchase limits and
     * undeliverable items stop the flow with their dialogs; a missing ID card or real name asks
     * for it, and the user then taps pay again.
     */
    private void createOrder(final int payType) {
        LoadingUtil.showLoading(mContext);
        // A missing map is replaced by an empty one so there is still something to sign.
        Map<String, Object> params = mParamsMap != null ? mParamsMap : new LinkedHashMap<String, Object>();

        addSubscription(RetrofitClient.createFallbackService().postQuickPay(mFunKey,
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<QuickPayPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<QuickPayPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        String code = result.getCode();
                        // Both codes return before the model is read; funKey is still set, so the
                        // user's next tap creates the order again.
                        if ("ERR_ID_CARD_BLANK".equals(code)) {// 缺少身份证，先补充身份证信息
                            if (mAddressListPOJO != null) {
                                showIdCardDialog(mAddressListPOJO.getName(), String.valueOf(mAddressListPOJO.getAddressId()));
                            }
                            return;
                        } else if ("NEED_REAL_NAME".equals(code)) {
                            showCertificationDialog();
                            return;
                        }
                        QuickPayPOJO model = result.getModel();
                        // A null model ends the flow silently; the loading indicator is already
                        // hidden.
                        if (model == null) {
                            return;
                        }

                        List<QuickPayPOJO.ItemPurchaseUpperLimitResultList> overLimitList = model.getItemPurchaseUpperLimitResultList();
                        if (!CollectionUtils.isCollectionEmpty(overLimitList)) {
                            ActivityLauncher.openOverLimitBuyDialog(mContext, overLimitList, "GLPaymentSelectedActivity");
                            return;
                        }

                        List<QuickPayPOJO.UndeliverableItemList> undeliverableList = model.getUndeliverableItemList();
                        if (!CollectionUtils.isCollectionEmpty(undeliverableList)) {
                            // A direct purchase holds one item, so it only gets the toast.
                            if ("order/order_create_from_detail.html".equals(mFunKey)) {
                                ToastUtils.showMessage(getResources().getString(R.string.not_send));
                            } else {
                                ActivityLauncher.openUndeliverableDialog(GLPaymentSelectedActivity.this, undeliverableList,
                                        "GLPaymentSelectedActivity", REQUEST_CODE_ADDRESS_NOT_SEND_DIALOG);
                            }
                            return;
                        }

                        // The order is created first so that pay uses the new order number rather
                        // than the placeholder.
                        createOrderSuccess(model);
                        pay(payType);
                    }

                    @Override
                    public void failure(GsonResult<QuickPayPOJO> result) {
                        // The loading indicator is hidden before the base class handles the
                        // failure.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * The tag now names the created order; the cart drops the ordered items.
     */
    private void createOrderSuccess(QuickPayPOJO model) {
        mFunKey = null;
        mOrderTagPOJO.setOrderNum(model.getOrderNum());
        mOrderTagPOJO.setOrderFee(model.getOrderFee());
        // The tag also takes the session's user id.
        mOrderTagPOJO.setUserId(UserSession.getUserId(mContext));
        // Shown again, since the created order's fee replaces the fee passed in.
        showOrderFee();

        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
        // Tells other screens to reload the shopping cart.
        sendBroadcast(intent);
    }

    private void pay(int payType) {
        if (mPaymentLogic == null) {
            mPaymentLogic = new PaymentManager(mContext);
        }
        GLPaymentTypeEnum paymentType = GLPaymentTypeEnum.valueOf(payType);
        // Instalment pay bypasses PaymentManager and uses its own server call.
        if (paymentType == GLPaymentTypeEnum.PAY_LIANLIAN) {
            requestInstalmentPay(mOrderTagPOJO.getOrderNum(), mOrderTagPOJO.getType());
        } else {
            mPaymentLogic.requestPayByType(mOrderTagPOJO.getOrderNum(), mOrderTagPOJO.getType(), paymentType);
        }
    }

    /**
     * Instalment pay: the server hands out the trader data that the instalment screen starts
     * with. On success that screen opens the order list with the order number, which closes this
     * page.
     */
    private void requestInstalmentPay(String orderNum, int type) {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderNum", orderNum);
        params.put("type", type);

        addSubscription(RetrofitClient.createService().postString("order/order_lian_lian_pay.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        String traderData = result.getModel();
                        // Empty trader data ends the flow without opening the instalment screen.
                        if (TextUtils.isEmpty(traderData)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, LLInstalmentActivity.class);
                        intent.putExtra("initInfo", traderData);
                        intent.putExtra("successClassName", GLOrderListActivity.class.getName());
                        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
                    }
                }));
    }

    private void showIdCardDialog(String name, final String addressId) {
        mIdcardDialog = new GLIdcardDialog();
        mIdcardDialog.showDialog(name, mContext, new GLIdcardDialog.ClickSureListener() {
            @Override
            public void close() {
                // Closing the dialog hides the keyboard that ID entry opened.
                ActivityTracker.hideKeyboard(GLPaymentSelectedActivity.this);
            }

            @Override
            public void ok(String name, String idCardNum) {
                // The dialog stays open until the server accepts the ID card.
                supplementaryIdCard(name, addressId, idCardNum);
            }
        });
    }

    private void supplementaryIdCard(String name, String addressId, String idCardNum) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("userId", UserSession.getUserId(mContext));
        params.put("addressId", addressId);
        params.put("idCardNum", idCardNum);

        addSubscription(RetrofitClient.createFallbackService().postString("user/info/supplementary_id_card.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        if (mIdcardDialog != null) {
                            mIdcardDialog.dismiss();
                        }
                        // Shows the server's message; the order is not retried, so the user taps
                        // pay again.
                        ToastUtils.showMessage(result.getMessage());
                    }
                }));
    }

    private void showCertificationDialog() {
        // Built once and reused on later NEED_REAL_NAME answers.
        if (mCertificationDialog == null) {
            mCertificationDialog = new GLSettlementNameCertificationDialog(mContext,
                    new GLSettlementNameCertificationDialog.OnSettlementNameCertifitionListener() {
                        @Override
                        public void onClick(String name, String idCardNum, String phone) {
                            addRealName(name, idCardNum, phone);
                        }
                    });
        }
        mCertificationDialog.show();
    }

    private void addRealName(String name, String idCardNum, String phone) {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("idCardNum", idCardNum);
        params.put("name", name);
        params.put("phone", phone);

        addSubscription(RetrofitClient.createFallbackService().postResult("user/realname/add_real_name.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        // After success the user taps pay again to repeat order creation.
                        mCertificationDialog.dismiss();
                        ToastUtils.showMessage("认证成功");
                    }
                }));
    }

    /**
     * Asks the server whether the order left for an H5 or mini-program payment was paid: 1 paid,
     * 0 not paid. The answer goes out as the same pay-result broadcast an SDK payment gives, so
     * this page and the screens under it react alike.
     */
    private void getPayResult(String orderNum) {
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("orderNum", orderNum);

        addSubscription(RetrofitClient.createFallbackService().postInteger("order/query_order_pay_status.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(mContext) {
                    @Override
                    public void success(GsonResult<Integer> result) {
                        Integer payStatus = result.getModel();
                        // A null status, or any value other than 0 or 1, sends no broadcast.
                        if (payStatus == null) {
                            return;
                        }
                        if (payStatus == 1) {// 已支付
                            sendPayResultBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
                        } else if (payStatus == 0) {// 未支付
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
                            sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        }
                    }
                }));
    }

    private void sendPayResultBroadcast(int status) {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_pay_result_action");
        // The status travels under "param-value", which is where PaymentManager receives it
        // through onStickyNotify.
        intent.putExtra("param-value", status);
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // PaymentManager keeps the order number while the user pays outside the app. It is used
        // and reset only while this page is the current one.
        String pendingUrl = ZFLApplication.getApplication().pendingUrl;
        // When another screen is on top, the value is left for later; it is reset after the query
        // so the status is asked for only once.
        if (!TextUtils.isEmpty(pendingUrl) && ActivityNavigator.getInstance().getCurrentActivity() == this) {
            getPayResult(pendingUrl);
            ZFLApplication.getApplication().resetPendingUrl();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnionPay answers this page, which started it.
        if (mPaymentLogic != null) {
            // Every result, whatever its request code, is passed on, and data may be null.
            mPaymentLogic.handlePayResultIntent(data);
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Pay-result broadcasts matching this filter reach onStickyNotify.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_pay_result_action");
        return filter;
    }

    /**
     * PaymentManager opens the next screen by the tag (order detail, VIP page or the result
     * broadcast) and closes this page on success.
     */
    @Override
    public void onStickyNotify(Context context, Intent intent) {
        if ("module.zhefengle.on_pay_result_action".equals(intent.getAction())) {
            // Covers a broadcast arriving before pay has created the manager in this instance.
            if (mPaymentLogic == null) {
                mPaymentLogic = new PaymentManager(mContext);
            }
            // A copy of the page model, carrying this page's name, goes along for tracking.
            mPaymentLogic.handleReturnIntent(this, intent, mOrderTagPOJO, true, mViewPageDataModel.copy(mPageName));
        }
    }
}
