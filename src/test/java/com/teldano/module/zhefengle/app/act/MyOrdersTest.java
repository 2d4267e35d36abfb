/*
 * Drives the order screens opened from the 我的 tab against the stub servers. Each test logs in with
 * its own phone number, creates orders through OrderTestData, and moves them between states with
 * OrderHandlers directly on the store the app talks to. Then it checks both the screen text and
 * the stored state. The orders helper opens the list on the tab titled by a string resource, and
 * status reads an order's state back from the store. setUp runs before every test, so each test
 * starts with servers up and no loading dialog left over.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.album.logic.PaymentManager;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.unionpay.UPPayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OrderHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** My orders from the 我的 tab: the unpaid row's countdown and cancel, the detail's discount tip, urge and parcel trace, search and delete. */
@RunWith(AppTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        // Starts the stub servers that the app's requests reach, including the shop store read by
        // the assertions.
        AppHarness.startServers();
        // Clears any loading dialog left from an earlier test, so it cannot cover taps or be taken
        // for a reply dialog.
        app.util.LoadingUtil.dismissLoading(null);
        // A zero settle runs whatever is already queued, so nothing from setup leaks into the
        // test.
        AppHarness.settle(0);
    }

    /** The main screen's 我的 tab, then its order entry titled entry: my orders on that tab. */
    private static GLOrderListActivity orders(int entry) {
        // Clicks through from main rather than launching the list directly, so the tab is chosen
        // as the entry button chooses it.
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        Screen.tap(main, main.getString(entry));
        // The list activity is taken from what main started, and the 1500 ms settle gives its
        // first page time to load.
        GLOrderListActivity list = Screen.next(main);
        AppHarness.settle(1500);
        return list;
    }

    private static int status(String orderNum) {
        // Reads the state the server holds, not what the screen shows, so a test can wait on the
        // server after a tap.
        return OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum);
    }

    @Test
    public void unpaidRowCountsDownAndTheOrderIsCancelledWithAReason() {
        // A separate phone number per test keeps each test's orders out of the others' lists.
        AppHarness.login("13900000401");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        GLOrderListActivity list = orders(R.string.pending_payment);
        AppHarness.waitFor("the order's row", () -> Screen.texts(list).contains(orderNum));
        String row = Screen.shot(list, "orders-unpaid");
        // (?s) lets the dot cross newlines in the screen text; \d+ accepts any minutes and seconds
        // left on the countdown.
        assertTrue(row, row.matches("(?s).*请在\\d+分\\d+秒内完成支付.*") && row.contains("沙丘 印花新款T恤"));
        // no reason picked: the sheet stays
        Screen.tap(list, "取消订单");
        GLCancelOrderActivity cancel = Screen.next(list);
        AppHarness.waitFor("the reasons", () -> Screen.texts(cancel).contains("我不想买了"));
        Screen.shot(cancel, "orders-cancel");
        Screen.tap(cancel, "完成");
        assertFalse(cancel.isFinishing());
        Screen.tap(cancel, "我不想买了");
        Screen.tap(cancel, "完成");
        // Returning to the list lets it reload, so the cancelled row disappears only after the
        // server reports the new state.
        Screen.back(cancel, list);
        // The test waits for the stored status to become 4, which this test treats as the order
        // being closed.
        AppHarness.waitFor("order closed", () -> status(orderNum) == 4);
        AppHarness.waitFor("the row gone", () -> !Screen.texts(list).contains(orderNum));
    }

    @Test
    public void unpaidDetailTellsTheDiscountOnItsTipStrip() {
        AppHarness.login("13900000402");
        // two T恤 of 品牌特卖店 (任选2件9折)
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress(), 1002, "黑色", "M", 0, 2);
        GLOrderListActivity list = orders(R.string.pending_payment);
        AppHarness.waitFor("the order's row", () -> Screen.texts(list).contains(orderNum));
        Screen.tap(list, "沙丘 印花新款T恤");
        GLOrderDetailActivity detail = Screen.next(list);
        // The tip strip must show the 19.8 saved by the store's two-item discount.
        Screen.waitShown(detail, "已优惠¥19.8");
        Screen.shot(detail, "orders-detail-tips");
    }

    /** Two unpaid rows: each row's quick pay (UnionPay, saved as the pay page saves it when none was chosen) pays its own order, and keeps its name after. */
    @Test
    public void quickPayOnARowPaysThatRowsOrder() {
        AppHarness.login("13900000405");
        long address = OrderTestData.addAddress();
        String first = OrderTestData.buyNow(address);
        String second = OrderTestData.buyNow(address);
        // The default is saved before the list opens, so each row's quick pay shows UnionPay and
        // starts it without a chooser.
        PaymentManager.saveDefaultPayment(GLPaymentTypeEnum.PAY_UNIONPAY.value);
        GLOrderListActivity list = orders(R.string.my_order);
        AppHarness.waitFor("both rows", () -> Screen.texts(list).contains(first) && Screen.texts(list).contains(second));
        // The same steps run for each order, so a row paying another row's order fails on one of
        // the two rounds.
        for (String orderNum : new String[]{first, second}) {
            View row = Screen.shown(list.getWindow().getDecorView(), orderNum);
            // Climbs from the view showing the order number to the nearest ancestor that holds a
            // quick-pay button, which is that order's row.
            while (row.findViewById(R.id.llQuickPay) == null) {
                row = (View) row.getParent();
            }
            Screen.tap(list.getWindow().getDecorView(), row.findViewById(R.id.llQuickPay));
            AppHarness.waitFor("UnionPay", () -> shadowOf(list).peekNextStartedActivity() != null);
            UPPayResultActivity unionPay = Screen.next(list);
            // The stub builds the payment tn as "tn" followed by the order number; a match proves
            // the tapped row paid its own order.
            assertEquals("tn" + orderNum, unionPay.getIntent().getStringExtra("tn"));
            AppHarness.settle(500);
            String shown = Screen.shot(list, "orders-quick-pay");
            // With limit -1, split keeps the empty piece after a final match, so pieces minus one
            // is the match count; "a银联支付b银联支付" gives 3 pieces and 2 matches, one label still shown
            // on each row.
            assertEquals(shown, 2, shown.split("银联支付", -1).length - 1);
        }
    }

    @Test
    public void toShipOrderIsUrgedAndTheShippedParcelShowsItsTrace() {
        AppHarness.login("13900000404");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        // The store marks the order paid directly, skipping the app's payment flow, so it appears
        // under the to-ship tab.
        OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum);
        GLOrderListActivity toShip = orders(R.string.to_be_shipped);
        AppHarness.waitFor("the to-ship row", () -> Screen.texts(toShip).contains(orderNum));
        Screen.tap(toShip, "提醒发货");
        // The test waits until a dialog exists and shows the urge reply, since the tap's request
        // returns later.
        AppHarness.waitFor("urge reply", () -> ShadowDialog.getLatestDialog() != null
                && Screen.texts(ShadowDialog.getLatestDialog()).contains("已提醒商家尽快发货"));
        // The reply dialog is dismissed so it cannot be taken for a later dialog.
        ShadowDialog.getLatestDialog().dismiss();
        OrderHandlers.ship(AppHarness.shop.getStore(), orderNum);
        // A new list on the inbound tab reloads, so the order just shipped by the store shows
        // there.
        GLOrderListActivity shipped = orders(R.string.inbound);
        AppHarness.waitFor("the shipped row", () -> Screen.texts(shipped).contains(orderNum));
        Screen.tap(shipped, "查看物流");
        GLExpressDetailActivity express = Screen.next(shipped);
        AppHarness.waitFor("trace", () -> Screen.texts(express).contains("商家已发货，包裹等待揽收"));
        String trace = Screen.shot(express, "orders-parcel");
        // The expected parcel number is "SF" plus the last eight characters of the order number,
        // which assumes order numbers have at least eight characters.
        assertTrue(trace, trace.contains("SF" + orderNum.substring(orderNum.length() - 8)));
    }

    /** The order ships while the to-ship list is open: urging it then tells the server's refusal. */
    @Test
    public void urgingAnOrderThatShippedMeanwhileTellsTheRefusal() {
        AppHarness.login("13900000408");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum);
        GLOrderListActivity toShip = orders(R.string.to_be_shipped);
        AppHarness.waitFor("the to-ship row", () -> Screen.texts(toShip).contains(orderNum));
        // The order ships on the server after the row has loaded, so the screen still offers 提醒发货
        // for an order the server no longer lets be urged.
        OrderHandlers.ship(AppHarness.shop.getStore(), orderNum);
        Screen.tap(toShip, "提醒发货");
        AppHarness.waitFor("the refusal", () -> "订单当前状态不能催发货".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsTheOrderAndItsResultDeletesItOnceClosed() {
        AppHarness.login("13900000403");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        // The order is cancelled first, because the result row only offers deletion once the order
        // is closed.
        OrderTestData.cancel(orderNum);
        GLOrderListActivity orders = orders(R.string.my_order);
        // ivRight on the order list opens the order search screen.
        Screen.tap(orders.getWindow().getDecorView(), orders.findViewById(R.id.ivRight));
        SearchOrderAct search = Screen.next(orders);
        EditText key = search.findViewById(R.id.key_word);
        key.setText("印花");
        // Sending the search editor action runs the search as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrderResultAct result = Screen.next(search);
        AppHarness.waitFor("results", () -> Screen.texts(result).contains(orderNum));
        Screen.shot(result, "orders-search");
        Screen.tap(result, "删除订单");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text inside the dialog's own view tree.
        Screen.tap(confirm.getWindow().getDecorView(), AppHarness.withText(confirm.getWindow().getDecorView(), result.getString(R.string.confirm)));
        AppHarness.waitFor("the row gone", () -> !Screen.texts(result).contains(orderNum));
        // The check reads the user's stored orders and expects the order to be flagged deleted
        // there, not removed.
        assertTrue(AppHarness.shop.getStore().userData("orders", "u" + app.common.util.UserSession.getUserId(result)).toString()
                .contains("\"deleted\":true"));
    }

    @Test
    public void receiptConfirmedOnASearchResultTakesTheRowOutOfShipped() {
        AppHarness.login("13900000407");
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum);
        // Paying and shipping in the store puts the order in the shipped state, where the result
        // row offers 确认收货.
        OrderHandlers.ship(AppHarness.shop.getStore(), orderNum);
        GLOrderListActivity orders = orders(R.string.my_order);
        Screen.tap(orders.getWindow().getDecorView(), orders.findViewById(R.id.ivRight));
        SearchOrderAct search = Screen.next(orders);
        EditText key = search.findViewById(R.id.key_word);
        key.setText("印花");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrderResultAct result = Screen.next(search);
        AppHarness.waitFor("results", () -> Screen.texts(result).contains(orderNum));
        Screen.tap(result, result.getString(R.string.receive_goods));
        AppHarness.clickInDialog(result.getString(R.string.confirm));
        // The row must both show 已完成 and lose its receive button, which proves it was drawn again
        // from the new state.
        AppHarness.waitFor("the row redrawn as received", () -> Screen.texts(result).contains("已完成")
                && !Screen.texts(result).contains(result.getString(R.string.receive_goods)));
        Screen.shot(result, "orders-received");
    }

    @Test
    public void searchingAStoredTermKeepsTheOtherNineInTheHistory() {
        AppHarness.login("13900000406");
        // Ten terms, 词01 to 词10, are written straight into the search history before the screen
        // opens.
        for (int i = 1; i <= 10; i++) {
            app.common.util.SearchHistoryPrefs.addSearchHistory(RuntimeEnvironment.getApplication(), String.format("词%02d", i));
        }
        GLOrderListActivity orders = orders(R.string.my_order);
        Screen.tap(orders.getWindow().getDecorView(), orders.findViewById(R.id.ivRight));
        SearchOrderAct search = Screen.next(orders);
        assertTrue(Screen.texts(search).contains("词01"));
        EditText key = search.findViewById(R.id.key_word);
        // 词05 is already in the history, so this search re-adds a stored term instead of adding an
        // eleventh.
        key.setText("词05");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.next(search);
        // The search screen is opened a second time from the order list, so it reads the history
        // again.
        Screen.tap(orders.getWindow().getDecorView(), orders.findViewById(R.id.ivRight));
        SearchOrderAct again = Screen.next(orders);
        String shown = Screen.texts(again);
        // All ten terms must still show, so re-adding 词05 must not push any of the other nine out.
        for (int i = 1; i <= 10; i++) {
            assertTrue(shown, shown.contains(String.format("词%02d", i)));
        }
    }
}
