package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.common.util.UserSession;
import app.common.GuideUtils;
import app.share.ActivityNavigator;
import app.util.AppInfo;
import app.util.FastClickGuard;
import app.util.PageJumper;
import app.util.SchemaUriUtils;
import stubs.server.AdBidHandler;
import stubs.server.ShopReply;
import stubs.server.ShopServer;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The splash on a later start, and a push click or app link reaching the launcher. */
@RunWith(AppTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
        UserSession.saveFirstStart(app, false);
        GuideUtils.markGuideShown();
        PageJumper.pendingJump = false;
        AppInfo.pendingPush = false;
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
    }

    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every screen the activity started, searched for one of the class. */
    private static Intent started(Activity activity, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The server's ad switch, as the app has fetched it with the static resources. */
    private void adSwitch(boolean open) {
        AppHarness.shop.getStore().object("static_resources").getAsJsonObject("ad_switch").addProperty("open", open);
        GLStaticResourceUtil.getInstance().attach(app);
        AppHarness.waitFor("the ad switch", () -> GLStaticResourceUtil.getInstance().getAdSwitch() != null
                && GLStaticResourceUtil.getInstance().getAdSwitch().isOpen() == open);
    }

    @After
    public void openAdSwitchAgain() {
        AppHarness.shop.getStore().object("static_resources").getAsJsonObject("ad_switch").addProperty("open", true);
    }

    @Test
    public void bootImageCountsDownAndSkipOpensMain() {
        adSwitch(false);
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, launch()).setup().get();
        AppHarness.waitFor("the boot image", () -> Screen.texts(splash).contains("3 跳过"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivAdvertImage).getVisibility());
        advance(1000);
        assertTrue(Screen.shot(splash, "splash").contains("2 跳过"));
        assertEquals(null, started(splash, GLMainActivity.class));

        Screen.tap(splash, "跳过");
        assertNotNull(started(splash, GLMainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnBootImageIsFollowedByMainScreen() {
        adSwitch(false);
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, launch()).setup().get();
        View click = splash.findViewById(R.id.btnActivityClick);
        AppHarness.waitFor("the boot image", () -> click.getVisibility() == View.VISIBLE);
        Screen.tap(splash.getWindow().getDecorView(), click);
        Intent main = started(splash, GLMainActivity.class);
        assertNotNull(main);
        assertTrue(PageJumper.pendingJump);

        GLMainActivity home = Robolectric.buildActivity(GLMainActivity.class, main).setup().get();
        Intent web = started(home, GLWebViewActivity.class);
        assertNotNull(web);
        assertTrue(web.getStringExtra("url").endsWith("h5/#/activity/welcome"));
        assertFalse(PageJumper.pendingJump);
        // The countdown was stopped with the tap: no second main screen later.
        advance(4000);
        assertEquals(null, started(splash, GLMainActivity.class));
    }

    /** The ad switch as the stand-in serves it (open): the splash asks the bid host, gets no ad and opens main after 2.5 s. */
    @Test
    public void adSwitchOpenButNoAdFallsBackWithoutCountdown() {
        adSwitch(true);
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, launch()).setup().get();
        AppHarness.settle(500);
        advance(2400);
        assertEquals(null, started(splash, GLMainActivity.class));
        assertFalse(Screen.texts(splash).contains("跳过"));
        advance(200);
        assertNotNull(started(splash, GLMainActivity.class));
    }

    /** An ad served by the bid host shows with its countdown, and the main screen follows when it ends. */
    @Test
    public void servedAdShowsWithCountdownThenOpensMain() {
        adSwitch(true);
        String ad = "{\"success\":true,\"ads\":[{\"creative_elements\":{\"image\":\"" + AppHarness.shop.baseUrl()
                + "img/boot.png?c=f4f4f4\",\"title\":\"新品\"},\"click_through_url\":\"h5/#/activity/welcome\"}]}";
        AppHarness.shop.route("v1/req_ad", request -> ShopReply.json(JsonParser.parseString(ad)));
        try {
            GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, launch()).setup().get();
            AppHarness.waitFor("the ad", () -> Screen.texts(splash).contains("3 跳过"));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.ivAdvertImage).getVisibility());
            assertEquals(null, started(splash, GLMainActivity.class));
            advance(3100);
            assertNotNull(started(splash, GLMainActivity.class));
        } finally {
            ReflectionHelpers.callStaticMethod(AdBidHandler.class, "register",
                    ReflectionHelpers.ClassParameter.from(ShopServer.class, AppHarness.shop));
        }
    }

    /** The screen a push click reaches while the app runs (null: none). */
    private Intent pushed(String json) {
        ((ZFLApplication) app).isForeground = true;
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class,
                launch().putExtra("push_notif_click", true).putExtra("intentJson", json)).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The short name of the screen a push click reaches while the app runs ("": none). */
    private String opened(String json) {
        Intent next = pushed(json);
        return next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void pushPayloadsRouteByTheirRules() {
        UserSession.logout(app);
        // An order push, "id-number", asks a logged-out user to log in first.
        Intent order = pushed("{\"orderDetail\":\"7-A001\",\"statId\":\"p4\"}");
        assertEquals(UserLoginOrRegisterAct.class.getName(), order.getComponent().getClassName());
        assertEquals("A001", order.getStringExtra("param-value"));
        // Keywords are searched together, with the mask key.
        Intent keyword = pushed("{\"keyword\":[{\"text\":\"碎花\"},{\"text\":\"连衣裙\"}],\"maskKey\":\"c:1\"}");
        assertEquals(HaitaoFiltrateNewAct.class.getName(), keyword.getComponent().getClassName());
        com.teldano.module.zhefengle.app.helper.ScreenValues values =
                (com.teldano.module.zhefengle.app.helper.ScreenValues) keyword.getSerializableExtra("ScreenValues");
        assertEquals("碎花 连衣裙", values.getKeyword().trim());
        assertEquals("c:1", values.getmMaskKey());
        // A recommend list opens the activity list of that address.
        assertEquals("GLMoreActiveActivity", opened("{\"recommendList\":\"index/active_list.html?page=1&moduleId=7\",\"title\":\"冬季专场\"}"));
        // Only the first key present counts; order, express, coupon and income pushes open only for the user they name,
        // and malformed order data opens nothing.
        long me = AppHarness.login("13900003312").getUserId();
        try {
            assertEquals("GLWebViewActivity", opened("{\"url\":\"http://m.example/act\",\"share\":1001}"));
            assertEquals("GLOrderDetailActivity", opened("{\"orderDetail\":\"" + me + "-A001\"}"));
            assertEquals("", opened("{\"orderDetail\":\"" + (me + 1) + "-A001\"}"));
            assertEquals("", opened("{\"orderDetail\":\"" + me + "-A-001\"}"));
            assertEquals("GLExpressDetailActivity", opened("{\"expressDetail\":\"" + me + "-7-SF1001\"}"));
            assertEquals("GLShopCartActivity", opened("{\"shoppingCart\":1}"));
            assertEquals("GLCouponActivity", opened("{\"ticketList\":" + me + "}"));
            assertEquals("", opened("{\"ticketList\":" + (me + 1) + "}"));
            assertEquals("GLIncomeActivity", opened("{\"incomeList\":" + me + "}"));
            assertEquals("", opened("{\"incomeList\":" + (me + 1) + "}"));
        } finally {
            UserSession.logout(app);
        }
    }

    /** The screen an app link reaches while the app runs (null: none). */
    private Intent linked(String uri) {
        ((ZFLApplication) app).isForeground = true;
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String base64(String s) {
        return android.util.Base64.encodeToString(s.getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    @Test
    public void appLinksRouteByTheirRules() {
        UserSession.logout(app);
        String base = "zhefengle://m.shop.example/x?bridge=";
        // A goods link opens its detail.
        assertEquals(1001L, linked(base + "detail&shareId=1001").getLongExtra("shareId", 0));
        // An encoded page address opens in the web page, with a scheme added when it has none.
        assertEquals("http://m.shop.example/h5/a", linked(base + "native&h5Url=" + base64("m.shop.example/h5/a")).getStringExtra("url"));
        // A pavilion of layout 4 opens the oversea list.
        assertEquals(GLMoreOverseaActiveActivity.class.getName(), linked(base + "nationalPavilion&layoutType=4&title=t&moreUrl="
                + base64("index/active_list.html?page=1")).getComponent().getClassName());
        // Safari hands the address to the browser; copy puts the decoded value on the clipboard.
        Intent browser = linked(base + "safari&h5Url=https://m.shop.example/help");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.shop.example/help", browser.getDataString());
        linked(base + "copy&value=%25E4%25BC%2598%25E6%2583%25A0");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("优惠", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A user's page asks a logged-out user to log in.
        assertEquals(UserLoginOrRegisterAct.class.getName(), linked(base + "orderList&orderStatus=1").getComponent().getClassName());
        // Logged in, "buy now" opens the settlement of the goods and count the link names.
        AppHarness.login("13900003313");
        try {
            Intent buy = linked(base + "orderConfirm&shareId=1001&buyNum=2&skuId=2000101");
            assertEquals(GLOrderSettlementActivity.class.getName(), buy.getComponent().getClassName());
            com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel model =
                    (com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel) buy.getSerializableExtra("param-value1");
            assertEquals(1001L, model.getShareId());
            assertEquals(2L, model.getBuyNum());
        } finally {
            UserSession.logout(app);
        }
    }

    @Test
    public void copyLinkWithoutValueOrWithABarePercentLeavesTheAppRunning() {
        String base = "zhefengle://m.shop.example/x?bridge=";
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        linked(base + "copy&value=100%25");
        assertEquals("100%", clip.getPrimaryClip().getItemAt(0).getText().toString());
        linked(base + "copy");
        org.junit.Assert.assertNull(clip.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void appLinkOnColdStartIsFollowedByMainScreen() {
        // The ad switch is open: no ad, and the main screen follows after 2.5 s.
        adSwitch(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhefengle://m.shop.example/x?bridge=detail&shareId=1002"));
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, link).setup().get();
        assertTrue(SchemaUriUtils.lastHandled);
        AppHarness.settle(500);
        advance(2600);
        // The main screen follows the link once.
        GLMainActivity home = Robolectric.buildActivity(GLMainActivity.class, started(splash, GLMainActivity.class)).setup().get();
        assertEquals(1002L, started(home, GLGoodsDetailActivity.class).getLongExtra("shareId", 0));
        assertFalse(SchemaUriUtils.lastHandled);
    }

    @Test
    public void pushInFrontCancelledOrWithoutTextOpensNothing() throws Exception {
        AppInfo.handlePayload(app, "{\"title\":\"限时特卖\",\"body\":\"明晚开抢\",\"pushId\":\"p5\",\"share\":1001}");
        DialogActivity asked = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHarness.clickInDialog(app.getString(R.string.cancel));
        assertTrue(asked.isFinishing());
        assertEquals(null, shadowOf(asked).getNextStartedActivity());

        AppInfo.handlePayload(app, "{\"pushId\":\"p6\",\"share\":1001}");
        DialogActivity none = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(null, shadowOf(none).getNextStartedActivity());
    }
}
