package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class KefuUnreadTest {

    /** Own IM: two agent messages while the user is away from the chat show as 2 on 我的's message badge when the main screen comes back, and on the message centre's 客服消息 row. */
    @Test
    public void agentMessagesWhileAwayCounted() {
        AppHarness.startServers();
        AppHarness.shop.getStore().object("static_resources").getAsJsonObject("customer_service_choice").addProperty("choice", 1);
        AppHarness.login("13912340804");
        ActivityController<GLMainActivity> started = Robolectric.buildActivity(GLMainActivity.class, new Intent()).setup();
        GLMainActivity main = started.get();
        AppHarness.settle(1500);
        ChatSteps.drain(main);
        Screen.tap(main, "我的");
        ChatSteps.scrollTo(main, "联系客服");
        Screen.tap(main, "联系客服");
        AppHarness.waitFor("chat screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        started.pause().stop();
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppHarness.settle(300);
        long imUser = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        chat.get().finish();
        chat.pause().stop().destroy();

        AppHarness.im.sendFromAgent(imUser, "您的包裹已发出");
        AppHarness.im.sendFromAgent(imUser, "单号SF1001");
        started.restart().start().resume();
        TextView badge = main.getFragment(4).getView().findViewById(R.id.tvMsgCount);
        AppHarness.waitFor("badge", () -> Screen.shownTexts(main.getWindow().getDecorView()).contains(badge)
                && "2".equals(badge.getText().toString()));
        Screen.tap(main.getWindow().getDecorView(), badge);
        RongAct hub = Screen.next(main);
        String inHub = Screen.shot(hub, "kefu_hub");
        assertTrue(inHub, inHub.contains("客服消息\n2\n"));

        MessageTestActivity centre = ChatSteps.centre(main);
        String shown = Screen.texts(centre);
        assertTrue(shown, shown.contains("客服消息\n单号SF1001\n") && shown.contains("\n2\n"));
        Screen.tap(centre, "客服消息");
        AppHarness.waitFor("chat from the centre", () -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
