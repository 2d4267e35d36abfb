/*
 * Opens the message centre through ChatSteps as a freshly logged-in user, with a separate phone
 * number in each test. Each user's server record (message_state keyed "u" plus the user id)
 * therefore starts apart from other tests. After each read, clear or switch action, the tests
 * check both the screen and that stored record on the fake shop.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class MessageCenterTest {

    /** 购物车's message icon → the message centre lists its five categories with their newest message and unread count; 新活动 lists its messages; 清空消息 empties it on the server. */
    @Test
    public void categoriesReadAndClear() {
        // The user id read from the main screen is needed later to find this user's message_state
        // on the server.
        GLMainActivity main = ChatSteps.main("13912340802");
        long user = app.common.util.UserSession.getUserId(main);
        MessageTestActivity centre = ChatSteps.centre(main);
        String shown = Screen.shot(centre, "message_centre");
        for (String text : new String[] {"新活动", "新人首单立减20元", "2", "服务通知", "订单物流", "账户信息", "客服消息"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // getLocationInWindow fills x then y, so row[1] is the row's top edge in pixels. A value
        // under 400 puts the first category close to the top of the window.
        int[] row = new int[2];
        Screen.shown(centre.getWindow().getDecorView(), "新活动").getLocationInWindow(row);
        assertTrue("a band above the list: " + row[1], row[1] < 400);

        Screen.tap(centre, "新活动");
        GLCommonNotifyMessageListActivity list = Screen.next(centre);
        AppHarness.waitFor("messages", () -> Screen.texts(list).contains("新人首单立减20元"));
        Screen.shot(list, "message_list");
        // The right side of the title bar opens a pop-up window, which newestWindow returns so its
        // 清空消息 entry can be tapped.
        Screen.tap(list.getWindow().getDecorView(), list.findViewById(R.id.rlRightLayout));
        Screen.tap(ChatSteps.newestWindow(list), "清空消息");
        ChatSteps.tapInDialog("确定");
        // The list signals the clear by setting RESULT_OK, which the test waits on before reading
        // the screen and server state.
        AppHarness.waitFor("cleared", () -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        assertTrue(Screen.texts(list), !Screen.texts(list).contains("新人首单立减20元"));
        JsonObject state = AppHarness.shop.getStore().userData("message_state", "u" + user);
        assertEquals(2, state.getAsJsonArray("cleared").size());
        assertEquals(2, state.getAsJsonArray("read").size());
    }

    /** 设置 in the message centre (it crashed: the shared loading dialog was still leaving the last screen): a category's switch turned off is saved on leaving; 清空全部消息 clears every message on the server. */
    @Test
    public void settingsSwitchesAndClearAll() {
        GLMainActivity main = ChatSteps.main("13912340825");
        long user = app.common.util.UserSession.getUserId(main);
        MessageTestActivity centre = ChatSteps.centre(main);
        Screen.tap(centre, "设置");
        // The screen is built from the started intent through a controller, so the test can drive
        // pause, stop, start and resume itself.
        ActivityController<GLMessageCenterSettingActivity> controller = Robolectric.buildActivity(
                GLMessageCenterSettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        GLMessageCenterSettingActivity settings = controller.get();
        AppHarness.waitFor("switches", () -> Screen.texts(settings).contains("新活动"));
        Screen.shot(settings, "message_settings");
        View root = settings.getWindow().getDecorView();
        View row = (View) Screen.shown(root, "新活动").getParent();
        // The test climbs up from the label until it reaches the row that holds this category's
        // switch.
        while (row.findViewById(R.id.cneter_switch) == null) {
            row = (View) row.getParent();
        }
        Screen.tap(root, row.findViewById(R.id.cneter_switch));
        // Pausing and stopping the screen stands for leaving it, which is when the switch is
        // expected to be saved.
        controller.pause().stop();
        JsonObject state = AppHarness.shop.getStore().userData("message_state", "u" + user);
        // Saving reaches the server asynchronously, so the test polls until the newActivity key
        // appears. A value of 0 then marks it off.
        AppHarness.waitFor("switch saved", () -> state.getAsJsonObject("switches").has("newActivity"));
        assertEquals(0, state.getAsJsonObject("switches").get("newActivity").getAsInt());

        controller.start().resume();
        Screen.tap(settings, "清空全部消息");
        ChatSteps.tapInDialog("确定");
        // The count of 5 matches the five categories, so every category counts as cleared.
        AppHarness.waitFor("all cleared", () -> state.getAsJsonArray("cleared").size() == 5);
    }
}
