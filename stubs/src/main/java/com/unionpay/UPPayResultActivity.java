// Part of the UnionPay stand-in (UnionPay is not served by Maven Central): the screen startPay
// opens. It sets the result the caller's onActivityResult reads ("fail") and closes at once.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(UPPayAssistEx.EXTRA_PAY_RESULT, "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
