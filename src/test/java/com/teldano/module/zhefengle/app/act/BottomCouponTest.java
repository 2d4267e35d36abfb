/*
 * Robolectric tests of a goods detail's promotion and coupon rows, each reached from the main
 * screen. The first test taps the only promotion and checks that it starts the goods list and
 * nothing else. The second signs a user in, clears the screens started so far, opens the coupon
 * sheet from the intent the application recorded, takes a coupon and checks that the count of take
 * buttons falls from two to one.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldano.module.zhefengle.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The detail's promotion row, and its coupon row's sheet. */
@RunWith(AppTestRunner.class)
public class BottomCouponTest {

    @Test
    public void aSinglePromotionOpensOnlyItsTarget() {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main(null), "紫菀 碎花百搭款连衣裙");
        String shown = Screen.shot(detail, "detail_promotion");
        assertTrue(shown, shown.contains("促销\n满500赠帆布袋"));
        // Clears the screens the detail started by itself, so the next one read is the promotion
        // tap's.
        GoodsPath.drain(detail);
        Screen.tap(detail, "满500赠帆布袋");
        Intent target = shadowOf(detail).getNextStartedActivity();
        System.out.println("=== promotion opens " + target);
        // The shop's promotion opens the shop's goods, and no promotions sheet besides.
        assertEquals(HaitaoFiltrateNewAct.class.getName(), target.getComponent().getClassName());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aCouponTakenFromTheSheetShowsTaken() {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main("13700004461"), "紫菀 雪纺经典款连衣裙");
        GoodsPath.drain(detail);
        // The application's queue is emptied too, as the sheet is started there; an earlier intent
        // would otherwise be read after the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Screen.shot(detail, "detail_coupon_row");
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(R.id.llCounponList));
        // the sheet is started from the application
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLBottomCouponActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records started activities, so the sheet is built by hand from the
        // recorded intent.
        GLBottomCouponActivity sheet = Robolectric.buildActivity(GLBottomCouponActivity.class, open).setup().get();
        AppHarness.settle(1000);
        String shown = Screen.shot(sheet, "coupon_sheet");
        // the shop-wide and the brand's coupon, each to take
        assertTrue(shown, shown.contains("¥10\n满99可用") && shown.contains("¥50\n满399可用"));
        // Counts the buttons by splitting: "a立即领取b立即领取c" gives three pieces, 3 − 1 = 2.
        assertEquals(2, shown.split("立即领取").length - 1);

        Screen.tap(sheet, "立即领取");
        // Waits until the latest toast reads 领取成功 before the sheet is read again.
        AppHarness.waitFor("taken", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        shown = Screen.shot(sheet, "coupon_sheet_taken");
        assertEquals(shown, 1, shown.split("立即领取").length - 1);
        // the taken coupon is named by its title, as the one still to take
        assertTrue(shown, shown.contains("全场通用券") && shown.contains("紫菀品牌券"));
    }
}
