package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GLIncomeActivityTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void withdrawToAlipayShowsReceipt() {
        AppHarness.login("13800000001");
        JsonObject income = AppHarness.shop.getStore()
                .userByToken(UserSession.getToken(RuntimeEnvironment.getApplication())).getAsJsonObject("income");
        double before = income.get("remainingSum").getAsDouble();
        GLIncomeActivity page = Robolectric.buildActivity(GLIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GLIncomeActivity.class)).setup().get();
        TextView balance = page.findViewById(R.id.tvBalanceYun);
        AppHarness.waitFor("income", () -> balance.getText().toString().contains(String.valueOf(before)));
        AppHarness.click(page.findViewById(R.id.tvCash));
        Intent drawIntent = shadowOf(page).getNextStartedActivity();
        UserIncomeDrawAct draw = Robolectric.buildActivity(UserIncomeDrawAct.class, drawIntent).setup().get();
        ((EditText) draw.findViewById(R.id.et_alipay)).setText("pay@example.com");
        ((EditText) draw.findViewById(R.id.et_name)).setText("张小折");
        ((EditText) draw.findViewById(R.id.et_amount)).setText("49");
        Dialog shown = ShadowDialog.getLatestDialog();
        draw.findViewById(R.id.btn_userincome_draw).performClick();
        android.view.ViewGroup decor = (android.view.ViewGroup) draw.getWindow().getDecorView();
        TextView hud = AppHarness.find(decor.getChildAt(decor.getChildCount() - 1), TextView.class);
        assertTrue(hud.getText().toString().endsWith("提现金额不能低于50元"));
        assertSame(shown, ShadowDialog.getLatestDialog()); // no confirmation asked
        ((EditText) draw.findViewById(R.id.et_amount)).setText("50");
        draw.findViewById(R.id.btn_userincome_draw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHarness.waitFor("receipt", () -> shadowOf(draw).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(draw).getNextStartedActivity();
        assertEquals(UserIncomeDetailAct.class.getName(), receipt.getComponent().getClassName());
        UserIncomeDetailAct detail = Robolectric.buildActivity(UserIncomeDetailAct.class, receipt).setup().get();
        assertEquals("pay@example.com 50 张小折", ((TextView) detail.findViewById(R.id.tv_alipay)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_amount)).getText() + " " + ((TextView) detail.findViewById(R.id.tv_name)).getText());
        assertEquals(before - 50, income.get("remainingSum").getAsDouble(), 0.001);
    }
}
