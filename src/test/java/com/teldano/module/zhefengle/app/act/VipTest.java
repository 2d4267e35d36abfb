package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.Screen;

/** 我的VIP: the member state, the packages, and the order of the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void memberStatePackagesAndVipOrder() {
        GLMainActivity main = GoodsPath.main("13700004452");
        GLVIPActivity vip = GoodsPath.mine(main, "我的VIP");
        String shown = GoodsPath.waitShown(vip, "开通会员，尊享会员权益");
        Screen.shot(vip, "vip");
        assertTrue(shown, shown.contains("用户4452") && shown.contains(vip.getString(R.string.free_trategy)));

        GLVIPServiceActivity service = GoodsPath.open(vip, "开通会员，尊享会员权益");
        GoodsPath.scrollTo(service, "年卡 365天");
        shown = Screen.shot(service, "vip_service");
        assertTrue(shown, shown.contains("月卡 30天") && shown.endsWith(service.getString(R.string.open_vip) + "\n"));
        GoodsPath.drain(service);
        Screen.tap(service, service.getString(R.string.open_vip));
        AppHarness.waitFor("payment", () -> shadowOf(service).peekNextStartedActivity() != null);
        Intent pay = shadowOf(service).getNextStartedActivity();
        // The package chosen first (the month) is ordered and goes to the payment choice with its price.
        assertEquals(GLPaymentSelectedActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(15.0, ((OrderTagPOJO) pay.getSerializableExtra("param-value")).getOrderFee(), 0.001);
    }
}
