/*
 * Tests the income page's balance and its withdrawal to Alipay. draw opens 我的 → 收益 and waits for
 * the balance before going on to 提现. type feeds the fields key by key, and submit and hud tap the
 * button and read what the screen then shows. The test first gets two amounts rejected, then
 * accepts 50, confirms the dialog, checks the receipt and finally reads the stored balance.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** 收益 of "我的": the balance, and a withdrawal to Alipay with its confirmation. */
@RunWith(AppTestRunner.class)
public class GLIncomeActivityTest {

    @Before
    public void setUp() {
        UserSettingsActTest.fresh();
    }

    /** 我的 → 收益 → 提现 for the signed-in phone, with the balance shown. */
    private static UserIncomeDrawAct draw(String phone, String balance) {
        GLMainActivity main = UserSettingsActTest.meTab(phone).get();
        Screen.tap(main, main.getString(R.string.shou_yi));
        GLIncomeActivity page = Screen.next(main);
        // Waits for the balance line, so the screenshot and the 提现 tap come after the page shows
        // it.
        AppHarness.waitFor("balance", () -> Screen.texts(page).contains("余额：¥" + balance));
        Screen.shot(page, "income_" + phone);
        Screen.tap(page, "提现");
        return Screen.next(page);
    }

    /** Types text key by key, as a keyboard does. */
    private static void type(EditText input, String text) {
        input.requestFocus();
        // Key events go through the field's input handling one by one, so characters it refuses
        // are dropped; that is how "55.5" ends up as "555".
        for (KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            input.dispatchKeyEvent(key);
        }
    }

    /** Taps the 提现 button (the title reads the same). */
    private static void submit(UserIncomeDrawAct draw) {
        Screen.tap(draw.getWindow().getDecorView(), draw.findViewById(R.id.btn_userincome_draw));
    }

    private static String hud(UserIncomeDrawAct draw) {
        // Gives a hint raised by the tap 100 ms to appear before the screen's texts are read.
        AppHarness.settle(100);
        return Screen.texts(draw);
    }

    @Test
    public void withdrawToAlipayShowsReceipt() {
        UserIncomeDrawAct draw = draw("13800000001", "128.60");
        // The stored income is captured before the withdrawal and checked at the end: 128.60 minus
        // the 50 withdrawn leaves 78.6.
        JsonObject income = AppHarness.shop.getStore().userByToken(UserSession.getToken(draw)).getAsJsonObject("income");
        type(draw.findViewById(R.id.et_alipay), "pay@example.com");
        ((EditText) draw.findViewById(R.id.et_name)).setText("张小折");
        EditText amount = draw.findViewById(R.id.et_amount);
        type(amount, "55.5");
        assertEquals("555", amount.getText().toString()); // whole yuan only: the point can't be typed
        Screen.shot(draw, "income_draw");
        submit(draw);
        // 555 is more than the 128.60 balance, so the over-balance message shows.
        assertTrue(hud(draw).contains("提现金额不能超过可提现金额"));
        // type only adds keys, so the field is emptied before each new amount.
        amount.setText("");
        type(amount, "49");
        submit(draw);
        assertTrue(hud(draw).contains("提现金额不能低于50元"));
        amount.setText("");
        type(amount, "50");
        submit(draw);
        android.view.View dialog = UserSettingsActTest.dialog();
        String asked = Screen.texts(dialog);
        Screen.write(Screen.picture(dialog), "income_dialog");
        assertTrue(asked, asked.contains("提现账户:pay@example.com") && asked.contains("提现金额:¥50"));
        UserSettingsActTest.tapInDialog("确定");
        // Polls until the confirmation has started the receipt screen.
        AppHarness.waitFor("receipt", () -> org.robolectric.Shadows.shadowOf(draw).peekNextStartedActivity() != null);
        UserIncomeDetailAct detail = Screen.next(draw);
        String receipt = Screen.shot(detail, "income_receipt");
        assertTrue(receipt, receipt.contains("支付宝账号：\npay@example.com\n提现金额：\n50\n收款人姓名：\n张小折"));
        assertEquals(78.6, income.get("remainingSum").getAsDouble(), 0.001);
    }
}
