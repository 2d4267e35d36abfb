/*
 * Redeems a coupon code through the exchange popup on my coupons. The user starts without 全场通用券.
 * NOSUCHCODE leaves the popup open, and ZFLWINTER brings up a dialog whose confirm closes the
 * popup. Back on the list, the new coupon shows once it reloads.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** My coupons' exchange button: a wrong code is refused, a right one gives the coupon, which the list then shows. */
@RunWith(AppTestRunner.class)
public class ExchangeCodeTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void wrongCodeIsRefusedAndARightOneRedeems() {
        AppHarness.login("13900000301");
        GLCouponActivity coupons = CouponListTest.myCoupons();
        // The coupon starts out missing, so its later appearance can only come from the
        // redemption.
        assertFalse(Screen.texts(coupons).contains("全场通用券"));
        Screen.tap(coupons, "兑换优惠券");
        GLExchangeDialogActivity popup = Screen.next(coupons);
        EditText code = popup.findViewById(R.id.etExchangeCode);
        code.setText("NOSUCHCODE");
        Screen.tap(popup.getWindow().getDecorView(), popup.findViewById(R.id.tvExchange));
        AppHarness.settle(1500);
        // The popup staying open is how a refused code shows.
        assertFalse(popup.isFinishing());
        code.setText("ZFLWINTER");
        Screen.shot(popup, "exchange-code");
        Screen.tap(popup.getWindow().getDecorView(), popup.findViewById(R.id.tvExchange));
        AppHarness.settle(1500);
        // The latest dialog is the one the accepted code brought up, and its confirm button closes
        // the popup.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.tap(dialog, AppHarness.withText(dialog, popup.getString(R.string.confirm)));
        AppHarness.settle(300);
        assertTrue(popup.isFinishing());
        Screen.back(popup, coupons);
        // The list reloads after the popup closes, so the test waits for the coupon rather than
        // reading it at once.
        AppHarness.waitFor("the new coupon listed", () -> Screen.texts(coupons).contains("全场通用券"));
    }
}
