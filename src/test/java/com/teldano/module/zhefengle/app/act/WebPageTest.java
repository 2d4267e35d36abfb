package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util2.AdvertClickAction;
import testsupport.AppHarness;

/** A web banner opens the web page: the URL with the login cookies, app links, the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void webPage_loadsUrlWithCookies_routesAppLinks_servesBridge() {
        String phone = "13900007001";
        String token = AppHarness.login(phone).getToken();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BasePageJumpPOJO jump = new BasePageJumpPOJO();
        jump.setRelateType(3);
        String url = AppHarness.shop.baseUrl() + "h5/winter.html";
        jump.setH5Url(url);
        jump.setH5Title("冬季专场");
        AdvertClickAction.handleClick(caller, jump);
        Intent opened = shadowOf(caller).getNextStartedActivity();

        GLWebViewActivity page = Robolectric.buildActivity(GLWebViewActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));

        // An app link from the page goes to the deep-link handler, which opens the goods.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zhefengle://app?bridge=detail&shareId=1022");
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());

        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        assertEquals(phone, ReflectionHelpers.callInstanceMethod(bridge, "getPhone"));
        ReflectionHelpers.callInstanceMethod(bridge, "share",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"showShareButton\":\"yes\",\"selfTitle\":\"分享标题\"}"));
        AppHarness.settle(100);
        assertEquals("分享标题", GLWebViewActivity.mTitle);
    }

    @Test
    public void webBanner_loggedOut_asksToLogInAndClosesPage() {
        app.common.util.UserSession.logout2(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BasePageJumpPOJO jump = new BasePageJumpPOJO();
        jump.setRelateType(3);
        jump.setH5Url(AppHarness.shop.baseUrl() + "h5/winter.html");
        AdvertClickAction.handleClick(caller, jump);

        GLWebViewActivity page = Robolectric.buildActivity(GLWebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
