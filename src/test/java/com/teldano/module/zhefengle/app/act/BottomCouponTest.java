package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screen;

/** The detail's promotion row. */
@RunWith(RobolectricTestRunner.class)
public class BottomCouponTest {

    @Test
    public void aSinglePromotionOpensOnlyItsTarget() {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main(null), "紫菀 碎花百搭款连衣裙");
        String shown = Screen.shot(detail, "detail_promotion");
        assertTrue(shown, shown.contains("促销\n满500赠帆布袋"));
        GoodsPath.drain(detail);
        Screen.tap(detail, "满500赠帆布袋");
        Intent target = shadowOf(detail).getNextStartedActivity();
        System.out.println("=== promotion opens " + target);
        // The shop's promotion opens the shop's goods, and no promotions sheet besides.
        assertEquals(HaitaoFiltrateNewAct.class.getName(), target.getComponent().getClassName());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
