package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.album.logic.LocalCartUtil;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        // the app's one loading dialog may still be shown by an earlier test's screen
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }


    @Test
    public void loggedInCartListsItemsAndTotalsTheTicked() {
        AppHarness.login("13900000101");
        OrderTestData.addToCart(1001, 2000101, 2);
        OrderTestData.addToCart(1002, 2000200, 1);
        GLShopCartActivity activity = Robolectric.buildActivity(GLShopCartActivity.class).setup().get();
        final View footer = activity.findViewById(R.id.ll_footer);
        AppHarness.waitFor("cart list", () -> footer.getVisibility() == View.VISIBLE && listed(activity));
        AppHarness.click(activity.findViewById(R.id.ivCheckedAll));
        final TextView total = activity.findViewById(R.id.tvTotalPrice);
        AppHarness.waitFor("total", () -> total.getText().toString().contains("587.00"));
        // 2 x 259 + 99 less the shop's promotion; three pieces ticked
        assertTrue(((TextView) activity.findViewById(R.id.tvBalance)).getText().toString().contains("3"));
        AppHarness.click(activity.findViewById(R.id.tvBalance));
        AppHarness.settle(1500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLOrderSettlementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutCartIsLocalAndGoesToTheServerOnLogin() {
        LocalCartUtil.addToLocalCart(1003, 2000301, 1, 0);
        GLShopCartActivity activity = Robolectric.buildActivity(GLShopCartActivity.class).setup().get();
        final View footer = activity.findViewById(R.id.ll_footer);
        AppHarness.waitFor("local cart", () -> footer.getVisibility() == View.VISIBLE);
        UserInfoPOJO user = AppHarness.login("13900000102");
        LocalCartUtil.syncLocalCart(context, user);
        AppHarness.waitFor("synced", () -> LocalCartUtil.getLocalCart().isEmpty());
        String cart = AppHarness.shop.getStore().userData("carts", "u" + user.getUserId()).toString();
        assertTrue(cart, cart.contains("2000301"));
    }

    /** The row of the goods titled title in the cart list, bound as the list shows it. */
    private static View goodsRow(GLShopCartActivity activity, String title) {
        androidx.recyclerview.widget.RecyclerView list = rows(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppHarness.row(list, i);
            TextView t = row.findViewById(R.id.tvGoodsTitle);
            if (t != null && t.getText().toString().contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + title);
    }

    @Test
    public void quantityChangesWithinTheLimitAndDeleteRemovesTheLine() {
        UserInfoPOJO user = AppHarness.login("13900000103");
        OrderTestData.addToCart(1001, 2000101, 1);
        OrderTestData.addToCart(1002, 2000200, 1);
        GLShopCartActivity activity = Robolectric.buildActivity(GLShopCartActivity.class).setup().get();
        AppHarness.waitFor("cart list", () -> activity.findViewById(R.id.ll_footer).getVisibility() == View.VISIBLE
                && listed(activity));
        AppHarness.click(activity.findViewById(R.id.ivCheckedAll));
        final TextView total = activity.findViewById(R.id.tvTotalPrice);
        AppHarness.waitFor("total", () -> total.getText().toString().contains("358.00"));
        AppHarness.settle(1000); // the screen's other first loads land before the quantity changes
        // goods 1001 is limited to two a person
        AppHarness.click(goodsRow(activity, "紫菀 碎花款连衣裙").findViewById(R.id.ivIncrease));
        AppHarness.waitFor("quantity saved", () -> cartText(user).contains("\"buyNum\":2"));
        // 2 x 259 + 99 reaches the shop's promotion
        AppHarness.waitFor("new total", () -> total.getText().toString().contains("587.00"));
        AppHarness.click(goodsRow(activity, "紫菀 碎花款连衣裙").findViewById(R.id.ivIncrease));
        AppHarness.settle(1000);
        assertTrue(cartText(user), cartText(user).contains("\"buyNum\":2") && !cartText(user).contains("\"buyNum\":3"));
        AppHarness.click(goodsRow(activity, "沙丘 印花新款T恤").findViewById(R.id.ivDelete));
        AppHarness.clickInDialog(activity.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("line deleted", () -> !cartText(user).contains("\"shareId\":1002"));
        AppHarness.waitFor("total without it", () -> total.getText().toString().contains("488.00"));
    }

    private static androidx.recyclerview.widget.RecyclerView rows(GLShopCartActivity activity) {
        return ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) activity.findViewById(R.id.urvList)).mRecyclerView;
    }

    private static boolean listed(GLShopCartActivity activity) {
        return !((com.teldano.module.zhefengle.app.adapter.GLShopCartAdapter) rows(activity).getAdapter()).getList().isEmpty();
    }

    private static String cartText(UserInfoPOJO user) {
        return AppHarness.shop.getStore().userData("carts", "u" + user.getUserId()).toString();
    }
}
