package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import stubs.server.OrderHandlers;
import testsupport.AppHarness;

/** An unpaid order's detail page cancels it with a reason picked on the cancel screen. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void detailCancelsAnUnpaidOrderWithAReason() {
        AppHarness.login("13900000401");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLOrderDetailActivity.class);
        open.putExtra("param-value", orderNum);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLOrderDetailActivity detail = Robolectric.buildActivity(GLOrderDetailActivity.class, open).setup().get();
        AppHarness.settle(2000);
        AppHarness.click(detail.findViewById(R.id.tvDelOrder));
        AppHarness.settle(300);
        Intent reasons = shadowOf(detail).getNextStartedActivity();
        assertEquals(GLCancelOrderActivity.class.getName(), reasons.getComponent().getClassName());
        GLCancelOrderActivity cancel = Robolectric.buildActivity(GLCancelOrderActivity.class, reasons).setup().get();
        RecyclerView list = cancel.findViewById(R.id.reasonList);
        AppHarness.settle(300);
        list.getChildAt(0).findViewById(R.id.item).performClick();
        AppHarness.click(cancel.findViewById(R.id.tvComplet));
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        shadowOf(detail).receiveResult(reasons, Activity.RESULT_OK, shadowOf(cancel).getResultIntent());
        AppHarness.waitFor("order closed", () -> OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum) == 4);
    }

    @Test
    public void unpaidTabListsTheOrder() {
        AppHarness.login("13900000402");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLOrderListActivity.class);
        open.putExtra("orderStatus", 1);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLOrderListActivity list = Robolectric.buildActivity(GLOrderListActivity.class, open).setup().get();
        AppHarness.settle(3000);
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, orderNum, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
