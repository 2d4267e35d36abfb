/*
 * Robolectric tests of mobile registration, reached from the 注册 link of a login screen that was
 * opened from the main screen. The flow has two steps: the phone step's 下一步 asks the stub server
 * for an SMS code, and the same activity then shows the code and password step. The stub server
 * keeps the last code it issued for each phone, and the tests read it back from UserHandlers to
 * fill the form. codeStep walks through the phone step for the later tests, and setUp reuses the
 * reset from the settings tests.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.UserHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Register from the login screen's link; the sign-in reaches the entry that asked for it. */
@RunWith(AppTestRunner.class)
public class UserRegisterMobileActNewTest {

    @Before
    public void setUp() {
        // Starts the stub servers, closes every screen left by an earlier test and clears the
        // login-launched flag, so that loginFromMain opens a new login screen.
        UserSettingsActTest.fresh();
    }

    @Test
    public void registerWithSmsCodeAndPasswordResumesTheEntry() {
        // Each test uses its own number because UserHandlers.lastSmsCode is looked up by phone, so
        // a code left over from another test cannot be read by mistake.
        String phone = "13700007777";
        GLMainActivity main = Screen.main();
        UserLoginOrRegisterAct login = UserLoginOrRegisterActTest.loginFromMain(main);
        Screen.tap(login, "注册");
        UserRegisterMobileActNew register = Screen.next(login);
        String shown = Screen.shot(register, "register");
        assertTrue(shown, shown.contains("输入手机号, 加入海淘免税店") && shown.contains("《海淘免税店用户协议》"));
        ((EditText) register.findViewById(R.id.phone)).setText("1370000");
        // "1370000" has only seven digits, so 下一步 shows the phone_is_error text instead of
        // requesting a code; settle gives that text time to appear.
        Screen.tap(register, "下一步");
        AppHarness.settle(100);
        assertTrue(Screen.texts(register).contains(register.getString(R.string.phone_is_error)));
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        Screen.tap(register, "下一步");
        // Polls until the stub server has recorded a code for this phone; the settle that follows
        // lets the screen switch to the code step before its fields are filled.
        AppHarness.waitFor("code", () -> UserHandlers.lastSmsCode(phone) != null);
        AppHarness.settle(200);
        ((EditText) register.findViewById(R.id.verification)).setText(UserHandlers.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.password)).setText("reg12345");
        Screen.shot(register, "register_code");
        assertTrue(((android.widget.ImageView) register.findViewById(R.id.password_toggle)).getDrawable() != null); // 隐藏 before any tap
        Screen.tap(register.getWindow().getDecorView(), register.findViewById(R.id.register)); // 注册 (the title reads the same)
        // Registration ends by finishing the register screen, so its finishing flag marks the
        // moment the session and the login result can be checked.
        AppHarness.waitFor("registered", register::isFinishing);
        assertEquals(phone, UserSession.getUserPhone(register));
        // Login finishing with RESULT_LOGIN_SUCCESS is what lets the main screen carry on to the
        // entry that asked for the sign-in.
        assertTrue(login.isFinishing());
        assertEquals(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        Screen.back(login, main);
        // The next activity that main started must be the collect screen, the entry that was
        // waiting on the login.
        assertEquals(GLMyCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the login screen's 注册 to the code and password step for phone. */
    private static UserRegisterMobileActNew codeStep(String phone) {
        UserLoginOrRegisterAct login = UserLoginOrRegisterActTest.loginFromMain(Screen.main());
        Screen.tap(login, "注册");
        UserRegisterMobileActNew register = Screen.next(login);
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        Screen.tap(register, "下一步");
        AppHarness.waitFor("code", () -> UserHandlers.lastSmsCode(phone) != null);
        AppHarness.settle(200);
        // Returns at the code step with the code issued but not typed, so each caller fills only
        // the fields it tests.
        return register;
    }

    /** The eye on the password shows it as text the keyboard still types into. */
    @Test
    public void passwordToggleShowsThePasswordStillEditable() {
        UserRegisterMobileActNew register = codeStep("13700007778");
        EditText password = register.findViewById(R.id.password);
        password.setText("reg12345");
        Screen.tap(register.getWindow().getDecorView(), register.findViewById(R.id.password_toggle));
        Screen.shot(register, "register_password_shown");
        // TYPE_CLASS_TEXT (0x1) combined with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90) gives
        // 0x91, which is a text class, so the field shows its characters and still accepts
        // keyboard input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    }

    /** Back from the code step shows the phone step's button again, not 注册. */
    @Test
    public void backToThePhoneStepRestoresItsButton() {
        UserRegisterMobileActNew register = codeStep("13700007779");
        // Calls onKeyDown directly with a back key-down event, which exercises the activity's own
        // back handling. The 下一步 check then reads R.id.register, the button that showed 注册 at the
        // code step.
        register.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Screen.shot(register, "register_back_to_phone");
        assertEquals("下一步", ((android.widget.TextView) register.findViewById(R.id.register)).getText().toString());
    }
}
