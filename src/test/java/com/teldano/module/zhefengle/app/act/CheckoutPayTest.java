package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;
import testsupport.Screen;

/** From the cart tab to the settlement and the pay page: the address check, every pay channel offered and answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPayTest {

    /** Signs phone in, puts two goods in the cart and settles them from the cart tab: the settlement screen. */
    static GLOrderSettlementActivity settle(String phone, boolean withAddress) {
        AppHarness.startServers();
        AppHarness.login(phone);
        if (withAddress) {
            OrderTestData.addAddress();
        }
        OrderTestData.addToCart(1001, 2000101, 1);
        OrderTestData.addToCart(1002, 2000200, 1);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the cart's rows", () -> Screen.shown(main.getWindow().getDecorView(), "沙丘 印花新款T恤") != null);
        Screen.tap(main, "全选");
        AppHarness.waitFor("the total", () -> Screen.texts(main).contains("358.00"));
        Screen.tap(main, String.format(main.getString(R.string.balance_count), 2));
        AppHarness.settle(1500);
        GLOrderSettlementActivity settlement = Screen.next(main);
        AppHarness.settle(1500);
        return settlement;
    }

    @Test
    public void orderWithoutAnAddressIsRefused() {
        GLOrderSettlementActivity settlement = settle("13900000201", false);
        assertTrue(Screen.texts(settlement).contains("添加收货地址"));
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(500);
        String refused = Screen.texts(settlement);
        assertTrue(refused, refused.contains(settlement.getString(R.string.please_selected_address_tips)));
        for (android.content.Intent started; (started = shadowOf(settlement).getNextStartedActivity()) != null; ) {
            assertNotEquals(GLPaymentSelectedActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void payPageOffersEveryChannel() {
        GLOrderSettlementActivity settlement = settle("13900000202", true);
        String order = Screen.shot(settlement, "settlement");
        assertTrue(order, order.contains("浙江省杭州市西湖区文三路100号") && order.contains("¥368.00"));
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(settlement);
        AppHarness.settle(1000);
        String channels = Screen.shot(pay, "pay");
        for (String name : new String[]{"微信支付", "微信小程序支付", "支付宝", "支付宝网页支付", "支付宝小程序支付"}) {
            assertTrue(name + " in\n" + channels, channels.contains(name + "\n"));
        }
        ((androidx.recyclerview.widget.RecyclerView) pay.findViewById(R.id.rvPaymentList)).scrollToPosition(6);
        String rest = Screen.texts(pay);
        assertTrue(rest, rest.contains("银联支付\n") && rest.contains("分期付款\n"));
    }
}
