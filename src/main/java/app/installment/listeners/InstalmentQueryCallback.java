/*
 * Handles the four-element check response on the instalment screen. Failures are dispatched by
 * code. A success code in bind-card mode switches the screen to a stored-card state, "4012" opens
 * the success screen, "IP0003" opens the failure screen, and anything else shows the message. On
 * success, order details are saved for tracking. Then, if the result has components, the inputs
 * are locked and the result goes to the info screen; otherwise the bank list is fetched.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.squareup.okhttp.Request;

import app.common.IntentNavigator;
import app.installment.sdk.util.EventTracker;
import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.ResponseCodeChecker;
import app.http.listener.ResponseCallback;

public class InstalmentQueryCallback extends ResponseCallback<LLFourElementInfo> {

    public final LLInstalmentActivity activity;

    public InstalmentQueryCallback(LLInstalmentActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFailure(Request request, LLBaseEntity e) {
        // Loading is hidden first because every branch below ends this request.
        activity.hideLoading();
        // A success code arriving through onFailure is handled only in bind-card mode. Outside
        // that mode it falls through to the code checks below.
        if(ResponseCodeChecker.isSuccessCode(e.getResCode())&&LLInstalmentActivity.isBindCardMode(activity)){
            // All flags are set before rebuildPaymentView runs, so the rebuilt view sees the
            // stored-card state. Bind-card mode is cleared, so a later success code is no longer
            // handled by this branch.
            LLInstalmentActivity.setStoredCard(activity,true);
            activity.bankHintRow.setVisibility(View.GONE);
            activity.agreementLayout.setVisibility(View.GONE);
            activity.submitButton.setVisibility(View.GONE);
            LLInstalmentActivity.setCardInfoAvailable(activity, true);
            LLInstalmentActivity.setCredentialLocked(activity, true);
            activity.bankCardValid=true;
            LLInstalmentActivity.setBindCardMode(activity, false);
            activity.submitEnabled=false;
            LLInstalmentActivity.rebuildPaymentView(activity);
            return;
        }
        if("4012".equals(e.getResCode())){
            // Finishing after starting the next screen keeps back navigation from returning here.
            IntentNavigator.startActivity(activity.activity, LLInstalmentSuccessActivity.class);
            activity.activity.finish();
            return;
        }

        if("IP0003".equals(e.getResCode())){
            // These entries go into the activity's shared extras bundle, so anything already in it
            // is passed to the failure screen as well.
            activity.extras.putBoolean("isNetError",false);
            activity.extras.putString("errorMsg",e.getResMsg());
            IntentNavigator.startActivityWithExtras(activity.activity, LLInstalmentFailedActivity.class,activity.extras);
            activity.activity.finish();
            return;
        }
        MessageUtil.showMessage(activity.activity,e.getResMsg());
    }

    @Override
    public void onSuccess(LLFourElementInfo result) {
        handleFourElementInfo(result);
    }

    public void handleFourElementInfo(LLFourElementInfo result){
        // These values are saved on every success, before branching. getInitInfo, createApplyParam
        // and getSelectedPayInfo must not return null here, or these lines throw.
        EventTracker.save(activity.activity, "amount", LLInstalmentActivity.getInitInfo(activity).getOrderAmt());
        EventTracker.save(activity.activity, "oidTraderName", LLInstalmentActivity.getInitInfo(activity).getOidTraderName());
        EventTracker.save(activity.activity, "phone", LLInstalmentActivity.createApplyParam(activity).getCellPhone());
        EventTracker.save(activity.activity, "price", LLInstalmentActivity.getSelectedPayInfo(activity).getInstallmentPrice());
        EventTracker.save(activity.activity, "period", LLInstalmentActivity.getSelectedPayInfo(activity).getPeriods());

        // A null or empty component list takes the bank-list path.
        if(result.getComponents()!=null&&result.getComponents().size()>0){
            activity.hideLoading();
            // The inputs are disabled only outside bind-card mode.
            if(!LLInstalmentActivity.isBindCardMode(activity)) {
                activity.bankCardInput.setEnabled(false);
                activity.nameInput.setEnabled(false);
                activity.idCardInput.setEnabled(false);
                activity.phoneInput.setEnabled(false);
            }
            // The whole result is passed to the info screen as a Serializable extra.
            activity.extras.putSerializable("fourElementInfo",result);
            IntentNavigator.startActivityWithExtras(activity.activity, LLInfoActivity.class,activity.extras);
            activity.activity.finish();
        }else {
            LLInstalmentActivity.startFetchBankList(activity);
        }
    }
}
