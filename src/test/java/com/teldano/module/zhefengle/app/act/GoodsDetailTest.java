package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class GoodsDetailTest {

    @Test
    public void homeCellOpensTheItemWithItsPriceReviewsShopSizeChartAndPriceHistory() throws Exception {
        GLMainActivity main = Screen.main();
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        // Under the pictures: price, the price after the coupon, title, the shop's promotion.
        String top = Screen.shot(detail, "goods_detail");
        assertTrue(top, top.contains("¥199\n¥189\n起\n紫菀 碎花百搭款连衣裙\n促销\n满500赠帆布袋"));
        // Further down: the reviews, the shop, then under the tabs the size chart and the price history.
        GoodsPath.scrollTo(detail, "商品评价");
        GoodsPath.scrollTo(detail, "潮流买手店");
        String shop = Screen.shot(detail, "goods_detail_shop");
        assertTrue(shop, shop.contains("商品\n评论\n详情") && shop.contains("商品评价\n共3条评价"));
        // The services open their sheet: each once with its description, 完成 closes it.
        Screen.tap(detail, "正品保障");
        GLDetailShopInfoPopupActivity sheet = Screen.next(detail);
        String services = Screen.shot(sheet, "goods_detail_services");
        assertTrue(services, services.contains("服务说明\n完成\n正品保障\n品牌授权正品，假一赔十\n海外直邮\n海外仓直接发货，清关后配送到家\n"));
        Screen.tap(sheet, "完成");
        assertTrue(sheet.isFinishing());
        GoodsPath.scrollTo(detail, "胸围");
        String chart = Screen.shot(detail, "goods_detail_size_chart");
        assertTrue(chart, chart.contains("尺码\n胸围\n腰围\n衣长\nS\n84\n66\n86"));
        GoodsPath.scrollTo(detail, "近期价格");
        // A touch on the chart marks the nearest price: its tip shows in the row above.
        View prices = detail.findViewById(R.id.lcHistoryPrice);
        Screen.tap(detail.getWindow().getDecorView(), prices);
        String history = Screen.shot(detail, "goods_detail_price_history");
        assertTrue(history, history.contains("价格走势\n颜色:黑色 尺码:L\n¥497"));
    }

    @Test
    public void similarGoodsFollowThePriceHistory() {
        GLMainActivity main = Screen.main();
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        GoodsPath.scrollTo(detail, "近期价格");
        // The similar goods' title has no picture proportion: its row takes no height, and the goods
        // follow. The swipes start above the price chart, which keeps the finger's moves to itself.
        for (int i = 0; i < 5 && Screen.shown(detail.getWindow().getDecorView(), "紫菀 雪纺经典款连衣裙") == null; i++) {
            GoodsPath.swipe(detail, 1150, 450);
        }
        String similar = Screen.shot(detail, "goods_detail_similar");
        assertTrue(similar, similar.contains("紫菀 雪纺经典款连衣裙"));
    }

    /** A quick second tap on a card of the brand's goods strip does not open that goods a second time. */
    @Test
    public void brandStripCardOpensOnceOnADoubleTap() {
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "沙丘 工装新款夹克");
        String brand = ((TextView) detail.findViewById(R.id.tvBrandName)).getText().toString();
        GoodsPath.scrollTo(detail, brand);
        GoodsPath.swipe(detail, 1500, 1100);
        Screen.shot(detail, "goods_detail_brand_strip");
        // a tap on the card's title, then at once a second one on the card's click area, which holds it
        View card = (View) Screen.shown(detail.getWindow().getDecorView(), "沙丘 印花新款T恤").getParent();
        GoodsPath.drain(detail);
        Screen.tap(detail, "沙丘 印花新款T恤");
        card.performClick();
        int opened = 0;
        for (Intent i; (i = shadowOf(detail).getNextStartedActivity()) != null; ) {
            opened += GLGoodsDetailActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
