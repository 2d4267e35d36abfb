/*
 * Network response handler for the ID info screen. A failure hides the loading indicator and shows
 * the server message, and the screen stays open. A success hides loading, sets RESULT_OK with a
 * "photoResult" flag of true, and finishes the screen.
 */
package app.installment.listeners;

import android.app.Activity;
import android.content.Intent;

import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.squareup.okhttp.Request;

import app.http.listener.ResponseCallback;
import app.installment.sdk.util.MessageUtil;

/**
 * Activity：LLIdInfoActivity
 */
public class IdInfoResultCallback extends ResponseCallback<LLBaseInfo> {

    public final LLIdInfoActivity activity;

    public IdInfoResultCallback(LLIdInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {

        activity.hideLoading();
        MessageUtil.showMessage(activity.activity, entity.getResMsg());
    }

    @Override
    public void onSuccess(LLBaseInfo result) {
        // finishWithPhotoResult does not read the returned info; only the flag reaches the caller.
        finishWithPhotoResult(result);
    }

    public void finishWithPhotoResult(LLBaseInfo initInfo) {

        activity.hideLoading();

        Intent intent = new Intent();
        // InfoToIdNavClick starts this screen with request code 594. When it is started that way,
        // this flag comes back under that code.
        intent.putExtra("photoResult", true);
        // The result is set before finish so that it goes out with the closing screen.
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();

    }

}
