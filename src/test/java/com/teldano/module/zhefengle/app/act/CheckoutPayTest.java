package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** From the cart tab to the settlement and the pay page: the address check, every pay channel offered and answering unpaid. */
@RunWith(AppTestRunner.class)
public class CheckoutPayTest {

    /** The user settle() signed in. */
    static com.teldano.module.zhefengle.app.pojo.UserInfoPOJO user;

    @org.junit.Before
    public void setUp() {
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** Signs phone in, puts two goods in the cart and settles them from the cart tab: the settlement screen. */
    static GLOrderSettlementActivity settle(String phone, boolean withAddress) {
        return checkout(cartTicked(phone, withAddress));
    }

    /** Signs phone in, puts two goods in the cart and ticks them all on the cart tab: the main screen. */
    static GLMainActivity cartTicked(String phone, boolean withAddress) {
        AppHarness.startServers();
        user = AppHarness.login(phone);
        if (withAddress) {
            OrderTestData.addAddress();
        }
        OrderTestData.addToCart(1001, 2000101, 1);
        OrderTestData.addToCart(1002, 2000200, 1);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the cart's rows", () -> Screen.shown(main.getWindow().getDecorView(), "沙丘 印花新款T恤") != null);
        Screen.tap(main, "全选");
        // 259 + 99, both ticked
        AppHarness.waitFor("the total", () -> Screen.texts(main).contains("358.00"));
        return main;
    }

    /** Settles the ticked goods from the cart tab: the settlement screen. */
    static GLOrderSettlementActivity checkout(GLMainActivity main) {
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
        // each shop with its goods rows; the parcel and refund parts are the order detail's
        assertTrue(order, order.contains("品牌特卖店\n中国发货\n¥99\nx1\n沙丘 印花新款T恤\n颜色:黑色　尺码:M") && !order.contains("查看物流"));
        // the goods from 美国 go by the express picked: 国际快线 adds ¥30
        GoodsPath.scrollTo(settlement, "国际快线");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Screen.tap(settlement, "国际快线");
        Screen.waitShown(settlement, "¥398.00");
        Screen.shot(settlement, "settlement-express");
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(settlement);
        AppHarness.settle(1000);
        String channels = Screen.shot(pay, "pay");
        assertTrue(channels, channels.contains("¥398.00\n立即支付"));
        for (String name : new String[]{"微信支付", "微信小程序支付", "支付宝", "支付宝网页支付", "支付宝小程序支付"}) {
            assertTrue(name + " in\n" + channels, channels.contains(name + "\n"));
        }
        ((androidx.recyclerview.widget.RecyclerView) pay.findViewById(R.id.rvPaymentList)).scrollToPosition(6);
        String rest = Screen.texts(pay);
        assertTrue(rest, rest.contains("银联支付\n") && rest.contains("分期付款\n"));
    }
    /** Taps the channel's name on the pay page, then the pay button. */
    private static void payWith(android.app.Activity pay, String channel) {
        Screen.tap(pay, channel);
        Screen.tap(pay, pay.getString(R.string.pay_immediately));
        AppHarness.settle(500);
    }

    /** The next screen of type (null: one outside the app) started anywhere in the app (the pay logic starts some from the application). */
    static android.content.Intent started(Class<?> type) {
        android.content.Intent[] found = new android.content.Intent[1];
        AppHarness.waitFor(type == null ? "a page outside the app" : type.getSimpleName(), () -> {
            android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            found[0] = next != null && (type == null ? next.getComponent() == null
                    : next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) ? next : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    /** The pay page tells the payment did not go through. */
    private static void told(String text) {
        AppHarness.waitFor(text, () -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** The user is back in the app from the channel's app or page: the pay page asks the server for the pay status. */
    private static void comeBack(org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> pay) {
        pay.pause().stop().restart().start().resume();
    }

    /** The unpaid answer closed the pay page and opened the order's detail: the order is still unpaid, and its pay button opens the pay page again. */
    private static org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> payAgain() {
        android.content.Intent open = started(GLOrderDetailActivity.class);
        assertEquals(1, stubs.server.OrderHandlers.orderStatus(AppHarness.shop.getStore(), open.getStringExtra("param-value")));
        GLOrderDetailActivity detail = org.robolectric.Robolectric.buildActivity(GLOrderDetailActivity.class, open).setup().get();
        AppHarness.settle(1500);
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(R.id.tvPayment));
        org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> pay = org.robolectric.Robolectric
                .buildActivity(GLPaymentSelectedActivity.class, started(GLPaymentSelectedActivity.class)).setup();
        AppHarness.settle(500);
        return pay;
    }

    @Test
    public void everyChannelChosenByTapsAnswersUnpaid() {
        GLOrderSettlementActivity settlement = settle("13900000204", true);
        OrderTestData.addRealName();
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity first = Screen.next(settlement);
        // Alipay's SDK stand-in answers 4000
        payWith(first, "支付宝");
        told("取消支付");
        assertTrue(first.isFinishing());
        org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> pay = payAgain();
        Screen.shot(pay.get(), "pay-channels");
        // Alipay H5: the cashier page opens in the browser; back in the app the server says unpaid
        payWith(pay.get(), "支付宝网页支付");
        android.content.Intent browser = started(null);
        assertTrue(browser.getDataString(), browser.getDataString().contains("alipay_h5_pay.html"));
        comeBack(pay);
        told(pay.get().getString(R.string.cancle_pay));
        pay = payAgain();
        // Alipay app: the app (absent here) comes back through the app's result screen, which closes at once
        payWith(pay.get(), "支付宝小程序支付");
        assertTrue(started(null).getDataString().startsWith("alipays://"));
        org.robolectric.Robolectric.buildActivity(AlipayMIniProgramResultActivity.class).setup();
        comeBack(pay);
        told(pay.get().getString(R.string.cancle_pay));
        pay = payAgain();
        // WeChat mini program: WeChat is absent; back in the app the server says unpaid
        payWith(pay.get(), "微信小程序支付");
        comeBack(pay);
        told(pay.get().getString(R.string.cancle_pay));
        pay = payAgain();
        // UnionPay: its stand-in answers the pay page with "fail"
        payWith(pay.get(), "银联支付");
        com.unionpay.UPPayResultActivity answer = Screen.next(pay.get());
        Screen.back(answer, pay.get());
        told(pay.get().getString(R.string.pay_failed));
        payAgain();
    }

    private static String orders(com.teldano.module.zhefengle.app.pojo.UserInfoPOJO user) {
        synchronized (AppHarness.shop.getStore()) {
            return AppHarness.shop.getStore().userData("orders", "u" + user.getUserId()).toString();
        }
    }

    @Test
    public void pickedCouponRealNameAndNoteReachTheOrder() {
        AppHarness.startServers();
        com.teldano.module.zhefengle.app.pojo.UserInfoPOJO me = AppHarness.login("13900000203");
        com.google.gson.JsonObject held = AppHarness.shop.getStore().userByToken(me.getToken());
        for (long config : new long[] {301, 302}) {
            stubs.server.OrderHandlers.giveCoupon(AppHarness.shop.getStore(), held, config);
        }
        GLOrderSettlementActivity order = settle("13900000203", true);
        // the tips for goods from abroad (a dialog screen of their own) are closed
        while (shadowOf(order).getNextStartedActivity() != null) {
        }
        // a slow swipe up brings the coupon row onto the screen
        android.view.View coupon = order.findViewById(R.id.rlTicketContainer);
        int[] at = new int[2];
        for (int i = 0; i < 5; i++) {
            Screen.layout(order.getWindow().getDecorView());
            coupon.getLocationInWindow(at);
            if (at[1] + coupon.getHeight() < 1700) {
                break;
            }
            GoodsPath.swipe(order, 1500, 900);
            // the scroll comes to rest before the next tap (a tap on a moving list only stops it)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        Screen.shot(order, "settlement-coupon-row");
        Screen.tap(order.getWindow().getDecorView(), coupon);
        GLChooseCouponActivity picker = Screen.next(order);
        try {
            AppHarness.waitFor("the coupons", () -> Screen.texts(picker).contains("全场通用券"));
        } catch (AssertionError e) {
            throw new AssertionError(Screen.shot(picker, "coupon-picker"), e);
        }
        // the shop's coupon (¥30 over ¥299 at 环球直邮店) does not apply to these goods: only the general one is offered
        String offered = Screen.shot(picker, "coupon-picker");
        assertTrue(offered, !offered.contains("环球直邮店满减券") && offered.contains(picker.getString(R.string.donot_use_coupon)));
        Screen.tap(picker, "全场通用券");
        Screen.back(picker, order);
        assertTrue(Screen.texts(order), Screen.texts(order).contains("\u00a510.00"));
        android.widget.EditText note = order.findViewById(R.id.etOrderPayMsg);
        note.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(140, note.length());
        Screen.tap(order, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(order);
        payWith(pay, "支付宝");
        // goods from abroad: the server asks for a real name first
        AppHarness.waitFor("real-name dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSure) != null);
        android.app.Dialog certify = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) certify.findViewById(R.id.etName)).setText("王五");
        ((android.widget.EditText) certify.findViewById(R.id.etIdCard)).setText("33010619900101123X");
        ((android.widget.EditText) certify.findViewById(R.id.etPhone)).setText("13700137001");
        Screen.tap(certify.getWindow().getDecorView(), certify.findViewById(R.id.btnSure));
        AppHarness.waitFor("real name kept", () -> {
            synchronized (AppHarness.shop.getStore()) {
                return held.toString().contains("33010619900101123X");
            }
        });
        Screen.tap(pay, pay.getString(R.string.pay_immediately));
        AppHarness.waitFor("the order", () -> orders(me).contains("\"ticketMoney\":10.0"));
        assertTrue(orders(me).contains(note.getText().toString()));
    }

    @Test
    public void quickPayCreatesTheOrderAndStartsTheLastChosenChannel() {
        // Alipay was the channel picked last time
        app.album.logic.PaymentManager.saveDefaultPayment(1);
        GLOrderSettlementActivity settlement = settle("13900000206", true);
        OrderTestData.addRealName();
        Screen.tap(settlement.getWindow().getDecorView(), settlement.findViewById(R.id.llQuickPay));
        told("取消支付");
        // the unpaid order's detail opens
        GLOrderDetailActivity detail = org.robolectric.Robolectric.buildActivity(GLOrderDetailActivity.class,
                started(GLOrderDetailActivity.class)).setup().get();
        String shown = GoodsPath.waitShown(detail, "待付款");
        Screen.shot(detail, "quick-pay-order");
        assertTrue(shown, shown.contains("支付宝"));
    }

    @Test
    public void buyNowWithAnAddressAddedThereAndTheBalance() {
        // 13500000005 has ¥50 of balance and no address yet
        AppHarness.startServers();
        com.teldano.module.zhefengle.app.pojo.UserInfoPOJO me = AppHarness.login("13500000005");
        OrderTestData.addRealName();
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "紫菀 碎花百搭款连衣裙");
        Screen.tap(detail, "领券购买");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        Screen.tap(sheet, "领券购买");
        Screen.back(sheet, detail);
        AppHarness.settle(1000);
        GLOrderSettlementActivity settlement = Screen.next(detail);
        AppHarness.settle(1000);
        // the tips for goods from abroad (a dialog screen of their own) are closed
        while (shadowOf(settlement).getNextStartedActivity() != null) {
        }
        // the settlement's scroll to the top comes to rest (a tap on a moving scroll only stops it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screen.tap(settlement, "添加收货地址");
        // the settlement asks for the user's addresses first: none, so the form opens
        AppHarness.settle(1000);
        AddressDetailAct form = Screen.next(settlement);
        AddressTest.paste(form, "李四 13700137000 浙江省杭州市西湖区文三路88号");
        AppHarness.waitFor("recognised", () -> "李四".equals(((android.widget.TextView) form.findViewById(R.id.address_name)).getText().toString()));
        Screen.tap(form, "保存");
        AppHarness.waitFor("saved", form::isFinishing);
        Screen.back(form, settlement);
        Screen.waitShown(settlement, "文三路88号");
        // the balance: more than the user has is refused, part of it is taken off the order
        android.widget.EditText balance = settlement.findViewById(R.id.etMoney);
        // under the goods from 日本 and their express choices
        GoodsPath.scrollTo(settlement, "余额抵扣");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        String shown = Screen.shot(settlement, "buy-now-settlement");
        assertTrue(shown, shown.contains("余额抵扣\n50.00\n"));
        Screen.tap(settlement.getWindow().getDecorView(), settlement.findViewById(R.id.tlbAmountPayCheck));
        balance.setText("60");
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(500);
        assertTrue(Screen.texts(settlement), Screen.texts(settlement).contains(settlement.getString(R.string.is_not_enough_balance)));
        AppHarness.settle(3000);
        balance.setText("30");
        assertTrue(Screen.texts(settlement), Screen.texts(settlement).contains("\u00a5159.00"));
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(settlement);
        payWith(pay, "支付宝");
        told("取消支付");
        assertTrue(orders(me), orders(me).contains("\"income\":30.0") && orders(me).contains("文三路88号"));
    }
}
