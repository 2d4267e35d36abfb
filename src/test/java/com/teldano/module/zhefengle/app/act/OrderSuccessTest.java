package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.OrderHandlers;
import testsupport.AppHarness;
import testsupport.Screen;

/** A shipped order is received from its detail (reached from 我的 → 待收货); the success page lists its goods to review. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The phone's user buys goods 1002, paid (a test's own call) and shipped; receipt is confirmed by taps: the success page. */
    static GLOrderSuccessActivity receivedOrder(String phone) {
        AppHarness.login(phone);
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        assertTrue(OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        assertTrue(OrderHandlers.ship(AppHarness.shop.getStore(), orderNum));
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        Screen.tap(main, main.getString(R.string.inbound));
        GLOrderListActivity list = Screen.next(main);
        AppHarness.waitFor("the shipped row", () -> Screen.texts(list).contains(orderNum));
        Screen.tap(list, "沙丘 印花新款T恤");
        GLOrderDetailActivity detail = Screen.next(list);
        AppHarness.settle(1500);
        Screen.tap(detail, "确认收货");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.tap(dialog, AppHarness.withText(dialog, detail.getString(R.string.confirm)));
        AppHarness.waitFor("order received", () -> OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum) == 5);
        AppHarness.settle(500);
        GLOrderSuccessActivity page = Screen.next(detail);
        AppHarness.waitFor("goods to review", () -> Screen.texts(page).contains("沙丘 印花新款T恤"));
        return page;
    }

    @Test
    public void confirmedReceiptShowsTheSuccessPageWithTheGoodsToReview() {
        GLOrderSuccessActivity page = receivedOrder("13900000501");
        String shown = Screen.shot(page, "order-success");
        assertTrue(shown, shown.contains("立即评价"));
        Screen.tap(page, "立即评价");
        GLEvaluateActivity evaluate = Screen.next(page);
        AppHarness.waitFor("the review screen", () -> Screen.texts(evaluate).contains("沙丘 印花新款T恤"));
        assertEquals(GLEvaluateActivity.class, evaluate.getClass());
    }
}
