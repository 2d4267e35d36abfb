package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.teldano.module.zhefengle.app.adapter.GLGroupBuyListAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

/** The group-buy list joins a group through the goods page and leads to my group buys. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void listOpensTheGroupsGoodsAndMembersAndMyGroupBuys() {
        AppHarness.login("13900000701");
        // the user has paid for a place in group 802; its goods come from abroad and need a real name
        java.util.Map<String, Object> realName = new java.util.HashMap<>();
        realName.put("name", "王五");
        realName.put("idCardNum", "33010619900101123X");
        realName.put("phone", "13700137001");
        app.network.api.RetrofitClient.getApiService().postResult("user/realname/add_real_name.html",
                app.network.api.RetrofitClient.signParams(RuntimeEnvironment.getApplication(), realName)).toBlocking().first();
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress(), 1012, "藏青", "L", 802);
        assertTrue(stubs.server.OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLGroupBuyListActivity.class);
        open.putExtra("param-value", 0L);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLGroupBuyListActivity list = Robolectric.buildActivity(GLGroupBuyListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("group buys", () -> rows.getAdapter().getItemCount() > 2);
        for (int i = 0; root.findViewById(R.id.flGroupBuyImg) == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppHarness.settle(100);
        }
        AppHarness.click(root.findViewById(R.id.flGroupBuyImg));
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1002", String.valueOf(goods.getExtras().get("shareId")));
        // the goods page opened for the group shows its area, which opens the members who joined
        GLGoodsDetailActivity detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, goods).setup().get();
        AppHarness.waitFor("group area", () -> detail.findViewById(R.id.groupBuyAreas) != null
                && detail.findViewById(R.id.groupBuyAreas).getVisibility() == View.VISIBLE);
        AppHarness.click(detail.findViewById(R.id.seeAllGroupBuyPeoples));
        Intent joined = shadowOf(detail).getNextStartedActivity();
        assertEquals(GLJoinGroupsListAct.class.getName(), joined.getComponent().getClassName());
        GLJoinGroupsListAct members = Robolectric.buildActivity(GLJoinGroupsListAct.class, joined).setup().get();
        AppHarness.waitFor("members", () -> shows(members, "大*"));
        // joining: the group button's sheet settles a place in the group
        AppHarness.click(detail.findViewById(R.id.groupBtnAreas));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        GLDetailSkuPopupActivity sheet = Robolectric.buildActivity(GLDetailSkuPopupActivity.class, pick.intent).setup().get();
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyAValues, "米白");
        DetailSkuPopupTest.pick(sheet, R.id.flPropertyBValues, "L");
        AppHarness.click(sheet.findViewById(R.id.tvPurchaseImmediately));
        shadowOf(detail).receiveResult(pick.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        AppHarness.waitFor("settlement", () -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && next.getExtras().get("param-value1") instanceof GLCartSettlementDirectModel
                    && ((GLCartSettlementDirectModel) next.getExtras().get("param-value1")).getGroupBuyId() == 801;
        });
        AppHarness.click(list.findViewById(R.id.rlMyGroupBuy));
        Intent mine = shadowOf(list).getNextStartedActivity();
        assertEquals(MyGroupBuyActivity.class.getName(), mine.getComponent().getClassName());
        MyGroupBuyActivity my = Robolectric.buildActivity(MyGroupBuyActivity.class, mine).setup().get();
        AppHarness.waitFor("my group buys", () -> shows(my, "沙丘 工装新款夹克"));
    }

    /** Whether a row of the screen's list, bound as the list shows it, has text. */
    private static boolean shows(android.app.Activity activity, String text) {
        RecyclerView rows = ((UltimateRecyclerView) activity.findViewById(R.id.urvList)).mRecyclerView;
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount() && found.isEmpty(); i++) {
            AppHarness.row(rows, i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /** The adapter position of the first row of type, -1 when none. */
    private static int firstOfType(RecyclerView rows, int type) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    private static long firstGroup(RecyclerView rows) {
        int at = firstOfType(rows, 1003);
        return at < 0 ? -1 : ((GLGroupBuyListAdapter) rows.getAdapter()).getItem(at).mGroupBuyInfoList.getId();
    }

    @Test
    public void hottestSortPutsTheFullestGroupFirstAndInviteSharesIt() {
        AppHarness.login("13900000702");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLGroupBuyListActivity.class);
        open.putExtra("param-value", 0L);
        open.putExtra("param-value-viewpage", new GLViewPageDataModel());
        GLGroupBuyListActivity list = Robolectric.buildActivity(GLGroupBuyListActivity.class, open).setup().get();
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;
        // newest first: the groups started on 1 December, then the one of November
        AppHarness.waitFor("group buys", () -> firstGroup(rows) == 801);
        AppHarness.click(AppHarness.row(rows, firstOfType(rows, 1002)).findViewById(R.id.tvTheHottest));
        AppHarness.waitFor("hottest first", () -> firstGroup(rows) == 803);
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
        AppHarness.click(AppHarness.row(rows, firstOfType(rows, 1003)).findViewById(R.id.tvInvitation));
        AppHarness.waitFor("share board", () -> list.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment board = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = board.getView().findViewById(R.id.share_board_grid);
        grid.performItemClick(grid, 0, 0);
        AppHarness.settle(100);
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals(wechat, shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("group_buy/803"));
    }
}
