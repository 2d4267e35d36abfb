package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.UserHandlers;
import testsupport.AppHarness;

/** Register from the login screen's link, and recover a password from its other link. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterMobileActNewTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private <T extends android.app.Activity> T fromLogin(int linkId, Class<T> type) {
        UserLoginOrRegisterAct login = Robolectric.buildActivity(UserLoginOrRegisterAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginOrRegisterAct.class)).setup().get();
        AppHarness.click(login.findViewById(linkId));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        String phone = "13700007777";
        UserRegisterMobileActNew register = fromLogin(R.id.register, UserRegisterMobileActNew.class);
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        AppHarness.click(register.findViewById(R.id.register));
        AppHarness.waitFor("code", () -> UserHandlers.lastSmsCode(phone) != null);
        AppHarness.settle(200);
        ((EditText) register.findViewById(R.id.verification)).setText(UserHandlers.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.password)).setText("reg12345");
        AppHarness.click(register.findViewById(R.id.register));
        AppHarness.waitFor("registered", register::isFinishing);
        assertEquals(phone, UserSession.getUserPhone(register));
    }

    @Test
    public void recoverPasswordWithSmsCode() {
        String phone = "13700008888";
        JsonObject owner = new JsonObject();
        owner.addProperty("userId", 18888);
        owner.addProperty("userPhone", phone);
        owner.addProperty("password", "lost123");
        AppHarness.shop.getStore().object("users").getAsJsonArray("users").add(owner);
        AppHarness.login("13700008889"); // the recovery screen needs a session (needUserLogin)
        UserFindPasswordAct find = fromLogin(R.id.find_password, UserFindPasswordAct.class);
        ((EditText) find.findViewById(R.id.phone).findViewById(R.id.user_name)).setText(phone);
        AppHarness.click(find.findViewById(R.id.register));
        AppHarness.waitFor("code", () -> UserHandlers.lastSmsCode(phone) != null);
        AppHarness.settle(200);
        ((EditText) find.findViewById(R.id.verification).findViewById(R.id.user_name)).setText(UserHandlers.lastSmsCode(phone));
        ((EditText) find.findViewById(R.id.password).findViewById(R.id.user_name)).setText("found123");
        AppHarness.click(find.findViewById(R.id.register));
        AppHarness.waitFor("reset", find::isFinishing);
        assertEquals("found123", owner.get("password").getAsString());
    }
}
