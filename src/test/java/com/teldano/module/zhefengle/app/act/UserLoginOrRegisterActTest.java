package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.umeng.socialize.UMShareAPI;

import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.startup.AppSdkInitializer;
import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.LoginAuthActivity;
import cc.selvozo.linkaccount.operator.CmccAuthHelper;
import cc.selvozo.linkaccount.operator.TelecomAuthHelper;
import cc.selvozo.linkaccount.operator.UnicomAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.UserHandlers;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UserLoginOrRegisterActTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private UserLoginOrRegisterAct openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginOrRegisterAct.class);
        intent.putExtra("requestCode", 0);
        return Robolectric.buildActivity(UserLoginOrRegisterAct.class, intent).setup().get();
    }

    @Test
    public void smsCodeLoginSavesUserAndReturns12() {
        LocalCartUtil.addToLocalCart(1001, 2000100, 1, 0); // goods 1001's first sku, put in the cart logged out
        UserLoginOrRegisterAct login = openLogin();
        String phone = "13700001111";
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        AppHarness.click(login.findViewById(R.id.get_code));
        AppHarness.waitFor("verify screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent verifyIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        String code = UserHandlers.lastSmsCode(phone);
        EditText input = (EditText) ((android.view.ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1);
        input.setText(code);
        AppHarness.waitFor("login", () -> login.isFinishing());
        assertEquals(12, shadowOf(login).getResultCode());
        assertEquals(phone, UserSession.getUserPhone(login));
        assertTrue(UserSession.getToken(login).length() > 0);
        assertEquals(0, LocalCartUtil.getLocalCartCount());
        assertEquals(1, AppHarness.shop.getStore().userData("carts", "u" + UserSession.getUserId(login))
                .getAsJsonArray("lines").size());
    }

    @Test
    public void wrongCodeAndMalformedPhoneAreRefused() {
        UserLoginOrRegisterAct login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText("12345");
        AppHarness.click(login.findViewById(R.id.get_code));
        assertEquals(login.getString(R.string.phone_is_error), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone)).setText("13700002222");
        AppHarness.click(login.findViewById(R.id.get_code));
        AppHarness.waitFor("code sent", () -> UserHandlers.lastSmsCode("13700002222") != null);
        Intent broadcast = new Intent(app.share.BroadcastActions.LOGIN_REGISTER_NOTIFY);
        broadcast.setPackage(login.getPackageName());
        broadcast.putExtra(VerifyActivity.CODE, "000000".equals(UserHandlers.lastSmsCode("13700002222")) ? "111111" : "000000");
        login.sendBroadcast(broadcast);
        AppHarness.waitFor("refusal", () -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void verifyCountsDownSixtySecondsThenResends() {
        UserLoginOrRegisterAct login = openLogin();
        String phone = "13700001122";
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        AppHarness.click(login.findViewById(R.id.get_code));
        AppHarness.waitFor("verify screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        android.widget.TextView resend = verify.findViewById(R.id.verifTv);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(resend.getText().toString().matches("5\\ds后重新发送"));
        assertFalse(resend.isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals("获取验证码", resend.getText().toString());
        assertTrue(AppHarness.click(resend));
        assertFalse(resend.isClickable()); // the countdown runs again
        AppHarness.settle(300); // the login screen asks the server again; the open verify screen stays the only one
        assertTrue(shadowOf(login).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void passwordLoginReturns12() {
        UserLoginOrRegisterAct login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        AppHarness.click(login.findViewById(R.id.login));
        AppHarness.waitFor("login", () -> login.isFinishing());
        assertEquals(12, shadowOf(login).getResultCode());
        assertEquals(10001L, UserSession.getUserId(login));
    }

    @Test
    public void qqLoginRegistersThroughStandIn() {
        new AppSdkInitializer(RuntimeEnvironment.getApplication()).initLinkAccount(); // as GLMainActivity does at start
        UserLoginOrRegisterAct login = openLogin();
        AppHarness.click(login.findViewById(R.id.qq_login));
        AppHarness.waitFor("qq login", () -> login.isFinishing());
        assertEquals(12, shadowOf(login).getResultCode());
        assertTrue(UserSession.getToken(login).length() > 0);
    }

    @Test
    public void riskyLoginIsCheckedBySmsFirst() {
        UserLoginOrRegisterAct login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.password)).setText("qwe456");
        AppHarness.click(login.findViewById(R.id.login));
        AppHarness.waitFor("safe verify", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SafeVerifyActivity.class.getName(), next.getComponent().getClassName());
        SafeVerifyActivity safe = Robolectric.buildActivity(SafeVerifyActivity.class, next).setup().get();
        AppHarness.click(safe.findViewById(R.id.verification).findViewById(R.id.countDown));
        AppHarness.waitFor("sms", () -> UserHandlers.lastSmsCode("13900000002") != null);
        ((EditText) safe.findViewById(R.id.verification).findViewById(R.id.user_name)).setText(UserHandlers.lastSmsCode("13900000002"));
        AppHarness.click(safe.findViewById(R.id.toBind));
        AppHarness.waitFor("login", () -> login.isFinishing());
        assertEquals(12, shadowOf(login).getResultCode());
    }

    @Test
    public void weChatLoginRegistersOnceThenFindsTheBoundUser() {
        new AppSdkInitializer(RuntimeEnvironment.getApplication()).initLinkAccount();
        UserLoginOrRegisterAct first = openLogin();
        AppHarness.click(first.findViewById(R.id.wx_login));
        AppHarness.waitFor("wx register", () -> first.isFinishing());
        long userId = UserSession.getUserId(first);
        int users = AppHarness.shop.getStore().object("users").getAsJsonArray("users").size();
        UserSession.logout2(first);
        UserLoginOrRegisterAct second = openLogin();
        AppHarness.click(second.findViewById(R.id.wx_login));
        AppHarness.waitFor("wx login", () -> second.isFinishing());
        assertEquals(12, shadowOf(second).getResultCode());
        assertEquals(userId, UserSession.getUserId(second));
        assertEquals(users, AppHarness.shop.getStore().object("users").getAsJsonArray("users").size());
    }

    @Test
    public void cancelledSignInKeepsTheLoginScreen() {
        UserLoginOrRegisterAct login = openLogin();
        UMShareAPI.declineNextSignIn();
        AppHarness.click(login.findViewById(R.id.wx_login));
        assertEquals(login.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(UserSession.getToken(login)));
    }

    @Test
    public void oneKeyLoginPostsTheCarrierToken() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject resources = AppHarness.shop.getStore().object("static_resources");
        resources.addProperty("flash_login_switch", true);
        try {
            GLStaticResourceUtil.getInstance().attach(app);
            AppHarness.waitFor("flash switch", () -> GLStaticResourceUtil.getInstance().isFlashLoginSwitch());
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
            shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET); // granted at install on a device
            // A fresh process: the carrier SDK's singletons and receivers hold an earlier test's app.
            for (Class<?> single : new Class<?>[] {LinkAccount.class, CmccAuthHelper.class, UnicomAuthHelper.class, TelecomAuthHelper.class}) {
                ReflectionHelpers.setStaticField(single, "instance", null);
            }
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            new AppSdkInitializer(app).initLinkAccount();
            AppHarness.settle(300);
            UserLoginOrRegisterAct login = openLogin();
            Intent[] page = new Intent[1];
            AppHarness.waitFor("one-key page", () -> { // the started list is shared: skip other starts
                for (Intent i; page[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    page[0] = i.getComponent() != null && LoginAuthActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
                }
                return page[0] != null;
            });
            LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, page[0]).setup().get();
            View root = auth.findViewById(android.R.id.content);
            AppHarness.find(root, CheckBox.class).setChecked(true); // the user agrees to the terms
            AppHarness.find(root, Button.class).performClick();
            AppHarness.waitFor("one-key login", () -> login.isFinishing());
            assertTrue(auth.isFinishing());
            assertEquals(12, shadowOf(login).getResultCode());
            assertEquals("13800000001", UserSession.getUserPhone(login)); // users.json carrierLine
        } finally {
            resources.addProperty("flash_login_switch", false);
            GLStaticResourceUtil.getInstance().attach(app);
            AppHarness.waitFor("flash switch off", () -> !GLStaticResourceUtil.getInstance().isFlashLoginSwitch());
        }
    }
}
