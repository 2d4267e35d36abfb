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
    public void cartBadgeShowsLocalCartWhenLoggedOut() {
        LocalCartUtil.clearLocalCart();
        LocalCartUtil.addToLocalCart(1001L, 1L, 2, 0L);
        LocalCartUtil.addToLocalCart(1002L, 1L, 1, 0L);
        GLMainActivity main = start();
        TextView badge = ((View) tab(main, "购物车").getParent().getParent()).findViewById(R.id.tvFooterCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        LocalCartUtil.clearLocalCart();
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
}
