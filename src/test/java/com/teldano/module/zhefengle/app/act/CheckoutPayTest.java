package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.OrderHandlers;
import testsupport.AppHarness;

/** The cart's settle button opens the settlement; paying creates the order, which the billing stand-ins leave unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPayTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        // the app's one loading dialog may still be shown by an earlier test's screen
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The signed-in user's cart with one item, ticked and settled: the settlement's intent. */
    private Intent settle() {
        OrderTestData.addToCart(1002, 2000200, 1);
        GLShopCartActivity cart = Robolectric.buildActivity(GLShopCartActivity.class).setup().get();
        View footer = cart.findViewById(R.id.ll_footer);
        AppHarness.waitFor("cart list", () -> footer.getVisibility() == View.VISIBLE);
        // the footer can show before the server's cart list has arrived
        AppHarness.settle(1500);
        AppHarness.click(cart.findViewById(R.id.ivCheckedAll));
        AppHarness.click(cart.findViewById(R.id.tvBalance));
        AppHarness.settle(500);
        return shadowOf(cart).getNextStartedActivity();
    }


    @Test
    public void orderWithoutAddressIsRefused() {
        AppHarness.login("13900000201");
        Intent intent = settle();
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class, intent).setup().get();
        AppHarness.settle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAddressIsEmpty).getVisibility());
        AppHarness.click(activity.findViewById(R.id.tvPayment));
        AppHarness.settle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        AppHarness.login("13900000202");
        OrderTestData.addAddress();
        Intent intent = settle();
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class, intent).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(activity.findViewById(R.id.tvPayment));
        AppHarness.settle(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLPaymentSelectedActivity.class.getName(), next.getComponent().getClassName());
        GLPaymentSelectedActivity pay = Robolectric.buildActivity(GLPaymentSelectedActivity.class, next).setup().get();
        RecyclerView list = pay.findViewById(R.id.rvPaymentList);
        AppHarness.settle(300);
        list.getChildAt(0).performClick();
        AppHarness.click(pay.findViewById(R.id.tvPay));
        AppHarness.settle(3000);
        Intent after = shadowOf(pay).getNextStartedActivity();
        // Alipay's stand-in answers unpaid: the app opens the order, which the server still holds unpaid.
        assertEquals(GLOrderDetailActivity.class.getName(), after.getComponent().getClassName());
        String orderNum = after.getStringExtra("param-value");
        assertEquals(1, OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum));
        GLOrderDetailActivity detail = Robolectric.buildActivity(GLOrderDetailActivity.class, after).setup().get();
        AppHarness.settle(2000);
        assertEquals(false, detail.isFinishing());
    }
}
