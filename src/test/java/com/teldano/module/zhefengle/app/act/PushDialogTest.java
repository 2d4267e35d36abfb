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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.util2.GetuiPushUtil;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** A pushed goods message reaches the intent service, shows DialogActivity; "open" counts it and PushRouter opens the goods. */
    @Test
    public void pushedGoodsOpensDetailFromDialog() {
        Application app = RuntimeEnvironment.getApplication();
        GetuiPushUtil.initPush(app);
        String payload = "{\"pushId\":\"p-801\",\"title\":\"上新提醒\",\"body\":\"碎花连衣裙到货\",\"share\":1001}";
        assertTrue(PushManager.getInstance().deliverTransmission("app", "task", payload.getBytes(StandardCharsets.UTF_8)));
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(IntentService.class, service).create().startCommand(0, 1);
        }
        final Intent[] dialogIntent = new Intent[1];
        AppHarness.waitFor("dialog", () -> (dialogIntent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), dialogIntent[0].getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent[0]).setup().get();
        MoyuChatTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class,
                dialog.getString(R.string.open)).performClick();
        final Intent[] next = new Intent[1];
        AppHarness.waitFor("goods detail", () -> (next[0] = shadowOf(dialog).getNextStartedActivity()) != null);
        assertEquals(GLGoodsDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, AppHarness.shop.getStore().userData("push_stats", "p-801").get("2").getAsInt());
    }
}
