package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.util2.ActivityLauncher;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void campaignShowsTitleCountAndItsGoods() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openActiveDetailDefault(home, 401, null);
        GLActiveDetailNewActivity campaign = Robolectric.buildActivity(GLActiveDetailNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = campaign.findViewById(R.id.tv_authro_content);
        AppHarness.waitFor("campaign", () -> "全店满299减30".equals(title.getText().toString()));
        assertEquals("10 款活动商品", ((TextView) campaign.findViewById(R.id.tv_goods_num)).getText().toString());
        GLActiveDetailAdapter goods = (GLActiveDetailAdapter) GoodsDetailTest.field(campaign, GLActiveDetailNewActivity.class, "mAdapter");
        // The shop's ten goods (the list adds its end row).
        AppHarness.waitFor("campaign goods", () -> goods.getAdapterItemCount() >= 10);
    }
}
