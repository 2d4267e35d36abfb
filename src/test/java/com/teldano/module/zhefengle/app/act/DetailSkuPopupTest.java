package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class DetailSkuPopupTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** Opens the spec sheet from the detail's add-to-cart button. */
    static GLDetailSkuPopupActivity openSheet(GLGoodsDetailActivity detail) {
        AppHarness.click(detail.findViewById(R.id.tvAddToCart));
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        GLDetailSkuPopupActivity sheet = Robolectric.buildActivity(GLDetailSkuPopupActivity.class, intent).setup().get();
        AppHarness.settle(300);
        return sheet;
    }

    static void pick(GLDetailSkuPopupActivity sheet, int values, String text) {
        ViewGroup group = sheet.findViewById(values);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView btn = group.getChildAt(i).findViewById(R.id.sku_btn);
            if (text.equals(btn.getText().toString())) {
                AppHarness.click(btn);
                return;
            }
        }
        throw new AssertionError("no value " + text);
    }

    @Test
    public void chosenSpecAndNumberComeBack() {
        GLDetailSkuPopupActivity sheet = openSheet(GoodsDetailTest.openDetail(1001));
        pick(sheet, R.id.flPropertyAValues, "米白");
        pick(sheet, R.id.flPropertyBValues, "XL");
        AppHarness.click(sheet.findViewById(R.id.ivBuyNumIncrease));
        AppHarness.click(sheet.findViewById(R.id.tvAddOrBuy));
        assertTrue(sheet.isFinishing());
        Intent result = shadowOf(sheet).getResultIntent();
        assertEquals("米白", result.getStringExtra("aVal"));
        assertEquals("XL", result.getStringExtra("bVal"));
        assertEquals(2, result.getIntExtra("buyNum", 0));
    }

    @Test
    public void soldOutSpecAndOverLimitAreRefused() {
        GLDetailSkuPopupActivity sheet = openSheet(GoodsDetailTest.openDetail(1001));
        pick(sheet, R.id.flPropertyAValues, "黑色");
        pick(sheet, R.id.flPropertyBValues, "L");
        AppHarness.click(sheet.findViewById(R.id.tvAddOrBuy));
        assertFalse(sheet.isFinishing());
        // The item's limit is 2: a third piece is not added.
        sheet = openSheet(GoodsDetailTest.openDetail(1001));
        pick(sheet, R.id.flPropertyAValues, "米白");
        pick(sheet, R.id.flPropertyBValues, "M");
        for (int i = 0; i < 3; i++) {
            AppHarness.click(sheet.findViewById(R.id.ivBuyNumIncrease));
        }
        assertEquals("2", ((TextView) sheet.findViewById(R.id.etBuyNumContent)).getText().toString());
    }
}
