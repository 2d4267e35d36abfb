package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.OrderHandlers;
import testsupport.AppHarness;

/** Confirming receipt of a shipped order finishes it and opens the success page, whose goods are then reviewed. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void confirmReceiptOpensTheSuccessPageWhereTheGoodsAreReviewed() {
        AppHarness.login("13900000501");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        assertTrue(OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        assertTrue(OrderHandlers.ship(AppHarness.shop.getStore(), orderNum));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLOrderDetailActivity.class);
        open.putExtra("param-value", orderNum);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLOrderDetailActivity detail = Robolectric.buildActivity(GLOrderDetailActivity.class, open).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(detail.findViewById(R.id.tvConfirmReceipt));
        AppHarness.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, detail.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick();
        AppHarness.waitFor("order received", () -> OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum) == 5);
        AppHarness.settle(500);
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals(GLOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        GLOrderSuccessActivity page = Robolectric.buildActivity(GLOrderSuccessActivity.class, success).setup().get();
        LinearLayout goods = page.findViewById(R.id.goods_layout);
        AppHarness.waitFor("goods to review", () -> goods.getChildCount() > 0);
        AppHarness.click(goods.getChildAt(0).findViewById(R.id.goods_btn));
        Intent review = shadowOf(page).getNextStartedActivity();
        assertEquals(GLEvaluateActivity.class.getName(), review.getComponent().getClassName());
        GLEvaluateActivity evaluate = Robolectric.buildActivity(GLEvaluateActivity.class, review).setup().get();
        AppHarness.settle(1000);
        ((android.widget.EditText) evaluate.findViewById(R.id.evaluate_input)).setText("质量很好，尺码合适");
        AppHarness.click(evaluate.findViewById(R.id.tvRightText));
        AppHarness.waitFor("review published", evaluate::isFinishing);
    }
}
