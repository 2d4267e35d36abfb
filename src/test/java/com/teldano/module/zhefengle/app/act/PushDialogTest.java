package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.service.IntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.common.util.UserSession;
import app.common.GuideUtils;
import app.share.ActivityNavigator;
import app.util.GetuiPushUtil;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class PushDialogTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** The intent service's starts the push client made since the last call, each run as the system runs it; answers their events. */
    private static java.util.List<Integer> runServiceStarts(Application app) {
        java.util.List<Integer> events = new java.util.ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            events.add(service.getIntExtra("com.igexin.sdk.event", -1));
            Robolectric.buildService(IntentService.class, service).create().startCommand(0, 1);
            AppHarness.settle(100);
        }
        return events;
    }

    /** On the main screen, a pushed goods message starts the intent service once (the other starts at launch are the client's own events: pid, client id, online state, the tag and alias results); it shows the push dialog, whose 打开 counts it and opens the goods. */
    @Test
    public void pushedGoodsOpensDetailFromDialog() {
        GLMainActivity main = ChatSteps.main("13912340809");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(runServiceStarts(app).containsAll(java.util.Arrays.asList(5, 1, 4)));
        String payload = "{\"pushId\":\"p-801\",\"title\":\"上新提醒\",\"body\":\"碎花连衣裙到货\",\"share\":1001}";
        assertTrue(PushManager.getInstance().deliverTransmission("app", "task", payload.getBytes(StandardCharsets.UTF_8)));
        assertEquals(java.util.Collections.singletonList(2), runServiceStarts(app));
        AppHarness.waitFor("dialog", () -> shadowOf(main).peekNextStartedActivity() != null);
        DialogActivity dialog = Screen.next(main);
        android.view.View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.write(Screen.picture(shown), "push_dialog");
        String texts = Screen.texts(shown);
        assertTrue(texts, texts.contains("上新提醒") && texts.contains("碎花连衣裙到货"));
        Screen.tap(shown, dialog.getString(R.string.open));
        AppHarness.waitFor("goods detail", () -> shadowOf(dialog).peekNextStartedActivity() != null);
        assertEquals(GLGoodsDetailActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppHarness.shop.getStore().userData("push_stats", "p-801").get("2").getAsInt());
    }

    /** In the background a notification push is posted to the status bar; its tap starts the launcher, and after the main screen the pushed goods open. */
    @Test
    public void notificationTapOpensPushedGoods() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.getInstance().finishAll();
        UserSession.saveFirstStart(app, false);
        GuideUtils.markGuideShown();
        GetuiPushUtil.initPush(app);
        assertTrue(PushManager.getInstance().deliverNotification("app", "task", "上新提醒", "碎花连衣裙到货",
                "{\"pushId\":\"p-802\",\"share\":1001}"));
        android.app.Notification posted = shadowOf((android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("上新提醒", shadowOf(posted).getContentTitle().toString());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, tap).setup().get();
        Intent main;
        while ((main = shadowOf(splash).getNextStartedActivity()) != null
                && !GLMainActivity.class.getName().equals(main.getComponent().getClassName())) {
        }
        GLMainActivity home = Robolectric.buildActivity(GLMainActivity.class, main).setup().get();
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null
                && !GLGoodsDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertEquals(1001L, next.getLongExtra("shareId", 0));
    }
}
