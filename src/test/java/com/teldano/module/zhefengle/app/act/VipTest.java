package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void memberStatePackagesAndVipOrder() {
        AppHarness.login("13700004451");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openVip(mine, null);
        GLVIPActivity vip = Robolectric.buildActivity(GLVIPActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView status = vip.findViewById(R.id.tvVipStatus);
        AppHarness.waitFor("member state", () -> "开通会员，尊享会员权益".equals(status.getText().toString()));

        AppHarness.click(status);
        GLVIPServiceActivity service = Robolectric.buildActivity(GLVIPServiceActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        ViewGroup packages = service.findViewById(R.id.llVIPServiceView);
        AppHarness.waitFor("packages", () -> packages.getChildCount() == 2);
        AppHarness.click(packages.getChildAt(1));
        AppHarness.click(service.findViewById(R.id.tvBuyVip));
        AppHarness.waitFor("payment", () -> shadowOf(service).peekNextStartedActivity() != null);
        Intent pay = shadowOf(service).getNextStartedActivity();
        // The year package's order goes to the payment choice with its price.
        assertEquals(GLPaymentSelectedActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(128.0, ((OrderTagPOJO) pay.getSerializableExtra("param-value")).getOrderFee(), 0.001);
    }
}
