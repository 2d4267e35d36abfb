/*
 * Adds a dress to the cart from the goods detail screen, once signed in and once signed out, using
 * the GoodsPath helpers to reach the detail page and pick a spec. When signed in, the cart badge
 * is absent before the add, and afterwards a toast, a detail badge of 1, a main-screen badge of 1
 * and a cart row with the chosen colour and size appear. When signed out, the line is first held
 * in the local cart. The later SMS login empties the local cart, and the server cart then shows
 * the line.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DetailAddToCartTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void confirmedSpecIsAddedWithAToastAndTheCartBadge() {
        AppHarness.login("13700004402");
        GLMainActivity main = Screen.main();
        // No badge before the add means this user starts with an empty cart, so the 1 checked
        // later comes from this add alone.
        assertNull(MainActivityTest.badge(main, "购物车"));
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        GoodsPath.addToCart(detail, "米白", "M");
        AppHarness.waitFor("toast", () -> detail.getString(R.string.add_to_shopcart_success).equals(ShadowToast.getTextOfLatestToast()));
        // Screen.texts puts each text on its own line, so "1\n" matches a badge that reads exactly
        // 1.
        AppHarness.waitFor("badge", () -> Screen.texts(detail).contains("1\n"));
        Screen.shot(detail, "added_to_cart");
        // back on the main screen: the 购物车 badge, and the cart's row with the spec picked
        detail.onBackPressed();
        // The main screen must refresh its badge after the detail closes, so the test waits for it
        // to change.
        AppHarness.waitFor("the badge", () -> "1".equals(MainActivityTest.badge(main, "购物车")));
        Screen.tap(main, "购物车");
        String shown = GoodsPath.waitShown(main, "紫菀 碎花百搭款连衣裙");
        Screen.shot(main, "cart-added");
        assertTrue(shown, shown.contains("颜色:米白") && shown.contains("尺码:M"));
    }

    @Test
    public void signedOutCartIsSentToTheServerAfterLoginThroughTheLoginScreen() {
        // Sets up a signed-out start with the privacy choice saved, the session logged out and the
        // local cart emptied, so the count checked below begins at zero.
        app.share.ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        UserSession.logout(RuntimeEnvironment.getApplication());
        LocalCartUtil.clearLocalCart();
        GLMainActivity main = Screen.main();
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        GoodsPath.addToCart(detail, "米白", "M");
        // A local count of 1 shows that, without a session, the add went to the device and not the
        // server.
        AppHarness.waitFor("local cart", () -> LocalCartUtil.getLocalCartCount() == 1);

        // 我的's 收藏 asks for a login: the phone, its SMS code; the local cart goes to the server.
        UserLoginOrRegisterActTest.smsLogin(UserLoginOrRegisterActTest.loginFromMain(main), "13700004401");
        // A count back at 0 shows that the login moved the local line off the device.
        AppHarness.waitFor("cart sent", () -> LocalCartUtil.getLocalCartCount() == 0);
        Screen.tap(main, "购物车");
        String shown = GoodsPath.waitShown(main, "紫菀 碎花百搭款连衣裙");
        Screen.shot(main, "cart_after_login");
        // 199 is the dress's price, the first price the spec picker shows for it.
        assertTrue(shown, shown.contains("米白") && shown.contains("199"));
    }
}
