package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;

import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.UserHandlers;
import testsupport.AppHarness;
import testsupport.Screen;

/** Sign-in from the main screen: a login-gated entry of "我的" asks for a login first, then opens. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginOrRegisterActTest {

    @Before
    public void setUp() {
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
    }

    /** The main screen, and the login screen its "我的" tab opens for a signed-out user. */
    static UserLoginOrRegisterAct loginFromMain(GLMainActivity main) {
        Screen.tap(main, "我的");
        AppHarness.settle(300);
        while (shadowOf(main).getNextStartedActivity() != null) { // the home pop-up, started on its own
        }
        Screen.tap(main, main.getString(R.string.tv_collect)); // a login-gated entry
        return Screen.next(main);
    }

    /** Types the phone, taps 获取验证码 and enters the SMS code on the code screen. */
    static VerifyActivity smsLogin(UserLoginOrRegisterAct login, String phone) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        Screen.tap(login, "获取验证码");
        AppHarness.waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyActivity verify = Screen.next(login);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(UserHandlers.lastSmsCode(phone));
        AppHarness.waitFor("login", login::isFinishing);
        return verify;
    }

    @Test
    public void smsLoginFromMeTabShowsTheUser() {
        LocalCartUtil.addToLocalCart(1001, 2000100, 1, 0); // put in the cart signed out: synced at login
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        Screen.shot(login, "login");
        ((EditText) login.findViewById(R.id.phone)).setText("12345");
        Screen.tap(login, "获取验证码");
        assertEquals(login.getString(R.string.phone_is_error), ShadowToast.getTextOfLatestToast());
        VerifyActivity verify = smsLogin(login, "13700001111");
        assertTrue(verify.isFinishing()); // the code screen closes with the login screen
        Screen.back(login, main);
        assertEquals(GLMyCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName()); // the tapped entry resumes
        Screen.shot(main, "me_signed_in");
        assertEquals(0, LocalCartUtil.getLocalCartCount());
    }

    @Test
    public void smsLoginWithEmptyCartClosesTheCodeScreen() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        VerifyActivity verify = smsLogin(login, "13700001112");
        Screen.shot(verify, "verify");
        assertTrue(verify.isFinishing());
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongCodeKeepsTheLoginScreen() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        String phone = "13700002222";
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        Screen.tap(login, "获取验证码");
        AppHarness.waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyActivity verify = Screen.next(login);
        String wrong = "0000".equals(UserHandlers.lastSmsCode(phone)) ? "1111" : "0000";
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(wrong);
        AppHarness.waitFor("refusal", () -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void passwordLoginAndWeChatLogin() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        Screen.tap(login, "密码登录");
        AppHarness.waitFor("login", login::isFinishing);
        assertEquals(10001L, UserSession.getUserId(login));
        UserSession.logout2(login);
        UserLoginOrRegisterAct again = loginFromMain(main);
        Screen.tap(again, "微信登录");
        AppHarness.waitFor("wx login", again::isFinishing);
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(again).getResultCode());
        assertTrue(UserSession.getToken(again).length() > 0);
    }

    @Test
    public void riskyLoginIsCheckedBySmsFirst() {
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = loginFromMain(main);
        ((EditText) login.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.password)).setText("qwe456");
        Screen.tap(login, "密码登录");
        AppHarness.waitFor("safe verify", () -> shadowOf(login).peekNextStartedActivity() != null);
        SafeVerifyActivity safe = Screen.next(login);
        Screen.tap(safe.getWindow().getDecorView(), safe.findViewById(R.id.verification).findViewById(R.id.countDown));
        AppHarness.waitFor("sms", () -> UserHandlers.lastSmsCode("13900000002") != null);
        ((EditText) safe.findViewById(R.id.verification).findViewById(R.id.user_name)).setText(UserHandlers.lastSmsCode("13900000002"));
        AppHarness.click(safe.findViewById(R.id.toBind));
        AppHarness.waitFor("login", login::isFinishing);
        assertTrue(safe.isFinishing());
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
    }
}
