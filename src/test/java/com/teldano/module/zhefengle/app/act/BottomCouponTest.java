package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.CouponAdapter;
import com.teldano.module.zhefengle.app.pojo.CouponHandlerPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class BottomCouponTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void itemCouponsAreListedAndClaimed() throws Exception {
        AppHarness.login("13700004441");
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1001);
        Object top = GoodsDetailTest.field(detail, GLGoodsDetailActivity.class, "mGoodsTopFragment");
        AppHarness.waitFor("item coupons", () -> {
            try {
                return GoodsDetailTest.field(top, top.getClass(), "couponInfo") != null;
            } catch (Exception e) {
                return false;
            }
        });
        AppHarness.click(detail.findViewById(R.id.couponNewAreas));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GLBottomCouponActivity sheet = Robolectric.buildActivity(GLBottomCouponActivity.class, open).setup().get();
        RecyclerView list = sheet.findViewById(R.id.couponList);
        assertTrue(list.getAdapter().getItemCount() > 0);

        AppHarness.click(AppHarness.row(list, 0).findViewById(R.id.receive));
        AppHarness.waitFor("claimed", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((CouponHandlerPOJO) ((CouponAdapter) list.getAdapter()).getList().get(0)).isGet());
    }

    @Test
    public void promotionsSheetListsAndOpensOne() throws Exception {
        GLGoodsDetailActivity detail = GoodsDetailTest.openDetail(1001);
        ViewGroup promotions = detail.findViewById(R.id.promotionsView);
        AppHarness.click(promotions.getChildAt(0));
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        GLBottompromotionsActivity sheet = Robolectric.buildActivity(GLBottompromotionsActivity.class, open).setup().get();
        RecyclerView list = sheet.findViewById(R.id.couponList);
        assertEquals(2, list.getAdapter().getItemCount());
        AppHarness.click(AppHarness.row(list, 1));
        Intent target = shadowOf(sheet).getNextStartedActivity();
        // The shop's promotion opens the shop's goods list.
        assertEquals(HaitaoFiltrateNewAct.class.getName(), target.getComponent().getClassName());
    }
}
