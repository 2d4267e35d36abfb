/*
 * Runs in-app checkout for an order: it asks the server for payment parameters, passes them to the
 * Alipay, WeChat, UnionPay or WeChat mini-program SDK, and turns each SDK's answer into a toast
 * plus a pay-result broadcast. A payment starts at requestPayByType, which shows a loading dialog
 * and picks a request method. That method posts signed order parameters; its success callback
 * launches the SDK, and every failure callback dismisses loading and broadcasts a failure. Results
 * come back by separate routes: Alipay SDK output goes through a main-looper Handler, WeChat
 * responses arrive at onResp, and UnionPay or intent results pass through handlePayResultIntent.
 * Static helpers build and order the list of payment options from server static resources, and
 * keep the user's default payment type in AppCache.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLOrderSettlementActivity;
import com.teldano.module.zhefengle.app.act.GLPaymentSelectedActivity;
import com.teldano.module.zhefengle.app.act.GLVIPServiceActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.model.GLOrderPaymentModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.OrderResultPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;
import com.teldano.module.zhefengle.app.pojo.ResourcePaymentInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResPayPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.callback.WxResponseListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.ImageLoaderHelper;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.PayTestConfig;
import app.util.ResUtil;
import appconfig.alipay.AlipayResult;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one Context and one WeChat API handle. The Context is cast to Activity when
 * the Alipay SDK is started and when handleOrderTag finishes the page, so callers on those paths
 * must pass an Activity.
 */
public class PaymentManager implements WxResponseListener {

	/**
	 * Holds the label of the last quick-pay option that updateQuickPayView resolved. Because it is
	 * static and public, it is shared by every caller and overwritten on each call that finds a
	 * usable pay type.
	 */
	public static String selectedPaymentName = "";

	/**
	 * Message what-code for the handler; obj carries the raw result string returned by
	 * PayTask.pay.
	 */
	private static final int MSG_ALIPAY_RESULT = 1;

	/**
	 * Message what-code for the handler; obj carries a JSON string that handleWxJsonResult parses.
	 */
	private static final int MSG_WX_RESULT = 2;

	/**
	 * The ret_code that handleWxJsonResult treats as paid.
	 */
	public static final String SUCCESS_CODE = "0000";

	/**
	 * The ret_code that handleWxJsonResult routes to the success broadcast with a confirm-style
	 * toast instead of a failure.
	 */
	public static final String PROCESSING_CODE = "2008";

	/**
	 * Compared with result_pay, ignoring case, to decide whether the processing toast shows the
	 * server message or the default confirm text.
	 */
	public static final String PROCESSING_STATUS = "PROCESSING";

	private static final String UNIONPAY_MODE = "00";

	/**
	 * Key of the string extra that handlePayResultIntent reads; only the three status values below
	 * change anything, and they are matched ignoring case.
	 */
	private static final String EXTRA_PAY_RESULT = "pay_result";

	private static final String STATUS_SUCCESS = "success";
	private static final String STATUS_FAIL = "fail";
	private static final String STATUS_CANCEL = "cancel";

	/**
	 * 快捷支付项使用普通图标
	 */
	public static final int PAY_TYPE_NORMAL = 100;

	/**
	 * 快捷支付项使用小图标
	 */
	public static final int PAY_TYPE_SMALL = 101;

	/**
	 * Created once in the constructor and used by startWxPay; launchMiniProgram creates its own
	 * handle instead.
	 */
	private final IWXAPI wxApi;

	private final Context context;

	public PaymentManager(Context context) {
		this.context = context;
		// The handle is created and then registered with the same app id; startWxPay sends its
		// requests through it.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Bound to the application's main looper, so results produced on the Alipay background thread
	 * are handled on the main thread, where the loading dialog, toasts and broadcasts are touched.
	 */
	private Handler handler = new Handler(ZFLApplication.getApplication().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ALIPAY_RESULT: {
				// The Alipay result string is passed on unchanged; its status is read in
				// handleAlipayResult.
				String resultMsg = (String) msg.obj;
				handleAlipayResult(resultMsg);
				break;

			}
			case MSG_WX_RESULT: {
				String jsonStr = (String) msg.obj;
				// Malformed JSON is reported as a plain failure with the default failed text, so
				// the loading dialog is still dismissed.
				try {
					handleWxJsonResult(jsonStr);
				} catch (JSONException e) {
					showPayFailed("");
					e.printStackTrace();
				}

				break;

			}
			default:
				break;
			}
		}
	};

	/**
	 * Every result helper first clears the application's pending URL set before leaving for an
	 * external payment page, then dismisses loading. Only after that does it toast and broadcast,
	 * so listeners never see a result while the dialog is still showing.
	 */
	private void showPaySuccess() {
		ZFLApplication.getApplication().resetPendingUrl();
		LoadingUtil.dismissLoading(context);
		String msg = ResUtil.getString(R.string.pay_success);
		NetworkToastUtil.showToast(context, msg);
		sendPayResultBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
	}

	/**
	 * Still broadcasts PAY_SUCCESS, but the toast uses the confirm text, or retMsg when it is
	 * non-empty. It is used for results that are not final successes.
	 */
	private void showPaySuccessMsg(String retMsg) {
		ZFLApplication.getApplication().resetPendingUrl();
		LoadingUtil.dismissLoading(context);
		String msg = ResUtil.getString(R.string.pay_confirm);
		if (!TextUtils.isEmpty(retMsg)) {
			msg = retMsg;
		}
		NetworkToastUtil.showToast(context, msg);

		sendPayResultBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
	}

	/**
	 * The default failed text is replaced by retMsg when retMsg is non-empty; passing an empty
	 * string keeps the default.
	 */
	private void showPayFailed(String retMsg) {
		ZFLApplication.getApplication().resetPendingUrl();
		LoadingUtil.dismissLoading(context);
		String msg = ResUtil.getString(R.string.pay_failed);
		if (!TextUtils.isEmpty(retMsg)) {
			msg = retMsg;
		}
		NetworkToastUtil.showToast(context, msg);

		sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
	}

	/**
	 * Uses the same reset, dismiss and toast order as the other helpers but broadcasts PAY_CANCEL.
	 */
	private void showPayCancel() {
		ZFLApplication.getApplication().resetPendingUrl();
		LoadingUtil.dismissLoading(context);
		String msg = ResUtil.getString(R.string.pay_cancel);
		NetworkToastUtil.showToast(context, msg);

		sendPayResultBroadcast(GLPayResultStatusEnum.PAY_CANCEL.value);
	}

	/**
	 * Tells order-list screens to refresh. The integer extra is sent as written and its meaning is
	 * decided by the receiver.
	 */
	private void sendOrderListBroadcast() {
		Intent intent = new Intent();
		intent.setAction("module.zhefengle.on_order_list_action");
		intent.putExtra("param-value1", 4);
		context.sendBroadcast(intent);
	}

	/**
	 * Single exit for every result path in this class. handleReturnIntent reads the same
	 * "param-value" extra, and a missing value is treated as PAY_UNKOWN there.
	 */
	private void sendPayResultBroadcast(int result) {
		Intent intent = new Intent();
		intent.setAction("module.zhefengle.on_pay_result_action");
		intent.putExtra("param-value", result);
		context.sendBroadcast(intent);
	}

	private void handleAlipayResult(String resultMsg) {
		AppLog.debug("alipayresult", resultMsg);
		// AlipayResult parses the raw string, and only its status field decides the outcome here.
		AlipayResult result = new AlipayResult(resultMsg);
		String resultStatus = result.getResultStatus();

		// Status 9000 gives the full success path, status 8000 gives the confirm-style success,
		// and every other status, including an empty or missing one, is shown as a failure with a
		// fixed cancellation text.
		if (TextUtils.equals(resultStatus, "9000")) {
			showPaySuccess();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			showPaySuccessMsg("");
		} else {
			showPayFailed("取消支付");
		}
	}

	private void handleWxJsonResult(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// optString returns an empty string for missing keys, so a response without ret_code falls
		// through to the failure branch.
		String status = json.optString("ret_code");
		// The toast text is ret_msg followed by a label and the code. For example, ret_msg "ok"
		// with ret_code "2008" gives "ok交易状态码：2008".
		String retMsg = json.optString("ret_msg") + "交易状态码：" + status;
		if (SUCCESS_CODE.equals(status)) {
			showPaySuccess();
		} else if (PROCESSING_CODE.equals(status)) {
			String resultPay = json.optString("result_pay");

			// With ret_code 2008 and result_pay "processing", the composed message is shown. Any
			// other result_pay gives the default confirm text. Both cases broadcast success.
			if (PROCESSING_STATUS.equalsIgnoreCase(resultPay)) {
				showPaySuccessMsg(retMsg);
			} else {
				showPaySuccessMsg("");
			}
		} else {
			showPayFailed(retMsg);
		}
	}

	/**
	 * 支付成功后根据订单来源跳转页面或发送广播
	 */
	private void handleOrderTag(Context context, int sstatusCode, OrderTagPOJO tag, boolean isFinished,
			GLViewPageDataModel model) {
		// A null tag skips all navigation, but the finish step below still runs when isFinished is
		// true.
		if (tag != null) {
			int type = tag.getType();
			int requestCode = tag.getEntryRequestCode();
			String orderNum = tag.getOrderNum();

			// Order payments entered with request code 1003 or 1005 open the order detail page for
			// the tag's order number, using the caller's page model.
			if (type == GLPaymentPayTypeEnum.PAY_ORDER.value
					&& (requestCode == 1003 || requestCode == 1005)) {
				// 打开订单详情页
				ActivityLauncher.openOrderDetailByNum(context, orderNum, model);
			} else if (type == GLPaymentPayTypeEnum.PAY_VIP.value && requestCode == 1004) {
				// 发送会员支付结果广播
				ActivityNavigator.getInstance().popTo(GLVIPServiceActivity.class);
				Intent intent = new Intent();
				intent.setAction("module.zhefengle.on_pay_vip_result_action");
				context.sendBroadcast(intent);
			} else {
				// Any other source gets a generic broadcast carrying the status, request code,
				// order number and pay type, so that source's page can decide what to do.
				Intent intent = new Intent();
				intent.putExtra("param-value", sstatusCode);
				intent.putExtra("param-value1", requestCode);
				intent.putExtra("param-value2", orderNum);
				intent.putExtra("param-value3", type);
				intent.setAction("module.zhefengle.on_pay_request_result_action");
				context.sendBroadcast(intent);
			}
		}
		// Finishing casts context to Activity, so a non-Activity context with isFinished true
		// throws ClassCastException.
		if (isFinished) {
			ActivityNavigator.getInstance().finishActivity((Activity) context);
		}
	}

	/**
	 * Persists the chosen payment type under the "defaultPayment" key, which getDefaultPayment
	 * reads back. PaymentTypeState.init and filterPaymentModels also call it when they pick a
	 * fallback.
	 */
	public static void saveDefaultPayment(int payment) {

		AppCache.getInstance().putObject("defaultPayment", payment);
	}

	/**
	 * 设置按钮显示立即支付，并隐藏支付方式项
	 * @param tvPayBtn
	 * @param quickPayLayout
	 * @param btnText
	 */
	private static void showPayButton(TextView tvPayBtn, LinearLayout quickPayLayout, String btnText) {
		// An empty btnText shows the localized pay-immediately text. The quick-pay row is hidden,
		// so only the plain button is shown.
		tvPayBtn.setText(TextUtils.isEmpty(btnText) ? ResUtil.getString(R.string.pay_immediately) : btnText);
		tvPayBtn.setVisibility(View.VISIBLE);
		quickPayLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the quick-pay row for the default pay type and returns that type so the caller knows
	 * which method the button will use. PAY_TYPE chooses small or normal local icons. A server
	 * logo URL wins over the local icon, and the server name wins over the resource string.
	 */
	public static int updateQuickPayView(int PAY_TYPE, TextView tvPayBtn, LinearLayout quickPayLayout, ImageView image,
			TextView tv, String payButtonName, List<Integer> payTypeList) {

		// The type is resolved against the types this order allows. PAY_UNKOWN means nothing
		// usable was found, and only the plain pay button is shown.
		int payType = resolveDefaultPayType(payTypeList);

		if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
			String btnText = "";
			showPayButton(tvPayBtn, quickPayLayout, btnText);
			return payType;
		}
		// The caller's button text is used as given here, unlike the fallback in showPayButton.
		tvPayBtn.setText(payButtonName);

		// The shared label is cleared first so that each branch's isEmpty check falls back to a
		// resource string when the server sends no name.
		selectedPaymentName = "";
		String payUrl = "";

		// Server static resources may be absent. Each branch checks both the resource object and
		// its sub-entry before reading a logo or name.
		StaticResPayPOJO info = GLStaticResourceUtil.getInstance().getPay();

		// Each branch below sets its own icon, which is shown when there is no server logo.
		int iconRes = R.drawable.icon_quick_lianlian_small;
		GLPaymentTypeEnum type = GLPaymentTypeEnum.valueOf(payType);
		switch (type) {
		case PAY_ALIPAY:
			final int aliAppPayIconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_alipay_small
					: R.drawable.icon_quick_alipay);
			iconRes = aliAppPayIconRes;
			if (info != null && info.getAlipay() != null) {
				payUrl = info.getAlipay().getLogo();
				selectedPaymentName = info.getAlipay().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_alipay);
			}
			break;
		case PAY_WXPAY:
			final int wxPayIconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_wxpay_small
					: R.drawable.icon_quick_wxpay);
			iconRes = wxPayIconRes;

			if (info != null && info.getWxpay() != null) {
				payUrl = info.getWxpay().getLogo();
				selectedPaymentName = info.getWxpay().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_weixin);
			}
			break;
		case PAY_UNIONPAY:
			final int unionPayIconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_unionpay_small
					: R.drawable.icon_quick_unionpay);
			iconRes = unionPayIconRes;

			if (info != null && info.getUnionpay() != null) {
				payUrl = info.getUnionpay().getLogo();
				selectedPaymentName = info.getUnionpay().getName();
			}
			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.pay);
			}
			break;
		case PAY_LIANLIAN:
			final int lianLianIconRes = R.drawable.icon_quick_lianlian_small;
			iconRes = lianLianIconRes;
			// 优先使用服务端下发的图标和名称
			if (info != null && info.getJalrevio() != null) {
				payUrl = info.getJalrevio().getLogo();
				selectedPaymentName = info.getJalrevio().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_lianlain);
			}

			break;
		case PAY_ALIPAYWEB:
			iconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_alipay_small : R.drawable.icon_quick_alipay);
			if (info != null && info.getAlipayH5() != null) {
				payUrl = info.getAlipayH5().getLogo();
				selectedPaymentName = info.getAlipayH5().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_alipay);
			}
			break;
		case PAY_ALIPAYAPP:
			iconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_alipay_small : R.drawable.icon_quick_alipay);
			if (info != null && info.getAliAppay() != null) {
				payUrl = info.getAliAppay().getLogo();
				selectedPaymentName = info.getAliAppay().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_alipay);
			}
			break;
		case PAY_MINIPROGRAM: {
			iconRes = (PAY_TYPE == PAY_TYPE_SMALL ? R.drawable.icon_quick_wxpay_small : R.drawable.icon_quick_wxpay);
			if (info != null && info.getWxprogrampay() != null) {
				payUrl = info.getWxprogrampay().getLogo();
				selectedPaymentName = info.getWxprogrampay().getName();
			}

			if (TextUtils.isEmpty(selectedPaymentName)) {
				selectedPaymentName = ResUtil.getString(R.string.payment_mode_weixin);
			}
			break;
		}
		// Types without a branch clear the icon. The name stays empty and the row is still made
		// visible below.
		default:
			iconRes = 0;
			break;
		}
		tv.setText(selectedPaymentName);
		// When a logo URL exists, the image is loaded remotely and the row is asked to lay out
		// again. Otherwise the local icon chosen by the branch is set directly.
		if (!TextUtils.isEmpty(payUrl)) {
			ImageLoaderHelper.displayDefault(payUrl, image);
			tv.setText(selectedPaymentName);
			quickPayLayout.requestLayout();
			quickPayLayout.invalidate();
		} else {
			image.setImageResource(iconRes);
		}

		AppLog.debug("quickpayName", tv.getText().toString());
		tvPayBtn.setVisibility(View.VISIBLE);
		// Both the button and the row are shown. This differs from the PAY_UNKOWN path above,
		// which hides the row.
		quickPayLayout.setVisibility(View.VISIBLE);

		return payType;

	}

	/**
	 * Reorders payment models to follow the server's pay-code list and makes sure one model ends
	 * up checked. Matched models are removed from the passed list as they are moved, so the
	 * caller's list is changed. With an empty filter or an empty model list, the input comes back
	 * untouched and no default is forced.
	 */
	private static List<GLOrderPaymentModel> filterPaymentModels(List<GLOrderPaymentModel> paymentModels,
			List<Integer> payTypeFilter) {

		if (CollectionUtils.isCollectionEmpty(payTypeFilter)
				|| CollectionUtils.isCollectionEmpty(paymentModels)) {
			return paymentModels;
		}

		int alipayType = GLPaymentTypeEnum.PAY_ALIPAY.value;
		int alipayWebType = GLPaymentTypeEnum.PAY_ALIPAYWEB.value;
		int alipayAppType = GLPaymentTypeEnum.PAY_ALIPAYAPP.value;
		int unionType = GLPaymentTypeEnum.PAY_UNIONPAY.value;
		int wxType = GLPaymentTypeEnum.PAY_WXPAY.value;
		int lianlianType = GLPaymentTypeEnum.PAY_LIANLIAN.value;
		int miniType = GLPaymentTypeEnum.PAY_MINIPROGRAM.value;

		// isChecked is set while the first outer pass walks every model, before any are removed.
		// It therefore ends true exactly when at least one incoming model was already checked.
		boolean isChecked = false;
		List<GLOrderPaymentModel> supportPaymentModels = new ArrayList<>();

		// 按服务端给出的顺序排列支付方式，其余的追加在后面
		for (Integer payType : payTypeFilter) {

			// For each server code the loop checks all models still left. A repeated code finds
			// nothing the second time, because its match was already removed.
			Iterator<GLOrderPaymentModel> iterator = paymentModels.iterator();

			while (iterator.hasNext()) {
				GLOrderPaymentModel paymentModel = iterator.next();

				if (!isChecked) {
					isChecked = paymentModel.isCheck();
				}
				// Each server code is paired with one enum type in this chain. Codes outside the
				// seven listed match nothing and are ignored.
				if (payType == 1) {

					if (paymentModel.getPayType() == alipayType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}
				} else if (payType == 8) {
					if (paymentModel.getPayType() == alipayWebType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}
				} else if (payType == 9) {
					if (paymentModel.getPayType() == alipayAppType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}

				} else if (payType == 2) {
					if (paymentModel.getPayType() == wxType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}

				} else if (payType == 5) {
					if (paymentModel.getPayType() == lianlianType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}

				} else if (payType == 3) {
					if (paymentModel.getPayType() == unionType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}
				} else if (payType == 7) {
					if (paymentModel.getPayType() == miniType) {
						supportPaymentModels.add(paymentModel);
						iterator.remove();
					}
				}
			}

		}

		// Models the server list did not mention are appended in their original order. For
		// example, filter [7, 2] with models [wx, mini, union] gives [mini, wx, union].
		if (!CollectionUtils.isCollectionEmpty(paymentModels)) {
			supportPaymentModels.addAll(paymentModels);
		}

		// If nothing was checked, the first model becomes checked and is saved as the new default.
		// The list cannot be empty here because the early return handled empty input.
		if (!isChecked) {
			GLOrderPaymentModel paymentModel = supportPaymentModels.get(0);
			paymentModel.setIsCheck(true);

			saveDefaultPayment(paymentModel.getPayType());
		}
		return supportPaymentModels;
	}



	/**
	 * Asks the server for a UnionPay transaction number for the order, then starts the UnionPay
	 * plugin with it in the success callback.
	 */
	private void requestUnionPay(final String orderNum, int type) {
		Map<String, Object> params = buildParams(orderNum, type);

		Subscription subscription = RetrofitClient.createService()
				.postString("order/order_union_pay.html", RetrofitClient.signParams(context, params))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<String>(context) {

					// Failure, timeout, connection failure and token expiry all dismiss loading
					// and broadcast PAY_FAILED before calling super, so listeners learn of the
					// failure whatever super does.
					@Override
					public void failure(GsonResult<String> result) {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.failure(result);
					}

					@Override
					public void requestTimeout() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.requestTimeout();
					}

					@Override
					public void connectFailed() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.connectFailed();
					}

					// On success super runs first, then loading is dismissed, and the returned
					// model is passed on as the transaction number.
					@Override
					public void success(GsonResult<String> result) {
						super.success(result);
						LoadingUtil.dismissLoading(context);
						startUnionPay(result.getModel());
					}

					@Override
					public void tokenExpired() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.tokenExpired();
					}
				});

		addSubscription(context, subscription);
	}



    /**
     * The subscription is handed to the host page only when the context is one of these two base
     * activity types. Other contexts leave it untracked.
     */
    private void addSubscription(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

	/**
	 * Fetches WeChat pay parameters as an OrderResultPOJO and passes them to startWxPay. Error
	 * callbacks follow the same dismiss-then-broadcast pattern as requestUnionPay.
	 */
	private void requestWxPay(String orderNum, final int type) {
		Map<String, Object> params = buildParams(orderNum, type);

		Subscription subscription = RetrofitClient.createService()
				.postOrderResult("order/order_wx_pay.html", RetrofitClient.signParams(context, params))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<OrderResultPOJO>(context) {

					@Override
					public void failure(GsonResult<OrderResultPOJO> result) {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.failure(result);
					}

					@Override
					public void requestTimeout() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.requestTimeout();
					}

					@Override
					public void connectFailed() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.connectFailed();
					}

					@Override
					public void success(GsonResult<OrderResultPOJO> result) {
						super.success(result);
						LoadingUtil.dismissLoading(context);
						// A null model is handled inside startWxPay, which reports the failure
						// itself.
						final OrderResultPOJO orderResult = result.getModel();
						startWxPay(orderResult);
					}

					@Override
					public void tokenExpired() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.tokenExpired();
					}
				});
		addSubscription(context, subscription);
	}

	/**
	 * 请求支付宝支付参数，按 payType 调起支付宝 SDK 或打开支付链接
	 * @param orderNum
	 * @param type
	 * @param payType 支付方式
	 */
	public void requestAlipay(String orderNum, int type, final int payType) {

		// This value is sent to the server as thirdPartSchema, together with order number, type
		// and payType, so the server can build parameters for the chosen Alipay variant.
		String thirdPartSchema = PayTestConfig.getPayTestAppId(this.context);

		Map<String, Object> paramsWall = buildParamsWithPayType(orderNum, type, payType);
		paramsWall.put("thirdPartSchema", thirdPartSchema);

		// A final copy, because the anonymous subscriber below reads the order number after this
		// method returns.
		final String orderNum_= orderNum;
		Subscription subscription = RetrofitClient.createService()
				.postString("order/order_ali_pay.html", RetrofitClient.signParams(context, paramsWall))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<String>(context) {

					@Override
					public void failure(GsonResult<String> result) {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.failure(result);
					}

					@Override
					public void requestTimeout() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.requestTimeout();
					}

					@Override
					public void connectFailed() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.connectFailed();
					}

					@Override
					public void success(GsonResult<String> result) {
						super.success(result);
						LoadingUtil.dismissLoading(context);
						AppLog.debug("type__", payType + "__");
						// The same server response is read three ways: for PAY_ALIPAY it is an SDK
						// order string, and for the web and app variants it is a URL opened
						// through ACTION_VIEW.
						if (payType == GLPaymentTypeEnum.PAY_ALIPAY.value) {
							startAlipaySdk(result.getModel());
						} else if (payType == GLPaymentTypeEnum.PAY_ALIPAYWEB.value) {
							String payUrl = result.getModel();
							// The order number is stored as the pending URL before leaving the
							// app. The result helpers clear it through resetPendingUrl.
							ZFLApplication.getApplication().pendingUrl = orderNum_;
							Intent action = new Intent();
							action.setAction(Intent.ACTION_VIEW);
							action.setData(Uri.parse(result.getModel()));
							// Failures to open the link, such as no handler for the URI, are only
							// printed. The loading dialog is already dismissed, and no failure
							// broadcast is sent.
							try {
								ActivityNavigator.getInstance().getCurrentActivity().startActivity(action);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (payType == GLPaymentTypeEnum.PAY_ALIPAYAPP.value) {
							startAlipayWebView(orderNum_, result.getModel());
						}
					}

					@Override
					public void tokenExpired() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.tokenExpired();
					}
				});

		addSubscription(context, subscription);
	}

	/**
	 * Shows loading before branching. Each request method below dismisses it in its callbacks. All
	 * three Alipay variants share requestAlipay and differ only by the payType value they pass.
	 */
	public void requestPayByType(String orderNum, int type, GLPaymentTypeEnum paymentType) {
		LoadingUtil.showLoading(context);

		switch (paymentType) {
		case PAY_WXPAY:
			requestWxPay(orderNum, type);
			break;
		case PAY_UNIONPAY:
			requestUnionPay(orderNum, type);
			break;
		case PAY_ALIPAY:
			requestAlipay(orderNum, type, paymentType.value);
			break;
		case PAY_ALIPAYAPP:
			requestAlipay(orderNum, type, paymentType.value);
			break;
		case PAY_ALIPAYWEB:
			requestAlipay(orderNum, type, paymentType.value);
			break;
		case PAY_MINIPROGRAM:
			requestMiniProgramPay(orderNum, type);
			break;
		}
	}

	/**
	 * 接收微信支付结果
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		// Routes the WeChat response to the success, cancel or failure helper, showing the SDK's
		// errStr for other error codes.
		AppLog.debug("BaseResp", baseResp.toString());
		// 5 为微信支付的回调类型
		if (baseResp.getType() == 5) {
			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showPaySuccess();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showPayCancel();
				break;
			default:
				showPayFailed(baseResp.errStr);
				break;
			}
			// Clears the service-manager reference that startWxPay and launchMiniProgram set, but
			// only after a pay-type response, so responses of other types leave it in place.
			ZFLApplication.getApplication().setServiceManager(null);
		}
	}

	/**
	 * 处理支付结果广播的 Intent
	 * @param context
	 * @param intent
	 * @param tag
	 * @param isfinished
	 * @param model
	 */
	public void handleReturnIntent(Context context, Intent intent, OrderTagPOJO tag, boolean isfinished,
			GLViewPageDataModel model) {
		// Handles a pay-result broadcast for a page. Success goes to handleOrderTag. Other results
		// reroute only order payments that came from request code 1003 or 1005.
		LoadingUtil.dismissLoading(context);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// A missing status extra defaults to PAY_UNKOWN, which takes the not-success branch.
			int value = extras.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
			if (value == GLPayResultStatusEnum.PAY_SUCCESS.value) {
				handleOrderTag(context, value, tag, isfinished, model);
			} else if (tag != null) {
				int type = tag.getType();
				int requestCode = tag.getEntryRequestCode();
				if (type == GLPaymentPayTypeEnum.PAY_ORDER.value && (requestCode == 1005
						|| requestCode == 1003)) {
					// 支付未成功时跳转到订单详情页
					ActivityNavigator.getInstance().popTo(GLPaymentSelectedActivity.class);
					sendOrderListBroadcast();
					ActivityLauncher.openOrderDetailByNum(this.context, tag.getOrderNum(), new GLViewPageDataModel());
					ActivityNavigator.getInstance().popTo(GLOrderSettlementActivity.class);
				}
			}

		}

	}

	/**
	 * Uses the same server endpoint as requestWxPay but adds payType for the mini-program, so the
	 * response describes a mini-program launch rather than an in-app pay request.
	 */
	public void requestMiniProgramPay(final String orderNum, final int type) {

		Map<String, Object> params = buildParams(orderNum, type);
		params.put("payType", GLPaymentTypeEnum.PAY_MINIPROGRAM.value);

		String urlPayOrder = "order/order_wx_pay.html";
		Subscription subscription = RetrofitClient.createService()
				.postOrderResult(urlPayOrder, RetrofitClient.signParams(context, params))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<OrderResultPOJO>(context) {

					@Override
					public void failure(GsonResult<OrderResultPOJO> result) {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.failure(result);
					}

					@Override
					public void requestTimeout() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.requestTimeout();
					}

					@Override
					public void connectFailed() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.connectFailed();
					}

					@Override
					public void success(GsonResult<OrderResultPOJO> result) {
						super.success(result);
						LoadingUtil.dismissLoading(context);
						final OrderResultPOJO orderResult = result.getModel();
						// The order number and type are passed along because launchMiniProgram
						// puts them into the mini-program path.
						launchMiniProgram(orderNum, orderResult, type);
					}

					@Override
					public void tokenExpired() {
						LoadingUtil.dismissLoading(context);
						sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
						super.tokenExpired();
					}
				});
		addSubscription(context, subscription);
	}

	/**
	 * 跳转到小程序，微信小程序支付
	 */
	public void launchMiniProgram(String orderNum, OrderResultPOJO orderResult, int type) {

		// Opens a WeChat mini-program page that completes the payment, using the id, path, param
		// and program type returned by the server.
		AppLog.debug("orderResult", String.valueOf(orderResult));

		// With no server model there is nothing to launch, so the failure is reported right away.
		if (orderResult == null) {
			LoadingUtil.dismissLoading(context);
			sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
			return;
		}
		// The pending order is stored and this instance is registered before leaving, so onResp
		// can report the result later.
		ZFLApplication.getApplication().pendingUrl = orderNum;
		ZFLApplication.getApplication().setServiceManager(this);

		IWXAPI api = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID");

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = orderResult.getOriginalId(); // 填小程序原始id
		// The path is the server path plus "?" plus the encoded parameters. For example, path
		// "pages/pay" becomes "pages/pay?" followed by userId, orderNum, type and programParam.
		StringBuilder sb = new StringBuilder(orderResult.getPath() + "?"); // 拉起小程序页面的可带参路径
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("userId", "" + UserSession.getUserId(context));
		urlParams.put("orderNum", orderNum);
		urlParams.put("type", "" + type);
		urlParams.put("programParam",  orderResult.getProgramParam());
		sb.append(UrlParamUtils.buildQueryString(urlParams));
		AppLog.debug("urlParams", sb.toString());
		req.path = sb.toString();
		req.miniprogramType = orderResult.getProgramType();// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}

	/**
	 * 通过 ACTION_VIEW 打开支付链接
	 */
	public void startAlipayWebView(String orderNum, String url) {
		// Stores the order number as pending before leaving the app, then opens the URL in
		// whichever app handles it. Failures to start the activity are only printed.
		AppLog.debug("pay__", url);
		ZFLApplication.getApplication().pendingUrl = orderNum;
		Intent action = new Intent();
		action.setAction(Intent.ACTION_VIEW);
		action.setData(Uri.parse(url));
		try {
			ActivityNavigator.getInstance().getCurrentActivity().startActivity(action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调起支付宝
	 * @param info
	 */
	public void startAlipaySdk(final String info) {
		// An empty order string cannot start the SDK, so loading is dismissed and failure is
		// broadcast at once.
		if (TextUtils.isEmpty(info)) {
			LoadingUtil.dismissLoading(context);
			sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
			return;
		}
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result is
		// posted to the main-looper handler, which calls handleAlipayResult.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// 构造PayTask 对象
					PayTask alipay = new PayTask((Activity) context);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(info, true);

					Message msg = new Message();
					msg.what = MSG_ALIPAY_RESULT;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
					e.printStackTrace();
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Starts the UnionPay plugin with the server transaction number. The plugin's result is
	 * expected back through handlePayResultIntent.
	 */
	public void startUnionPay(String tn) {
		int ret = UPPayAssistEx.startPay(context, null, null, tn, UNIONPAY_MODE);
		// When startPay returns -1, the installer for the UnionPay plugin is offered instead.
		if (ret == -1) {
			UPPayAssistEx.installUPPayPlugin(context);
		}
	}

	/**
	 * A null intent is ignored. Otherwise the pay_result string decides success, failure or
	 * cancel. Any other value does nothing, so no toast or broadcast is sent and loading is not
	 * dismissed here.
	 */
	public void handlePayResultIntent(Intent data) {
		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		String msg = extras.getString(EXTRA_PAY_RESULT);
		if (STATUS_SUCCESS.equalsIgnoreCase(msg)) {
			showPaySuccess();
		} else if (STATUS_FAIL.equalsIgnoreCase(msg)) {
			showPayFailed("");
		} else if (STATUS_CANCEL.equalsIgnoreCase(msg)) {
			showPayCancel();
		}
	}

	/**
	 * 调起微信支付 Send PayReq
	 */
	public void startWxPay(final OrderResultPOJO orderResult) {
		// A null model means the server gave no pay parameters, so failure is reported without
		// contacting WeChat.
		if (orderResult == null) {
			LoadingUtil.dismissLoading(context);
			sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
			return;
		}
		// Registered before sending so onResp can be delivered to this instance. onResp clears the
		// reference again after a pay response.
		ZFLApplication.getApplication().setServiceManager(this);
		// The PayReq is filled from the server model field by field and sent on a background
		// thread through the handle registered in the constructor.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayReq req = new PayReq();
				req.appId = orderResult.getAppId();
				req.partnerId = orderResult.getPartnerId();
				req.prepayId = orderResult.getPrepayId();
				req.packageValue = orderResult.getPackageValue();
				req.nonceStr = orderResult.getNonceStr();
				req.timeStamp = orderResult.getTimeStamp();
				req.sign = orderResult.getSign();
				wxApi.sendReq(req);
			}
		}).start();
	}

	/**
	 * Returns PAY_UNKOWN when nothing has been saved yet. The stored object is cast to Integer,
	 * matching what saveDefaultPayment puts in.
	 */
	public static int getDefaultPayment() {
        return (Integer) AppCache.getInstance().getObject("defaultPayment", GLPaymentTypeEnum.PAY_UNKOWN.value);
	}

	/**
	 * Snapshot of which payment type is the saved default, plus the enum value of each type.
	 * Create it only through init, which fills every field and repairs an invalid default.
	 */
	public static class PaymentTypeState {
		private boolean alipaySelected;

		private boolean unionSelected;

		private boolean lianlianSelected;

		private boolean alipayAppSelected;

		private boolean alipayWebSelected;
		private boolean wxSelected;

		private int alipayType;
		private int unionType;
		private int wxType;
		private int lianlianType;
		private int selectedType;
		private int alipayAppType;
		private int alipayWebType;

		public int getAlipayType() {
			return this.alipayType;
		}

		public int getSelectedType() {
			return this.selectedType;
		}

		public int getUnionType() {
			return this.unionType;
		}

		public int getWxType() {
			return this.wxType;
		}

		public int getAlipayAppType() {
			return alipayAppType;
		}

		public int getAlipayWebType() {
			return alipayWebType;
		}

		public int getLianlianType() {
			return lianlianType;
		}

		/**
		 * Reads the saved default once and sets exactly one selected flag when it matches a known
		 * type. If it matches none of the seven types, union is selected and saved.
		 */
		public PaymentTypeState init() {
			alipayType = GLPaymentTypeEnum.PAY_ALIPAY.value;
			alipayWebType = GLPaymentTypeEnum.PAY_ALIPAYWEB.value;
			alipayAppType = GLPaymentTypeEnum.PAY_ALIPAYAPP.value;
			wxType = GLPaymentTypeEnum.PAY_WXPAY.value;
			unionType = GLPaymentTypeEnum.PAY_UNIONPAY.value;
			lianlianType = GLPaymentTypeEnum.PAY_LIANLIAN.value;
			miniProgramType= GLPaymentTypeEnum.PAY_MINIPROGRAM.value;

			int defaultPaymentType = getDefaultPayment();
			alipaySelected = defaultPaymentType == alipayType;
			alipayWebSelected = defaultPaymentType == alipayWebType;
			alipayAppSelected = defaultPaymentType == alipayAppType;
			wxSelected = defaultPaymentType == wxType;
			unionSelected = defaultPaymentType == unionType;
			lianlianSelected = (defaultPaymentType == lianlianType);
			miniProgramSelected = defaultPaymentType== miniProgramType;
			selectedType = defaultPaymentType;

			// 默认支付方式无效时改用银联
			if (!alipaySelected && !alipayWebSelected && !alipayAppSelected && !wxSelected && !unionSelected && !lianlianSelected && !miniProgramSelected) {
				// Union is saved as the default even if the current order does not offer it. In
				// that case filterPaymentModels finds nothing checked and saves its own first item
				// instead.
				unionSelected = true;
				saveDefaultPayment(unionType);
				selectedType = unionType;
			}

			return this;
		}

		public boolean isAlipaySelected() {
			return alipaySelected;
		}

		public boolean isUnionSelected() {
			return unionSelected;
		}

		public boolean isLianlianSelected() {
			return lianlianSelected;
		}

		public boolean isAlipayAppSelected() {
			return alipayAppSelected;
		}

		public boolean isAlipayWebSelected() {
			return alipayWebSelected;
		}

		public boolean isWxSelected() {
			return wxSelected;
		}

		/**
		 * Private, so instances come only from code in the enclosing class, which always follows
		 * with init.
		 */
		private PaymentTypeState() {
		}

		public void setAlipayAppType(int alipayAppType) {
			this.alipayAppType = alipayAppType;
		}

		public void setAlipayWebType(int alipayWebType) {
			this.alipayWebType = alipayWebType;
		}

		public void setAlipayAppSelected(boolean alipayAppSelected) {
			this.alipayAppSelected = alipayAppSelected;
		}

		public void setAlipayWebSelected(boolean alipayWebSelected) {
			this.alipayWebSelected = alipayWebSelected;
		}

		public void setLianlianType(int lianlianType) {
			this.lianlianType = lianlianType;
		}

		public void setLianlianSelected(boolean lianlianSelected) {
			this.lianlianSelected = lianlianSelected;
		}

		/**
		 * Filled only by init, like the other type fields.
		 */
		private boolean miniProgramSelected;
		private int miniProgramType;

		public int getMiniProgramType() {
			return miniProgramType;
		}

		public boolean isMiniProgramSelected() {
			return miniProgramSelected;
		}
	}

	/**
	 * LinkedHashMap keeps orderNum before type when the map is handed to signParams.
	 */
	private Map<String, Object> buildParams(String orderNum, int type) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("orderNum", orderNum);
		result.put("type", type);
		return result;
	}

	/**
	 * Same as buildParams, with payType appended last.
	 */
	private Map<String, Object> buildParamsWithPayType(String orderNum, int type, int payType) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("orderNum", orderNum);
		result.put("type", type);
		result.put("payType", payType);
		return result;
	}

	/**
	 * Builds the option list shown to the user. An option is included only if the order's
	 * payTypeFilter contains its type and, when server static resources exist, the server also
	 * describes it. The options are then ordered by the server's list and given a default
	 * selection.
	 */
	public static List<GLOrderPaymentModel> buildPaymentList(List<Integer> payTypeFilter) {

		// A null filter becomes empty, so no option passes the contains checks and the result is
		// empty.
		if (payTypeFilter == null) {
			payTypeFilter = new ArrayList<>();
		}

		List<GLOrderPaymentModel> models = new ArrayList<GLOrderPaymentModel>();
		// The support flags start true, so when no server resources exist, only payTypeFilter
		// decides which options appear, with resource-string names and texts.
		boolean alipaySupport = true;
		boolean wxSupport = true;
		boolean unionSupport = true;
		boolean alipayWebSupport = true;
		boolean alipayAppSupport = true;
		boolean lianlianSupport = true;
		boolean miniProgramSupport= true;

		String alipayText = ResUtil.getString(R.string.payment_mode_alipay_detail);
		String alipayWebText = ResUtil.getString(R.string.payment_mode_alipay_detail);
		String alipayAppText = ResUtil.getString(R.string.payment_mode_alipay_mini);

		String wxText = ResUtil.getString(R.string.payment_mode_weixin_detail);
		String unionText = ResUtil.getString(R.string.payment_mode_unionpay_detail);
		String lianlianText = ResUtil.getString(R.string.payment_mode_lianlian_detail);

		String unionUrl = null;
		String wxUrl = null;
		String alipayUrl = null;
		String alipayWebUrl = null;
		String alipayAppUrl = null;
		String lianlianUrl = null;

		String alipayImgUrl = null;
		String wxImgUrl = null;
		String alipayWebImgUrl = null;
		String alipayAppImgUrl = null;
		String unionImgUrl = null;
		String lianlianImgUrl = null;

		List<Integer> orderTags = null;
		StaticResPayPOJO payInfo = GLStaticResourceUtil.getInstance().getPay();
		String unionLabelName = "";
		String wxLabelName = "";
		String alipayLabelName = "";
		String alipayWebLabelName = "";
		String alipayAppLabelName = "";
		String lianlianLabelName = "";

		String miniProgramText= "";
		String miniProgramLabelName = "";
		String miniProgramImgUrl = null;
		String miniProgramUrl = null;
		// For each type, a present server entry replaces the default text, logo and name only
		// where the server value is non-empty. The image URL is copied as is. A missing entry
		// hides that type.
		if (payInfo != null) {
			orderTags = payInfo.getOrder();
			ResourcePaymentInfoPOJO alipayInfo = payInfo.getAlipay();

			ResourcePaymentInfoPOJO alipayWebInfo = payInfo.getAlipayH5();
			ResourcePaymentInfoPOJO alipayAppInfo = payInfo.getAliAppay();
			ResourcePaymentInfoPOJO wxInfo = payInfo.getWxpay();

			ResourcePaymentInfoPOJO unionpayInfo = payInfo.getUnionpay();
            ResourcePaymentInfoPOJO jalrevioInfo = payInfo.getJalrevio();
			ResourcePaymentInfoPOJO miniProgramPayInfo  = payInfo.getWxprogrampay();

			if (alipayInfo != null) {
				alipaySupport = true;
				if (!TextUtils.isEmpty(alipayInfo.getInfo())) {
					alipayText = alipayInfo.getInfo();
				}

				if (!TextUtils.isEmpty(alipayInfo.getLogo())) {
					alipayUrl = alipayInfo.getLogo();
				}

				if (!TextUtils.isEmpty(alipayInfo.getName())) {

					alipayLabelName = alipayInfo.getName();
				}
				alipayImgUrl = alipayInfo.getImgUrl();
			} else {
				alipaySupport = false;
			}

			if (alipayWebInfo != null) {
				alipayWebSupport = true;
				if (!TextUtils.isEmpty(alipayWebInfo.getInfo())) {
					alipayWebText = alipayWebInfo.getInfo();
				}

				if (!TextUtils.isEmpty(alipayWebInfo.getLogo())) {
					alipayWebUrl = alipayWebInfo.getLogo();
				}

				if (!TextUtils.isEmpty(alipayWebInfo.getName())) {

					alipayWebLabelName = alipayWebInfo.getName();
				}
				alipayWebImgUrl = alipayWebInfo.getImgUrl();
			} else {
				alipayWebSupport = false;
			}
			if (alipayAppInfo != null) {
				alipayAppSupport = true;
				if (!TextUtils.isEmpty(alipayAppInfo.getInfo())) {
					alipayAppText = alipayAppInfo.getInfo();
				}

				if (!TextUtils.isEmpty(alipayAppInfo.getLogo())) {
					alipayAppUrl = alipayAppInfo.getLogo();
				}

				if (!TextUtils.isEmpty(alipayAppInfo.getName())) {

					alipayAppLabelName = alipayAppInfo.getName();
				}
				alipayAppImgUrl = alipayAppInfo.getImgUrl();
			} else {
				alipayAppSupport = false;
			}

			if (wxInfo != null) {
				wxSupport = true;
				if (!TextUtils.isEmpty(wxInfo.getInfo())) {
					wxText = wxInfo.getInfo();
				}

				if (!TextUtils.isEmpty(wxInfo.getLogo())) {
					wxUrl = wxInfo.getLogo();
				}

				if (!TextUtils.isEmpty(wxInfo.getName())) {
					wxLabelName = wxInfo.getName();
				}

				wxImgUrl = wxInfo.getImgUrl();
			} else {
				wxSupport = false;
			}
			if (jalrevioInfo != null) {
				lianlianSupport = true;
				if (!TextUtils.isEmpty(jalrevioInfo.getInfo())) {
					lianlianText = jalrevioInfo.getInfo();
				}

				if (!TextUtils.isEmpty(jalrevioInfo.getLogo())) {
					lianlianUrl = jalrevioInfo.getLogo();
				}

				if (!TextUtils.isEmpty(jalrevioInfo.getName())) {
					lianlianLabelName = jalrevioInfo.getName();
				}
				lianlianImgUrl = jalrevioInfo.getImgUrl();

			} else {
				lianlianSupport = false;
			}

			if (unionpayInfo != null) {
				unionSupport = true;
				if (!TextUtils.isEmpty(unionpayInfo.getInfo())) {
					unionText = unionpayInfo.getInfo();
				}

				if (!TextUtils.isEmpty(unionpayInfo.getLogo())) {
					unionUrl = unionpayInfo.getLogo();

				}

				if (!TextUtils.isEmpty(unionpayInfo.getName())) {

					unionLabelName = unionpayInfo.getName();
				}

				unionImgUrl = unionpayInfo.getImgUrl();
			} else {
				unionSupport = false;
			}
			if (miniProgramPayInfo!= null) {
				miniProgramSupport = true;
				if (!TextUtils.isEmpty(miniProgramPayInfo.getInfo())) {
					miniProgramText = miniProgramPayInfo.getInfo();
				}

				if (!TextUtils.isEmpty(miniProgramPayInfo.getLogo())) {
					miniProgramUrl = miniProgramPayInfo.getLogo();
				}

				if (!TextUtils.isEmpty(miniProgramPayInfo.getName())) {
					miniProgramLabelName = miniProgramPayInfo.getName();
				}
				miniProgramImgUrl = miniProgramPayInfo.getImgUrl();
			} else {
				miniProgramSupport = false;
			}


		}

		// The default selection comes from the saved default. init may replace an unknown default
		// with union before the checked flags are set here.
		PaymentTypeState paymentTypeState = new PaymentTypeState().init();
		int alipayType = paymentTypeState.getAlipayType();
		boolean alipaySelected = paymentTypeState.isAlipaySelected();
		int alipayWebType = paymentTypeState.getAlipayWebType();
		boolean alipayWebSelected = paymentTypeState.isAlipayWebSelected();
		int alipayAppType = paymentTypeState.getAlipayAppType();
		boolean alipayAppSelected = paymentTypeState.isAlipayAppSelected();

		int wxType = paymentTypeState.getWxType();
		boolean wxSelected = paymentTypeState.isWxSelected();

		int unionType = paymentTypeState.getUnionType();
		boolean unionSelected = paymentTypeState.isUnionSelected();

		int lianlianType = paymentTypeState.getLianlianType();
		boolean lianlianSelected = paymentTypeState.isLianlianSelected();
		int miniProgramType = paymentTypeState.getMiniProgramType();
		boolean miniProgramSelected = paymentTypeState.isMiniProgramSelected();



		// Options are added in a fixed order: the three Alipay variants, WeChat, mini-program, the
		// type matched by code 5, then union. The server order list reorders them afterwards.
		GLOrderPaymentModel paymentModel = new GLOrderPaymentModel();
		// 支付宝

		if (alipaySupport && payTypeFilter.contains(alipayType)) {
			paymentModel.setPayType(alipayType);
			paymentModel.setPayName(TextUtils.isEmpty(alipayLabelName) ? ResUtil
					.getString(R.string.payment_mode_alipay) : alipayLabelName);
			paymentModel.setPayDesc(alipayText);
			paymentModel.setPayIcon(R.drawable.icon_new_alipay);
			paymentModel.setPayIconUrl(alipayUrl);
			paymentModel.setIsCheck(alipaySelected);
			paymentModel.setIsEnabled(true);
			paymentModel.setImgUrl(alipayImgUrl);
			models.add(paymentModel);
		}

		if (alipayWebSupport && payTypeFilter.contains(alipayWebType)) {
			GLOrderPaymentModel paymentModelAlipayWeb = new GLOrderPaymentModel();
			paymentModelAlipayWeb.setPayType(alipayWebType);
			paymentModelAlipayWeb.setPayName(TextUtils.isEmpty(alipayWebLabelName) ? ResUtil
					.getString(R.string.payment_mode_alipay) : alipayWebLabelName);
			paymentModelAlipayWeb.setPayDesc(alipayWebText);
			paymentModelAlipayWeb.setPayIcon(R.drawable.icon_new_alipay);
			paymentModelAlipayWeb.setPayIconUrl(alipayWebUrl);
			paymentModelAlipayWeb.setIsCheck(alipayWebSelected);
			paymentModelAlipayWeb.setIsEnabled(true);
			paymentModelAlipayWeb.setImgUrl(alipayWebImgUrl);
			models.add(paymentModelAlipayWeb);

		}
		if (alipayAppSupport && payTypeFilter.contains(alipayAppType)) {

			GLOrderPaymentModel paymentModelAlipayApp = new GLOrderPaymentModel();
			paymentModelAlipayApp.setPayType(alipayAppType);
			paymentModelAlipayApp.setPayName(TextUtils.isEmpty(alipayAppLabelName) ? ResUtil
					.getString(R.string.payment_mode_alipay) : alipayAppLabelName);
			paymentModelAlipayApp.setPayDesc(alipayAppText);
			paymentModelAlipayApp.setPayIcon(R.drawable.icon_new_alipay);
			paymentModelAlipayApp.setPayIconUrl(alipayAppUrl);
			paymentModelAlipayApp.setIsCheck(alipayAppSelected);
			paymentModelAlipayApp.setIsEnabled(true);
			paymentModelAlipayApp.setImgUrl(alipayAppImgUrl);
			models.add(paymentModelAlipayApp);

		}

		// 微信
		if (wxSupport && payTypeFilter.contains(wxType)) {

			GLOrderPaymentModel wxPaymentModel = new GLOrderPaymentModel();
			wxPaymentModel.setPayType(wxType);
			wxPaymentModel.setPayName(TextUtils.isEmpty(wxLabelName) ? ResUtil
					.getString(R.string.payment_mode_weixin) : wxLabelName);
			wxPaymentModel.setPayDesc(wxText);
			wxPaymentModel
					.setPayIcon(R.drawable.icon_new_weixinpay);
			wxPaymentModel.setPayIconUrl(wxUrl);
			wxPaymentModel.setIsCheck(wxSelected);
			wxPaymentModel.setIsEnabled(true);
			wxPaymentModel.setImgUrl(wxImgUrl);
			models.add(wxPaymentModel);
		}

		if (miniProgramSupport && payTypeFilter.contains(miniProgramType)) {

			GLOrderPaymentModel miniProgramModel = new GLOrderPaymentModel();
			miniProgramModel.setPayType(miniProgramType);
			miniProgramModel.setPayName(TextUtils.isEmpty(miniProgramLabelName) ? ResUtil
					.getString(R.string.payment_mode_weixin) : miniProgramLabelName);
			// The mini-program text starts empty rather than with a resource string, so without a
			// server text it reuses the WeChat description.
			miniProgramModel.setPayDesc(!TextUtils.isEmpty(miniProgramText) ? miniProgramText : wxText);
			miniProgramModel
					.setPayIcon(R.drawable.icon_new_weixinpay);
			miniProgramModel.setPayIconUrl(miniProgramUrl);
			miniProgramModel.setIsCheck(miniProgramSelected);
			miniProgramModel.setIsEnabled(true);
			miniProgramModel.setImgUrl(miniProgramImgUrl);
			models.add(miniProgramModel);
		}

		if (payTypeFilter != null && lianlianSupport && payTypeFilter.contains(5)) {

			GLOrderPaymentModel lianlianPaymentModel = new GLOrderPaymentModel();
			lianlianPaymentModel.setPayType(lianlianType);
			lianlianPaymentModel.setPayName(TextUtils.isEmpty(lianlianLabelName) ? "连连支付" : lianlianLabelName);
			lianlianPaymentModel.setPayDesc(lianlianText);
			lianlianPaymentModel.setPayIcon(R.drawable.icon_lianlian);
			lianlianPaymentModel.setPayIconUrl(lianlianUrl);
			lianlianPaymentModel.setIsCheck(lianlianSelected);
			lianlianPaymentModel.setIsEnabled(true);
			lianlianPaymentModel.setImgUrl(lianlianImgUrl);
			models.add(lianlianPaymentModel);
		}
		// 银联

		if (unionSupport && payTypeFilter.contains(unionType)) {

			GLOrderPaymentModel unionPaymentModel = new GLOrderPaymentModel();
			unionPaymentModel.setPayType(unionType);
			unionPaymentModel.setPayName(TextUtils.isEmpty(unionLabelName) ? ResUtil
					.getString(R.string.payment_mode_unionpay) : unionLabelName);
			unionPaymentModel.setPayDesc(unionText);
			unionPaymentModel.setPayIcon(R.drawable.icon_unionpay);
			unionPaymentModel.setPayIconUrl(unionUrl);
			unionPaymentModel.setIsCheck(unionSelected);
			unionPaymentModel.setIsEnabled(true);
			unionPaymentModel.setImgUrl(unionImgUrl);
			models.add(unionPaymentModel);

		}

		// orderTags is null when there are no server resources, in which case filterPaymentModels
		// returns the list as built.
		return filterPaymentModels(models, orderTags);
	}

	/**
	 * 根据默认支付方式和可用支付方式列表确定快捷支付方式
	 * @param payTypeList 可用支付方式列表
	 */
	private static int resolveDefaultPayType(List<Integer> payTypeList) {

		// The saved default is used when the order allows it. WeChat and mini-program may stand in
		// for each other, and otherwise getSupportPayment chooses. The result stays PAY_UNKOWN
		// when the list is empty.
		int quickPayType = GLPaymentTypeEnum.PAY_UNKOWN.value;

		int payType = getDefaultPayment();
		// payTypeList is printed here before any empty check, so callers must not pass null.
		AppLog.debug("----", "default: " + payType + "   payTypeList" + payTypeList.toString());


		if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
			if (CollectionUtils.isCollectionEmpty(payTypeList)) {
				quickPayType = GLPaymentTypeEnum.PAY_UNKOWN.value;
			} else {
				quickPayType = getSupportPayment(payTypeList);
			}
		} else {
			// 默认微信支付与小程序支付之间互相切换
			if (payType == GLPaymentTypeEnum.PAY_WXPAY.value && payTypeList.contains(GLPaymentTypeEnum.PAY_MINIPROGRAM.value)) {
				quickPayType = GLPaymentTypeEnum.PAY_MINIPROGRAM.value;
			}else if (payType == GLPaymentTypeEnum.PAY_MINIPROGRAM.value && payTypeList.contains(GLPaymentTypeEnum.PAY_WXPAY.value)) {
				quickPayType = GLPaymentTypeEnum.PAY_WXPAY.value;
			} else if (payTypeList.contains(payType)) {
				quickPayType = payType;
			} else if (!CollectionUtils.isCollectionEmpty(payTypeList)) {
				quickPayType = getSupportPayment(payTypeList);
			}

		}

		return quickPayType;
	}

	/** 从支付方式列表中选出一个支持的支付方式，没有则返回 -1 */
	private static int getSupportPayment(List<Integer> payTypeList) {
		AppLog.debug("getSupportPayment", payTypeList.toString());

		int supportPayType = -1;
		if (CollectionUtils.isCollectionEmpty(payTypeList)) {
			return supportPayType;
		}
		// Mini-program always wins when it is listed. Otherwise the first of Alipay, WeChat or
		// union in list order is returned. For example, [5, 3, 1] returns 3 if 3 is union's value.
		// Lists with none of these return -1.
		if (payTypeList.contains(GLPaymentTypeEnum.PAY_MINIPROGRAM.value)) {
			return GLPaymentTypeEnum.PAY_MINIPROGRAM.value;
		}
		for (Integer type : payTypeList) {
			if (type == GLPaymentTypeEnum.PAY_ALIPAY.value || type == GLPaymentTypeEnum.PAY_WXPAY.value
					|| type == GLPaymentTypeEnum.PAY_UNIONPAY.value) {
				supportPayType = type;
				break;
			}
		}

		return supportPayType;
	}

}
