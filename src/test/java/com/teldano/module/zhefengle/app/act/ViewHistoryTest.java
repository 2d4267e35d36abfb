/*
 * A Robolectric test of the 足迹 history list for one signed-in user. Visiting two goods' detail
 * pages fills the list, with the later visit first. The test then opens 找相似 for the first row,
 * deletes one row by swiping it and tapping 删除, and clears the rest through 编辑, 全选 and a
 * confirmation dialog.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** 足迹: the goods a user looked at, newest first; find similar, delete one, delete all. */
@RunWith(AppTestRunner.class)
public class ViewHistoryTest {
    /**
     * Names as the stub shop's catalog gives them; the assertions match them exactly.
     */
    private static final String DRESS = "紫菀 碎花百搭款连衣裙";
    private static final String JACKET = "沙丘 工装新款夹克";

    @Test
    public void visitedGoodsAreListedFindSimilarDeleteOneAndAll() {
        GLMainActivity main = GoodsPath.main("13700004411");
        GoodsPath.detail(main, DRESS);
        // The jacket is visited last, so it heads the list above the dress.
        GoodsPath.detail(main, JACKET);
        ViewHistoryActivity history = GoodsPath.mine(main, "足迹");
        GoodsPath.waitShown(history, DRESS);
        String shown = Screen.shot(history, "history");
        // One string checks order and content: jacket row then dress row, each with price, 找相似 and
        // a 删除 revealed on swipe.
        assertTrue(shown, shown.contains("删除\n" + JACKET + "\n¥79\n找相似\n删除\n" + DRESS + "\n¥199\n找相似"));

        // The jacket's similar goods: other jackets.
        ViewHistorySimilarityActivity similar = GoodsPath.open(history, "找相似");
        // Gives the similar goods time to load before the check that only jackets are listed.
        AppHarness.settle(1000);
        String goods = Screen.shot(similar, "history_similar");
        assertTrue(goods, goods.contains("夹克"));
        assertFalse(goods, goods.contains("连衣裙"));

        // Delete on the jacket's row leaves the dress; 编辑's delete-all leaves none.
        android.widget.TextView row = Screen.shown(history.getWindow().getDecorView(), JACKET);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // at[1] is the top of the jacket's title in window coordinates; the swipe runs across that
        // row so its 删除 appears.
        GoodsPath.swipeAcross(history, at[1] + 100, 1000, 200);
        Screen.tap(history, "删除");
        AppHarness.settle(800);
        shown = Screen.texts(history);
        assertTrue(shown, shown.contains(DRESS) && !shown.contains(JACKET));
        Screen.tap(history, "编辑");
        AppHarness.settle(300);
        Screen.tap(history, "全选");
        java.util.List<android.widget.TextView> texts = Screen.shownTexts(history.getWindow().getDecorView());
        // In edit mode the last text shown in the window is taken as the delete-all button.
        Screen.tap(history.getWindow().getDecorView(), texts.get(texts.size() - 1));
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String question = Screen.texts(asked);
        assertTrue(question, question.contains("确认删除全部足迹吗？"));
        android.view.View dialog = asked.getWindow().getDecorView();
        Screen.tap(dialog, AppHarness.withText(dialog, "确定"));
        // Lets the list reload after the confirmed delete-all before the check that the dress is
        // gone too.
        AppHarness.settle(800);
        shown = Screen.shot(history, "history_cleared");
        assertFalse(shown, shown.contains(DRESS));
    }
}
