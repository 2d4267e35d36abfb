package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;

import app.album.logic.LocalCartUtil;
import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.startup.AppSdkInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
}
