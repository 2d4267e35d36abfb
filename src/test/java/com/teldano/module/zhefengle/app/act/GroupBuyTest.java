package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The home banner opens the group-buy list: its sort, the invite of a group, a group joined by taps; and my group buys. */
@RunWith(AppTestRunner.class)
public class GroupBuyTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The main screen's home banner swiped to the group-buy banner and tapped: the group-buy list. */
    static GLGroupBuyListActivity fromTheBanner() {
        // the group-buy banner is the fifth
        GLGroupBuyListActivity list = ActiveDetailTest.tapBanner(Screen.main(), 5, GLGroupBuyListActivity.class);
        try {
            AppHarness.waitFor("group buys", () -> list.findViewById(R.id.ivGroupBuyImg) != null);
        } catch (AssertionError e) {
            throw new AssertionError(Screen.shot(list, "group-buy-list"), e);
        }
        return list;
    }

    /** Swipes the list up (at most four times) until the text shows; false when it never does. */
    private static boolean scrollTo(android.app.Activity list, String text) {
        for (int i = 0; i < 4 && Screen.shown(list.getWindow().getDecorView(), text) == null; i++) {
            GoodsPath.swipe(list, 1500, 700);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        return Screen.shown(list.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void bannerListSortsHottestFirstAndInvitesToTheGroup() throws Exception {
        AppHarness.login("13900000701");
        GLGroupBuyListActivity list = fromTheBanner();
        String shown = Screen.shot(list, "group-buy-list");
        // the sort bar over the groups, newest first
        assertTrue(shown, shown.contains("最新\n最热") && shown.contains("邀请好友\n"));
        // hottest first: the group with the most members (803) leads the list, and its invite shares it
        Screen.tap(list, "最热");
        AppHarness.settle(1000);
        String wechat = GoodsImgTxtShareTest.installWechat("text/plain");
        assertTrue(Screen.shot(list, "group-buy-invite"), scrollTo(list, "邀请好友"));
        Screen.tap(list, "邀请好友");
        Intent shared = GoodsImgTxtShareTest.sharedToWechat(list, wechat);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("group_buy/803"));
    }

    @Test
    public void groupIsJoinedByTapsUpToThePayPage() {
        AppHarness.login("13900000702");
        // the goods of group 802 come from abroad and need a real name
        OrderTestData.addRealName();
        OrderTestData.addAddress();
        GLGroupBuyListActivity list = fromTheBanner();
        // group 802 (2人团 of 沙丘 工装新款夹克, nobody in yet), joined by taps from its row
        Screen.tap(list, "最热");
        AppHarness.settle(1000);
        assertTrue(Screen.shot(list, "group-buy-join"), scrollTo(list, "已有0人参团"));
        GoodsPath.drain(list);
        tapAfter(list, "已有0人参团", "去参团");
        GLGoodsDetailActivity detail = Screen.next(list);
        GoodsPath.waitShown(detail, "组团购");
        GoodsPath.passGuide(detail);
        String shown = Screen.shot(detail, "group-buy-goods");
        // the group's price on its button beside the single one
        assertTrue(shown, shown.contains("¥79\n独自购\n¥59\n组团购"));
        Screen.tap(detail, "组团购");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        // the first spec in stock (藏青 L) comes chosen; the spec sheet asks the group's price too
        shown = Screen.shot(sheet, "group-buy-spec");
        assertTrue(shown, shown.startsWith("¥59\n"));
        Screen.tap(sheet, "立即购买");
        Screen.back(sheet, detail);
        GLOrderSettlementActivity settlement = Screen.next(detail);
        AppHarness.settle(1500);
        shown = Screen.shot(settlement, "group-buy-settlement");
        assertTrue(shown, shown.contains("¥59\nx1\n沙丘 工装新款夹克") && shown.contains("¥69.00\n提交订单"));
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(settlement);
        AppHarness.settle(1000);
        shown = Screen.shot(pay, "group-buy-pay");
        assertTrue(shown, shown.contains("¥69.00\n立即支付"));
    }

    @Test
    public void myGroupBuysShowEachGroupsState() {
        // 大风 is in group 801 (3人团, one in) and the formed 803 (2人团)
        MyGroupBuyActivity my = GoodsPath.mine(GoodsPath.main("13900000002"), "我的团购");
        AppHarness.waitFor("my group buys", () -> Screen.texts(my).contains("拼团成功"));
        String shown = Screen.shot(my, "my-group-buys");
        assertTrue(shown, shown.contains("沙丘 印花款T恤\n¥119\n¥159\n已有2人参团\n拼团成功") && shown.contains("沙丘 印花新款T恤\n¥69\n¥99\n已有1人参团\n拼团中"));
    }

    /** Taps the first shown text holding text that comes after the one holding after. */
    private static void tapAfter(android.app.Activity activity, String after, String text) {
        View root = activity.getWindow().getDecorView();
        boolean seen = false;
        for (android.widget.TextView t : Screen.shownTexts(root)) {
            if (seen && t.getText().toString().contains(text)) {
                Screen.tap(root, t);
                return;
            }
            seen |= t.getText().toString().contains(after);
        }
        throw new AssertionError("\"" + text + "\" after \"" + after + "\" is not on the screen:\n" + Screen.texts(root));
    }
}
