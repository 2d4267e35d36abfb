package com.teldano.module.zhefengle.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.GLLightWastefulActivity;
import com.teldano.module.zhefengle.app.act.GLSellingGoodsActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

/** The home tab of the main screen: the server's modules and goods, the next page on scrolling, a goods tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void homeFeed_showsModulesAndGoods_pagesAndOpensTargets() {
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.rvHome);
        AppHarness.waitFor("home feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        final int firstPage = adapter.getItemCount();
        assertEquals(106, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(firstPage - 1));

        // Scrolling to the end asks for the next page of recommended goods.
        list.smoothScrollToPosition(firstPage - 1);
        AppHarness.waitFor("second page", () -> adapter.getItemCount() > firstPage);

        // A goods cell opens the goods detail.
        RecyclerView.ViewHolder goods = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(goods, firstPage - 1);
        goods.itemView.findViewById(R.id.rlGoodsParent).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // A category cell of the grid module opens its goods list through its relate type.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView.ViewHolder grid = adapter.createViewHolder(list, 104);
        adapter.bindViewHolder(grid, 1);
        ((ViewGroup) grid.itemView).getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), category.getComponent().getClassName());

        // Each banner opens its target: the goods banner its detail, the category banner its list.
        ViewPager banners = AppHarness.row(list, 0).findViewById(R.id.vpPosterPager);
        java.util.Set<String> targets = new java.util.HashSet<>();
        for (int i = 0; i < banners.getAdapter().getCount(); i++) {
            AppHarness.click((View) banners.getAdapter().instantiateItem(banners, i));
            Intent target = shadowOf(main).getNextStartedActivity();
            if (target != null) {
                targets.add(target.getComponent().getClassName());
            }
        }
        assertTrue(targets.toString(), targets.contains(GLGoodsDetailActivity.class.getName()));
        assertTrue(targets.toString(), targets.contains(HaitaoFiltrateNewAct.class.getName()));

        // The "more" row of a goods module opens the server-configured list of that module.
        int more = 0;
        while (adapter.getItemViewType(more) != 208) {
            more++;
        }
        AppHarness.click(AppHarness.row(list, more));
        Intent moreList = shadowOf(main).getNextStartedActivity();
        assertEquals(GLSellingGoodsActivity.class.getName(), moreList.getComponent().getClassName());
        GLSellingGoodsActivity selling = Robolectric.buildActivity(GLSellingGoodsActivity.class, moreList).setup().get();
        final RecyclerView goodsList = ((UltimateRecyclerView) selling.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("module goods", () -> goodsList.getAdapter().getItemCount() >= 4);

        // The single-image module opens its server-configured list of brand recommendations.
        int single = 0;
        while (adapter.getItemViewType(single) != 102) {
            single++;
        }
        ViewGroup pictures = AppHarness.row(list, single).findViewById(R.id.flPicContainer);
        AppHarness.click(pictures.getChildAt(0));
        Intent brands = shadowOf(main).getNextStartedActivity();
        assertEquals(GLLightWastefulActivity.class.getName(), brands.getComponent().getClassName());
        GLLightWastefulActivity lightList = Robolectric.buildActivity(GLLightWastefulActivity.class, brands).setup().get();
        final RecyclerView brandList = ((UltimateRecyclerView) lightList.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("brand recommendations", () -> brandList.getAdapter().getItemCount() >= 3);
    }
}
