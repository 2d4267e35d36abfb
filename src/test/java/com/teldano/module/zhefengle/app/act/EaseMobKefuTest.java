package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util2.AdvertClickAction;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class EaseMobKefuTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** With the EaseMob choice, 联系客服 logs in with the server's account and opens GLKefuActivity. */
    private static GLKefuActivity openKefu(UserInfoPOJO user) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoyuChatTest.useChat(0, caller);
        BasePageJumpPOJO contact = new BasePageJumpPOJO();
        contact.setRelateType(91);
        AdvertClickAction.handleClick(caller, contact);
        final Intent[] next = new Intent[1];
        AppHarness.waitFor("kefu", () -> (next[0] = shadowOf(caller).getNextStartedActivity()) != null);
        assertEquals(GLKefuActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("zfl_" + user.getUserId(), EMClient.getInstance().getCurrentUser());
        GLKefuActivity kefu = Robolectric.buildActivity(GLKefuActivity.class, next[0]).setup().get();
        AppHarness.settle(300);
        return kefu;
    }

    @Test
    public void contactServiceLogsInAndSends() {
        EMClient.getInstance().logout(true, null);
        View root = openKefu(AppHarness.login("13912340803")).getWindow().getDecorView();
        MoyuChatTest.find(root, EditText.class, null).setText("衣服起球怎么办");
        MoyuChatTest.find(root, Button.class, "Send").performClick();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("zhefengle");
        assertEquals("衣服起球怎么办", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
    }

    /** A user the server barred from customer service gets the notice dialog instead of the chat. */
    @Test
    public void barredUserGetsNotice() {
        EMClient.getInstance().logout(true, null);
        UserInfoPOJO user = AppHarness.login("13912340806");
        AppHarness.shop.getStore().userByToken(user.getToken()).addProperty("disableCustomerService", true);
        openKefu(user);
        AppHarness.waitFor("notice", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_confirm) != null));
    }
}
