package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Message centre: categories with unread counts; a category's list reads them; clearing it empties it on the server. */
    @Test
    public void categoriesCountReadAndClear() {
        UserInfoPOJO user = AppHarness.login("13912340802");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMessageTest(caller, null);
        MessageTestActivity centre = Robolectric.buildActivity(MessageTestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("categories", () -> field(centre, "list") != null && !((List<?>) field(centre, "list")).isEmpty());
        @SuppressWarnings("unchecked")
        List<MessageCenterPOJO> rows = (List<MessageCenterPOJO>) field(centre, "list");
        assertEquals("新活动", rows.get(0).getMsgTypeName());
        assertEquals(2, rows.get(0).getMsgCount());
        assertEquals("新人首单立减20元", rows.get(0).getMsgContent());
        assertEquals("客服消息", rows.get(rows.size() - 1).getMsgTypeName());

        centre.onClickItem(0, null);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("msgTypeId", -1));
        GLCommonNotifyMessageListActivity list = Robolectric.buildActivity(GLCommonNotifyMessageListActivity.class, next).setup().get();
        AppHarness.waitFor("messages", () -> ((List<?>) field(list, "list")).size() == 2);
        list.findViewById(com.teldano.module.zhefengle.app.R.id.rlRightLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ((View) field(list, "llClearMessages")).performClick();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.widget.TextView ok = MoyuChatTest.find(d.getWindow().getDecorView(), android.widget.TextView.class, "确定");
            if (ok != null && d.isShowing()) {
                ok.performClick();
            }
        }
        AppHarness.waitFor("cleared", () -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        assertEquals(0, ((List<?>) field(list, "list")).size());
        assertEquals(2, AppHarness.shop.getStore().userData("message_state", "u" + user.getUserId())
                .getAsJsonArray("cleared").size());
        assertEquals(2, AppHarness.shop.getStore().userData("message_state", "u" + user.getUserId())
                .getAsJsonArray("read").size());
    }

    /** 设置 in the message centre: turning a switch off is saved on leaving; 清空 clears every message on the server. */
    @Test
    public void switchesSavedAndAllCleared() {
        UserInfoPOJO user = AppHarness.login("13912340825");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMessageTest(caller, null);
        MessageTestActivity centre = Robolectric.buildActivity(MessageTestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        centre.findViewById(com.teldano.module.zhefengle.app.R.id.rlRightLayout).performClick();
        org.robolectric.android.controller.ActivityController<GLMessageCenterSettingActivity> controller =
                Robolectric.buildActivity(GLMessageCenterSettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        GLMessageCenterSettingActivity settings = controller.get();
        androidx.recyclerview.widget.RecyclerView list = AppHarness.find(settings.findViewById(com.teldano.module.zhefengle.app.R.id.urvList),
                androidx.recyclerview.widget.RecyclerView.class);
        AppHarness.waitFor("switches", () -> list.getAdapter().getItemCount() > 0);
        View row = AppHarness.row(list, 0);
        assertEquals("新活动", MoyuChatTest.find(row, android.widget.TextView.class, "新活动").getText().toString());
        row.findViewById(com.teldano.module.zhefengle.app.R.id.cneter_switch).performClick();
        controller.pause().stop();
        com.google.gson.JsonObject state = AppHarness.shop.getStore().userData("message_state", "u" + user.getUserId());
        AppHarness.waitFor("switch saved", () -> state.getAsJsonObject("switches").has("newActivity"));
        assertEquals(0, state.getAsJsonObject("switches").get("newActivity").getAsInt());

        controller.start().resume();
        AppHarness.click(settings.findViewById(com.teldano.module.zhefengle.app.R.id.clear_all_message));
        AppHarness.clickInDialog("确定");
        AppHarness.waitFor("all cleared", () -> state.getAsJsonArray("cleared").size() == 5);
    }
}
