package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCollectGoodsAdapter;
import com.teldano.module.zhefengle.app.fragment.GLFavourFragment;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void detailToggleAddsToFavouritesList() throws Exception {
        AppHarness.login("13700004421");
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1006);
        GoodsDetailPOJO item = (GoodsDetailPOJO) GoodsDetailTest.field(detail, GLGoodsDetailActivity.class, "mGoodsDetailPOJO");
        AppHarness.click(detail.findViewById(R.id.goods_detail_new_collect));
        AppHarness.waitFor("favourite", item::isFavorite);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMyCollect(mine, false, null);
        GLMyCollectActivity collect = Robolectric.buildActivity(GLMyCollectActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        GLFavourFragment goods = (GLFavourFragment) GoodsDetailTest.field(collect, GLMyCollectActivity.class, "glFavourFragment");
        GLCollectGoodsAdapter adapter = (GLCollectGoodsAdapter) GoodsDetailTest.field(goods, GLFavourFragment.class, "adapter");
        AppHarness.waitFor("favourites list", () -> adapter.getGoodsCount() == 1);

        // Toggled off again, the list reopened no longer holds it.
        AppHarness.click(detail.findViewById(R.id.goods_detail_new_collect));
        AppHarness.waitFor("not favourite", () -> !item.isFavorite());
        GLMyCollectActivity again = Robolectric.buildActivity(GLMyCollectActivity.class, new Intent(mine, GLMyCollectActivity.class)).setup().get();
        GLFavourFragment emptied = (GLFavourFragment) GoodsDetailTest.field(again, GLMyCollectActivity.class, "glFavourFragment");
        AppHarness.waitFor("favourites reloaded", () -> {
            try {
                return !(Boolean) GoodsDetailTest.field(emptied, GLFavourFragment.class, "loading");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(0, ((GLCollectGoodsAdapter) GoodsDetailTest.field(emptied, GLFavourFragment.class, "adapter")).getGoodsCount());
    }
}
