/*
 * Two account tests run against the stub servers. In the first, a signed-out user resets a lost
 * password with an SMS code. In the second, the server's copy of the user's token is changed, so
 * the app's next request logs the user out and opens login. setUp runs before each test: it
 * finishes open activities, records privacy agreement and clears the login-launched flag.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.UserHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A signed-out user recovers a password; an account signed in elsewhere is sent back to login. */
@RunWith(AppTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() {
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        LoginRedirect.setLoginLaunched(false); // as the login screen does when it closes
    }

    @Test
    public void signedOutUserRecoversPassword() {
        AppHarness.startServers();
        String phone = "13700008888";
        JsonObject owner = new JsonObject();
        owner.addProperty("userId", 18888);
        owner.addProperty("userPhone", phone);
        owner.addProperty("password", "lost123");
        // The same JsonObject stays in the stub store, so the last assertion can read the password
        // the server writes into it.
        AppHarness.shop.getStore().object("users").getAsJsonArray("users").add(owner);
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = UserLoginOrRegisterActTest.loginFromMain(main);
        Screen.tap(login, "忘记密码");
        UserFindPasswordAct find = Screen.next(login);
        assertFalse(find.isFinishing());
        Screen.shot(find, "find_password");
        ((EditText) find.findViewById(R.id.phone).findViewById(R.id.user_name)).setText(phone);
        Screen.tap(find, "下一步");
        // Waits until the stub server has issued an SMS code for this phone; the short settle then
        // lets the screen move on to the code step.
        AppHarness.waitFor("code", () -> UserHandlers.lastSmsCode(phone) != null);
        AppHarness.settle(200);
        ((EditText) find.findViewById(R.id.verification).findViewById(R.id.user_name)).setText(UserHandlers.lastSmsCode(phone));
        ((EditText) find.findViewById(R.id.password).findViewById(R.id.user_name)).setText("found123");
        // The code prompt shows the phone with its middle digits masked.
        assertTrue(Screen.shot(find, "find_password_code").contains("请输入+86 137 **** 8888 收到的验证码"));
        Screen.tap(find, "完成");
        // The screen finishes itself once the reset succeeds.
        AppHarness.waitFor("reset", find::isFinishing);
        assertEquals("found123", owner.get("password").getAsString());
    }

    @Test
    public void expiredReplyLogsOutAndOpensLogin() {
        AppHarness.login("13700009999");
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        AppHarness.settle(300);
        // The loop body is empty: each call removes one started intent from main's queue, until
        // none are left.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) { // the home pop-up, started on its own
        }
        // The server's record for the stored token is changed, so the app's token no longer
        // matches any user.
        AppHarness.shop.getStore().userByToken(UserSession.getToken(main)).addProperty("token", "signed-in-elsewhere");
        Screen.tap(main, main.getString(R.string.shou_yi));
        GLIncomeActivity page = Screen.next(main);
        // peek leaves the intent queued; the test passes once the income page has started the
        // login screen for a result.
        AppHarness.waitFor("login screen", () -> {
            Intent i = shadowOf(page).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(page).peekNextStartedActivityForResult().intent;
            return i != null && UserLoginOrRegisterAct.class.getName().equals(i.getComponent().getClassName());
        });
        // Logging out clears the stored token to an empty string.
        assertEquals("", UserSession.getToken(RuntimeEnvironment.getApplication()));
    }
}
