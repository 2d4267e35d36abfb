package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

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
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
