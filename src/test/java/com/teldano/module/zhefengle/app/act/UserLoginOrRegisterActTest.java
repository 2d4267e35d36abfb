/*
 * Walks the sign-in paths that start from the main screen. loginFromMain taps 我的, drains the
 * starts that follows, taps the login-gated collect entry and returns the login screen that entry
 * opens. codeScreen and smsLogin build on it for the SMS code flow. Each test then reads the
 * outcome from the login screen's result code and finishing state, from UserSession, or from the
 * server store. The WeChat and password tests log out midway and call loginFromMain again on the
 * same main screen. setUp finishes the activities left by an earlier test and records privacy
 * agreement before any screen is built.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;

import com.teldano.module.zhefengle.app.R;
import com.umeng.socialize.UMShareAPI;

import app.common.util.UserSession;
import app.share.ActivityNavigator;
import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.LoginAuthActivity;
import cc.selvozo.linkaccount.operator.CmccAuthHelper;
import cc.selvozo.linkaccount.operator.TelecomAuthHelper;
import cc.selvozo.linkaccount.operator.UnicomAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.UserHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Sign-in from the main screen: a login-gated entry of "我的" asks for a login first, then opens. */
@RunWith(AppTestRunner.class)
public class UserLoginOrRegisterActTest {

    @Before
    public void setUp() {
        // Finishes every activity the navigator still holds from an earlier test.
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
    }

    /** The main screen, and the login screen its "我的" tab opens for a signed-out user. */
    static UserLoginOrRegisterAct loginFromMain(GLMainActivity main) {
        Screen.tap(main, "我的");
        AppHarness.settle(300);
        // The loop body is empty on purpose: each call consumes one started intent. Draining them
        // all means Screen.next below returns the login screen and nothing else.
        while (shadowOf(main).getNextStartedActivity() != null) { // the home pop-up, started on its own
        }
        // The collect entry is the one asserted later to reopen after sign-in.
        Screen.tap(main, main.getString(R.string.tv_collect)); // a login-gated entry
        return Screen.next(main);
    }

    /** Types the phone and taps 获取验证码: the code screen. */
    static VerifyActivity codeScreen(UserLoginOrRegisterAct login, String phone) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        Screen.tap(login, "获取验证码");
        // The code screen starts only once the server has answered the send request, so the test
        // waits for a started intent.
        AppHarness.waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Screen.next(login);
    }

    /** Types the phone, taps 获取验证码 and enters the SMS code on the code screen. */
    static VerifyActivity smsLogin(UserLoginOrRegisterAct login, String phone) {
        VerifyActivity verify = codeScreen(login, phone);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(UserHandlers.lastSmsCode(phone));
        // Typing the code is enough, with no tap. The wait ends when the login screen finishes
        // after the server accepts the code.
        AppHarness.waitFor("login", login::isFinishing);
        return verify;
    }

    @Test
    public void smsLoginFromMeTabShowsTheUser() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        Screen.shot(login, "login");
        ((EditText) login.findViewById(R.id.phone)).setText("12345");
        Screen.tap(login, "获取验证码");
        // A five-digit number is refused on the phone itself with a toast, before any code screen
        // starts.
        assertEquals(login.getString(R.string.phone_is_error), ShadowToast.getTextOfLatestToast());
        VerifyActivity verify = smsLogin(login, "13700001111");
        assertTrue(verify.isFinishing()); // the code screen closes with the login screen
        // This result code is what lets the main screen carry on to the tapped entry.
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        Screen.back(login, main);
        assertEquals(GLMyCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName()); // the tapped entry resumes
        Screen.shot(main, "me_signed_in");
    }

    @Test
    public void wrongCodeKeepsTheLoginScreen() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        String phone = "13700002222";
        VerifyActivity verify = codeScreen(login, phone);
        // Picks a code sure to differ from the one sent: if 0000 was sent, it types 1111,
        // otherwise 0000.
        String wrong = "0000".equals(UserHandlers.lastSmsCode(phone)) ? "1111" : "0000";
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(wrong);
        // String.valueOf turns a missing toast into the text "null", which simply fails the
        // comparison until the refusal appears.
        AppHarness.waitFor("refusal", () -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(verify.isFinishing());
        verify.finish(); // the user backs out of the code screen, then taps the login screen's back icon
        Screen.tap(login.getWindow().getDecorView(), login.findViewById(R.id.ivLeft));
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeScreenCountsDownSixtySecondsThenResends() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        VerifyActivity verify = codeScreen(login, "13700001122");
        // One second into the countdown the text reads 5x, for example 59s后重新发送, and the button is
        // not clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screen.texts(verify).matches("(?s).*5\\ds后重新发送.*"));
        assertFalse(verify.findViewById(R.id.verifTv).isClickable());
        // Another 60 seconds passes the end of the countdown, so 获取验证码 can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Screen.tap(verify, "获取验证码");
        assertTrue(Screen.texts(verify).matches("(?s).*\\d+s后重新发送.*")); // the countdown runs again
        AppHarness.settle(300); // the login screen asks the server again; the open code screen stays the only one
        // The resend asks the server again, but the login screen starts no second code screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void passwordLoginAndQqLogin() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        Screen.tap(login, "密码登录");
        AppHarness.waitFor("login", login::isFinishing);
        assertEquals(10001L, UserSession.getUserId(login));
        AppHarness.settle(500); // the sign-in's last replies land first
        // Logging out lets loginFromMain reach the login screen again through the same gated
        // entry.
        UserSession.logout(login);
        UserLoginOrRegisterAct again = loginFromMain(main);
        Screen.tap(again, "QQ登录");
        AppHarness.waitFor("qq login", again::isFinishing);
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(again).getResultCode());
        assertTrue(UserSession.getToken(again).length() > 0);
    }

    @Test
    public void weChatFindsTheBoundUserAgainAndACancelKeepsTheScreen() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct first = loginFromMain(main);
        UMShareAPI.declineNextSignIn(); // the user backs out of WeChat
        Screen.tap(first, "微信登录");
        // A declined sign-in shows login_cancel, keeps the login screen open and stores no token.
        assertEquals(first.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        assertEquals("", UserSession.getToken(first));
        Screen.tap(first, "微信登录");
        AppHarness.waitFor("wx register", first::isFinishing);
        long userId = UserSession.getUserId(first);
        // Counted after the first accepted WeChat sign-in has registered the user.
        int users = AppHarness.shop.getStore().object("users").getAsJsonArray("users").size();
        AppHarness.settle(500); // the sign-in's last replies land first
        UserSession.logout(first);
        UserLoginOrRegisterAct second = loginFromMain(main);
        Screen.tap(second, "微信登录");
        AppHarness.waitFor("wx login", second::isFinishing);
        assertEquals(userId, UserSession.getUserId(second));
        // The same user count after the second sign-in shows that the bound user was found again
        // rather than registered twice.
        assertEquals(users, AppHarness.shop.getStore().object("users").getAsJsonArray("users").size());
    }

    @Test
    public void oneKeyLoginShowsTheLineAndSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000"); // a CMCC SIM
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET); // granted at install on a device
        // A fresh process: the carrier SDK's singletons and receivers hold an earlier test's app.
        for (Class<?> single : new Class<?>[] {LinkAccount.class, CmccAuthHelper.class, UnicomAuthHelper.class, TelecomAuthHelper.class}) {
            // Clears each SDK class's static instance so the next use builds it against this
            // test's application.
            ReflectionHelpers.setStaticField(single, "instance", null);
        }
        // The LocalBroadcastManager singleton is cleared too, because it also keeps the
        // application from an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] page = new Intent[1];
        AppHarness.waitFor("one-key page", () -> { // the started list is shared: skip other starts
            // Pulls from the application's started list. Intents that do not match are consumed
            // and dropped, and the loop stops at the first match or when the list is empty.
            for (Intent i; page[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                page[0] = i.getComponent() != null && LoginAuthActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return page[0] != null;
        });
        LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, page[0]).setup().get();
        String shown = Screen.shot(auth, "one_key_login");
        // The masked number must match the phone asserted as the session phone once sign-in
        // completes.
        assertTrue(shown, shown.contains("138****0001"));
        View root = auth.getWindow().getDecorView();
        Screen.tap(root, AppHarness.find(root, CheckBox.class)); // the user agrees to the terms
        // Taps the first Button found in the page as the sign-in button.
        Screen.tap(root, AppHarness.find(root, Button.class));
        AppHarness.waitFor("one-key login", login::isFinishing);
        assertTrue(auth.isFinishing());
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertEquals("13800000001", UserSession.getUserPhone(login));
    }

    @Test
    public void riskyLoginIsCheckedBySmsFirst() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        ((EditText) login.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.password)).setText("qwe456");
        Screen.tap(login, "密码登录");
        // This password login does not finish the login screen; the test waits for the screen it
        // starts instead.
        AppHarness.waitFor("safe verify", () -> shadowOf(login).peekNextStartedActivity() != null);
        SafeVerifyActivity safe = Screen.next(login);
        String asked = Screen.shot(safe, "safe_verify");
        // Checks the risk wording with the masked phone, and that the text 手机号验证 does not appear.
        assertTrue(asked, asked.contains("您的手机号: 139****0002 当前存在安全风险") && !asked.contains("手机号验证"));
        Screen.tap(safe, "获取验证码");
        // Waits until the server has sent a code for this phone before typing it.
        AppHarness.waitFor("sms", () -> UserHandlers.lastSmsCode("13900000002") != null);
        ((EditText) safe.findViewById(R.id.verification).findViewById(R.id.user_name)).setText(UserHandlers.lastSmsCode("13900000002"));
        Screen.tap(safe, "确定");
        AppHarness.waitFor("login", login::isFinishing);
        // Confirming the code closes the safety screen as well as the login screen.
        assertTrue(safe.isFinishing());
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
    }
}
