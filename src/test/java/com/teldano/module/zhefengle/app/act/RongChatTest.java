/*
 * Tests the community chat screens on top of the Rong IM client used in tests. connect turns the
 * chat on in the server's static resources, marks the session as freshly started, signs in through
 * ChatSteps.main, and waits for the client to report CONNECTED. hub then reaches the message hub
 * from 我的. Tests push incoming messages with receiveMessage, drive the hub, conversation, group
 * detail and home-page screens, and assert on screen text or on the JSON the shop store holds
 * (community, group_state, carts). Started screens are built by hand from captured intents. Chat
 * intents are matched through resolveActivity, since they point at a Uri rather than a class.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.common.util.UserSession;
import io.rong.imlib.RongIMClient;
import testsupport.AppHarness;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class RongChatTest {

    @Before
    public void setUp() {
        // connect starts the servers again itself, so it can be used without this setup.
        AppHarness.startServers();
    }

    /** The main screen signed in as phone with the community chat switched on, once the chat has connected. */
    static GLMainActivity connect(String phone) {
        AppHarness.startServers();
        // chat_switch set to 1 in static_resources switches the community chat on for the app.
        AppHarness.shop.getStore().object("static_resources").addProperty("chat_switch", 1);
        UserSession.initialized = true; // a new process: its first sign-in check connects the chat
        // Marks the user as not yet loaded, so signing in runs the first sign-in check described
        // above.
        UserSession.setUserLoaded(false);
        GLMainActivity main = ChatSteps.main(phone);
        // Messages and the hub depend on the connection, so nothing proceeds until the client
        // reports CONNECTED.
        AppHarness.waitFor("connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return main;
    }

    /** 我的 → its message icon: the hub. */
    static <T extends Activity> T hub(GLMainActivity main) {
        testsupport.Screen.tap(main, "我的");
        // The message icon is tapped through the decor view, as it is laid out in 我的.
        testsupport.Screen.tap(main.getWindow().getDecorView(), ChatSteps.shownView(main.getWindow().getDecorView(), R.id.rlMsgLayout));
        // The returned type is the caller's choice: RongAct while connected,
        // GLConnectionDialogActivity once kicked offline.
        return testsupport.Screen.next(main);
    }

    /** With the community chat on, 我的's message icon opens the hub: both conversations by the sender's name with unread 1; a row opens the chat (it drew blank), where two texts go each way and an empty one is refused. */
    @Test
    public void hubShowsNamesAndChatsBothWays() {
        GLMainActivity main = connect("13912340817");
        io.rong.imlib.model.Conversation.ConversationType type = io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        // Two private messages come from two different senders; the hub must show each sender's
        // name, not the id.
        RongIMClient.getInstance().receiveMessage(type, "20001", "20001", io.rong.message.TextMessage.obtain("在吗"));
        RongIMClient.getInstance().receiveMessage(type, "20002", "20002", io.rong.message.TextMessage.obtain("你好"));
        RongAct hub = hub(main);
        try {
            AppHarness.waitFor("names", () -> testsupport.Screen.texts(hub).contains("阿青"));
        } catch (AssertionError e) {
            // On a timeout the hub's screen text is thrown along with the failure.
            throw new AssertionError(testsupport.Screen.shot(hub, "rong_hub"), e);
        }
        String shown = testsupport.Screen.shot(hub, "rong_hub");
        // Each row shows its unread count 1 before the sender's name and last text.
        assertTrue(shown, shown.contains("阿青\n") && shown.contains("1\n木木\n你好"));

        testsupport.Screen.tap(hub, "阿青");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the list's click follows the tap
        Intent open = shadowOf(hub).getNextStartedActivity();
        // The chat intent is matched through the package manager, as it names the screen by its
        // data.
        assertEquals(ConversationAct.class.getName(), hub.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ConversationAct chat = Robolectric.buildActivity(ConversationAct.class, open).setup().get();
        AppHarness.settle(300);
        View root = chat.getWindow().getDecorView();
        android.widget.EditText input = AppHarness.find(root, android.widget.EditText.class);
        java.util.List<io.rong.imlib.model.Message> stored = RongIMClient.getInstance().getMessages(type, "20001");
        int before = stored.size();
        testsupport.Screen.tap(chat, "发送");
        // Tapping 发送 with an empty box must leave the stored message count unchanged.
        assertEquals(before, RongIMClient.getInstance().getMessages(type, "20001").size());
        for (String text : new String[] {"在的，想问尺码", "M码合适吗"}) {
            input.setText(text);
            testsupport.Screen.tap(chat, "发送");
        }
        // A reply from the other side, so the chat shows texts going both ways.
        RongIMClient.getInstance().receiveMessage(type, "20001", "20001", io.rong.message.TextMessage.obtain("合适"));
        AppHarness.settle(300);
        shown = testsupport.Screen.shot(chat, "rong_chat");
        // All five texts, the sender's name included, must appear in the chat.
        for (String text : new String[] {"阿青", "在吗", "在的，想问尺码", "M码合适吗", "合适"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
    }

    /** 私信 on a home page opens the private conversation only: no group chat is started on top of it. */
    @Test
    public void privateChatStartsNoGroupChat() {
        GLMainActivity main = connect("13912340818");
        testsupport.Screen.tap(main, "菌团");
        testsupport.Screen.waitShown(main, "小鹿");
        HomePageAct home = GoodsPath.open(main, "小鹿");
        testsupport.Screen.waitShown(home, "私信");
        testsupport.Screen.tap(home, "私信");
        Intent next = shadowOf(home).getNextStartedActivity();
        // The Uri's last path segment names the conversation type, here private.
        assertEquals("private", next.getData().getLastPathSegment());
        ConversationAct chat = Robolectric.buildActivity(ConversationAct.class, next).setup().get();
        AppHarness.settle(300);
        Intent started;
        // Every start the chat made is drained; none may resolve to another ConversationAct.
        while ((started = shadowOf(chat).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(started.getData()), ConversationAct.class.getName()
                    .equals(chat.getPackageManager().resolveActivity(started, 0).activityInfo.name));
        }
    }

    /** A post's author in the 菌团 feed → their home page → 私信 opens the private conversation; its menu blocks and reports that person on the server. */
    @Test
    public void homePageChatBlocksAndReports() {
        GLMainActivity main = connect("13912340813");
        testsupport.Screen.tap(main, "菌团");
        testsupport.Screen.waitShown(main, "小鹿");
        HomePageAct home = GoodsPath.open(main, "小鹿");
        testsupport.Screen.waitShown(home, "私信");
        testsupport.Screen.tap(home, "私信");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationAct.class.getName(), home.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // targetId is the author's id, 20003 in the server's community data.
        assertEquals("20003", next.getData().getQueryParameter("targetId"));
        ConversationAct chat = Robolectric.buildActivity(ConversationAct.class, next).setup().get();
        AppHarness.settle(300);

        // The title bar's right button opens the menu; add_to_black is confirmed with the confirm
        // string from the com.chinaums.pppay resources.
        AppHarness.click(chat.findViewById(R.id.rlRightLayout));
        AppHarness.clickInDialog(chat.getString(R.string.add_to_black));
        AppHarness.clickInDialog(chat.getString(com.chinaums.pppay.R.string.confirm));
        String key = String.valueOf(UserSession.getUserId(main));
        // Blocks are keyed by the user's id as a string, and the value must list 20003.
        AppHarness.waitFor("blocked", () -> String.valueOf(AppHarness.shop.getStore().object("community").getAsJsonObject("blocks").get(key))
                .contains("20003"));
        AppHarness.click(chat.findViewById(R.id.rlRightLayout));
        AppHarness.clickInDialog(chat.getString(R.string.report));
        // The report must be stored exactly as this JSON: the user, type 3, and the blocked person
        // as recordId.
        AppHarness.waitFor("reported", () -> String.valueOf(AppHarness.shop.getStore().object("community").get("reports"))
                .contains("{\"userId\":" + key + ",\"type\":3,\"recordId\":20003}"));
    }

    /** Logged in elsewhere: tapping 消息 in 我的 signs the user out and shows the kicked-offline notice; 知道了 closes it. */
    @Test
    public void loginElsewhereShowsConnectionDialog() {
        GLMainActivity main = connect("13912340815");
        // Simulates a sign-in elsewhere, so the hub tap opens the connection notice instead of the
        // hub.
        RongIMClient.getInstance().kickedByOtherClient();
        GLConnectionDialogActivity notice = hub(main);
        // autoLogin returning false shows the user was signed out.
        assertFalse(UserSession.autoLogin());
        AppHarness.clickInDialog(notice.getString(R.string.got_it));
        assertTrue(notice.isFinishing());
    }

    /** Goods detail's brand group chat joins the group on the server and opens it with the goods header (add to cart, buy, send the goods: a card in the chat) and the group's notice; 群聊 opens its details, which list the members, mute it, then quit it. */
    @Test
    public void brandGroupChatFromGoodsDetail() {
        GLMainActivity main = connect("13912340816");
        long myId = UserSession.getUserId(main);
        GLGoodsDetailActivity detail = GoodsPath.detail(main, "紫菀 碎花百搭款连衣裙");
        View entry = detail.findViewById(R.id.llBrandGroupChat);
        // Swipes up to 10 times until onScreen finds the group-chat entry in view.
        for (int i = 0; i < 10 && !onScreen(detail, entry); i++) {
            GoodsPath.swipe(detail, 1500, 800);
        }
        testsupport.Screen.shot(detail, "goods_brand_group_chat");
        testsupport.Screen.tap(detail.getWindow().getDecorView(), entry);
        // A one-element array lets the lambda keep the intent; each poll takes one start and stops
        // at the first that resolves to ConversationAct.
        final Intent[] next = new Intent[1];
        AppHarness.waitFor("group chat", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && ConversationAct.class.getName().equals(main.getPackageManager().resolveActivity(next[0], 0).activityInfo.name));
        assertEquals("3001", next[0].getData().getQueryParameter("targetId"));
        String members = "group_state";
        // Joining is checked in the store: group 3001's state lists the user's id.
        assertTrue(AppHarness.shop.getStore().userData(members, "3001").toString().contains("\"userId\":" + myId));
        ConversationAct chat = Robolectric.buildActivity(ConversationAct.class, next[0]).setup().get();
        View header = chat.findViewById(R.id.header_container);
        AppHarness.waitFor("notice", () -> MoyuChatTest.find(header, TextView.class, "本周上新：碎花连衣裙") != null);
        assertEquals("紫菀 碎花百搭款连衣裙", ((TextView) header.findViewById(R.id.conversation_goods_title)).getText().toString());

        AppHarness.click(header.findViewById(R.id.conversation_goods_cart));
        // The cart button starts the sku sheet for a result; the sheet is built from that request,
        // given colour and size, and its result fed back to the chat.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        GLDetailSkuPopupActivity sheet = Robolectric.buildActivity(GLDetailSkuPopupActivity.class, request.intent).setup().get();
        AppHarness.settle(300);
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyAValues, "米白");
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyBValues, "M");
        AppHarness.click(sheet.findViewById(R.id.tvAddOrBuy));
        shadowOf(chat).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // The cart holds goods 1009 once the chat has handled the sheet's result.
        AppHarness.waitFor("in cart", () -> AppHarness.shop.getStore().userData("carts", "u" + myId).toString().contains("\"shareId\":1009"));
        AppHarness.click(header.findViewById(R.id.conversation_goods_buy));
        request = shadowOf(chat).getNextStartedActivityForResult();
        // For the buy request the sheet's earlier result intent is reused with result code 1,
        // after which the chat starts settlement.
        shadowOf(chat).receiveResult(request.intent, 1, shadowOf(sheet).getResultIntent());
        assertEquals(GLOrderSettlementActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        View root = chat.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) { // twice: two cards are more than the list under the header holds
            testsupport.Screen.tap(root, header.findViewById(R.id.conversation_goods_send));
        }
        AppHarness.waitFor("goods card", () -> { // the sent card's title, read in its bubble (it drew empty)
            testsupport.Screen.layout(root);
            View card = ChatSteps.shownView(root, R.id.goods_name);
            return card != null && "紫菀 碎花百搭款连衣裙".equals(((TextView) card).getText().toString());
        });
        String shown = testsupport.Screen.shot(chat, "rong_group_chat");
        assertTrue(shown, shown.contains("紫菀 碎花百搭款连衣裙\n¥199\n潮流买手店\n发送\n")); // the newest card in view above the input bar

        ChatSteps.drain(chat); // the sheets the header's cart and buy opened
        testsupport.Screen.tap(root, "潮流买手店"); // the card opens its goods
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the list's click follows the tap
        assertEquals(1009L, shadowOf(chat).getNextStartedActivity().getLongExtra("shareId", 0));
        testsupport.Screen.tap(root, chat.findViewById(R.id.rlRightLayout)); // 群聊 beside 公告 (it lay under it)
        GLGroupDetailActivity group = testsupport.Screen.next(chat);
        testsupport.Screen.waitShown(group, "紫菀新品与穿搭交流");
        AppHarness.click(group.findViewById(R.id.flMembersHeader));
        // The member screen is built from the group screen's start and awaited until its adapter
        // has at least one item.
        GLGroupUserListActivtiy memberScreen = Robolectric.buildActivity(GLGroupUserListActivtiy.class, shadowOf(group).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView memberList = AppHarness.find(memberScreen.findViewById(R.id.urvList), androidx.recyclerview.widget.RecyclerView.class);
        AppHarness.waitFor("members", () -> ((com.marshalchen.ultimaterecyclerview.UltimateViewAdapter<?, ?>) memberList.getAdapter()).getAdapterItemCount() > 0);
        // The switch mutes the group; the store's msgAlter then maps the user's id to 0.
        group.findViewById(R.id.tbtnSwitch).performClick();
        String key = String.valueOf(myId);
        AppHarness.waitFor("muted", () -> String.valueOf(AppHarness.shop.getStore().userData(members, "3001").get("msgAlter"))
                .contains("\"" + key + "\":0"));
        AppHarness.click(group.findViewById(R.id.tvQuitGroup));
        // Quitting removes the user from group_state, and the client no longer counts itself in
        // the group.
        AppHarness.waitFor("quit", () -> !AppHarness.shop.getStore().userData(members, "3001").toString().contains("\"userId\":" + key));
        assertFalse(RongIMClient.getInstance().isInGroup("3001"));
    }

    /**
     * Lays out the window, then accepts a view that is shown, has width, and has its top between
     * 400 px and half of Screen.HEIGHT; with a height of 1920, a top at 600 passes and one at 1000
     * fails.
     */
    private static boolean onScreen(Activity activity, View view) {
        testsupport.Screen.layout(activity.getWindow().getDecorView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && at[1] > 400 && at[1] < testsupport.Screen.HEIGHT / 2; // clear of the bars
    }

    /** The 美圈 hub counts a new fan and a reply to the user's post; follows and replies open their lists; a private message from another shows in the conversation list and opens the chat; the title bar's 添加关注 opens the people search. */
    @Test
    public void hubFriendsFollowsRepliesAndConversations() {
        // The user's id is needed before connect, to seed the store with a fan and a reply.
        long me = AppHarness.login("13912340823").getUserId();
        com.google.gson.JsonObject community = AppHarness.shop.getStore().object("community");
        // Edits are made under the store's monitor, so code locking the same store sees them all
        // at once.
        synchronized (AppHarness.shop.getStore()) {
            // The user is added to the follows list under 20002, which the hub counts as one new
            // fan.
            community.getAsJsonObject("follows").getAsJsonArray("20002").add(me);
            com.google.gson.JsonObject post = community.getAsJsonArray("posts").get(0).getAsJsonObject().deepCopy();
            // Copies the first post as the user's own, with id 900000000 plus the user's id (id 42
            // gives 900000042), so it cannot clash with seeded posts.
            post.addProperty("id", 900000000L + me);
            post.addProperty("userId", me);
            community.getAsJsonArray("posts").add(post);
            com.google.gson.JsonObject comment = community.getAsJsonArray("comments").get(0).getAsJsonObject().deepCopy();
            comment.addProperty("id", 900000000L + me);
            // The copied comment points spRecordId at that post and gets new text and a current
            // timestamp, giving a reply count of 1.
            comment.addProperty("spRecordId", 900000000L + me);
            comment.addProperty("content", "同款在哪买");
            comment.addProperty("createTimestamp", System.currentTimeMillis());
            community.getAsJsonArray("comments").add(comment);
        }
        RongAct hub = hub(connect("13912340823"));
        AppHarness.waitFor("counts", () -> "1".equals(((TextView) hub.findViewById(R.id.new_friend_unread_count)).getText().toString())
                && "1".equals(((TextView) hub.findViewById(R.id.tvReplyCount)).getText().toString()));

        AppHarness.click(hub.findViewById(R.id.my_focus_layout));
        assertEquals(MyFocusOnAct.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        AppHarness.click(hub.findViewById(R.id.reply_layout));
        GLMessageListActivity replies = Robolectric.buildActivity(GLMessageListActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("reply", () -> testsupport.Screen.texts(replies).contains("同款在哪买"));
        // Opening the reply list hides the hub's reply count.
        assertEquals(View.GONE, hub.findViewById(R.id.tvReplyCount).getVisibility());

        RongIMClient.getInstance().receiveMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "20001", "20001",
                io.rong.message.TextMessage.obtain("在吗"));
        // A private message arriving while the hub is open must show up in its conversation list.
        AppHarness.waitFor("conversation", () -> testsupport.Screen.texts(hub).contains("在吗"));
        testsupport.Screen.tap(hub, "在吗");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the list's click follows the tap
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConversationAct.class.getName(), hub.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The chat opened from the list targets the sender's id.
        assertEquals("20001", chat.getData().getQueryParameter("targetId"));

        testsupport.Screen.tap(hub.getWindow().getDecorView(), hub.findViewById(R.id.ivRightImg)); // 添加关注
        SearchUserActivity search = testsupport.Screen.next(hub);
        String shown = testsupport.Screen.shot(search, "rong_search_user");
        assertTrue(shown, shown.contains("添加关注"));
    }
}
