package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.common.util.UserSession;
import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import testsupport.AppHarness;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MoyuChatTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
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

    /** The main screen the last openChat started from, on 我的 (its 联系客服 opens the chat again). */
    static GLMainActivity main;

    /** The main screen's 我的 → 联系客服 by taps: the shop gives the IM id, the client logs in over UDP, the chat opens. Answers the chat screen; imUser[0] = the IM user id. */
    public static P2PMessageActivity openChat(String phone, long[] imUser) {
        UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        main = ChatSteps.contactService(phone, 1);
        P2PMessageActivity screen = chat();
        imUser[0] = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        assertTrue(AppHarness.im.isOnline(imUser[0]));
        return screen;
    }

    /** The chat screen that 联系客服 on main started. */
    static P2PMessageActivity chat() {
        AppHarness.waitFor("chat screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return testsupport.Screen.next(main);
    }

    /** The main screen's 我的 → 联系客服 opens the own-IM chat by taps; two texts go each way, an empty one is refused. */
    @Test
    public void contactServiceChatsBothWays() {
        GLMainActivity main = ChatSteps.contactService("13912340801", 1);
        AppHarness.waitFor("chat screen", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && !P2PMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(main).getNextStartedActivity(); // the main screen's own popups started before
            }
            return next != null && P2PMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        P2PMessageActivity chat = testsupport.Screen.next(main);
        long imUser = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        EditText input = find(chat.getWindow().getDecorView(), EditText.class, null);
        testsupport.Screen.tap(chat, "发送");
        AppHarness.settle(300);
        assertTrue(AppHarness.im.messages(imUser).isEmpty());
        for (String text : new String[] {"请问什么时候发货", "能发顺丰吗"}) {
            input.setText(text);
            testsupport.Screen.tap(chat, "发送");
            AppHarness.waitFor("stored", () -> text.equals(lastStored(imUser) == null ? null : lastStored(imUser).getPayload()));
        }
        AppHarness.im.sendFromAgent(imUser, "今天下午发货");
        AppHarness.im.sendFromAgent(imUser, "可以发顺丰");
        AppHarness.waitFor("replies shown", () -> testsupport.Screen.texts(chat).contains("可以发顺丰"));
        String shown = testsupport.Screen.shot(chat, "moyu_chat");
        for (String text : new String[] {"请问什么时候发货", "能发顺丰吗", "今天下午发货", "可以发顺丰"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // under the open promotions strip the newest row sits just above the input (a blank band lay between)
        int[] row = new int[2];
        int[] bar = new int[2];
        newestRow(chat, "可以发顺丰").getLocationInWindow(row);
        chat.findViewById(R.id.message_activity_list_view_container).getLocationInWindow(bar);
        assertTrue(row[1] + " " + bar[1], bar[1] - row[1] - newestRow(chat, "可以发顺丰").getHeight() < 100);
        testsupport.Screen.tap(chat, "收起");
        testsupport.Screen.shot(chat, "moyu_chat_closed");
        // the closed strip's label lies over no row: the list starts below it
        View label = chat.findViewById(R.id.llShowBtn);
        label.getLocationInWindow(bar);
        chat.findViewById(R.id.messageListView).getLocationInWindow(row);
        assertTrue(row[1] + " " + bar[1], row[1] >= bar[1] + label.getHeight());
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

    /** Turned, the chat screen is made again in the same process and shows its conversation again. */
    @Test
    public void chatComesBackWhenRecreated() {
        UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        main = ChatSteps.contactService("13912340831", 1);
        AppHarness.waitFor("chat screen", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && !P2PMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(main).getNextStartedActivity(); // the main screen's own popups started before
            }
            return next != null && P2PMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        org.robolectric.android.controller.ActivityController<P2PMessageActivity> controller =
                org.robolectric.Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        long imUser = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        AppHarness.im.sendFromAgent(imUser, "您好,请问有什么可以帮您");
        newestRow(controller.get(), "您好,请问有什么可以帮您");
        controller.recreate();
        AppHarness.settle(300);
        newestRow(controller.get(), "您好,请问有什么可以帮您");
        assertTrue(testsupport.Screen.texts(controller.get()).contains("发送"));
    }

    /** Turned while the goods dialog shows, the chat screen is made again and shows its conversation, the dialog closed (made again, it crashed the chat). */
    @Test
    public void chatWithGoodsDialogComesBackWhenRecreated() {
        UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        main = ChatSteps.contactService("13912340835", 1);
        AppHarness.waitFor("chat screen", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && !P2PMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(main).getNextStartedActivity(); // the main screen's own popups started before
            }
            return next != null && P2PMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        org.robolectric.android.controller.ActivityController<P2PMessageActivity> controller =
                org.robolectric.Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        long imUser = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        AppHarness.im.sendFromAgent(imUser, "您好,请问有什么可以帮您");
        newestRow(controller.get(), "您好,请问有什么可以帮您");
        new com.mivonor.moyu.uikit.business.session.view.dialog.GoodsDefaultDialogFragment(controller.get(),
                new com.mivonor.moyu.uikit.business.session.actions.pojo.MOYUGoodsTypePOJO("选择商品", new java.util.ArrayList<>()), null)
                .show(controller.get().getSupportFragmentManager(), "android");
        AppHarness.settle(300);
        assertTrue(testsupport.Screen.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()).contains("选择商品"));
        controller.recreate();
        AppHarness.settle(300);
        newestRow(controller.get(), "您好,请问有什么可以帮您");
        assertTrue(testsupport.Screen.texts(controller.get()).contains("发送"));
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag("android"));
    }

    /** The promotions strip dragged up a little, then back below where the drag began, slides back whole when let go. */
    @Test
    public void promotionsStripSlidesBackAfterDragDown() {
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340833", imUser);
        View root = chat.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView strip = chat.findViewById(R.id.rv_goods);
        AppHarness.waitFor("promotions", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 1);
        testsupport.Screen.layout(root);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int x = at[0] + strip.getWidth() / 2;
        int y = at[1] + strip.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, y}, {android.view.MotionEvent.ACTION_MOVE, y - 10},
                {android.view.MotionEvent.ACTION_MOVE, y - 20}, {android.view.MotionEvent.ACTION_MOVE, y - 80},
                {android.view.MotionEvent.ACTION_MOVE, y + 20}, {android.view.MotionEvent.ACTION_UP, y + 20}};
        for (int i = 0; i < moves.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 30, moves[i][0], x, moves[i][1], 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppHarness.settle(300);
        View list = chat.findViewById(R.id.listGoods);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, ((android.view.ViewGroup.MarginLayoutParams) list.getLayoutParams()).topMargin);
    }

    /** Waits until the chat screen shows text; answers the newest message row as the screen lays it out. */
    static View newestRow(P2PMessageActivity chat, String text) {
        AppHarness.waitFor(text, () -> testsupport.Screen.texts(chat).contains(text));
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.messageListView);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** From goods detail: the goods card is sent; the agent's read receipt shows 已读; withdrawing deletes it on the server. */
    @Test
    public void goodsCardReadReceiptAndRevoke() {
        UserSession.logout(org.robolectric.RuntimeEnvironment.getApplication());
        P2PMessageActivity chat = ChatSteps.goodsChat("13912340811", 1);
        long imUser = AppHarness.im.findUser(MOYUIMKit.getInstance().getUserID());
        find(chat.findViewById(R.id.message_activity_list_view_container), Button.class, "发送").performClick();
        AppHarness.waitFor("goods stored", () -> !AppHarness.im.messages(imUser).isEmpty());
        MOYUMessage goods = AppHarness.im.messages(imUser).get(0);
        assertEquals("goods", goods.getDataType());
        assertTrue(goods.getPayload().contains("\"goodsID\":\"1009\""));

        assertEquals(1, AppHarness.im.readByAgent(imUser).size());
        newestRow(chat, "已读"); // the card's row, whichever rows others leave after it (a notice), is the one read
        View card = (View) testsupport.Screen.shown(chat.getWindow().getDecorView(), "已读").getParent();
        // only a card whose sending has finished (no spinner) is withdrawn on the server; one still sending is dropped on the phone alone
        AppHarness.waitFor("sent", () -> {
            testsupport.Screen.layout(chat.getWindow().getDecorView());
            return card.findViewById(R.id.message_item_progress).getVisibility() != View.VISIBLE;
        });
        card.findViewById(R.id.message_item_content).performLongClick();
        View popup = ChatSteps.newestWindow(chat);
        String menu = testsupport.Screen.texts(popup);
        assertTrue(menu, menu.contains("删除") && !menu.contains("置"));
        find(popup, TextView.class, "删除").performClick();
        try {
            // the list removes the row with an item animation: frames come as the clock moves on
            AppHarness.waitFor("withdrawn", () -> {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return AppHarness.im.messages(imUser).isEmpty() && !testsupport.Screen.texts(chat).contains("已读");
            });
        } catch (AssertionError e) { // what to look at when it fails (it failed once in a run of all chat classes)
            throw new AssertionError("on the server " + AppHarness.im.messages(imUser).size() + ", link up " + app.im.net.ProtocolClient.isConnected()
                    + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", screen:\n" + testsupport.Screen.texts(chat), e);
        }
    }

    /** 人工客服, the first tap after sign-in, hands the session to an agent; the agent's rating request is answered with 5 stars; history comes from the server, and offline from the phone's store. */
    @Test
    public void humanAgentRatingAndHistory() {
        com.google.gson.JsonObject robot = new com.google.gson.JsonObject();
        robot.add("robotConfig", new com.google.gson.JsonObject());
        robot.getAsJsonObject("robotConfig").addProperty("robotEnabled", 1);
        AppHarness.im.updateSystemConfig(robot);
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340812", imUser);
        robot.getAsJsonObject("robotConfig").addProperty("robotEnabled", 0);
        AppHarness.im.updateSystemConfig(robot);
        View service = chat.findViewById(R.id.service);
        assertEquals(View.VISIBLE, service.getVisibility());
        testsupport.Screen.shot(chat, "moyu_human");
        testsupport.Screen.tap(chat, "人工客服");
        AppHarness.waitFor("hand-over", () -> "已为您转接人工客服".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        long rating = AppHarness.im.sendFromAgent(imUser[0], "evaluation", "{\"title\":\"服务评价\",\"satisfactionCount\":0,\"isEvaluated\":0}");
        newestRow(chat, "服务评价").findViewById(R.id.tv_btn).performClick();
        ViewGroup stars = newestRow(chat, "服务评价").findViewById(R.id.ll_star_content);
        stars.getChildAt(4).performClick();
        newestRow(chat, "服务评价").findViewById(R.id.tv_btn).performClick();
        newestRow(chat, "感谢您的评价!");
        MOYUMessage rated = AppHarness.im.messages(imUser[0]).get(0);
        assertEquals(rating, rated.getMessageID());
        assertTrue(rated.getPayload().contains("\"satisfactionCount\":5") && rated.getPayload().contains("\"isEvaluated\":1"));

        chat.finish();
        AppHarness.im.sendFromAgent(imUser[0], "您不在时的留言");
        testsupport.Screen.tap(main, "联系客服");
        newestRow(chat(), "您不在时的留言");

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) chat.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            testsupport.Screen.tap(main, "联系客服");
            P2PMessageActivity offline = chat();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            newestRow(offline, "您不在时的留言");
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    static MOYUMessage lastStored(long imUser) {
        List<MOYUMessage> all = AppHarness.im.messages(imUser);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The server's quick menu is sent by a tap; a text over msgMaxLength goes whole by HTTP; a reply quotes the agent's message; the end of the session shows 会话结束. */
    @Test
    public void menuLongTextQuoteAndEndOfSession() {
        AppHarness.im.setSessionMenus("物流查询");
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340821", imUser);
        AppHarness.im.setSessionMenus();
        View root = chat.getWindow().getDecorView();
        AppHarness.waitFor("menu", () -> find(chat.findViewById(R.id.menus), TextView.class, "物流查询") != null);
        find(chat.findViewById(R.id.menus), TextView.class, "物流查询").performClick();
        AppHarness.waitFor("menu stored", () -> lastStored(imUser[0]) != null && "menu".equals(lastStored(imUser[0]).getDataType()));

        StringBuilder longText = new StringBuilder();
        while (longText.length() < 600) {
            longText.append("这件衣服的尺码偏大吗");
        }
        find(root, EditText.class, null).setText(longText);
        find(root, Button.class, "发送").performClick();
        AppHarness.waitFor("long text stored", () -> longText.toString().equals(lastStored(imUser[0]).getPayload()));

        long asked = AppHarness.im.sendFromAgent(imUser[0], "请问您穿什么码");
        newestRow(chat, "请问您穿什么码");
        testsupport.Screen.shown(root, "请问您穿什么码").performLongClick();
        find(ChatSteps.newestWindow(chat), TextView.class, "引用").performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.quote_container).getVisibility());
        find(root, EditText.class, null).setText("M码");
        find(root, Button.class, "发送").performClick();
        AppHarness.waitFor("quote stored", () -> "quote".equals(lastStored(imUser[0]).getDataType()));
        assertEquals(asked, lastStored(imUser[0]).getReferenceID());
        assertTrue(lastStored(imUser[0]).getPayload().contains("M码"));

        AppHarness.im.endSession(imUser[0], false);
        AppHarness.waitFor("end notice", () -> "会话结束".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // opened again, the history holds the long text cut, folded under 展开
        testsupport.Screen.tap(main, "联系客服");
        P2PMessageActivity reopened = chat();
        newestRow(reopened, "展开");
        testsupport.Screen.shot(reopened, "moyu_fold");
    }

    /** A reply's quote opens the quoted text in full; a tap on the text closes it. */
    @Test
    public void quotePreviewClosesOnTap() {
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340832", imUser);
        View root = chat.getWindow().getDecorView();
        AppHarness.im.sendFromAgent(imUser[0], "请问您要几件");
        newestRow(chat, "请问您要几件");
        testsupport.Screen.shown(root, "请问您要几件").performLongClick();
        find(ChatSteps.newestWindow(chat), TextView.class, "引用").performClick();
        find(root, EditText.class, null).setText("两件");
        find(root, Button.class, "发送").performClick();
        AppHarness.waitFor("quote stored", () -> "quote".equals(lastStored(imUser[0]).getDataType()));
        testsupport.Screen.tap(root, newestRow(chat, "两件").findViewById(R.id.tv_quote));
        android.app.Activity preview = testsupport.Screen.next(chat);
        testsupport.Screen.tap(preview, "请问您要几件");
        assertTrue(preview.isFinishing());
    }

    /** 订单 in the input's actions sends the user's order as a card, whose tap opens the order; the promotions strip opens its goods; the agent's link opens the goods it names; a self-service button sends its text. */
    @Test
    public void orderCardPromotionsLinkAndSelfService() {
        long[] imUser = new long[1];
        P2PMessageActivity chat = openChat("13912340822", imUser);
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        View root = chat.getWindow().getDecorView();
        find(root, TextView.class, "+").performClick();
        find(root, TextView.class, chat.getString(R.string.input_take_order)).performClick();
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The list holds its loading footer until the orders come: the picture waits for an order's row.
        AppHarness.waitFor("orders", () -> testsupport.Screen.texts(sheet).contains("发送订单"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        testsupport.Screen.write(testsupport.Screen.picture(sheet), "moyu_orders");
        testsupport.Screen.tap(sheet, "发送订单");
        AppHarness.waitFor("order card stored", () -> lastStored(imUser[0]) != null && "order".equals(lastStored(imUser[0]).getDataType()));
        assertTrue(lastStored(imUser[0]).getPayload().contains(orderNum));
        newestRow(chat, orderNum);
        testsupport.Screen.shot(chat, "moyu_order_card");
        View card = testsupport.Screen.shown(root, orderNum);
        while (card.getId() != R.id.message_item_content) {
            card = (View) card.getParent();
        }
        testsupport.Screen.tap(root, card);
        assertEquals(GLOrderDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        androidx.recyclerview.widget.RecyclerView strip = chat.findViewById(R.id.rv_goods);
        AppHarness.waitFor("promotions", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 1);
        assertEquals("以下商品已参加“热卖推荐”活动", ((TextView) chat.findViewById(R.id.tv_hor_goods_des)).getText().toString());
        testsupport.Screen.layout(root);
        testsupport.Screen.tap(root, strip.getChildAt(0).findViewById(R.id.iv));
        AppHarness.waitFor("goods from the strip", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(GLGoodsDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        AppHarness.im.sendFromAgent(imUser[0], "这款有货: http://shop.example/goods/1002");
        TextView body = testsupport.Screen.shown(newestRow(chat, "这款有货"), "这款有货");
        android.text.Spanned text = (android.text.Spanned) body.getText();
        android.text.style.ClickableSpan link = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0];
        // A finger on the link's middle, where the laid-out text shows it: the text view's movement method opens it.
        int mid = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        android.text.Layout lines = body.getLayout();
        int line = lines.getLineForOffset(mid);
        int[] at = new int[2];
        body.getLocationInWindow(at);
        testsupport.Screen.tapAt(root, at[0] + body.getTotalPaddingLeft() + (int) lines.getPrimaryHorizontal(mid),
                at[1] + body.getTotalPaddingTop() + (lines.getLineTop(line) + lines.getLineBottom(line)) / 2);
        final Intent[] linked = new Intent[1];
        AppHarness.waitFor("linked goods", () -> (linked[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(1002L, linked[0].getLongExtra("shareId", 0));

        AppHarness.im.sendFromAgent(imUser[0], "selfService", "{\"title\":\"常见问题\",\"text\":\"\",\"links\":[\"怎么退货\"]}");
        newestRow(chat, "怎么退货");
        testsupport.Screen.tap(chat, "怎么退货");
        AppHarness.waitFor("button text stored", () -> "怎么退货".equals(lastStored(imUser[0]).getPayload()));
    }
}
