/*
 * Drives the coupon screens through the UI: each test logs in a phone number, opens 我的 → 优惠券
 * through myCoupons, and checks the texts shown on the screens it reaches. setUp starts the
 * servers, clears any loading indicator and settles before each test. myCoupons is static and
 * package-visible, and ExchangeCodeTest reuses it. The second test builds the records screen by
 * hand so it can recreate that screen and check the tabs afterwards.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** My coupons from the 我的 tab lists the unused ones; its records count the used and the overdue ones (user_coupons.json). */
@RunWith(AppTestRunner.class)
public class CouponListTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The main screen's 我的 tab, then 优惠券: my coupons with the unused ones listed. */
    static GLCouponActivity myCoupons() {
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        Screen.tap(main, main.getString(R.string.you_hui_juan));
        // Screen.next takes the activity that the tap on 优惠券 started, so it has to come after that
        // tap.
        GLCouponActivity coupons = Screen.next(main);
        // Gives the coupon list time to load before any caller reads its texts.
        AppHarness.settle(1000);
        return coupons;
    }

    @Test
    public void couponsAreListedByState() {
        AppHarness.login("13800000001"); // user 10001: two unused coupons, one used, one overdue
        GLCouponActivity coupons = myCoupons();
        // The list fills in after the screen opens, so the test waits for a known unused coupon
        // before it takes the shot.
        AppHarness.waitFor("unused coupons", () -> Screen.texts(coupons).contains("全场通用券"));
        String shown = Screen.shot(coupons, "coupons");
        // The header count "(2)" matches the two unused coupons of user 10001; used and overdue
        // coupons must not be counted here.
        assertTrue(shown, shown.contains("紫菀品牌券") && shown.contains(coupons.getString(R.string.my_coupons) + "(2)"));
        // The shot's text must not carry that layout class name.
        assertFalse(shown, shown.contains("PtrFrameLayout"));

        Screen.tap(coupons, "优惠券记录");
        GLCouponRecordActivity record = Screen.next(coupons);
        // The records screen loads its counts separately, so the test waits for the used tab's
        // "(1)" and then checks overdue "(1)" on the same screen.
        AppHarness.waitFor("used tab count", () -> Screen.texts(record).contains(record.getString(R.string.used) + "(1)"));
        String records = Screen.shot(record, "coupon-records");
        assertTrue(records, records.contains(record.getString(R.string.overdue) + "(1)"));
    }

    @Test
    public void recordsBuiltAgainAfterTheScreenTurnsStillSwitchTabs() {
        AppHarness.login("13900008101");
        GLCouponActivity coupons = myCoupons();
        Screen.tap(coupons, "优惠券记录");
        // Builds the record activity from the intent that the coupon screen started, so the test
        // holds an ActivityController it can recreate; setup() takes the activity through to
        // resumed.
        ActivityController<GLCouponRecordActivity> controller =
                Robolectric.buildActivity(GLCouponRecordActivity.class, shadowOf(coupons).getNextStartedActivity()).setup();
        AppHarness.settle(300);
        // the screen turns: the system builds it again and restores its pages
        controller.recreate();
        // After recreate, controller.get() returns the new instance, not the one built at setup.
        GLCouponRecordActivity record = controller.get();
        AppHarness.waitFor("the tabs", () -> Screen.texts(record).contains(record.getString(R.string.overdue)));
        Screen.tap(record, record.getString(R.string.overdue));
        AppHarness.settle(300);
        int page = ((androidx.viewpager.widget.ViewPager) record.findViewById(R.id.vpViewPager)).getCurrentItem();
        // Index 1 is the overdue tab's page, so a tab tap that no longer moves the rebuilt
        // ViewPager leaves it at 0 and fails here.
        assertTrue("page " + page, page == 1);
    }
}
