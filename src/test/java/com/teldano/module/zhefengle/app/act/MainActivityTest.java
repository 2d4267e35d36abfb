/*
 * Drives the main screen under Robolectric against the harness's fake shop server, with each test
 * opening it through Screen.main after setUp resets shared state. Several tests edit the server's
 * stored JSON (menus, release) in place before the screen loads it. They put it back in a finally
 * block so later tests in the same run see the original data. The static helpers badge, shown and
 * cutPrice read the live view tree, and badge and cutPrice can be called without a test instance.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.FastClickGuard;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The main screen as the splash opens it: its tabs, badges, pop-up, region data and back key. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Gives the tests the files directory for address.json and the context that logout needs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        // Static state outlives a single test in the same JVM, so activities tracked from an
        // earlier test are finished and lastClickTime is set back to 0 before each test.
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
    }

    private GLMainActivity start() {
        return Screen.main();
    }

    /** The shown count over the tab of that name (its badge), or null. */
    static String badge(GLMainActivity main, String name) {
        // The tab label sits two levels below the tab's container, which also holds tvFooterCount.
        // A badge that is present but not among the shown texts returns null rather than its
        // leftover text.
        View tab = (View) Screen.shown(main.getWindow().getDecorView(), name).getParent().getParent();
        TextView count = tab.findViewById(R.id.tvFooterCount);
        return Screen.shownTexts(main.getWindow().getDecorView()).contains(count) ? count.getText().toString() : null;
    }

    @Test
    public void tabsComeFromServerMenusAndSwitch() {
        GLMainActivity main = start();
        String shown = Screen.texts(main);
        // Each of these five names must come from the server's menus array, because no tab is
        // defined locally in this test.
        for (String name : new String[]{"首页", "分类", "菌团", "购物车", "我的"}) {
            assertTrue(name + " in\n" + shown, shown.contains(name));
        }
        // The tap switches the footer, and waitShown blocks until content from the new tab
        // appears.
        Screen.tap(main, "菌团");
        Screen.waitShown(main, "话题");
    }

    @Test
    public void changedStaticConfigurationRebuildsTabs() {
        // Index 4 is the fifth menu entry, the tab normally named 我的. It is renamed on the shared
        // store and restored in finally.
        JsonObject me = AppHarness.shop.getStore().object("static_resources").getAsJsonArray("menus")
                .get(4).getAsJsonObject();
        me.addProperty("normalName", "个人中心");
        try {
            GLMainActivity main = start();
            Screen.waitShown(main, "个人中心");
            assertFalse(Screen.texts(main).contains("我的"));
            // The cached static_res_version reads "0" when it is absent, so "1" shows the new
            // configuration was fetched and stored.
            assertEquals("1", AppCache.getInstance().getObject("static_res_version", "0"));
        } finally {
            me.addProperty("normalName", "我的");
        }
    }

    @Test
    public void cartInTheCenterTabShowsItsCount() {
        com.google.gson.JsonArray menus = AppHarness.shop.getStore().object("static_resources").getAsJsonArray("menus");
        com.google.gson.JsonElement center = menus.get(2);
        com.google.gson.JsonElement cart = menus.get(3);
        // Swapping entries 2 and 3 of the five menus puts the cart entry in the middle slot, which
        // uses tvCenterCount instead of a footer badge.
        menus.set(2, cart);
        menus.set(3, center);
        LocalCartUtil.addToLocalCart(1003, 2000301, 2, 0);
        LocalCartUtil.addToLocalCart(1002, 2000200, 1, 0);
        try {
            GLMainActivity main = start();
            // the cart sits in the middle of the footer: its badge there shows the two kinds of goods
            TextView count = main.findViewById(R.id.tvCenterCount);
            // The check polls until the badge is both visible and reads "2", because the count
            // arrives after the first layout.
            AppHarness.waitFor("the center badge", () -> Screen.shownTexts(main.getWindow().getDecorView()).contains(count)
                    && "2".equals(count.getText().toString()));
        } finally {
            // Restoring the order inside finally keeps a failed assertion from leaving the cart in
            // the middle for other tests.
            menus.set(2, center);
            menus.set(3, cart);
        }
    }

    @Test
    public void homePopUpOpensOnceClosesAndRegionDataIsCached() {
        // An empty homePop list and no address.json set up a first-run state, where the pop-up is
        // expected to open and the region file must be written anew.
        AppCache.getInstance().putStringList("homePop", new ArrayList<String>());
        new File(app.getFilesDir(), "address.json").delete();
        GLMainActivity main = Screen.main();
        AppHarness.waitFor("the pop-up", () -> shadowOf(main).peekNextStartedActivity() != null);
        GLActiveActivity pop = Screen.next(main);
        View close = pop.findViewById(R.id.iv_cancel);
        AppHarness.waitFor("the pop-up's image", () -> pop.findViewById(R.id.llContainer).getVisibility() == View.VISIBLE);
        Screen.shot(pop, "home_popup");
        assertTrue(((android.widget.ImageView) close).getDrawable() != null); // 关闭
        Screen.tap(pop.getWindow().getDecorView(), close);
        assertTrue(pop.isFinishing());
        AppHarness.waitFor("the region data", () -> new File(app.getFilesDir(), "address.json").length() > 0);

        // On the second open the cache is already filled, so after settling 1000 ms no activity
        // may have been started, which shows the pop-up opens once.
        GLMainActivity again = Screen.main();
        AppHarness.settle(1000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static boolean shown(String text) {
        // A dialog counts only while it is still showing and the text is found both by
        // findViewsWithText and in Screen.texts. With no dialogs shown, the method returns false.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty() && Screen.texts(dialog).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newReleaseIsOffered() {
        JsonObject release = AppHarness.shop.getStore().object("release");
        // The release versionCode is raised from 157 to 158, which the test expects to make
        // isNewVersion true. The finally block writes 157 back.
        release.addProperty("versionCode", 158);
        try {
            GLMainActivity main = start();
            String message = release.get("message").getAsString();
            AppHarness.waitFor("the update dialog", () -> main.isNewVersion() && shown(message));
        } finally {
            release.addProperty("versionCode", 157);
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        GLMainActivity main = start();
        Screen.tap(main, "分类");
        // The same ACTION_DOWN event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Away from home, back returns to home first.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vpPager)).getCurrentItem());
        // At home the first press only shows the toast and keeps the screen running. The next
        // press then finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** The home grid's cut-price entry (its fourth cell) tapped: the cut-price page, or the login screen logged out. */
    public static android.app.Activity cutPrice(GLMainActivity main) {
        // Started intents are drained first, so the Screen.next call after the tap returns the
        // activity this tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start
        }
        View root = main.getWindow().getDecorView();
        // The first FlowLayout found in the tree is taken as the home grid, and child index 3 is
        // its fourth cell.
        Screen.tap(root, AppHarness.find(root, org.apmem.tools.layouts.FlowLayout.class).getChildAt(3));
        return Screen.next(main);
    }

    /** The category tab: first level beside its second level; a sub-category's image opens its goods with prices. */
    @Test
    public void categoryTabShowsSecondLevelAndOpensItsGoods() {
        GLMainActivity main = Screen.main();
        Screen.tap(main, "分类");
        Screen.waitShown(main, "连衣裙");
        // The second level fades its rows in (a layout animation): a first frame, then the shot two seconds later.
        Screen.picture(main.getWindow().getDecorView());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String shown = Screen.shot(main, "category");
        assertTrue(shown, shown.contains("女装") && shown.contains("T恤") && shown.contains("男装"));
        Screen.tap(main, "男装"); // the first level, named on its row, switches the second
        Screen.waitShown(main, "夹克");
        Screen.tap(main, "女装");
        Screen.waitShown(main, "连衣裙");

        View name = Screen.shown(main.getWindow().getDecorView(), "连衣裙");
        // Child 0 of the label's parent is the sub-category image, which is the target that opens
        // the goods list.
        Screen.tap(main.getWindow().getDecorView(), ((android.view.ViewGroup) name.getParent()).getChildAt(0));
        HaitaoFiltrateNewAct list = Screen.next(main);
        // The price sign appearing is taken as proof that the goods rows have loaded.
        Screen.waitShown(list, "¥");
        shown = Screen.shot(list, "category_goods");
        assertTrue(shown, shown.contains("连衣裙"));
    }

    @Test
    public void meTabShowsTheLoginPromptLoggedOutAndTheNameLoggedIn() {
        // Logging out first makes the tab start logged out, whatever session an earlier test left
        // behind.
        UserSession.logout(app);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        String shown = Screen.shot(main, "me_logged_out");
        assertTrue(shown, shown.contains("登录/注册"));
        AppHarness.login("13800000001");
        try {
            // A fresh main screen is opened after login because the first one was built while
            // logged out.
            GLMainActivity again = Screen.main();
            Screen.tap(again, "我的");
            AppHarness.waitFor("the name", () -> Screen.texts(again).contains("小折"));
            shown = Screen.shot(again, "me_logged_in");
            assertFalse(shown, shown.contains("登录/注册"));
        } finally {
            // Logging out in finally means later tests start logged out even if this test fails.
            UserSession.logout(app);
        }
    }
}
