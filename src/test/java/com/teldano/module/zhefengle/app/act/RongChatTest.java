package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.util.UserSession;
import app.util2.ActivityLauncher;
import io.rong.imlib.RongIMClient;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RongChatTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** With the community chat switched on, signing in connects with the server's token and the message hub opens. */
    @Test
    public void loginConnectsAndHubOpens() {
        UserInfoPOJO user = AppHarness.login("13912340807");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppHarness.shop.getStore().object("static_resources").addProperty("chat_switch", 1);
        GLStaticResourceUtil.getInstance().attach(caller);
        AppHarness.waitFor("chat switch", () -> GLStaticResourceUtil.getInstance().getChatSwitch() == 1);
        UserSession.saveLogin(caller, user);
        AppHarness.waitFor("connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        ActivityLauncher.openRongChat(caller, null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(RongAct.class.getName(), next.getComponent().getClassName());
        RongAct hub = Robolectric.buildActivity(RongAct.class, next).setup().get();
        AppHarness.settle(300);
        assertEquals("搜索我的关注", ((android.widget.TextView) hub.findViewById(R.id.searvh_user_tv)).getText().toString());
    }
}
