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

    private static com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO jump(int relateType) {
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO p = new com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO();
        p.setRelateType(relateType);
        return p;
    }

    private static String next(android.app.Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName();
    }

    /** The relate types whose handling differs from a plain screen start, clicked on the main screen. */
    @Test
    public void relateTypes_routeByTheirOwnRules() {
        app.share.ActivityNavigator.getInstance().finishAll();
        app.common.util.UserSession.logout2(org.robolectric.RuntimeEnvironment.getApplication());
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class).setup().get();
        AppHarness.settle(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ViewPager tabs = main.findViewById(R.id.vpPager);

        // A keyword is searched and kept once, last, in the recent searches.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO keyword = jump(11);
        keyword.setSearchKeyWorld("连衣裙");
        app.util2.AdvertClickAction.handleClick(main, keyword);
        app.util2.AdvertClickAction.handleClick(main, keyword);
        assertEquals(HaitaoFiltrateNewAct.class.getName(), next(main));
        assertEquals(HaitaoFiltrateNewAct.class.getName(), next(main));
        java.util.List<com.teldano.module.zhefengle.app.pojo.HotSearchItemPOJO> recent =
                (java.util.List) app.share.AppCache.getInstance().getObject("nearlySearch");
        assertEquals("连衣裙", recent.get(recent.size() - 1).getText());
        assertEquals(1, recent.stream().filter(h -> "连衣裙".equals(h.getText())).count());

        // A brand detail returns to the main screen's category tab, on its brand page.
        app.util2.AdvertClickAction.handleClick(main, jump(88));
        assertEquals(1, tabs.getCurrentItem());
        AppHarness.settle(100);
        assertEquals(1, ((ViewPager) main.getFragment(1).getView().findViewById(R.id.vpCategory)).getCurrentItem());
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO home = jump(93);
        home.setIndex(0);
        app.util2.AdvertClickAction.handleClick(main, home);
        assertEquals(0, tabs.getCurrentItem());

        // Logged out, a gated target opens the login screen with the jump's login parameter.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO income = jump(86);
        income.setLoginParam("income");
        app.util2.AdvertClickAction.handleClick(main, income);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct.class.getName(), login.getComponent().getClassName());
        assertEquals("income", login.getStringExtra("loginParam"));

        // A pavilion opens the oversea list for layout 4, the activity list otherwise, nothing without a list.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO pavilion = jump(20);
        pavilion.setMoreUrl("index/active_list.html?page=1&tabId=1&moduleId=7");
        pavilion.setLayoutType(4);
        app.util2.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(com.teldano.module.zhefengle.app.act.GLMoreOverseaActiveActivity.class.getName(), next(main));
        pavilion.setLayoutType(1);
        app.util2.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(com.teldano.module.zhefengle.app.act.GLMoreActiveActivity.class.getName(), next(main));
        pavilion.setMoreUrl("");
        app.util2.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(null, next(main));

        // The system browser gets the link; a notice shows in a dialog; an unknown type does nothing.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO browser = jump(21);
        browser.setLinkUrl("https://m.shop.example/help");
        app.util2.AdvertClickAction.handleClick(main, browser);
        assertEquals(Intent.ACTION_VIEW + " https://m.shop.example/help", next(main));
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO notice = jump(30);
        notice.setAlertTitle("提示");
        notice.setAlertText("活动已结束");
        app.util2.AdvertClickAction.handleClick(main, notice);
        AppHarness.clickInDialog("活动已结束");
        app.util2.AdvertClickAction.handleClick(main, jump(85));
        assertEquals(null, next(main));

        // The coupon entry: logged out nothing happens; logged in the server hands out the coupon once
        // and its answer (the coupon list) is followed.
        app.util2.AdvertClickAction.handleClick(main, jump(82));
        AppHarness.settle(200);
        assertEquals(null, next(main));
        com.teldano.module.zhefengle.app.pojo.UserInfoPOJO user = AppHarness.login("13900003311");
        try {
            app.util2.AdvertClickAction.handleClick(main, jump(82));
            AppHarness.waitFor("the coupon list", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(com.teldano.module.zhefengle.app.act.GLCouponActivity.class.getName(), next(main));
            app.util2.AdvertClickAction.handleClick(main, jump(82));
            AppHarness.waitFor("the refusal", () -> "您已领取过该优惠券".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(null, next(main));
        } finally {
            app.common.util.UserSession.logout2(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}
