/*
 * Handles the instalment screen's init request. On success it stores the init info on the screen
 * and saves the token, order numbers, query timing and the full info as JSON through EventTracker.
 * It then copies the rate, bound-card and bank lists onto the screen, works out the bind-card mode
 * and credential flags, and builds the views last. On failure it hides loading and shows a message
 * dialog; result code "4012" is handled first by parsing the message as JSON and saving its token
 * and order numbers.
 */
package app.installment.listeners;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.squareup.okhttp.Request;

import app.http.listener.ResponseCallback;
import app.installment.sdk.util.EventTracker;

/**
 * Activity：LLInstalmentActivity
 */

public class InstalmentInitCallback extends ResponseCallback<LLInitInfo> {

    public final LLInstalmentActivity activity;

    public InstalmentInitCallback(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        activity.hideLoading();

        // For this code, resMsg holds a JSON object instead of display text. It is parsed into
        // LLBaseParam, and the message is then replaced with a fixed notice that the order is
        // already paid, so the dialog shows readable text.
        if ("4012".equals(entity.getResCode())) {
            // If resMsg is malformed JSON, Gson throws here and no dialog is shown.
            LLBaseParam baseParam = new Gson().fromJson(entity.getResMsg(), LLBaseParam.class);
            EventTracker.save(activity.activity, "token", baseParam.getToken());
            EventTracker.save(activity.activity, "orderNo", baseParam.getOrderNo());
            EventTracker.save(activity.activity, "oidTraderNo", baseParam.getOidTraderNo());
            entity.setResMsg("订单已支付成功");
        }

        // Both branches reach this call with the third argument true; the dialog gets the message
        // as rewritten for "4012" or as it was received.
        activity.showMessageDialog(entity.getResCode(), entity.getResMsg(), true);
    }

    @Override
    public void onSuccess(LLInitInfo result) {
        applyInitInfo(result);
    }

    public void applyInitInfo(LLInitInfo initInfo) {

        activity.hideLoading();

        // The info is stored first because every later line reads it back through getInitInfo.
        LLInstalmentActivity.setInitInfo(activity, initInfo);

        // The whole info is saved as one JSON string, and its key fields are also saved separately
        // just below.
        EventTracker.save(activity.activity, "initInfoString", new
                Gson().toJson(LLInstalmentActivity.getInitInfo(activity)));
        EventTracker.save(activity.activity, "token", LLInstalmentActivity.getInitInfo(activity).getToken());
        EventTracker.save(activity.activity, "orderNo", LLInstalmentActivity.getInitInfo(activity).getOrderNo());
        EventTracker.save(activity.activity, "oidTraderNo", LLInstalmentActivity.getInitInfo(activity).getOidTraderNo());
        EventTracker.save(activity.activity, "beginTime", LLInstalmentActivity.getInitInfo(activity).getQueryBeginTime());
        EventTracker.save(activity.activity, "intervalTime", LLInstalmentActivity.getInitInfo(activity).getQueryIntervalTime());

        // The rate list becomes the screen's pay options; RepayPlanClick later reads the selected
        // one.
        LLInstalmentActivity.setInstallPayInfos(activity, LLInstalmentActivity.getInitInfo(activity).getRateList());

        // 取得绑定卡列表
        LLInstalmentActivity.setCardList(activity, LLInstalmentActivity.getInitInfo(activity).getBindingInfoList());

        LLInstalmentActivity.setBankList(activity, LLInstalmentActivity.getInitInfo(activity).getBankList());

        // Bind-card mode is true only for a card list that is non-null and non-empty. Example: one
        // bound card gives true, and a null or empty list gives false.
        if (LLInstalmentActivity.getCardList(activity) != null && LLInstalmentActivity.getCardList(activity).size() > 0) { // 如果有绑卡信息
            LLInstalmentActivity.setBindCardMode(activity, true);
        } else { // 如果不存在绑卡信息
            LLInstalmentActivity.setBindCardMode(activity, false);
        }

        // Card info counts as available only when both credential name and number are non-null; an
        // empty string still counts as present.
        if (LLInstalmentActivity.getInitInfo(activity).getCredentialName() != null
                && LLInstalmentActivity.getInitInfo(activity).getCredentialNumber() != null) {
            // 如果此时存在证件信息
            LLInstalmentActivity.setCardInfoAvailable(activity, true);

            // The credential is locked only when isVerify is exactly "0"; any other value, null
            // included, unlocks it. This runs only when credentials exist, so otherwise the lock
            // flag keeps its earlier value.
            if ("0".equals(LLInstalmentActivity.getInitInfo(activity).getIsVerify())) {
                LLInstalmentActivity.setCredentialLocked(activity, true);
            } else {
                LLInstalmentActivity.setCredentialLocked(activity, false);
            }
        } else {
            LLInstalmentActivity.setCardInfoAvailable(activity, false);
        }

        // The views are built after every list and flag above is set, so they are built from the
        // final state.
        activity.buildInstalmentViews();
    }
}
