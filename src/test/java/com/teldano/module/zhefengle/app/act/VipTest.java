package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.OrderTagPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** 我的VIP: the member state, the packages, and the order of the one chosen. */
@RunWith(AppTestRunner.class)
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
        // the year's card chosen: its card takes the chosen look, the month's the plain one
        int month = cardColour(service, "月卡 30天");
        int year = cardColour(service, "年卡 365天");
        // the user reads the page a moment: its opening scroll back to the top ends (while it runs, a touch only stops it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screen.tap(service, "年卡 365天");
        Screen.shot(service, "vip_service_year");
        assertEquals(month, cardColour(service, "年卡 365天"));
        assertEquals(year, cardColour(service, "月卡 30天"));
        GoodsPath.drain(service);
        Screen.tap(service, service.getString(R.string.open_vip));
        AppHarness.waitFor("payment", () -> shadowOf(service).peekNextStartedActivity() != null);
        // The package chosen (the year) is ordered and goes to the payment choice with its price.
        assertEquals(128.0, ((OrderTagPOJO) shadowOf(service).peekNextStartedActivity().getSerializableExtra("param-value")).getOrderFee(), 0.001);
        GLPaymentSelectedActivity pay = Screen.next(service);
        AppHarness.settle(1000);
        shown = Screen.shot(pay, "vip_pay");
        assertTrue(shown, shown.contains("支付宝\n") && shown.contains("¥128.00\n立即支付"));
        // Alipay's stand-in answers unpaid: the page says so and stays, the order unpaid
        Screen.tap(pay, "支付宝");
        Screen.tap(pay, pay.getString(R.string.pay_immediately));
        AppHarness.waitFor("unpaid", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screen.texts(pay).contains("¥128.00\n立即支付"));
    }

    /** The colour the screen shows at the top left corner of the package card that shows text. */
    private static int cardColour(android.app.Activity activity, String text) {
        android.view.View card = (android.view.View) Screen.shown(activity.getWindow().getDecorView(), text).getParent();
        int[] at = new int[2];
        card.getLocationInWindow(at);
        return Screen.picture(activity.getWindow().getDecorView()).getPixel(at[0] + 4, at[1] + 4);
    }
}
