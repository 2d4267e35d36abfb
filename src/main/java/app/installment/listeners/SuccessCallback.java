/*
 * Response handler for the success screen's confirm-info request. onSuccess passes the parsed
 * LLConfirmInfo to handleConfirmInfo, which hides loading, stores the info on the activity and
 * builds the content. onResponse instead shows the entity's message, opens the success page and
 * finishes the screen.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.squareup.okhttp.Request;

import app.installment.sdk.util.MessageUtil;
import app.http.listener.ResponseCallback;

public class SuccessCallback extends ResponseCallback<LLConfirmInfo> {
    public final LLInstalmentSuccessActivity activity;

    public SuccessCallback(LLInstalmentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, LLBaseEntity llBaseEntity) {
        activity.hideLoading();
        MessageUtil.showMessage(activity.activity, llBaseEntity.getResMsg());
        activity.openSuccessPage();
        activity.activity.finish();
    }

    @Override
    public void onSuccess(LLConfirmInfo entity) {
        handleConfirmInfo(entity);
    }

    public void handleConfirmInfo(LLConfirmInfo info) {
        activity.hideLoading();
        // The info is stored before buildContent is called, so the build runs after the new info
        // is in place.
        LLInstalmentSuccessActivity.setConfirmInfo(activity, info);
        LLInstalmentSuccessActivity.buildContent(activity);
    }
}
