package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.logic.GLWebViewLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A web banner opens the web page: the URL with the login cookies, app links, the page's JS bridge. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** Logged in, the bargain button of the cut-price page (from the home's entry) opens the bargain's web page. */
    public static GLWebViewActivity bargainPage() {
        Activity cutPrice = MainActivityTest.cutPrice(Screen.main());
        Screen.waitShown(cutPrice, "砍一刀");
        Screen.tap(cutPrice, "砍一刀");
        return Screen.next(cutPrice);
    }

    @Test
    public void webPage_loadsUrlWithCookies_routesAppLinks_servesBridge() {
        String phone = "13900007001";
        String token = AppHarness.login(phone).getToken();
        GLWebViewActivity page = bargainPage();
        WebView web = page.findViewById(R.id.webview);
        String url = AppHarness.shop.baseUrl() + "h5/bargain/1001.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));
        Screen.shot(page, "web_page");

        // An app link from the page goes to the deep-link handler, which opens the goods.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zhefengle://app?bridge=detail&shareId=1022");
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());

        // The stand-in WebView does not load pages itself: the page starts as the real WebView reports it.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        assertEquals(phone, ReflectionHelpers.callInstanceMethod(bridge, "getPhone"));
        ReflectionHelpers.callInstanceMethod(bridge, "share",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"showShareButton\":\"yes\",\"selfTitle\":\"分享标题\"}"));
        AppHarness.settle(100);
        assertEquals("分享标题", GLWebViewActivity.mTitle);
    }

    /** A page that asks for the location is not given it: the user was never asked. */
    @Test
    public void webPage_asksForLocation_notGranted() {
        AppHarness.login("13900057006");
        WebView web = bargainPage().findViewById(R.id.webview);
        boolean[] granted = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(AppHarness.shop.baseUrl(),
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    /** A link on the web page opens a second page; the title bar's back goes back to the first page, not out of the screen. */
    @Test
    public void webPage_backFromSecondPage_returnsToFirstPage() {
        AppHarness.login("13900057005");
        GLWebViewActivity page = bargainPage();
        WebView web = page.findViewById(R.id.webview);
        String first = AppHarness.shop.baseUrl() + "h5/bargain/1001.html";
        String second = AppHarness.shop.baseUrl() + "h5/bargain/1002.html";
        // The stand-in WebView does not load pages itself: each page starts as the real WebView reports it.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).getWebViewClient().onPageStarted(web, first, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(second);
        shadowOf(web).getWebViewClient().onPageStarted(web, second, null);

        Screen.tap(page.getWindow().getDecorView(), page.findViewById(R.id.ivLeft));
        AppHarness.settle(100);
        assertFalse(page.isFinishing());
        assertEquals(first, web.getUrl());
    }

    /** 我的 → 帮助中心 by taps: the page's other bridge calls, made as its script makes them on the object the page hands the WebView. */
    @Test
    public void helpCentreBridgeReportsStateUpdatesAndLeavesToMain() {
        android.app.Application application = RuntimeEnvironment.getApplication();
        app.share.ActivityNavigator.getInstance().finishAll();
        GLMainActivity main = UserSettingsActTest.meTab("13900007003").get();
        // The settings screen learns the newest version and its package address from the server; the user comes back.
        UserSettingsAct settings = UserSettingsActTest.settings(main);
        AppHarness.waitFor("the version", () -> com.teldano.module.zhefengle.app.application.ZFLApplication.getApplication().channel != null);
        Screen.tap(settings.getWindow().getDecorView(), settings.findViewById(R.id.ivLeft));
        ChatSteps.scrollTo(main, "帮助中心");
        Screen.tap(main, "帮助中心");
        GLWebViewActivity page = Screen.next(main);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(AppHarness.shop.baseUrl() + "h5/#/help/list", shadowOf(web).getLastLoadedUrl());
        String shown = Screen.shot(page, "help_centre");
        assertTrue(shown, shown.contains("帮助中心\n网页由 " + android.net.Uri.parse(AppHarness.shop.baseUrl()).getHost())); // this machine's stand-in
        // The stand-in WebView does not load pages itself: the page loads as the real WebView reports it.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        GLWebViewLogic.ZhefengleInterface bridge = (GLWebViewLogic.ZhefengleInterface) shadowOf(web).getJavascriptInterface("zhefengle");

        assertTrue(bridge.isSelf());
        assertEquals("0,4.8.2", bridge.showUpdateButton());
        shadowOf((android.app.NotificationManager) application.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(bridge.getNotificationsEnabled());
        // Notifications off: the page offers the app's system settings.
        bridge.jumpSetting();
        AppHarness.clickInDialog("去设置");
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals("package:" + application.getPackageName(), system.getDataString());

        // The page's update button downloads the package the server named.
        shadowOf(application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File apk = new java.io.File(page.getExternalCacheDir(), "newV.apk");
        apk.delete();
        bridge.customCheckUpdate();
        AppHarness.waitFor("the package", () -> apk.length() > 0);

        // The page's logout leaves it for the main screen.
        bridge.loginOutAndToHome();
        AppHarness.settle(200);
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());
        app.common.util.UserSession.logout(application);
    }
}
