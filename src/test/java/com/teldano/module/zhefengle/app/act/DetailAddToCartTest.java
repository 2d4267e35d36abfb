package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppHarness;
import testsupport.Screen;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailAddToCartTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** Picks colour and size in the detail's sheet and hands the choice back to the detail. */
    private static void addFromDetail(GLGoodsDetailActivity detail, String a, String b) {
        AppHarness.click(detail.findViewById(R.id.tvAddToCart));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        GLDetailSkuPopupActivity sheet = Robolectric.buildActivity(GLDetailSkuPopupActivity.class, request.intent).setup().get();
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyAValues, a);
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyBValues, b);
        AppHarness.click(sheet.findViewById(R.id.tvAddOrBuy));
        shadowOf(detail).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    @Test
    public void confirmedSpecIsAddedWithAToastAndTheCartBadge() {
        AppHarness.login("13700004402");
        GLGoodsDetailActivity detail = GoodsPath.detail(Screen.main(), "紫菀 碎花百搭款连衣裙");
        Screen.tap(detail, "加入购物车");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        DetailSkuPopupTest.tapValue(sheet, R.id.flPropertyAValues, "米白");
        DetailSkuPopupTest.tapValue(sheet, R.id.flPropertyBValues, "M");
        Screen.tap(sheet, sheet.getString(R.string.add_to_cart));
        Screen.back(sheet, detail);
        AppHarness.waitFor("toast", () -> detail.getString(R.string.add_to_shopcart_success).equals(ShadowToast.getTextOfLatestToast()));
        AppHarness.waitFor("badge", () -> Screen.texts(detail).contains("1\n"));
        Screen.shot(detail, "added_to_cart");
    }

    @Test
    public void loggedOutGoesToLocalCartAndIsSentAfterLogin() {
        UserSession.logout2(RuntimeEnvironment.getApplication());
        LocalCartUtil.clearLocalCart();
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1002);
        addFromDetail(detail, "米白", "L");
        assertEquals(1, LocalCartUtil.getLocalCartCount());

        // The login screen's success sends the local cart to the server.
        AppHarness.login("13700004401");
        LocalCartUtil.syncLocalCart(detail);
        AppHarness.waitFor("cart sync", () -> LocalCartUtil.getLocalCartCount() == 0);

        // Logged in, a second item is added on the server and the badge counts both.
        GLGoodsDetailActivity second = GoodsDetailTest.openDetail(1001);
        addFromDetail(second, "米白", "XL");
        TextView badge = second.findViewById(R.id.tvShopCartCount);
        AppHarness.waitFor("badge", () -> "2".equals(badge.getText().toString()));
    }
}
