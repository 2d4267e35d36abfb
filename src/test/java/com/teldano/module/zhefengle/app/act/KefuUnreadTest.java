package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.common.util.UserSession;
import app.util2.ActivityLauncher;
import app.util2.EaseMobUtil;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class KefuUnreadTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** An agent's message while away: the message centre's 客服消息 row shows it with an unread count of 1. */
    @Test
    public void agentMessageCountsInMessageCentre() {
        EMClient.getInstance().logout(true, null);
        UserInfoPOJO user = AppHarness.login("13912340804");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoyuChatTest.useChat(0, caller);
        EaseMobUtil.getInstance().init(caller.getApplicationContext());
        UserSession.saveLogin(caller, user);
        AppHarness.waitFor("easemob login", () -> EMClient.getInstance().isLoggedInBefore());

        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("zhefengle");
        reply.addBody(new EMTextMessageBody("您好，包裹已发出"));
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(reply));

        ActivityLauncher.openMessageTest(caller, null);
        MessageTestActivity centre = Robolectric.buildActivity(MessageTestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("categories", () -> MessageCenterTest.field(centre, "list") != null
                && !((List<?>) MessageCenterTest.field(centre, "list")).isEmpty());
        @SuppressWarnings("unchecked")
        List<MessageCenterPOJO> rows = (List<MessageCenterPOJO>) MessageCenterTest.field(centre, "list");
        MessageCenterPOJO kefu = rows.get(rows.size() - 1);
        assertEquals("您好，包裹已发出", kefu.getMsgContent());
        assertEquals(1, kefu.getMsgCount());
    }

    /** The same unread agent message counts on the main screen: opening the 我的 tab, its message badge shows 1. */
    @Test
    public void agentMessageCountsOnMainBadge() {
        EMClient.getInstance().logout(true, null);
        UserInfoPOJO user = AppHarness.login("13912340814");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoyuChatTest.useChat(0, caller);
        EaseMobUtil.getInstance().init(caller.getApplicationContext());
        UserSession.saveLogin(caller, user);
        AppHarness.waitFor("easemob login", () -> EMClient.getInstance().isLoggedInBefore());
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("zhefengle");
        reply.addBody(new EMTextMessageBody("退款已到账"));
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(reply));

        app.share.ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class, new android.content.Intent(caller, GLMainActivity.class)).setup().get();
        AppHarness.settle(300);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(com.teldano.module.zhefengle.app.R.id.vpPager)).setCurrentItem(4);
        AppHarness.settle(100);
        android.widget.TextView badge = main.getFragment(4).getView().findViewById(com.teldano.module.zhefengle.app.R.id.tvMsgCount);
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
