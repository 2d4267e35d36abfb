package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifImageView;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoodsDetailTest.ShadowGifImageView.class)
public class GoodsDetailTest {

    /** The gif view's decoder is a native library; its resource setter shows the plain drawable here. */
    @Implements(GifImageView.class)
    public static class ShadowGifImageView extends ShadowView {
        @RealObject
        private GifImageView real;

        @Implementation
        protected void setImageResource(int id) {
            real.setImageDrawable(real.getContext().getDrawable(id));
        }
    }

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void detailShowsItemFromServer() throws Exception {
        GLGoodsDetailActivity detail = openDetail(1001);
        Object top = field(detail, GLGoodsDetailActivity.class, "mGoodsTopFragment");
        TextView title = (TextView) field(top, top.getClass(), "goodsTitleText");
        TextView price = (TextView) field(top, top.getClass(), "priceText");
        assertEquals("紫菀 碎花款连衣裙", title.getText().toString());
        assertEquals("¥259", price.getText().toString());
        // The service row opens the shop's info sheet.
        AppHarness.click(detail.findViewById(R.id.guaranteeAreas));
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(GLDetailShopInfoPopupActivity.class.getName(), sheet.getComponent().getClassName());
        Robolectric.buildActivity(GLDetailShopInfoPopupActivity.class, sheet).setup();
    }

    /** Opens the detail the way a list cell does and waits for the item and its SKUs. */
    static GLGoodsDetailActivity openDetail(long shareId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openGoodsDetailDefault(caller, shareId, "", null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        GLGoodsDetailActivity detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, next).setup().get();
        AppHarness.waitFor("detail", () -> {
            try {
                return field(detail, GLGoodsDetailActivity.class, "mGoodsDetailPOJO") != null
                        && field(detail, GLGoodsDetailActivity.class, "mItemSkuPOJO") != null;
            } catch (Exception e) {
                return false;
            }
        });
        AppHarness.settle(300);
        return detail;
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
