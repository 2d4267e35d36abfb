package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Favourites: the star on the goods detail, and 我的's 收藏 list. */
@RunWith(AppTestRunner.class)
public class MyCollectTest {
    private static final String JACKET = "沙丘 工装新款夹克";

    private static void tapStar(GLGoodsDetailActivity detail) {
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(R.id.goods_detail_new_collect));
        AppHarness.settle(500);
    }

    @Test
    public void starOnTheDetailAddsToTheFavouritesAndASecondTapRemoves() {
        GLMainActivity main = GoodsPath.main("13700004421");
        GLGoodsDetailActivity detail = GoodsPath.detail(main, JACKET);
        Screen.shot(detail, "detail_star");
        tapStar(detail);
        GLMyCollectActivity collect = GoodsPath.mine(main, "收藏");
        String shown = GoodsPath.waitShown(collect, JACKET);
        Screen.shot(collect, "favourites");
        assertTrue(shown, shown.contains(JACKET + "\n") && shown.contains("79"));

        tapStar(detail);
        GLMyCollectActivity again = GoodsPath.mine(main, "收藏");
        AppHarness.settle(1000);
        shown = Screen.texts(again);
        assertFalse(shown, shown.contains(JACKET));
    }

    @Test
    public void signedOutTheStarOpensTheLogin() {
        UserSession.logout(RuntimeEnvironment.getApplication());
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main(null), JACKET);
        GoodsPath.drain(detail);
        tapStar(detail);
        String opened = Screen.next(detail).getClass().getSimpleName();
        assertTrue(opened, opened.contains("Login"));
    }
}
