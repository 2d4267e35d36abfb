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
import com.teldano.module.zhefengle.app.act.SeriesRecommendTest;
import com.teldano.module.zhefengle.app.act.GLLightWastefulActivity;
import com.teldano.module.zhefengle.app.act.GLSellingGoodsActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The home tab of the main screen: the server's modules and goods, the next page on scrolling, a goods tap. */
@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private static String started(android.app.Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeFeed_showsModulesAndGoods_pagesAndOpensTargets() {
        GLMainActivity main = Screen.main();
        View root = main.getWindow().getDecorView();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        String shown = Screen.shot(main, "home");
        assertTrue(shown, shown.contains("鸦羽 复古新款运动鞋") && shown.contains("¥499"));

        // A goods cell opens the goods detail; a category cell of the grid its goods list.
        Screen.tap(main, "鸦羽 复古新款运动鞋");
        assertEquals(GLGoodsDetailActivity.class.getName(), started(main));
        final RecyclerView list = main.findViewById(R.id.rvHome);
        Screen.tap(root, ((ViewGroup) SeriesRecommendTest.homeRow(main, 104)).getChildAt(0));
        assertEquals(HaitaoFiltrateNewAct.class.getName(), started(main));

        // The single-image module opens its server-configured list of brand recommendations.
        Screen.tap(root, ((ViewGroup) SeriesRecommendTest.homeRow(main, 102).findViewById(R.id.flPicContainer)).getChildAt(0));
        GLLightWastefulActivity brands = Screen.next(main);
        AppHarness.settle(1500);
        String brandTexts = Screen.shot(brands, "brand_recommendations");
        // A row: its title, goods count and guide, then its goods with their prices.
        assertTrue(brandTexts, brandTexts.contains("冬季通勤穿搭\n8款商品\n穿搭编辑小北") && brandTexts.contains("¥259"));

        // The "more" row of a goods module opens the server-configured list of that module, with prices.
        list.scrollToPosition(0);
        Screen.tap(root, SeriesRecommendTest.homeRow(main, 208));
        GLSellingGoodsActivity selling = Screen.next(main);
        AppHarness.waitFor("module goods", () -> Screen.texts(selling).contains("¥"));
        shown = Screen.shot(selling, "selling_goods");
        assertTrue(shown, shown.contains("鸦羽 复古新款运动鞋") && shown.contains("¥499"));

        // Scrolling to the end asks for the next page of recommended goods.
        final int firstPage = list.getAdapter().getItemCount();
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 1000);
            Screen.layout(root);
        }
        // The fling that ends at the bottom: the list settles, then rests.
        list.smoothScrollBy(0, 100);
        AppHarness.waitFor("second page", () -> list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void carouselWithoutAProportionGetsASquarePoster() {
        com.google.gson.JsonObject carousel = AppHarness.shop.getStore().object("home").getAsJsonArray("modules").get(0).getAsJsonObject();
        com.google.gson.JsonElement proportion = carousel.remove("proportion");
        try {
            GLMainActivity main = Screen.main();
            View poster = main.findViewById(R.id.flImageScroll);
            Screen.layout(poster);
            assertEquals(Screen.WIDTH, poster.getHeight());
        } finally {
            carousel.add("proportion", proportion);
        }
    }

    @Test
    public void limitedTimeShareRowCountsDownInHoursMinutesAndSeconds() {
        // the countdown of the home's limited-time share row, in the format that row sets
        com.teldano.module.zhefengle.app.view.GLActiveTimeDownHomeView<?> countdown =
                new com.teldano.module.zhefengle.app.view.GLActiveTimeDownHomeView<>(Screen.main());
        countdown.setTimeFormat(com.teldano.module.zhefengle.app.view.GLActiveTimeDownHomeView.TIME_SFM);
        String units = "";
        for (int id : new int[]{R.id.tvTimeHourText, R.id.tvTimeMinuteText, R.id.tvTimeSecondText}) {
            android.widget.TextView unit = countdown.findViewById(id);
            units += unit.getText() + (unit.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        }
        assertEquals("时分秒", units);
    }

    /** The limited-time row of two sessions stops counting down while it is off the window, and counts on when it is back. */
    @Test
    public void limitedTimeSessionsRowCountsDownOnlyInTheWindow() {
        GLMainActivity main = Screen.main();
        ViewGroup content = main.findViewById(android.R.id.content);
        View row = android.view.LayoutInflater.from(main).inflate(R.layout.item_active_share_time_limit, content, false);
        content.addView(row);
        com.teldano.module.zhefengle.app.pojo.ActiveShareTimeLimitPOJO session = new com.teldano.module.zhefengle.app.pojo.ActiveShareTimeLimitPOJO();
        session.setActivityEndTime(System.currentTimeMillis() + 86400000L * 3650);
        session.setActivityShareList(new java.util.ArrayList<>());
        com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO sessions = new com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO();
        sessions.setCurrentActivity(session);
        com.teldano.module.zhefengle.app.pojo.ModulePOJO module = new com.teldano.module.zhefengle.app.pojo.ModulePOJO();
        module.setTitleImageProportion(2);
        new com.teldano.module.zhefengle.app.adapter.viewholder.GLActiveShareLimitViewBackUpHolder(row, null, position -> { })
                .bindData(0, 0, module, java.util.Collections.singletonList(sessions));
        android.widget.TextView seconds = row.findViewById(R.id.item_active_limit_time_seconds);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        content.removeView(row);
        String left = seconds.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(left, seconds.getText().toString());
        content.addView(row);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(left, !left.equals(seconds.getText().toString()));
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
        app.common.util.UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        GLMainActivity main = Screen.main();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ViewPager tabs = main.findViewById(R.id.vpPager);

        // A keyword is searched and kept once, last, in the recent searches.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO keyword = jump(11);
        keyword.setSearchKeyWorld("连衣裙");
        app.util.AdvertClickAction.handleClick(main, keyword);
        app.util.AdvertClickAction.handleClick(main, keyword);
        assertEquals(HaitaoFiltrateNewAct.class.getName(), next(main));
        assertEquals(HaitaoFiltrateNewAct.class.getName(), next(main));
        java.util.List<com.teldano.module.zhefengle.app.pojo.HotSearchItemPOJO> recent =
                (java.util.List) app.share.AppCache.getInstance().getObject("nearlySearch");
        assertEquals("连衣裙", recent.get(recent.size() - 1).getText());
        assertEquals(1, recent.stream().filter(h -> "连衣裙".equals(h.getText())).count());

        // A brand detail returns to the main screen's category tab, on its brand page.
        app.util.AdvertClickAction.handleClick(main, jump(88));
        assertEquals(1, tabs.getCurrentItem());
        AppHarness.settle(100);
        assertEquals(1, ((ViewPager) main.getFragment(1).getView().findViewById(R.id.vpCategory)).getCurrentItem());
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO home = jump(93);
        home.setIndex(0);
        app.util.AdvertClickAction.handleClick(main, home);
        assertEquals(0, tabs.getCurrentItem());

        // Logged out, a gated target opens the login screen with the jump's login parameter.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO income = jump(86);
        income.setLoginParam("income");
        app.util.AdvertClickAction.handleClick(main, income);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct.class.getName(), login.getComponent().getClassName());
        assertEquals("income", login.getStringExtra("loginParam"));

        // A pavilion opens the oversea list for layout 4, the activity list otherwise, nothing without a list.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO pavilion = jump(20);
        pavilion.setMoreUrl("index/active_list.html?page=1&tabId=1&moduleId=7");
        pavilion.setLayoutType(4);
        app.util.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(com.teldano.module.zhefengle.app.act.GLMoreOverseaActiveActivity.class.getName(), next(main));
        pavilion.setLayoutType(1);
        app.util.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(com.teldano.module.zhefengle.app.act.GLMoreActiveActivity.class.getName(), next(main));
        pavilion.setMoreUrl("");
        app.util.AdvertClickAction.handleClick(main, pavilion);
        assertEquals(null, next(main));

        // The system browser gets the link; a notice shows in a dialog; an unknown type does nothing.
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO browser = jump(21);
        browser.setLinkUrl("https://m.shop.example/help");
        app.util.AdvertClickAction.handleClick(main, browser);
        assertEquals(Intent.ACTION_VIEW + " https://m.shop.example/help", next(main));
        com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO notice = jump(30);
        notice.setAlertTitle("提示");
        notice.setAlertText("活动已结束");
        app.util.AdvertClickAction.handleClick(main, notice);
        AppHarness.clickInDialog("活动已结束");
        app.util.AdvertClickAction.handleClick(main, jump(85));
        assertEquals(null, next(main));

        // The coupon entry: logged out nothing happens; logged in the server hands out the coupon once
        // and its answer (the coupon list) is followed.
        app.util.AdvertClickAction.handleClick(main, jump(82));
        AppHarness.settle(200);
        assertEquals(null, next(main));
        com.teldano.module.zhefengle.app.pojo.UserInfoPOJO user = AppHarness.login("13900003311");
        try {
            app.util.AdvertClickAction.handleClick(main, jump(82));
            AppHarness.waitFor("the coupon list", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(com.teldano.module.zhefengle.app.act.GLCouponActivity.class.getName(), next(main));
            app.util.AdvertClickAction.handleClick(main, jump(82));
            AppHarness.waitFor("the refusal", () -> "您已领取过该优惠券".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(null, next(main));
        } finally {
            app.common.util.UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}
