/*
 * Tests CashierFlow the way a caller would use it. pay builds a cashier-channel request whose
 * chnlUrl names an order on the local shop server, records each callback as "result message" in
 * results, and starts the payment. The first test waits for the chooser fragment tagged
 * TELLEVIK_CASHIER, checks its text, taps the first method and runs the result activity that gets
 * launched. The second test pays an order that is already paid and expects a FAILURE callback and
 * no chooser.
 */
package com.tellevik.upbc.cashier.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayRequest;
import com.unionpay.UPPayResultActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/**
 * The README's cashier example, run on the main screen as a caller of the library would: a cashier
 * payment whose link (chnlUrl) points at the billing stand-in on the shop stand-in.
 */
@RunWith(AppTestRunner.class)
public class CashierFlowTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. The tests
     * poll it until the callback adds an entry.
     */
    private final List<String> results = new ArrayList<>();

    private CashierFlow pay(Activity host, String orderNo) {
        TellevikPayRequest request = new TellevikPayRequest();
        request.payChannel = TellevikPayChannel.CASHIER;
        request.chnlUrl = AppHarness.shop.baseUrl() + "cashier/pay?orderNo=" + orderNo;
        // The callback adds strings such as "FAILURE " followed by the server's message, which is
        // the exact form the second test compares.
        CashierFlow flow = new CashierFlow(host, request, (result, message) -> results.add(result + " " + message));
        flow.startPayment();
        return flow;
    }

    @Test
    public void chooserOffersTheMethodsInTheServersOrderAndUnionPayAnswersUnpaid() {
        GLMainActivity main = Screen.main();
        pay(main, "T20361201001");
        // This is the platform's android.app fragment manager, which matches the
        // android.app.DialogFragment the chooser is cast to.
        AppHarness.waitFor("the cashier's chooser", () -> main.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER") != null);
        DialogFragment chooser = (DialogFragment) main.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER");
        String shown = Screen.texts(chooser.getDialog());
        System.out.println("cashier chooser:\n" + shown);
        // seq 1, 2, 3: UnionPay, Alipay, WeChat, under the merchant, amount and subject.
        assertTrue(shown, shown.contains("折扣优选商城\n￥358.00\n紫菀 碎花款连衣裙 等2件\n云闪付\n支付宝支付\n微信支付\n"));

        Screen.tap(chooser.getDialog().getWindow().getDecorView(), "云闪付");
        // The callback fires on the hand-off, before the launched activity runs, so the intent is
        // read only after this wait.
        AppHarness.waitFor("the hand-off to UnionPay", () -> !results.isEmpty());
        Intent unionPay = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UPPayResultActivity.class.getName(), unionPay.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and the result intent is read
        // afterwards.
        Activity answer = Robolectric.buildActivity(UPPayResultActivity.class, unionPay).setup().get();
        String payResult = shadowOf(answer).getResultIntent().getStringExtra("pay_result");
        System.out.println("UnionPay answered: " + payResult);
        assertEquals("fail", payResult);
    }

    @Test
    public void anOrderNotAwaitingPaymentIsRefusedWithoutAChooser() {
        GLMainActivity main = Screen.main();
        pay(main, "T20361201002");
        // Here no chooser is expected, so the wait is for the callback itself.
        AppHarness.waitFor("the cashier's answer", () -> !results.isEmpty());
        System.out.println("cashier answered: " + results.get(0));
        assertEquals("FAILURE 订单状态[交易成功，支付成功]，不允许支付", results.get(0));
        assertEquals(null, main.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER"));
    }
}
