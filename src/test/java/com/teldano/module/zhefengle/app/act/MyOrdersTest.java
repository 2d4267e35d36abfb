package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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

    private static Intent orders(int status) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLOrderListActivity.class);
        open.putExtra("orderStatus", status);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        return open;
    }

    /** The list of the tab showing orders of status. */
    private static RecyclerView tab(GLOrderListActivity activity, int status) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.teldano.module.zhefengle.app.fragment.GLOrderListFragment && f.getView() != null
                    && (Integer) ReflectionHelpers.getField(f, "orderStatus") == status) {
                return ((UltimateRecyclerView) f.getView().findViewById(R.id.urvList)).mRecyclerView;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    private static boolean listed(RecyclerView rows) {
        return ((com.marshalchen.ultimaterecyclerview.UltimateViewAdapter) rows.getAdapter()).getAdapterItemCount() > 0;
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String orderText(UserInfoPOJO user) {
        return AppHarness.shop.getStore().userData("orders", "u" + user.getUserId()).toString();
    }

    @Test
    public void searchFindsTheOrderAndItsResultDeletesItOnceClosed() {
        UserInfoPOJO user = AppHarness.login("13900000403");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        OrderTestData.cancel(orderNum);
        GLOrderListActivity orders = Robolectric.buildActivity(GLOrderListActivity.class, orders(0)).setup().get();
        AppHarness.click(orders.findViewById(R.id.ivRight));
        Intent next = shadowOf(orders).getNextStartedActivity();
        SearchOrderAct search = Robolectric.buildActivity(SearchOrderAct.class, next).setup().get();
        EditText key = search.findViewById(R.id.key_word);
        key.setText("印花");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderResultAct.class.getName(), found.getComponent().getClassName());
        OrderResultAct result = Robolectric.buildActivity(OrderResultAct.class, found).setup().get();
        RecyclerView rows = ((UltimateRecyclerView) result.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("results", () -> listed(rows));
        View row = AppHarness.row(rows, 0);
        assertTrue(shows(row, orderNum));
        AppHarness.click(row.findViewById(R.id.tvDelOrder));
        AppHarness.clickInDialog(result.getString(R.string.confirm));
        AppHarness.waitFor("order deleted", () -> orderText(user).contains("\"deleted\":true"));
        AppHarness.settle(300);
        assertFalse(listed(rows));
    }

    @Test
    public void toShipOrderIsUrgedAndTheShippedParcelShowsItsTrace() {
        UserInfoPOJO user = AppHarness.login("13900000404");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum);
        GLOrderListActivity toShip = Robolectric.buildActivity(GLOrderListActivity.class, orders(2)).setup().get();
        AppHarness.waitFor("to-ship list", () -> listed(tab(toShip, 2)));
        AppHarness.click(AppHarness.row(tab(toShip, 2), 0).findViewById(R.id.tvRushDelivery));
        AppHarness.waitFor("urge reply", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提醒商家尽快发货"));
        assertTrue(orderText(user).contains("urgeTime"));
        OrderHandlers.ship(AppHarness.shop.getStore(), orderNum);
        GLOrderListActivity shipped = Robolectric.buildActivity(GLOrderListActivity.class, orders(3)).setup().get();
        AppHarness.waitFor("shipped list", () -> listed(tab(shipped, 3)));
        AppHarness.click(AppHarness.row(tab(shipped, 3), 0).findViewById(R.id.tvViewLogistics));
        Intent parcel = shadowOf(shipped).getNextStartedActivity();
        assertEquals(GLExpressDetailActivity.class.getName(), parcel.getComponent().getClassName());
        GLExpressDetailActivity express = Robolectric.buildActivity(GLExpressDetailActivity.class, parcel).setup().get();
        View root = express.getWindow().getDecorView();
        AppHarness.waitFor("trace", () -> shows(root, "商家已发货，包裹等待揽收"));
        assertTrue(shows(root, "SF" + orderNum.substring(orderNum.length() - 8)));
    }
}
