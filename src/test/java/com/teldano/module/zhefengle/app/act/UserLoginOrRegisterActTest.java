package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.common.util.UserSession;
import app.share.ActivityNavigator;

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
        UserLoginOrRegisterAct login = openLogin();
        String phone = "13700001111";
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        AppHarness.waitFor("verify screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent verifyIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        String code = UserHandlers.lastSmsCode(phone);
        EditText input = (EditText) ((android.view.ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(0);
        input.setText(code);
        AppHarness.waitFor("login", () -> login.isFinishing());
        assertEquals(12, shadowOf(login).getResultCode());
        assertEquals(phone, UserSession.getUserPhone(login));
        assertTrue(UserSession.getToken(login).length() > 0);
    }

    @Test
    public void wrongCodeAndMalformedPhoneAreRefused() {
        UserLoginOrRegisterAct login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText("12345");
        login.findViewById(R.id.get_code).performClick();
        assertEquals(login.getString(R.string.phone_is_error), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone)).setText("13700002222");
        login.findViewById(R.id.get_code).performClick();
        AppHarness.waitFor("code sent", () -> UserHandlers.lastSmsCode("13700002222") != null);
        Intent broadcast = new Intent(app.share.BroadcastActions.LOGIN_REGISTER_NOTIFY);
        broadcast.setPackage(login.getPackageName());
        broadcast.putExtra(VerifyActivity.CODE, "000000".equals(UserHandlers.lastSmsCode("13700002222")) ? "111111" : "000000");
        login.sendBroadcast(broadcast);
        AppHarness.waitFor("refusal", () -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!login.isFinishing());
    }
}
