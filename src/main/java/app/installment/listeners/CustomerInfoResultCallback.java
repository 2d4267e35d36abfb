/*
 * Network response handler for the person info screen. On failure it hides the loading indicator
 * and shows the server message, and the screen stays open. On success it hides loading, returns
 * RESULT_OK with a "custiResult" flag set to true, and finishes the screen.
 */
package app.installment.listeners;

import android.app.Activity;
import android.content.Intent;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.squareup.okhttp.Request;

import app.http.listener.ResponseCallback;
import app.installment.sdk.util.MessageUtil;

/**
 * Activity：LLPersonInfoActivity
 */
public class CustomerInfoResultCallback extends ResponseCallback<LLBaseInfo> {

    public final LLPersonInfoActivity activity;

    public CustomerInfoResultCallback(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        activity.hideLoading();

        // The text shown is the entity's resMsg exactly as returned.
        MessageUtil.showMessage(activity.activity, entity.getResMsg());
    }

    @Override
    public void onSuccess(LLBaseInfo initInfo) {
        // finishWithCustomerResult does not read the parsed info; only the boolean flag goes back
        // to the caller.
        finishWithCustomerResult(initInfo);
    }

    public void finishWithCustomerResult(LLBaseInfo initInfo) {

        activity.hideLoading();

        Intent intent = new Intent();
        // InfoToPersonNavClick starts this screen for a result with request code 593. When it is
        // started that way, this extra comes back under that code.
        intent.putExtra("custiResult", true);
        // setResult runs before finish so the result goes out with the closing screen.
        activity.activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();

    }

}
