package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The category tab's brand page, its 全部品牌 row: every brand by letter beside the A-Z bar. */
@RunWith(AppTestRunner.class)
public class AllBrandTest {

    @Test
    public void allBrandsAreListedByLetterAndOpenTheirGoodsAndBestSellers() {
        GLMainActivity main = GoodsPath.main(null);
        Screen.tap(main, "分类");
        Screen.waitShown(main, "连衣裙");
        Screen.tap(main, "全部品牌");
        // the pager slides to the brand page as it is drawn
        for (int i = 0; i < 10; i++) {
            Screen.picture(main.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Screen.shot(main, "category_brands");
        GoodsPath.drain(main);
        // the page's first 全部品牌 is the tab's own
        Screen.tap(main.getWindow().getDecorView(), shown(main, "全部品牌", 1));
        GLAllBrandActivity all = Screen.next(main);
        String shown = GoodsPath.waitShown(all, "紫菀 Aster");
        Screen.shot(all, "all_brands");
        assertTrue(shown, shown.startsWith("全部品牌\n紫菀 Aster\n北辰 Borealis\n鸦羽 Corvo\n沙丘 Dune") && !shown.contains("草甸"));
        View bar = all.findViewById(R.id.letter_bar);
        assertTrue("the bar covers the rows", right(Screen.shown(all.getWindow().getDecorView(), "紫菀 Aster")) <= left(bar));

        // M, the bar's last letter: the list's end
        tapLetter(all, bar, 9, 10);
        shown = Screen.shot(all, "all_brands_m");
        assertTrue(shown, shown.contains("海藻 Kelp\n草甸 Meadow") && !shown.contains("紫菀"));
        // A: back at the top
        tapLetter(all, bar, 0, 10);
        shown = Screen.texts(all);
        assertTrue(shown, shown.startsWith("全部品牌\n紫菀 Aster\n北辰 Borealis") && !shown.contains("草甸"));

        HaitaoFiltrateNewAct goods = GoodsPath.open(all, "沙丘 Dune");
        shown = GoodsPath.waitShown(goods, "¥");
        Screen.shot(goods, "all_brands_dune");
        assertTrue(shown, shown.startsWith("沙丘 Dune\n美国") && shown.contains("沙丘 工装新款夹克\n¥79") && !shown.contains("紫菀"));

        // the page's 热销榜: the brand's goods alone, best sellers first
        RecommendMoreActivity best = GoodsPath.open(goods, "热销榜");
        shown = GoodsPath.waitShown(best, "¥");
        Screen.shot(best, "best_sellers");
        assertTrue(shown, shown.startsWith("热销榜\n沙丘 工装新款夹克\n¥79") && shown.contains("沙丘 印花款T恤\n¥149") && !shown.contains("鸦羽"));
    }

    /** A finger on the index-th of count letters of the bar, then lifted. */
    private static void tapLetter(Activity activity, View bar, int index, int count) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        Screen.tapAt(activity.getWindow().getDecorView(), at[0] + bar.getWidth() / 2,
                at[1] + bar.getHeight() * (2 * index + 1) / (2 * count));
        AppHarness.settle(500);
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int right(View view) {
        return left(view) + view.getWidth();
    }

    /** The n-th (from 0) shown text that reads text exactly. */
    private static TextView shown(Activity activity, String text, int n) {
        Screen.layout(activity.getWindow().getDecorView());
        for (TextView t : Screen.shownTexts(activity.getWindow().getDecorView())) {
            if (t.getText().toString().trim().equals(text) && n-- == 0) {
                return t;
            }
        }
        throw new AssertionError("\"" + text + "\" is not on the screen so often:\n" + Screen.texts(activity));
    }
}
