package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.GLCategoryAndSearchFragment;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.fragment.GLUserCenterFragment;
import com.teldano.module.zhefengle.app.fragment.ShopCartFragment;
import com.teldano.module.zhefengle.app.fragment.ZuiInFragment;
import com.teldano.module.zhefengle.app.fragment.ZuiInCutFragment;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.album.logic.LocalCartUtil;
import app.common.util.FirstRunPrefs;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util2.FastClickGuard;
import testsupport.AppHarness;

/** The main screen as the splash opens it: its tabs, badges, pop-up, region data and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
    }

    private GLMainActivity start() {
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class, new Intent(app, GLMainActivity.class))
                .setup().get();
        AppHarness.settle(300);
        return main;
    }

    private static View tab(GLMainActivity main, String name) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.llFooterBar).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        main.findViewById(R.id.llFooterLayoutCenter).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void tabsComeFromServerMenusAndSwitch() {
        GLMainActivity main = start();
        for (String name : new String[]{"首页", "分类", "特价", "购物车", "我的"}) {
            assertNotNull(name, tab(main, name));
        }
        assertTrue(main.getFragment(0) instanceof GLNewHomeFragment);
        assertTrue(main.getFragment(1) instanceof GLCategoryAndSearchFragment);
        assertTrue(main.getFragment(2) instanceof ZuiInFragment);
        assertTrue(main.getFragment(3) instanceof ShopCartFragment);
        assertTrue(main.getFragment(4) instanceof GLUserCenterFragment);

        ((View) tab(main, "分类").getParent()).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpPager)).getCurrentItem());
    }

    @Test
    public void changedStaticConfigurationRebuildsTabs() {
        JsonObject me = AppHarness.shop.getStore().object("static_resources").getAsJsonArray("menus")
                .get(4).getAsJsonObject();
        me.addProperty("normalName", "个人中心");
        try {
            GLMainActivity main = start();
            AppHarness.waitFor("the new tab name", () -> tab(main, "个人中心") != null);
            assertNull(tab(main, "我的"));
            assertEquals("1", AppCache.getInstance().getObject("static_res_version", "0"));
        } finally {
            me.addProperty("normalName", "我的");
        }
    }

    @Test
    public void cartBadgeShowsLocalCartLoggedOutAndServerCartLoggedIn() {
        LocalCartUtil.clearLocalCart();
        LocalCartUtil.addToLocalCart(1001L, 1L, 2, 0L);
        LocalCartUtil.addToLocalCart(1002L, 1L, 1, 0L);
        GLMainActivity main = start();
        TextView badge = ((View) tab(main, "购物车").getParent().getParent()).findViewById(R.id.tvFooterCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        LocalCartUtil.clearLocalCart();

        // Logged in, the badge counts the server's cart (cart/cart_num.html) instead.
        AppHarness.login("13900003301");
        OrderTestData.addToCart(1001, 2000101, 1);
        try {
            GLMainActivity signedIn = start();
            AppHarness.waitFor("the server's count", () -> "1".equals(((TextView) ((View) tab(signedIn, "购物车").getParent()
                    .getParent()).findViewById(R.id.tvFooterCount)).getText().toString()));
        } finally {
            UserSession.logout2(app);
        }
    }

    @Test
    public void homePopUpOpensOnceAndRegionDataIsCached() {
        AppCache.getInstance().putStringList("homePop", new ArrayList<String>());
        new File(app.getFilesDir(), "address.json").delete();
        GLMainActivity main = start();
        AppHarness.waitFor("the pop-up", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pop = shadowOf(main).getNextStartedActivity();
        assertEquals(GLActiveActivity.class.getName(), pop.getComponent().getClassName());
        AppHarness.waitFor("the region data", () -> new File(app.getFilesDir(), "address.json").length() > 0);

        GLMainActivity again = start();
        AppHarness.settle(1000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newReleaseAndTipsAreOffered() {
        JsonObject release = AppHarness.shop.getStore().object("release");
        release.addProperty("versionCode", 158);
        try {
            GLMainActivity main = start();
            String message = release.get("message").getAsString();
            AppHarness.waitFor("the update dialog", () -> main.isNewVersion() && shown(message));

            // Back from the page that asks for them, the tips are fetched and the next one shown.
            main.onActivityResult(8, 0, null);
            AppHarness.waitFor("the tip", () -> "1".equals(FirstRunPrefs.getTipNo(main)));
            assertTrue(shown("欢迎"));
        } finally {
            release.addProperty("versionCode", 157);
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        GLMainActivity main = start();
        ((ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(1, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Away from home, back returns to home first.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vpPager)).getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cutPriceTabListsBargainsAndNeedsLoginToOpenOne() {
        GLMainActivity main = start();
        ((ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(2, false);
        ZuiInFragment zuiIn = (ZuiInFragment) main.getFragment(2);
        ZuiInCutFragment cut = ReflectionHelpers.getField(zuiIn, "cutFragment");
        RecyclerView list = ((UltimateRecyclerView) cut.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("the bargains", () -> list.getAdapter().getItemCount() >= 5);
        View first = AppHarness.row(list, 0);
        assertEquals("紫菀 碎花款连衣裙", ((TextView) first.findViewById(R.id.item_zui_in_cut_title)).getText().toString());
        assertEquals("9", ((TextView) first.findViewById(R.id.item_zui_in_cut_new_price)).getText().toString());
        assertEquals("砍一刀", ((TextView) first.findViewById(R.id.item_zui_in_cut_enter)).getText().toString());

        // Logged out, a bargain opens the login screen; logged in, its bargain page.
        AppHarness.click(first);
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHarness.login("13900003302");
        try {
            AppHarness.click(first.findViewById(R.id.item_zui_in_cut_enter));
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(GLWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").endsWith("h5/bargain/1001.html"));
        } finally {
            UserSession.logout2(app);
        }
    }

    /** The mask key of the goods list the activity opened next. */
    private static String nextList(android.app.Activity from) {
        Intent list = shadowOf(from).getNextStartedActivity();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), list.getComponent().getClassName());
        com.teldano.module.zhefengle.app.helper.ScreenValues values = (com.teldano.module.zhefengle.app.helper.ScreenValues) list.getSerializableExtra("ScreenValues");
        return values.getmMaskKey() != null && !values.getmMaskKey().isEmpty() ? values.getmMaskKey() : values.getKeyword();
    }

    @Test
    public void categoryTabShowsItsNamesBesideTheFirstLevel() {
        GLMainActivity main = testsupport.Screen.main();
        testsupport.Screen.tap(main, "分类");
        AppHarness.waitFor("the categories", () -> testsupport.Screen.texts(main).contains("连衣裙"));
        String shown = testsupport.Screen.shot(main, "category");
        assertTrue(shown, shown.contains("女装"));
    }

    @Test
    public void meTabShowsTheLoginPromptLoggedOutAndTheNameLoggedIn() {
        UserSession.logout2(app);
        GLMainActivity main = testsupport.Screen.main();
        testsupport.Screen.tap(main, "我的");
        String shown = testsupport.Screen.shot(main, "me_logged_out");
        assertTrue(shown, shown.contains("登录/注册"));
        AppHarness.login("13800000001");
        try {
            GLMainActivity again = testsupport.Screen.main();
            testsupport.Screen.tap(again, "我的");
            AppHarness.waitFor("the name", () -> testsupport.Screen.texts(again).contains("小折"));
            shown = testsupport.Screen.shot(again, "me_logged_in");
            assertFalse(shown, shown.contains("登录/注册"));
        } finally {
            UserSession.logout2(app);
        }
    }

    @Test
    public void unreadBadgeCountsNewFans() {
        AppHarness.login("13900003303");
        com.google.gson.JsonArray fans = CommunityActionsTest.community().getAsJsonObject("follows").getAsJsonArray("20001");
        fans.add(UserSession.getUserId(app));
        try {
            GLMainActivity main = start();
            ((ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(4, false);
            AppHarness.waitFor("the badge", () -> "1".equals(((TextView) main.getFragment(4).getView()
                    .findViewById(R.id.tvMsgCount)).getText().toString()));
        } finally {
            fans.remove(fans.size() - 1);
            UserSession.logout2(app);
        }
    }
}
