/*
 * Exercises favourites against the running app: tapping the star on a goods detail adds the item
 * to the 收藏 list reached through 我的, and a second tap on the same detail removes it. Signed out,
 * the star opens a login screen instead. A third test binds one favourites recommendation row
 * twice, as recycling does, and checks that a scroll of its strip is counted once. The tapStar
 * helper taps the star and settles, so each change has landed before the favourites list is
 * opened.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCollectRecommendAdapter;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectDetailRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectSharePOJO;

import java.util.ArrayList;
import java.util.List;

import app.common.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Favourites: the star on the goods detail, and 我的's 收藏 list. */
@RunWith(AppTestRunner.class)
public class MyCollectTest {
    /**
     * Both star tests use this name to open the detail and to look for the favourites row.
     */
    private static final String JACKET = "沙丘 工装新款夹克";

    /**
     * The tap goes through the decor view; the 500 ms settle lets the add or remove request finish
     * before the next screen reads the favourites.
     */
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
        // A new list screen is opened after each tap, so it loads the current favourites rather
        // than keeping an earlier copy.
        GLMyCollectActivity collect = GoodsPath.mine(main, "收藏");
        String shown = GoodsPath.waitShown(collect, JACKET);
        Screen.shot(collect, "favourites");
        // Putting the newline after the name matches it as a whole line of text; the list text
        // must also contain 79.
        assertTrue(shown, shown.contains(JACKET + "\n") && shown.contains("79"));

        // The first detail is still open, so this second tap toggles the star back off.
        tapStar(detail);
        GLMyCollectActivity again = GoodsPath.mine(main, "收藏");
        // There is no text to wait for when the row is absent, so a fixed settle gives the list
        // time to load before the check.
        AppHarness.settle(1000);
        shown = Screen.texts(again);
        assertFalse(shown, shown.contains(JACKET));
    }

    @Test
    public void signedOutTheStarOpensTheLogin() {
        // Signing out comes before main is built, so the detail opens with no session.
        UserSession.logout(RuntimeEnvironment.getApplication());
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main(null), JACKET);
        // Pending loading is drained so the star tap is not queued behind it.
        GoodsPath.drain(detail);
        tapStar(detail);
        // Only the simple class name is checked: any screen whose name contains Login passes.
        String opened = Screen.next(detail).getClass().getSimpleName();
        assertTrue(opened, opened.contains("Login"));
    }

    @Test
    public void recommendationRowBoundAgainCountsItsStripsScrollOnce() {
        // a favourites recommendation row, bound once and bound again as when it is recycled
        GLMainActivity main = Screen.main();
        GLCollectRecommendAdapter adapter = new GLCollectRecommendAdapter(main, new GLViewPageDataModel("收藏"));
        FrameLayout list = new FrameLayout(main);
        main.setContentView(list);
        GLCollectRecommendAdapter.RecommendItemViewHolder row =
                (GLCollectRecommendAdapter.RecommendItemViewHolder) adapter.onCreateViewHolder(list);
        list.addView(row.itemView);
        CollectDetailRecommendPOJO recommend = new CollectDetailRecommendPOJO();
        List<CollectSharePOJO> shares = new ArrayList<>();
        // Eight shares give the horizontal strip enough children to scroll.
        for (int i = 0; i < 8; i++) {
            shares.add(new CollectSharePOJO());
        }
        recommend.setShares(shares);
        recommend.setTotalShareNum(8);
        // The row is bound twice; if each bind added its own scroll listener, the 40 px scroll
        // below would be counted twice and give 80.
        row.bind(recommend);
        row.bind(recommend);
        // Layout gives the strip a size; without it the scrollBy call has nothing to move.
        Screen.layout(list);
        // the strip moved 40 px from its start: 40 px scrolled, as the row's dimming reads it
        row.recyclerView.scrollBy(40, 0);
        assertEquals(40, (int) ReflectionHelpers.getField(row, "distance"));
    }
}
