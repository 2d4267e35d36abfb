/*
 * Tests 账号与安全, reached through 我的 → settings. hub signs in and keeps the server's record of the
 * user in the field user. It sets that record's password to old123, removes the phone from both
 * the record and the session when asked, and opens the screen. Each test types into the screens
 * and then reads user to see what the server changed. enterCode waits for VerifyActivity and types
 * in the code UserHandlers recorded for that phone. The last test replaces one server route by
 * reflection and restores it in a finally block.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.UserHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** 账号与安全, from the gear of "我的": change the password, bind a phone, change the bound phone. */
@RunWith(AppTestRunner.class)
public class GLAccountSafeActivityTest {
    /**
     * Set by hub and read after each action, so every test calls hub before touching it.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        UserSettingsActTest.fresh();
    }

    /** 我的 → settings → 账号与安全, signed in as phone (password old123); noPhone: a user with none on record (a WeChat sign-up). */
    private GLAccountSafeActivity hub(String phone, boolean noPhone) {
        GLMainActivity main = UserSettingsActTest.meTab(phone).get();
        // The record is found by the session's token, so changes made here change what the server
        // answers this user.
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(main));
        user.addProperty("password", "old123");
        if (noPhone) {
            user.remove("userPhone");
            // The phone is cleared on both the server and the session so the screen shows the
            // unbound state.
            UserSession.savePhone(main, null);
        }
        UserSettingsAct settings = UserSettingsActTest.settings(main);
        Screen.tap(settings, settings.getString(R.string.settings_account_safe));
        return Screen.next(settings);
    }

    private static EditText input(android.app.Activity a, int inputViewId) {
        // Each input view wraps an EditText with id user_name.
        return (EditText) a.findViewById(inputViewId).findViewById(R.id.user_name);
    }

    /** Types the code the stand-in sent to phone into the code screen. */
    private static VerifyActivity enterCode(android.app.Activity from, String phone) {
        AppHarness.waitFor("code screen", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        VerifyActivity verify = Screen.next(from);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(UserHandlers.lastSmsCode(phone));
        return verify;
    }

    @Test
    public void changePasswordKeepsSixToEighteen() {
        GLAccountSafeActivity hub = hub("13700003333", false);
        Screen.shot(hub, "account_safe");
        Screen.tap(hub, hub.getString(R.string.settings_change_password));
        UserChangePasswordAct change = Screen.next(hub);
        for (int eye : new int[] {R.id.old_pwd, R.id.new_pwd, R.id.re_new_pwd}) {
            // Each eye icon must already show a drawable before any tap.
            assertTrue(((android.widget.ImageView) change.findViewById(eye)).getDrawable() != null); // 隐藏 before any tap
        }
        ((EditText) change.findViewById(R.id.user_password)).setText("old123");
        ((EditText) change.findViewById(R.id.new_password)).setText("12345");
        ((EditText) change.findViewById(R.id.repeat_password)).setText("12345");
        Screen.shot(change, "change_password");
        Screen.tap(change, "确定");
        // 12345 is five characters, below the minimum of six, so the error shows and the server
        // password below stays old123.
        assertTrue(Screen.texts(change).contains("密码长度必须在6~18之间"));
        assertEquals("old123", user.get("password").getAsString());
        ((EditText) change.findViewById(R.id.new_password)).setText("new12345");
        ((EditText) change.findViewById(R.id.repeat_password)).setText("new12345");
        Screen.tap(change, "确定");
        AppHarness.waitFor("changed", change::isFinishing);
        // new12345 is eight characters, inside 6 to 18, so the change goes through and the screen
        // finishes.
        assertEquals("new12345", user.get("password").getAsString());
    }

    @Test
    public void bindPhoneWhenNoneIsOnRecord() {
        String phone = "13700004646";
        GLAccountSafeActivity hub = hub("13700004545", true);
        Screen.tap(hub, "去绑定手机号");
        BindPhoneActivity bind = Screen.next(hub);
        Screen.shot(bind, "bind_phone");
        input(bind, R.id.phone).setText(phone);
        Screen.tap(bind, "获取验证码");
        enterCode(bind, phone);
        AppHarness.waitFor("bound", bind::isFinishing);
        // The bound phone is read back from the server's record, not from the screen.
        assertEquals(phone, user.get("userPhone").getAsString());
    }

    @Test
    public void changeBoundPhoneAfterPasswordCheck() {
        String newPhone = "13700005555";
        GLAccountSafeActivity hub = hub("13700004444", false);
        Screen.tap(hub, "137 **** 4444");
        ModifPhoneActivity modif = Screen.next(hub);
        AppHarness.settle(300);
        String sms = Screen.shot(modif, "modif_phone_sms"); // opens as the code starts: 短信验证 ticked, only the code field
        // The screen opens on the SMS way: phone_verify is checked, the password field is hidden,
        // and the code texts show.
        assertTrue(sms, sms.contains("收到的验证码\n获取验证码\n") && ((android.widget.RadioButton) modif.findViewById(R.id.phone_verify)).isChecked() && !modif.findViewById(R.id.pass).isShown());
        Screen.tap(modif, "密码验证");
        // The prompt shows the bound number masked as 137 **** 4444.
        assertTrue(Screen.shot(modif, "modif_phone").contains("请输入+86 137 **** 4444 的密码"));
        input(modif, R.id.pass).setText("wrong1");
        Screen.tap(modif, "下一步");
        AppHarness.settle(300);
        // No next activity after the wrong password means the check refused it.
        assertEquals(null, org.robolectric.Shadows.shadowOf(modif).peekNextStartedActivity()); // a wrong password is refused
        input(modif, R.id.pass).setText("old123");
        Screen.tap(modif, "下一步");
        AppHarness.waitFor("bind screen", () -> org.robolectric.Shadows.shadowOf(modif).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Screen.next(modif);
        input(bind, R.id.phone).setText(newPhone);
        Screen.tap(bind, "获取验证码");
        VerifyActivity verify = enterCode(bind, newPhone);
        AppHarness.waitFor("bound", bind::isFinishing);
        assertEquals(newPhone, user.get("userPhone").getAsString());
        // The session's phone must follow the new binding too, and the verify screen must have
        // closed.
        assertEquals(newPhone, UserSession.getUserPhone(bind));
        assertTrue(verify.isFinishing());
    }

    /** A user the server offers only the password way: the check opens on the password input and passes with it. */
    @Test
    public void passwordOnlyCheckOpensOnThePassword() {
        GLAccountSafeActivity hub = hub("13700006666", false);
        // Reads the server's private routes map by reflection so the user info route can be
        // swapped for this test.
        java.util.Map<String, stubs.server.ShopServer.Route> routes = org.robolectric.util.ReflectionHelpers.getField(AppHarness.shop, "routes");
        String path = "user/info/get_user_info_and_resource.html";
        stubs.server.ShopServer.Route served = routes.get(path);
        // The replacement reply lists one check way, 登录密码, so the screen has only the password way
        // to offer.
        routes.put(path, r -> stubs.server.ShopReply.ok(com.google.gson.JsonParser.parseString(
                "{\"userInfo\":{\"phoneCheckTypeList\":[{\"name\":\"登录密码\",\"type\":2}]}}")));
        try {
            Screen.tap(hub, "137 **** 6666");
            ModifPhoneActivity modif = Screen.next(hub);
            AppHarness.settle(300);
            String shown = Screen.shot(modif, "modif_phone_password_only");
            assertTrue(shown, shown.contains("请输入+86 137 **** 6666 的密码") && modif.findViewById(R.id.pass).isShown());
            input(modif, R.id.pass).setText("old123");
            Screen.tap(modif, "下一步");
            AppHarness.waitFor("bind screen", () -> org.robolectric.Shadows.shadowOf(modif).peekNextStartedActivity() != null);
        } finally {
            routes.put(path, served);
        }
    }
}
