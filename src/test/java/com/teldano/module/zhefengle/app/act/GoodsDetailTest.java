package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void detailShowsItemFromServer() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openGoodsDetailDefault(caller, 1001, "", null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        GLGoodsDetailActivity detail = Robolectric.buildActivity(GLGoodsDetailActivity.class, next).setup().get();
        java.lang.reflect.Field f = GLGoodsDetailActivity.class.getDeclaredField("mGoodsDetailPOJO");
        f.setAccessible(true);
        AppHarness.waitFor("detail", () -> {
            try { return f.get(detail) != null; } catch (Exception e) { return false; }
        });
        AppHarness.settle(500);
        TextView price = detail.findViewById(R.id.tvOrgBuy);
        System.out.println("PRICE " + price.getText());
    }
}
