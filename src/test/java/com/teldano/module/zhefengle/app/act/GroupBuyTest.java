package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import android.view.View;



import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.Screen;

/** The home banner opens the group-buy list: its sort, the invite of a group, and my group buys. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** Drags a finger slowly right to left across the view (no fling), then lets the screen settle. */
    private static void swipeLeft(android.app.Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        Screen.layout(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int y = at[1] + view.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 40, android.view.MotionEvent.ACTION_MOVE, 900 - 700 * i / 20f, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 200, y, 0));
        // the page comes to rest before the next tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        AppHarness.settle(300);
    }

    /** The main screen's home banner swiped to the group-buy banner and tapped: the group-buy list. */
    static GLGroupBuyListActivity fromTheBanner() {
        GLMainActivity main = Screen.main();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start
        }
        View banner = AppHarness.find(main.getWindow().getDecorView(), com.teldano.module.zhefengle.app.view.CycleViewPager.class);
        // the group-buy banner is the fifth: the banner shows "5/N" on it
        for (int i = 0; i < 12 && !Screen.texts(main).contains("\n5/"); i++) {
            swipeLeft(main, banner);
        }
        String home = Screen.shot(main, "home-banner");
        assertTrue(home, home.contains("\n5/"));
        Screen.tap(main.getWindow().getDecorView(), banner);
        GLGroupBuyListActivity list = Screen.next(main);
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
    public void bannerListSortInviteAndMyGroupBuys() {
        AppHarness.login("13900000701");
        // the user has paid for a place in group 802; its goods come from abroad and need a real name
        OrderTestData.addRealName();
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress(), 1012, "藏青", "L", 802);
        assertTrue(stubs.server.OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        GLGroupBuyListActivity list = fromTheBanner();
        String shown = Screen.shot(list, "group-buy-list");
        // the sort bar over the groups, newest first
        assertTrue(shown, shown.contains("最新\n最热") && shown.contains("邀请好友\n"));
        // hottest first: the group with the most members (803) leads the list, and its invite shares it
        Screen.tap(list, "最热");
        AppHarness.settle(1000);
        // invite: the share board sends the group's link
        String wechat = SHARE_MEDIA.WEIXIN.getTargetPackage();
        ComponentName target = new ComponentName(wechat, wechat + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, send);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(Screen.shot(list, "group-buy-invite"), scrollTo(list, "邀请好友"));
        Screen.tap(list, "邀请好友");
        AppHarness.waitFor("share board", () -> list.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment board = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = board.getView().findViewById(R.id.share_board_grid);
        grid.performItemClick(grid, 0, 0);
        AppHarness.settle(100);
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals(wechat, shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("group_buy/803"));
        // my group buys shows the group the user paid into
        Screen.tap(list, "我的拼团");
        MyGroupBuyActivity my = Screen.next(list);
        AppHarness.waitFor("my group buys", () -> Screen.texts(my).contains("沙丘 工装新款夹克"));
        Screen.shot(my, "my-group-buys");
    }

    @Test
    public void tappingAGroupsPictureOpensItsGoods() {
        AppHarness.login("13900000702");
        GLGroupBuyListActivity list = fromTheBanner();
        Screen.shot(list, "group-buy-rows");
        Screen.tap(list.getWindow().getDecorView(), list.findViewById(R.id.ivGroupBuyImg));
        GLGoodsDetailActivity detail = Screen.next(list);
        String shown = GoodsPath.waitShown(detail, "沙丘 印花新款T恤");
        Screen.shot(detail, "group-buy-goods");
        assertTrue(shown, shown.contains("团购价"));
    }
}
