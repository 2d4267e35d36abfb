package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.share.AppCache;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The notice with "don't remind" and the account warning, opened the way their callers open them. */
@RunWith(AppTestRunner.class)
public class SmallDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** Settling goods of a shop abroad: the settlement's tips open in the notice, whose "don't remind" is kept. */
    @Test
    public void settlementTipsForAShopAbroadShowAndAreNotRemindedAgain() {
        AppHarness.login("13900000161");
        OrderTestData.addToCart(1001, 2000101, 1);
        AppCache.getInstance().putObject("orderTipsRemind", false);
        try {
            GLMainActivity main = Screen.main();
            View root = main.getWindow().getDecorView();
            Screen.tap(main, "购物车");
            Screen.waitShown(main, "环球直邮店");
            Screen.tap(root, main.findViewById(R.id.ivCheckedAll));
            AppHarness.settle(500);
            Screen.tap(root, main.findViewById(R.id.tvBalance));
            GLOrderSettlementActivity settlement = next(main, GLOrderSettlementActivity.class);
            GLCustomDialogActivity notice = next(settlement, GLCustomDialogActivity.class);
            String shown = Screen.shot(notice, "order_tips");
            assertTrue(shown, shown.contains("环球直邮店的商品从美国发货"));
            Screen.tap(notice.getWindow().getDecorView(), notice.findViewById(R.id.llNoLongerRemind));
            Screen.tap(notice.getWindow().getDecorView(), notice.findViewById(R.id.tvGotIt));
            assertTrue(notice.isFinishing());
            assertEquals(Boolean.TRUE, AppCache.getInstance().getObject("orderTipsRemind", false));
        } finally {
            UserSession.logout(app);
        }
    }

    /** The screen of the type the activity started, past any other it started before (the home pop-up...). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHarness.waitFor(type.getSimpleName() + " from " + from.getClass().getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && !type.getName().equals(i.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return i != null;
        });
        return Screen.next(from);
    }

    /** A frozen account's first request is refused: the warning shows, and its back button logs out to the login screen. */
    @Test
    public void frozenAccountSeesTheWarningAndBackLogsOut() {
        AppHarness.login("13600000004");
        LoginRedirect.setLoginLaunched(false);
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        WarnActivity warn = next(main, WarnActivity.class);
        String shown = Screen.shot(warn, "warn");
        assertTrue(shown, shown.contains("您的账号已被冻结") && shown.contains("联系客服："));

        Screen.tap(warn, "返回登录");
        assertEquals("", UserSession.getToken(app));
        assertTrue(next(warn, UserLoginOrRegisterAct.class) != null);
    }
}
