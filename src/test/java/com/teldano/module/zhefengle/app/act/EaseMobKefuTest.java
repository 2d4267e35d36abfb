/*
 * Exercises the EaseMob customer service chat through the hyphenate EMClient SDK. openKefu logs
 * EMClient out and goes through ChatSteps.contactService. It then waits for the started activity
 * and checks that the SDK user is "zfl_" plus the app's user id. Incoming replies are built with
 * createReceiveMessage from "zhefengle" and passed to chatManager().receiveMessages, with a
 * "weichat" JSON attribute like the service's own messages. The tests then read that conversation
 * to check what was sent. Other tests use the same helper for a barred user, the server's menu,
 * pictures, the share-goods picker and a goods card sent from the goods detail.
 */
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
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import app.common.util.UserSession;
import testsupport.AppHarness;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class EaseMobKefuTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** With the EaseMob choice, the main screen's 我的 → 联系客服 logs in with the server's account and opens GLKefuActivity. */
    private static GLKefuActivity openKefu(String phone) {
        // Logging out first means the user checked below must come from the login this screen
        // performs and not from an earlier test's session.
        EMClient.getInstance().logout(true, null);
        GLMainActivity main = ChatSteps.contactService(phone, 0);
        AppHarness.waitFor("kefu", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The SDK user is the app's user id with a zfl_ prefix, so user 10001 would be zfl_10001.
        assertEquals("zfl_" + UserSession.getUserId(main), EMClient.getInstance().getCurrentUser());
        return testsupport.Screen.next(main);
    }

    /** With the EaseMob choice, the main screen's 我的 → 联系客服 opens the chat; after the input switch, two texts go each way, an empty one is refused. */
    @Test
    public void contactServiceChatsBothWays() throws Exception {
        GLKefuActivity kefu = openKefu("13912340803");
        View root = kefu.getWindow().getDecorView();
        // Taps the ImageView inside robot_menu to switch the bar to text input before anything is
        // typed.
        testsupport.Screen.tap(root, (View) MoyuChatTest.find(kefu.findViewById(R.id.robot_menu), android.widget.ImageView.class, null));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("zhefengle");
        testsupport.Screen.tap(kefu, "发送");
        // Tapping 发送 with an empty input must add nothing to the conversation.
        assertEquals(0, conversation.getAllMessages().size());
        for (String text : new String[] {"衣服起球怎么办", "可以退吗"}) {
            MoyuChatTest.find(root, EditText.class, null).setText(text);
            testsupport.Screen.tap(kefu, "发送");
        }
        for (String text : new String[] {"可以用除毛球器", "七天内可以退"}) {
            com.hyphenate.chat.EMMessage reply = com.hyphenate.chat.EMMessage.createReceiveMessage(com.hyphenate.chat.EMMessage.Type.TXT);
            reply.setFrom("zhefengle");
            reply.addBody(new EMTextMessageBody(text));
            // Each reply carries an agent nickname under weichat, as the service's server sends
            // it.
            reply.setAttribute("weichat", new org.json.JSONObject().put("agent", new org.json.JSONObject().put("userNickname", "小折"))); // as the service's server sends them
            EMClient.getInstance().chatManager().receiveMessages(java.util.Collections.singletonList(reply));
        }
        // Lets the chat rows render before the shot is read.
        AppHarness.settle(300);
        String shown = testsupport.Screen.shot(kefu, "easemob_chat");
        for (String text : new String[] {"衣服起球怎么办", "可以退吗", "可以用除毛球器", "七天内可以退"}) {
            org.junit.Assert.assertTrue(text + " in\n" + shown, shown.contains(text));
        }
    }

    /** After the service's survey is answered, the next text goes out as a plain message, not as another survey reply. */
    @Test
    public void textAfterTheSurveyIsNoSurveyReply() throws Exception {
        GLKefuActivity kefu = openKefu("13912340834");
        View root = kefu.getWindow().getDecorView();
        com.hyphenate.chat.EMMessage invite = com.hyphenate.chat.EMMessage.createReceiveMessage(com.hyphenate.chat.EMMessage.Type.TXT);
        invite.setFrom("zhefengle");
        invite.addBody(new EMTextMessageBody("请对本次服务进行评价"));
        // ctrlType inviteEnquiry with an inviteId and serviceSessionId makes this message a survey
        // invite, shown as the ChatRowInviteEnquiry row found below.
        invite.setAttribute("weichat", new org.json.JSONObject().put("ctrlType", "inviteEnquiry")
                .put("ctrlArgs", new org.json.JSONObject().put("inviteId", "71").put("serviceSessionId", "s71")));
        EMClient.getInstance().chatManager().receiveMessages(java.util.Collections.singletonList(invite));
        AppHarness.settle(300);
        // Lays out the tree so that the invite row exists to be found.
        testsupport.Screen.layout(root);
        View row = AppHarness.find(root, com.teldano.module.zhefengle.app.view.ChatRowInviteEnquiry.class);
        // bubbleLayout is read by reflection, and its click opens the survey dialog that 提交 then
        // submits.
        AppHarness.click((View) org.robolectric.util.ReflectionHelpers.getField(row, "bubbleLayout"));
        AppHarness.clickInDialog("提交");
        testsupport.Screen.tap(root, (View) MoyuChatTest.find(kefu.findViewById(R.id.robot_menu), android.widget.ImageView.class, null));
        MoyuChatTest.find(root, EditText.class, null).setText("还想问尺码");
        testsupport.Screen.tap(kefu, "发送");
        java.util.List<com.hyphenate.chat.EMMessage> sent = EMClient.getInstance().chatManager().getConversation("zhefengle").getAllMessages();
        // The second-to-last message is the survey answer with ctrlType enquiry. The last one, the
        // plain text, has no ctrlType, so optString gives "".
        assertEquals("enquiry", sent.get(sent.size() - 2).getJSONObjectAttribute("weichat").optString("ctrlType"));
        assertEquals("", sent.get(sent.size() - 1).getJSONObjectAttribute("weichat").optString("ctrlType"));
    }

    /** A user the server barred from customer service gets the notice dialog instead of the chat. */
    @Test
    public void barredUserGetsNotice() {
        UserInfoPOJO user = AppHarness.login("13912340806");
        // Sets disableCustomerService on the server's record of this user before the chat is
        // opened, so the server answers with the bar.
        AppHarness.shop.getStore().userByToken(user.getToken()).addProperty("disableCustomerService", true);
        openKefu("13912340806");
        // A showing dialog that has btn_confirm is taken as the notice; no GLKefuActivity content
        // is checked.
        AppHarness.waitFor("notice", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_confirm) != null));
    }

    /** The server's menu shows in the bar beside 输入: 我的订单 opens the orders, 常见问题's 运费 is sent; a picture chosen through 图片 is sent as an image. */
    @Test
    public void robotMenuAndPicture() {
        GLKefuActivity kefu = openKefu("13912340824");
        String shown = testsupport.Screen.shot(kefu, "easemob_menu");
        // The menu entries come from the server in this order, side by side in the bar.
        org.junit.Assert.assertTrue(shown, shown.contains("我的订单\n常见问题\n"));
        testsupport.Screen.tap(kefu, "我的订单");
        GLOrderListActivity orders = testsupport.Screen.next(kefu);
        shown = testsupport.Screen.shot(orders, "easemob_menu_orders");
        org.junit.Assert.assertTrue(shown, shown.contains("我的订单\n全部\n"));
        testsupport.Screen.tap(kefu, "常见问题");
        // 常见问题 opens a popup window, and newestWindow returns it so 运费 can be tapped inside it;
        // the sent question 运费怎么算 then shows in the chat.
        View popup = ChatSteps.newestWindow(kefu);
        testsupport.Screen.tap(popup, "运费");
        testsupport.Screen.waitShown(kefu, "运费怎么算");
        testsupport.Screen.shot(kefu, "easemob_menu_sent");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("zhefengle");

        // Grants the storage permission first so that 图片 goes straight to the picker without
        // asking.
        shadowOf(kefu.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MoyuChatTest.find(kefu.getWindow().getDecorView(), Button.class, "图片").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(kefu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Sends back the result of the ACTION_GET_CONTENT request with a file Uri, as a gallery
        // would.
        shadowOf(kefu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/DCIM/dress.jpg")));
        assertEquals(com.hyphenate.chat.EMMessage.Type.IMAGE, conversation.getLastMessage().getType());
    }

    /** 分享宝贝's 购物车 tab with 30 goods in the cart: scrolling to its end shows the second page (goods 21 to 30). */
    @Test
    public void shareGoodsCartTabLoadsItsSecondPage() {
        UserInfoPOJO user = AppHarness.login("13912340830");
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        for (int shareId = 1001; shareId <= 1030; shareId++) {
            com.google.gson.JsonObject line = new com.google.gson.JsonObject();
            line.addProperty("shareId", shareId);
            lines.add(line);
        }
        AppHarness.shop.getStore().userData("carts", "u" + user.getUserId()).add("lines", lines);
        GLKefuActivity kefu = openKefu("13912340830");
        MoyuChatTest.find(kefu.getWindow().getDecorView(), Button.class, "分享宝贝").performClick();
        ChooseDisplayGoodsAct choose = testsupport.Screen.next(kefu);
        com.teldano.module.zhefengle.app.fragment.CommunityFeedTest.tapTab(choose, "购物车");
        AppHarness.waitFor("the cart's first page", () -> testsupport.Screen.texts(choose).contains("紫菀 碎花款连衣裙"));
        // Swipes up to eight times and stops as soon as the second page's 鸦羽 马丁限定款靴子 shows; the
        // assert after the loop fails if it never does.
        for (int i = 0; i < 8 && !testsupport.Screen.texts(choose).contains("鸦羽 马丁限定款靴子"); i++) {
            // every goods title holds 款
            com.teldano.module.zhefengle.app.fragment.CommunityFeedTest.swipeUp(choose, "款", 3000);
        }
        String shown = testsupport.Screen.shot(choose, "share_goods_cart_page2");
        org.junit.Assert.assertTrue(shown, shown.contains("鸦羽 马丁限定款靴子"));
    }

    /** From goods detail with the EaseMob choice, the chat shows the goods header and 发送链接 sends the goods card. */
    @Test
    public void goodsCardFromGoodsDetail() throws Exception {
        // As in openKefu, logging out first means the chat logs in again on this path.
        EMClient.getInstance().logout(true, null);
        GLKefuActivity kefu = ChatSteps.goodsChat("13912340828", 0);
        View header = kefu.findViewById(R.id.goods_container);
        assertEquals("紫菀 碎花百搭款连衣裙", ((android.widget.TextView) header.findViewById(R.id.conversation_goods_title)).getText().toString());
        AppHarness.click(header.findViewById(R.id.conversation_goods_send));
        com.hyphenate.chat.EMMessage card = EMClient.getInstance().chatManager().getConversation("zhefengle").getLastMessage();
        assertEquals("商品详情消息", ((EMTextMessageBody) card.getBody()).getMessage());
        // The card holds the goods title under msgtype.order.title, and its body text is fixed.
        assertEquals("紫菀 碎花百搭款连衣裙", card.getJSONObjectAttribute("msgtype").getJSONObject("order").getString("title"));
    }
}
