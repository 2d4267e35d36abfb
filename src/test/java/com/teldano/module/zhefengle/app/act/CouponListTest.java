package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

/** My coupons lists the unused ones; its record page counts the used and the overdue ones (user_coupons.json, filtered by state). */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    @Test
    public void couponsAreListedByState() {
        AppHarness.login("13800000001"); // user 10001: two unused coupons, one used, one overdue
        ActivityLauncher.openCoupon(RuntimeEnvironment.getApplication(), null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GLCouponActivity coupons = Robolectric.buildActivity(GLCouponActivity.class, open).setup().get();
        Fragment unused = coupons.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        GLCouponAdapter adapter = ReflectionHelpers.getField(unused, "adapter");
        AppHarness.waitFor("unused coupons", () -> adapter.getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GLCouponAdapter.CouponItem item = adapter.getItem(i);
            if (item.pojo != null) {
                titles.add(item.pojo.getCouponNum());
            }
        }
        assertEquals("[紫菀品牌券, 全场通用券]", titles.toString());

        AppHarness.click(coupons.findViewById(R.id.tv_coupon_records));
        Intent records = shadowOf(coupons).getNextStartedActivity();
        GLCouponRecordActivity record = Robolectric.buildActivity(GLCouponRecordActivity.class, records).setup().get();
        AppHarness.waitFor("used tab count", () -> shown(record, record.getString(R.string.used) + "(1)"));
        AppHarness.waitFor("overdue tab count", () -> shown(record, record.getString(R.string.overdue) + "(1)"));
    }

    private static boolean shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
