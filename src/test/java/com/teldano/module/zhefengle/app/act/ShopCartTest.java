package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.album.logic.LocalCartUtil;
import testsupport.AppHarness;
import testsupport.Screen;

/** The cart tab of the main screen: its rows, select-all and total, settle; the signed-out local cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    @Test
    public void cartTabTotalsTheTickedGoodsAndSettles() {
        AppHarness.startServers();
        AppHarness.login("13900000101");
        OrderTestData.addToCart(1001, 2000101, 1);
        OrderTestData.addToCart(1002, 2000200, 1);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the cart's rows", () -> Screen.shown(main.getWindow().getDecorView(), "沙丘 印花新款T恤") != null);
        Screen.tap(main, "全选");
        // 259 + 99, both ticked
        AppHarness.waitFor("the total", () -> Screen.texts(main).contains("358.00"));
        String shown = Screen.shot(main, "cart");
        assertTrue(shown, shown.contains("¥99") && shown.contains("品牌特卖店"));
        Screen.tap(main, String.format(main.getString(com.teldano.module.zhefengle.app.R.string.balance_count), 2));
        AppHarness.settle(1500);
        GLOrderSettlementActivity settlement = Screen.next(main);
        AppHarness.settle(1500);
        String order = Screen.texts(settlement);
        assertTrue(order, order.contains("沙丘 印花新款T恤") || order.contains("紫菀 碎花款连衣裙"));
    }

    @Test
    public void signedOutCartShowsTheLocalGoods() {
        AppHarness.startServers();
        LocalCartUtil.addToLocalCart(1003, 2000301, 1, 0);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "购物车");
        AppHarness.waitFor("the local cart's row", () -> Screen.shown(main.getWindow().getDecorView(), "紫菀 雪纺经典款连衣裙") != null);
        String shown = Screen.texts(main);
        assertTrue(shown, shown.contains(main.getString(com.teldano.module.zhefengle.app.R.string.total_price)));
    }

    @Test
    public void goodsGoIntoTheCartFromTheirDetailAndSpecPicker() {
        AppHarness.startServers();
        AppHarness.login("13900000102");
        GLMainActivity main = Screen.main();
        // a category's goods list opens the goods' detail
        Screen.tap(main, "分类");
        AppHarness.waitFor("the categories", () -> Screen.texts(main).contains("连衣裙"));
        // screens the main screen opened on its own (its home pop-up) are not the category's
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        Screen.tap(main, "连衣裙");
        android.app.Activity results = Screen.next(main);
        AppHarness.settle(1500);
        System.out.println("RESULTS " + results.getClass().getSimpleName() + " " + results.getIntent() + "\n" + Screen.shot(results, "category-results"));
        AppHarness.waitFor("the dresses", () -> Screen.shown(results.getWindow().getDecorView(), "紫菀 碎花款连衣裙") != null);
        Screen.tap(results, "紫菀 碎花款连衣裙");
        GLGoodsDetailActivity detail = Screen.next(results);
        AppHarness.settle(1500);
        Screen.tap(detail, "加入购物车");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        Screen.shot(sheet, "spec-picker");
        Screen.tap(sheet, "米白");
        Screen.tap(sheet, "XL");
        Screen.tap(sheet.findViewById(com.teldano.module.zhefengle.app.R.id.tvAddOrBuy).getRootView(), sheet.findViewById(com.teldano.module.zhefengle.app.R.id.tvAddOrBuy));
        Screen.back(sheet, detail);
        AppHarness.settle(1000);
        GLMainActivity again = Screen.main();
        Screen.tap(again, "购物车");
        AppHarness.waitFor("the added goods", () -> Screen.shown(again.getWindow().getDecorView(), "紫菀 碎花款连衣裙") != null);
        String shown = Screen.shot(again, "cart-added");
        assertTrue(shown, shown.contains("米白") && shown.contains("XL"));
    }
}
