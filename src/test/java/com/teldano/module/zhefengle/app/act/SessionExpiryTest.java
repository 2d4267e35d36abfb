package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.LoginRedirect;
import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        LoginRedirect.setLoginLaunched(false); // as the login screen does when it closes
    }

    @Test
    public void screenNeedingLoginOpensLoginFirst() {
        GLIncomeActivity page = Robolectric.buildActivity(GLIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GLIncomeActivity.class)).setup().get();
        assertTrue(page.isFinishing());
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginOrRegisterAct.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void expiredReplyLogsOutAndOpensLogin() {
        AppHarness.login("13700009999");
        String token = UserSession.getToken(RuntimeEnvironment.getApplication());
        AppHarness.shop.getStore().userByToken(token).addProperty("token", "signed-in-elsewhere");
        GLIncomeActivity page = Robolectric.buildActivity(GLIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GLIncomeActivity.class)).setup().get();
        AppHarness.waitFor("login screen", () -> {
            Intent i = shadowOf(page).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(page).peekNextStartedActivityForResult().intent;
            return i != null && UserLoginOrRegisterAct.class.getName().equals(i.getComponent().getClassName());
        });
        assertEquals("", UserSession.getToken(RuntimeEnvironment.getApplication()));
    }
}
