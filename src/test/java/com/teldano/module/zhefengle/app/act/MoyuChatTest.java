package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.common.util.UserSession;
import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import app.util2.AdvertClickAction;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MoyuChatTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the server's customer_service_choice and lets the app load the static resources, as at launch. */
    public static void useChat(int choice, Activity caller) {
        AppHarness.shop.getStore().object("static_resources").getAsJsonObject("customer_service_choice")
                .addProperty("choice", choice);
        GLStaticResourceUtil.getInstance().attach(caller);
        AppHarness.waitFor("static resources", () -> GLStaticResourceUtil.getInstance().getCachedResource() != null
                && GLStaticResourceUtil.getInstance().getCachedResource().getCustomer_service_choice().getChoice() == choice);
    }

    /** A 联系客服 jump (banner/menu) → 客服: the shop gives the IM id, the client logs in over UDP, the chat opens. Answers the chat screen; imUser[0] = the IM user id. */
    public static P2PMessageActivity openChat(String phone, long[] imUser) {
        UserSession.logout2(org.robolectric.RuntimeEnvironment.getApplication());
        AppHarness.login(phone);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        useChat(1, caller);
        BasePageJumpPOJO contact = new BasePageJumpPOJO();
        contact.setRelateType(91);
        AdvertClickAction.handleClick(caller, contact);
        final Intent[] chat = new Intent[1];
        AppHarness.waitFor("chat screen", () -> (chat[0] = shadowOf(caller).getNextStartedActivity()) != null
                && chat[0].getComponent().getClassName().equals(P2PMessageActivity.class.getName()));
        imUser[0] = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        assertTrue(AppHarness.im.isOnline(imUser[0]));
        P2PMessageActivity screen = Robolectric.buildActivity(P2PMessageActivity.class, chat[0]).setup().get();
        AppHarness.settle(300);
        return screen;
    }

    @Test
    public void contactServiceOpensChatAndSendsText() {
        long[] imUser = new long[1];
        View root = openChat("13912340801", imUser).getWindow().getDecorView();
        find(root, EditText.class, null).setText("请问什么时候发货");
        find(root, Button.class, "发送").performClick();
        AppHarness.waitFor("text stored", () -> {
            List<MOYUMessage> all = AppHarness.im.messages(imUser[0]);
            return !all.isEmpty() && "请问什么时候发货".equals(all.get(all.size() - 1).getPayload());
        });
        List<MOYUMessage> all = AppHarness.im.messages(imUser[0]);
        assertEquals("text", all.get(all.size() - 1).getDataType());
    }

    /** Logged in elsewhere: the server's kick-out shows the notice, and confirming it closes the chat. */
    @Test
    public void kickOutClosesChat() {
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340808", imUser);
        assertTrue(AppHarness.im.kickOut(imUser[0]));
        AppHarness.waitFor("notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("账号在其他地方登陆,请重新登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(100);
        assertTrue(chat.isFinishing());
    }
}
