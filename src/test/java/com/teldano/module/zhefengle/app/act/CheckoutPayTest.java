package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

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
    private Intent settle(long shareId, long skuId, long num) {
        OrderTestData.addToCart(shareId, skuId, num);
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
        Intent intent = settle(1002, 2000200, 1);
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class, intent).setup().get();
        AppHarness.settle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAddressIsEmpty).getVisibility());
        AppHarness.click(activity.findViewById(R.id.tvPayment));
        AppHarness.settle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedCouponRealNameAndNoteReachTheOrder() {
        UserInfoPOJO user = AppHarness.login("13900000203");
        OrderTestData.addAddress();
        com.google.gson.JsonObject held = AppHarness.shop.getStore().userByToken(user.getToken());
        for (long config : new long[]{301, 302, 303}) {
            OrderHandlers.giveCoupon(AppHarness.shop.getStore(), held, config);
        }
        // two pieces from the shop abroad, brand 11: all three coupons apply
        Intent intent = settle(1001, 2000101, 2);
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class, intent).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(activity.findViewById(R.id.rlTicketContainer));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        GLChooseCouponActivity picker = Robolectric.buildActivity(GLChooseCouponActivity.class, pick).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(rows, "环球直邮店满减券", View.FIND_VIEWS_WITH_TEXT);
        AppHarness.click(rows.get(0));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("\u00a530.00", ((TextView) activity.findViewById(R.id.tvTicketFee)).getText().toString());
        EditText note = activity.findViewById(R.id.etOrderPayMsg);
        note.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(140, note.length());
        AppHarness.click(activity.findViewById(R.id.tvPayment));
        AppHarness.settle(500);
        GLPaymentSelectedActivity pay = Robolectric.buildActivity(GLPaymentSelectedActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AppHarness.settle(300);
        payWith(pay, 1);
        // goods from abroad: the server asks for a real name first
        AppHarness.waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnSure) != null);
        Dialog certify = ShadowDialog.getLatestDialog();
        ((EditText) certify.findViewById(R.id.etName)).setText("王五");
        ((EditText) certify.findViewById(R.id.etIdCard)).setText("33010619900101123X");
        ((EditText) certify.findViewById(R.id.etPhone)).setText("13700137001");
        AppHarness.click(certify.findViewById(R.id.btnSure));
        AppHarness.waitFor("real name kept", () -> {
            synchronized (AppHarness.shop.getStore()) {
                return held.toString().contains("33010619900101123X");
            }
        });
        AppHarness.settle(300);
        AppHarness.click(pay.findViewById(R.id.tvPay));
        AppHarness.settle(3000);
        String orders = AppHarness.shop.getStore().userData("orders", "u" + user.getUserId()).toString();
        assertTrue(orders, orders.contains("\"ticketMoney\":30.0") && orders.contains(note.getText().toString()));
    }

    /** Ticks the channel payType in the pay page's list and taps pay. */
    private static void payWith(GLPaymentSelectedActivity pay, int payType) {
        RecyclerView list = pay.findViewById(R.id.rvPaymentList);
        com.teldano.module.zhefengle.app.adapter.GLPaymentSelectedAdapter channels =
                (com.teldano.module.zhefengle.app.adapter.GLPaymentSelectedAdapter) list.getAdapter();
        for (int i = 0; i < channels.getAdapterItemCount(); i++) {
            if (channels.getItem(i).getPayType() == payType) {
                AppHarness.click(AppHarness.row(list, i).findViewById(R.id.llPayItem));
            }
        }
        AppHarness.click(pay.findViewById(R.id.tvPay));
    }

    /** The user comes back from the channel's app or page: the pay page asks the server for the pay status. */
    private static void comeBack(org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> pay) {
        pay.pause().stop().restart().start().resume();
    }

    /** The pay page tells that the payment did not go through; the server holds the order unpaid. */
    private static void unpaid(int message, String orderNum) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        AppHarness.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum));
        ShadowToast.reset();
    }

    @Test
    public void payingThroughEachChannelLeavesTheOrderUnpaid() {
        AppHarness.login("13900000204");
        OrderTestData.addAddress();
        GLOrderSettlementActivity settlement = Robolectric.buildActivity(GLOrderSettlementActivity.class,
                settle(1002, 2000204, 1)).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(settlement.findViewById(R.id.tvPayment));
        org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> firstPage =
                Robolectric.buildActivity(GLPaymentSelectedActivity.class, next(GLPaymentSelectedActivity.class)).setup();
        GLPaymentSelectedActivity first = firstPage.get();
        // Alipay's SDK stand-in answers 4000, not paid: the order's detail opens
        payWith(first, 1);
        Intent open = next(GLOrderDetailActivity.class);
        String orderNum = open.getStringExtra("param-value");
        // the settlement's pay page closed on the way
        assertTrue(first.isFinishing());
        firstPage.pause().stop().destroy();
        GLOrderDetailActivity detail = Robolectric.buildActivity(GLOrderDetailActivity.class, open).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(detail.findViewById(R.id.tvPayment));
        org.robolectric.android.controller.ActivityController<GLPaymentSelectedActivity> controller =
                Robolectric.buildActivity(GLPaymentSelectedActivity.class, next(GLPaymentSelectedActivity.class)).setup();
        GLPaymentSelectedActivity pay = controller.get();
        ShadowToast.reset();
        // Alipay H5: the cashier page opens in the browser; back in the app the server says unpaid
        payWith(pay, 8);
        AppHarness.waitFor("browser", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().contains("orderNum=" + orderNum));
        comeBack(controller);
        unpaid(R.string.cancle_pay, orderNum);
        // Alipay app: back through the mini program's result screen
        payWith(pay, 9);
        AppHarness.waitFor("alipay app", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().startsWith("alipays://"));
        Robolectric.buildActivity(AlipayMIniProgramResultActivity.class).setup();
        comeBack(controller);
        unpaid(R.string.cancle_pay, orderNum);
        // WeChat Pay: WeChat answers the pay callback screen with "cancelled"
        payWith(pay, 2);
        AppHarness.waitFor("prepay", () -> ZFLApplication.getApplication().getServiceManager() != null);
        com.tencent.mm.opensdk.modelpay.PayResp cancelled = new com.tencent.mm.opensdk.modelpay.PayResp();
        cancelled.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(com.teldano.module.zhefengle.app.wxapi.WXPayEntryActivity.class, fromWeChat(cancelled)).setup();
        unpaid(R.string.pay_cancel, orderNum);
        // WeChat mini program: back in the app the server says unpaid
        payWith(pay, 7);
        AppHarness.waitFor("mini program", () -> orderNum.equals(ZFLApplication.getApplication().pendingUrl));
        comeBack(controller);
        unpaid(R.string.cancle_pay, orderNum);
        // UnionPay: its stand-in answers the pay page with "fail"
        payWith(pay, 3);
        Intent[] union = new Intent[1];
        AppHarness.waitFor("unionpay", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
            union[0] = next != null && next.intent.getComponent() != null ? next.intent : union[0];
            return union[0] != null;
        });
        com.unionpay.UPPayResultActivity answer = Robolectric.buildActivity(com.unionpay.UPPayResultActivity.class, union[0]).setup().get();
        shadowOf(pay).receiveResult(union[0], shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        unpaid(R.string.pay_failed, orderNum);
    }

    @Test
    public void quickPayCreatesTheOrderAndStartsTheLastChosenChannel() {
        UserInfoPOJO user = AppHarness.login("13900000206");
        OrderTestData.addAddress();
        // Alipay was the channel picked last time
        app.album.logic.PaymentManager.saveDefaultPayment(1);
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class,
                settle(1002, 2000204, 1)).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(activity.findViewById(R.id.llQuickPay));
        // Alipay's SDK stand-in answers 4000, not paid: the order's detail opens
        String orderNum = next(GLOrderDetailActivity.class).getStringExtra("param-value");
        assertEquals(1, OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum));
        assertTrue(orderText(user).contains("\"payType\":1"));
    }

    @Test
    public void buyNowAddsTheAddressOnTheSpotAndPaysPartlyWithTheBalance() {
        UserInfoPOJO user = AppHarness.login("13900000205");
        synchronized (AppHarness.shop.getStore()) {
            com.google.gson.JsonObject income = new com.google.gson.JsonObject();
            income.addProperty("remainingSum", 20);
            AppHarness.shop.getStore().userByToken(user.getToken()).add("income", income);
        }
        GLGoodsDetailActivity goods = GoodsDetailTest.openDetail(1002);
        AppHarness.click(goods.findViewById(R.id.tvPurchaseImmediately));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(goods).getNextStartedActivityForResult();
        GLDetailSkuPopupActivity sheet = Robolectric.buildActivity(GLDetailSkuPopupActivity.class, request.intent).setup().get();
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyAValues, "米白");
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyBValues, "L");
        AppHarness.click(sheet.findViewById(R.id.tvAddOrBuy));
        shadowOf(goods).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        GLOrderSettlementActivity activity = Robolectric.buildActivity(GLOrderSettlementActivity.class,
                next(GLOrderSettlementActivity.class)).setup().get();
        AppHarness.settle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llIncome).getVisibility());
        // no address yet: the form opens on the spot and its address comes back to the order
        AppHarness.click(activity.findViewById(R.id.rlAddressIsEmpty));
        AppHarness.waitFor("address form", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressDetailAct.class.getName(), add.intent.getComponent().getClassName());
        AddressDetailAct form = Robolectric.buildActivity(AddressDetailAct.class, add.intent).setup().get();
        ((android.content.ClipboardManager) form.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("address", "李四 13700137000 浙江省杭州市西湖区文三路88号"));
        AppHarness.click(form.findViewById(R.id.intelligent_paste));
        AppHarness.click(form.findViewById(R.id.intelligent_commit));
        AppHarness.waitFor("pasted", () -> "李四".equals(((TextView) form.findViewById(R.id.address_name)).getText().toString()));
        AppHarness.click(form.findViewById(R.id.save));
        AppHarness.waitFor("saved", form::isFinishing);
        shadowOf(activity).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOrderAddressSelected).getVisibility());
        AppHarness.click(activity.findViewById(R.id.tvPayment));
        GLPaymentSelectedActivity pay = Robolectric.buildActivity(GLPaymentSelectedActivity.class,
                next(GLPaymentSelectedActivity.class)).setup().get();
        payWith(pay, 1);
        AppHarness.waitFor("order", () -> orderText(user).contains("文三路88号"));
        String orders = orderText(user);
        assertTrue(orders, orders.contains("\"income\":20.0"));
        String fee = orders.replaceAll(".*\"orderFee\":([0-9.]+).*", "$1");
        assertEquals("\u00a5" + String.format("%.2f", Double.parseDouble(fee)),
                ((TextView) activity.findViewById(R.id.tvTotalPrice)).getText().toString());
    }

    /** The next screen of type started (the app's started screens are one queue here). */
    private static Intent next(Class<?> type) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(type.getSimpleName(), () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            found[0] = started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName()) ? started : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    private static String orderText(UserInfoPOJO user) {
        synchronized (AppHarness.shop.getStore()) {
            return AppHarness.shop.getStore().userData("orders", "u" + user.getUserId()).toString();
        }
    }

    /** The intent WeChat starts the pay callback screen with, carrying resp. */
    private static Intent fromWeChat(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.teldano.module.zhefengle.app.wxapi.WXPayEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content,
                com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", resp.getType());
        return intent;
    }
}
