// Stand-in for UnionPay's UPPayAssistEx (not served by Maven Central). Billing is not rebuilt:
// startPay opens UPPayResultActivity, which at once answers the caller's onActivityResult with
// pay_result "fail", so an order is never paid. Without an Activity to answer, or when the answering activity is not
// declared, startPay returns -1 (the "plugin missing" code) and installUPPayPlugin does nothing.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    static final int REQUEST_CODE = 10;
    static final String EXTRA_PAY_RESULT = "pay_result";
    static final String EXTRA_TN = "tn";

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity) || orderInfo == null || orderInfo.length() == 0) {
            return -1;
        }
        Intent intent = new Intent(context, UPPayResultActivity.class);
        intent.putExtra(EXTRA_TN, orderInfo);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            return -1;
        }
        return 0;
    }

    /** The UnionPay app cannot be installed from here. */
    public static void installUPPayPlugin(Context context) {
    }
}
