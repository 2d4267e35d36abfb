package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.util2.ActivityLauncher;

import org.robolectric.Robolectric;
import testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Test
    public void homeCellOpensTheItemWithItsPriceReviewsShopSizeChartAndPriceHistory() {
        GLMainActivity main = Screen.main();
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        // Under the pictures: price, the price after the coupon, title, the shop's promotion.
        String top = Screen.shot(detail, "goods_detail");
        assertTrue(top, top.contains("¥199\n¥189\n起\n紫菀 碎花百搭款连衣裙\n促销\n满500赠帆布袋"));
        // Further down: the reviews, the shop, then under the tabs the size chart and the price history.
        GoodsPath.scrollTo(detail, "商品评价");
        GoodsPath.scrollTo(detail, "潮流买手店");
        String shop = Screen.shot(detail, "goods_detail_shop");
        assertTrue(shop, shop.contains("商品评价\n共3条评价"));
        GoodsPath.scrollTo(detail, "胸围");
        String chart = Screen.shot(detail, "goods_detail_size_chart");
        assertTrue(chart, chart.contains("尺码\n胸围\n腰围\n衣长\nS\n84\n66\n86"));
        GoodsPath.scrollTo(detail, "价格走势");
        String history = Screen.shot(detail, "goods_detail_price_history");
        assertTrue(history, history.contains("价格走势\n颜色:黑色 尺码:L\n近期价格"));
    }

    /** Opens the detail the way a list cell does and waits for the item and its SKUs (other parts' tests use it). */
    static GLGoodsDetailActivity openDetail(long shareId) {
        AppHarness.startServers();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openGoodsDetailDefault(caller, shareId, "", null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        GLGoodsDetailActivity detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, next).setup().get();
        AppHarness.waitFor("detail", () -> {
            try {
                return field(detail, GLGoodsDetailActivity.class, "mGoodsDetailPOJO") != null
                        && field(detail, GLGoodsDetailActivity.class, "mItemSkuPOJO") != null;
            } catch (Exception e) {
                return false;
            }
        });
        AppHarness.settle(300);
        return detail;
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
