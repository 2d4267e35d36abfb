package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** The coupon page opens the exchange-code popup: a wrong code is refused, a right one gives the coupon. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void wrongCodeIsRefusedAndARightOneRedeems() {
        UserInfoPOJO user = AppHarness.login("13900000301");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLCouponActivity.class);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLCouponActivity coupons = Robolectric.buildActivity(GLCouponActivity.class, open).setup().get();
        AppHarness.settle(1000);
        AppHarness.click(coupons.findViewById(R.id.tv_exchange_coupon));
        Intent popup = shadowOf(coupons).getNextStartedActivity();
        GLExchangeDialogActivity activity = Robolectric.buildActivity(GLExchangeDialogActivity.class, popup).setup().get();
        EditText code = activity.findViewById(R.id.etExchangeCode);
        code.setText("NOSUCHCODE");
        AppHarness.click(activity.findViewById(R.id.tvExchange));
        AppHarness.settle(1500);
        assertFalse(activity.isFinishing());
        code.setText("ZFLWINTER");
        AppHarness.click(activity.findViewById(R.id.tvExchange));
        AppHarness.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String held = AppHarness.shop.getStore().userData("user_coupons", "u" + user.getUserId()).toString();
        assertTrue(held, held.contains("\"configId\":301"));
        String confirm = activity.getString(com.chinaums.pppay.R.string.confirm);
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, confirm, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        AppHarness.settle(300);
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
