package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLAllShopAdapter;
import com.teldano.module.zhefengle.app.fragment.GLAllShopFragment;
import com.teldano.module.zhefengle.app.fragment.GLCategoryAndSearchFragment;
import com.teldano.module.zhefengle.app.fragment.GLShopFragment;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.adapter.RecommendMoreAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SeriesRecommendTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    static Object read(Object o, Class<?> c, String name) {
        try {
            return GoodsDetailTest.field(o, c, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a new result page of the screen and returns its goods. */
    static List<USAListPOJO> results(Activity act, Class<?> c, Supplier<Object> before) {
        Object old = before.get();
        AppHarness.waitFor("results", () -> {
            Object now = read(act, c, "mItemSearchExtPOJO");
            return now != null && now != old;
        });
        return ((ItemSearchExtPOJO) read(act, c, "mItemSearchExtPOJO")).getSearchList();
    }

    @Test
    public void albumFromHotWordListsSortsAndShares() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSearchByKeyword(home, "", null);
        SearchNearlyOrHotAct search = Robolectric.buildActivity(SearchNearlyOrHotAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup hot = search.findViewById(R.id.search_hot);
        AppHarness.waitFor("album hot word", () -> AppHarness.withText(hot, "冬季通勤穿搭") != null);
        AppHarness.withText(hot, "冬季通勤穿搭").performClick();

        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(GLSeriesRecommendNewActivity.class.getName(), open.getComponent().getClassName());
        GLSeriesRecommendNewActivity album = Robolectric.buildActivity(GLSeriesRecommendNewActivity.class, open).setup().get();
        List<USAListPOJO> goods = results(album, GLSeriesRecommendNewActivity.class, () -> null);
        assertEquals(8, goods.size());
        assertEquals("冬季通勤穿搭", ((TextView) read(album, GLSeriesRecommendNewActivity.class, "search_content")).getText().toString());

        // Price order: cheapest first.
        Object first = read(album, GLSeriesRecommendNewActivity.class, "mItemSearchExtPOJO");
        // A tap builds the filter drawer from the filter conditions, so they are awaited first.
        AppHarness.waitFor("filter conditions", () -> read(album, GLSeriesRecommendNewActivity.class, "modeResult") != null);
        AppHarness.click(album.findViewById(R.id.ll_price_area));
        goods = results(album, GLSeriesRecommendNewActivity.class, () -> first);
        for (int i = 1; i < goods.size(); i++) {
            assertTrue(Double.parseDouble(goods.get(i - 1).getItemCurPrice()) <= Double.parseDouble(goods.get(i).getItemCurPrice()));
        }

        // Share: the link names the album.
        AppHarness.click(album.findViewById(R.id.icon_share));
        AppHarness.waitFor("share link", () -> {
            Object util = read(album, GLSeriesRecommendNewActivity.class, "mShareUtil");
            return util != null && read(util, GLShareUtil.class, "callbackUrl") != null;
        });
        Object util = read(album, GLSeriesRecommendNewActivity.class, "mShareUtil");
        assertTrue(String.valueOf(read(util, GLShareUtil.class, "callbackUrl")).contains("kind=album&id=601"));
    }

    @Test
    public void brandBestSellersOpenFromTheBrandPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openHaitaoFiltrateByMask(home, "b:14", null);
        HaitaoFiltrateNewAct brand = Robolectric.buildActivity(HaitaoFiltrateNewAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        results(brand, HaitaoFiltrateNewAct.class, () -> null);
        AppHarness.waitFor("filter conditions", () -> read(brand, HaitaoFiltrateNewAct.class, "modeResult") != null);
        AppHarness.click(brand.findViewById(R.id.brand_top_hot));

        Intent open = shadowOf(brand).getNextStartedActivity();
        assertEquals(RecommendMoreActivity.class.getName(), open.getComponent().getClassName());
        RecommendMoreActivity more = Robolectric.buildActivity(RecommendMoreActivity.class, open).setup().get();
        AppHarness.waitFor("best sellers", () -> ((RecommendMoreAdapter)
                read(more, RecommendMoreActivity.class, "mAdapter")).getAdapterItemCount() > 0);
        RecommendMoreAdapter adapter = (RecommendMoreAdapter) read(more, RecommendMoreActivity.class, "mAdapter");
        // Brand 14 has 13 goods: the first page holds ten.
        assertEquals(10, adapter.getAdapterItemCount());
    }

    @Test
    public void allShopsOpenFromTheCategoryTab() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GLCategoryAndSearchFragment tab = GLCategoryAndSearchFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GLShopFragment shops = (GLShopFragment) read(tab, GLCategoryAndSearchFragment.class, "shopFragment");
        AppHarness.waitFor("shop page", () -> shops.categoryAdapter != null && shops.categoryAdapter.getItemCount() > 1);
        View all = AppHarness.row(((UltimateRecyclerView) read(shops, GLShopFragment.class, "recyclerView")).mRecyclerView, 0);
        AppHarness.click(all.findViewById(R.id.llAllCategory));

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GLAllShopActivity.class.getName(), open.getComponent().getClassName());
        GLAllShopActivity list = Robolectric.buildActivity(GLAllShopActivity.class, open).setup().get();
        AppHarness.waitFor("shop list", () -> !list.getSupportFragmentManager().getFragments().isEmpty());
        AppHarness.settle(300);
        GLAllShopAdapter adapter = (GLAllShopAdapter) read(list.getSupportFragmentManager().getFragments().get(0), GLAllShopFragment.class, "shopAdapter");
        assertEquals(3, adapter.getAdapterItemCount());
    }
}
