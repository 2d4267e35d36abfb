package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.album.logic.LocalCartUtil;
import com.teldano.module.zhefengle.app.adapter.GLShopCartAdapter;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The cart tab of the main screen: its rows, select-all and total, settle; the signed-out local cart. */
@RunWith(AppTestRunner.class)
public class ShopCartTest {

    @Test
    public void cartTabTotalsTheTickedGoodsAndSettles() {
        GLMainActivity main = CheckoutPayTest.cartTicked("13900000101", false);
        String shown = Screen.shot(main, "cart");
        assertTrue(shown, shown.contains("¥99") && shown.contains("品牌特卖店"));
        GLOrderSettlementActivity settlement = CheckoutPayTest.checkout(main);
        String order = Screen.texts(settlement);
        assertTrue(order, order.contains("沙丘 印花新款T恤") || order.contains("紫菀 碎花款连衣裙"));
        settlement.finish();
        // Back on the cart, counts raised in both ticked shops: 3 T恤 (任选2件9折, ¥29.70) and 2 dresses (满299减30).
        for (String title : new String[] {"沙丘 印花新款T恤", "沙丘 印花新款T恤", "紫菀 碎花款连衣裙"}) {
            android.view.View row = Screen.shown(main.getWindow().getDecorView(), title);
            while (row.findViewById(com.teldano.module.zhefengle.app.R.id.ivIncrease) == null) {
                row = (android.view.View) row.getParent();
            }
            Screen.tap(main.getWindow().getDecorView(), row.findViewById(com.teldano.module.zhefengle.app.R.id.ivIncrease));
            AppHarness.settle(500);
        }
        Screen.waitShown(main, "已优惠:¥59.70");
        Screen.shot(main, "cart-discount");
    }

    @Test
    public void emptyCartShowsTheCountsAndRecommendedGoods() {
        AppHarness.startServers();
        AppHarness.login("13900000104");
        GLMainActivity main = Screen.main();
        Screen.tap(main, "购物车");
        AppHarness.settle(2000);
        String shown = Screen.shot(main, "cart-empty");
        // the counts under their labels, and goods recommended in place of the cart's rows
        assertTrue(shown, shown.contains("0\n购物车\n0\n收藏\n0\n足迹\n0\n优惠券\n") && shown.contains("¥"));
    }

    /** After a cart screen opened from the cart tab's counts is closed, the tab's retry of its recommendations shows its loading on the main screen. */
    @Test
    public void tabsRetryShowsItsLoadingAfterASecondCartScreen() {
        AppHarness.startServers();
        AppHarness.login("13900000108");
        java.util.Map<String, stubs.server.ShopServer.Route> routes = org.robolectric.util.ReflectionHelpers.getField(AppHarness.shop, "routes");
        String path = "cart/recommend/cart_recommend_list.html";
        stubs.server.ShopServer.Route recommend = routes.put(path, r -> stubs.server.ShopReply.bytes(500, "text/plain", new byte[0]));
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        try {
            GLMainActivity main = Screen.main();
            Screen.tap(main, "购物车");
            AppHarness.waitFor("the failed recommendations", () -> Screen.texts(main).contains("加载失败，点击重试"));
            routes.put(path, recommend);
            Screen.tap(main.getWindow().getDecorView(), main.findViewById(com.teldano.module.zhefengle.app.R.id.user_center_shop_cart));
            GLShopCartActivity cart = Screen.next(main);
            cart.finish();
            routes.put(path, r -> {
                answer.await();
                return recommend.handle(r);
            });
            Screen.tap(main, "加载失败，点击重试");
            assertTrue(main.getFragmentManager().findFragmentByTag("TELLEVIK_LOADING") != null);
        } finally {
            answer.countDown();
            routes.put(path, recommend);
        }
    }

    @Test
    public void signedOutCartShowsTheLocalGoods() {
        AppHarness.startServers();
        LocalCartUtil.addToLocalCart(1003, 2000301, 2, 0);
        LocalCartUtil.addToLocalCart(1002, 2000200, 1, 0);
        GLMainActivity main = Screen.main();
        assertEquals("2", MainActivityTest.badge(main, "购物车")); // one a kind of goods
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the local cart's row", () -> Screen.shown(main.getWindow().getDecorView(), "紫菀 雪纺经典款连衣裙") != null
                && Screen.shown(main.getWindow().getDecorView(), "沙丘 印花新款T恤") != null);
        String total = main.getString(com.teldano.module.zhefengle.app.R.string.total_price);
        AppHarness.waitFor("the total", () -> Screen.texts(main).contains(total));
    }

    /** Deleting an unticked goods leaves the ticked goods of its shop in the total and count. */
    @Test
    public void deletingAnUntickedGoodsKeepsTheTickedTotal() {
        AppHarness.startServers();
        AppHarness.login("13900000106");
        OrderTestData.addToCart(1002, 2000200, 1);
        OrderTestData.addToCart(1011, 2001100, 1);
        GLMainActivity main = Screen.main();
        android.view.View screen = main.getWindow().getDecorView();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the cart's rows", () -> Screen.shown(screen, "北辰 牛津纺款衬衫") != null);
        Screen.tap(main, "全选");
        // 259 + 99, less 任选2件9折
        AppHarness.waitFor("the total", () -> Screen.texts(main).contains("322.20"));
        android.view.View shirt = Screen.shown(screen, "北辰 牛津纺款衬衫");
        while (shirt.findViewById(com.teldano.module.zhefengle.app.R.id.tvDelete) == null) {
            shirt = (android.view.View) shirt.getParent();
        }
        Screen.tap(screen, shirt.findViewById(com.teldano.module.zhefengle.app.R.id.ivSelectedGoods));
        AppHarness.waitFor("the shirt unticked", () -> Screen.texts(main).contains("¥99.00"));
        Screen.tap(screen, shirt.findViewById(com.teldano.module.zhefengle.app.R.id.tvDelete));
        AppHarness.clickInDialog(main.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("the shirt deleted", () -> Screen.shown(screen, "北辰 牛津纺款衬衫") == null);
        AppHarness.settle(1000);
        String shown = Screen.shot(main, "cart-unticked-deleted");
        assertTrue(shown, shown.contains("¥99.00") && shown.contains(main.getString(com.teldano.module.zhefengle.app.R.string.balance_count, 1)));
    }

    /** A reload's rows are built off the main thread: the list keeps the rows it was told of until the main thread swaps the new ones in. */
    @Test
    public void reloadedRowsChangeOnlyOnTheMainThread() throws InterruptedException {
        AppHarness.startServers();
        AppHarness.login("13900000107");
        OrderTestData.addToCart(1002, 2000200, 1);
        GLMainActivity main = Screen.main();
        android.view.View screen = main.getWindow().getDecorView();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the cart's rows", () -> Screen.shown(screen, "沙丘 印花新款T恤") != null);
        android.view.View row = Screen.shown(screen, "沙丘 印花新款T恤");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        GLShopCartAdapter adapter = (GLShopCartAdapter) ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getAdapter();
        // as the cart's first page arrives: the old rows cleared and the list told, then the carts handed in
        ArrayList<com.teldano.module.zhefengle.app.pojo.ShopCartPOJO> carts = new ArrayList<>(adapter.getShopCarts());
        adapter.clear();
        adapter.notifyDataSetChanged();
        int told = adapter.getItemCount();
        adapter.refreshCart(carts, false, false, 0, null);
        Thread.sleep(1000); // the rows are rebuilt on the worker while the main thread does not run
        assertEquals(told, adapter.getItemCount());
        AppHarness.waitFor("the rows again", () -> Screen.shown(screen, "沙丘 印花新款T恤") != null);
    }
}
