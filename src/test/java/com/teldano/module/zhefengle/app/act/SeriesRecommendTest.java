package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The home's brand row: the brand recommendations, an album's series page. */
@RunWith(AppTestRunner.class)
public class SeriesRecommendTest {

    /** The home list's row of that view type once a finger has brought it wholly on the screen. */
    public static View homeRow(GLMainActivity main, int type) {
        RecyclerView list = main.findViewById(R.id.rvHome);
        for (int i = 0; i < 20; i++) {
            Screen.layout(main.getWindow().getDecorView());
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                if (list.getChildViewHolder(child).getItemViewType() == type && child.getTop() >= 0
                        && child.getBottom() <= list.getHeight()) {
                    return child;
                }
            }
            GoodsPath.swipe(main, 1500, 800);
        }
        throw new AssertionError("no home row of type " + type);
    }

    /** Lets the drawer slide as the window draws it, a frame, then a second on. */
    private static void drawn(android.app.Activity activity) {
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Screen.picture(activity.getWindow().getDecorView());
        }
    }

    /**
     * Home's brand row, then an album's picture: the series page shows its header, then its goods
     * with names and prices; the price sort, a size of the size bar and a price range of the filter drawer change the rows; a row
     * opens its goods.
     */
    @Test
    public void brandRowOpensAnAlbumWhoseGoodsSortFilterAndOpen() {
        GLMainActivity main = GoodsPath.main(null);
        View row = homeRow(main, 102);
        GLLightWastefulActivity brands = GoodsPath.open(main, ((ViewGroup) row.findViewById(R.id.flPicContainer)).getChildAt(0));
        String shown = GoodsPath.waitShown(brands, "冬季通勤穿搭");
        Screen.shot(brands, "brand_row");
        assertTrue(shown, shown.contains("冬季通勤穿搭\n8款商品\n穿搭编辑小北") && shown.contains("¥"));

        GoodsPath.drain(brands);
        Screen.tapAt(brands.getWindow().getDecorView(), 540, 450);
        GLSeriesRecommendNewActivity series = Screen.next(brands);
        shown = GoodsPath.waitShown(series, "共8款商品");
        Screen.shot(series, "series");
        assertTrue(shown, shown.contains("冬季通勤穿搭\n穿搭编辑小北\n共8款商品\n通勤也要好看")
                && shown.contains("综合\n折扣\n价格\n筛选\n全部\nS (3款)\nM (3款)"));

        // a finger pushes the header up: the goods under the pinned title, in the album's order
        GoodsPath.swipe(series, 1500, 400);
        shown = Screen.shot(series, "series_goods");
        assertTrue(shown, shown.contains("紫菀 雪纺经典款连衣裙\n¥649") && shown.contains("北辰 修身经典款衬衫\n¥269"));

        Screen.tap(series, "价格");
        shown = GoodsPath.waitShown(series, "¥79");
        Screen.shot(series, "series_price");
        assertTrue(shown, shown.contains("北辰 牛津纺百搭款衬衫\n¥79") && shown.indexOf("¥79") < shown.indexOf("¥149"));

        // size S: the dresses alone, still cheapest first
        Screen.tap(series, "S (3款)");
        AppHarness.waitFor("the dresses", () -> !Screen.texts(series).contains("衬衫"));
        shown = Screen.shot(series, "series_size");
        assertTrue(shown, shown.contains("紫菀 雪纺新款连衣裙\n¥149") && shown.indexOf("¥149") < shown.indexOf("¥249"));

        // the filter drawer: a price range given the wrong way round is taken as 100 to 200
        Screen.tap(series, "筛选");
        drawn(series);
        String drawer = Screen.shot(series, "series_filter");
        assertTrue(drawer, drawer.contains("价格区间") && drawer.contains("品牌\n全部 >\n紫菀\n店铺"));
        ((EditText) series.findViewById(R.id.et_price_start)).setText("200");
        ((EditText) series.findViewById(R.id.et_price_end)).setText("100");
        Screen.tap(series, "确定");
        AppHarness.waitFor("the range", () -> !Screen.texts(series).contains("¥249"));
        drawn(series);
        shown = Screen.shot(series, "series_priced");
        assertTrue(shown, shown.contains("紫菀 雪纺新款连衣裙\n¥149") && !shown.contains("价格区间"));
        // the range shows as a chip in the filter bar; tapping the chip takes the range off again
        assertTrue(shown, shown.contains("¥100~200"));
        Screen.tap(series, "¥100~200");
        AppHarness.waitFor("the range off", () -> Screen.texts(series).contains("¥249"));
        assertTrue(Screen.texts(series), !Screen.texts(series).contains("¥100~200"));

        GLGoodsDetailActivity detail = GoodsPath.open(series, "紫菀 雪纺新款连衣裙");
        assertTrue(GoodsPath.waitShown(detail, "¥149"), Screen.texts(detail).contains("紫菀 雪纺新款连衣裙"));
    }
}
