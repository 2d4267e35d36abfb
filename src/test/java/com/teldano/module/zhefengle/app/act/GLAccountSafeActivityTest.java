package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class GLAccountSafeActivityTest {
    private JsonObject user;

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private GLAccountSafeActivity openHub(String phone) {
        AppHarness.login(phone);
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(RuntimeEnvironment.getApplication()));
        user.addProperty("password", "old123");
        return Robolectric.buildActivity(GLAccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GLAccountSafeActivity.class)).setup().get();
    }

    /** Waits for the screen started from `from` (the started list is shared: others are skipped). */
    private static <T extends Activity> T follow(Activity from, Class<T> type, boolean forResult) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(type.getSimpleName(), () -> {
            Intent next = forResult ? (shadowOf(from).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(from).getNextStartedActivityForResult().intent) : shadowOf(from).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static EditText input(Activity a, int inputViewId) {
        return (EditText) a.findViewById(inputViewId).findViewById(R.id.user_name);
    }

    @Test
    public void changePasswordKeepsSixToEighteen() {
        GLAccountSafeActivity hub = openHub("13700003333");
        AppHarness.click(hub.findViewById(R.id.change_password));
        UserChangePasswordAct change = follow(hub, UserChangePasswordAct.class, false);
        ((EditText) change.findViewById(R.id.user_password)).setText("old123");
        for (String tooShortOrLong : new String[] {"12345", "1234567890123456789"}) {
            ((EditText) change.findViewById(R.id.new_password)).setText(tooShortOrLong);
            ((EditText) change.findViewById(R.id.repeat_password)).setText(tooShortOrLong);
            AppHarness.click(change.findViewById(R.id.confirm));
            AppHarness.settle(300);
            assertEquals("old123", user.get("password").getAsString());
        }
        ((EditText) change.findViewById(R.id.new_password)).setText("new12345");
        ((EditText) change.findViewById(R.id.repeat_password)).setText("new12345");
        AppHarness.click(change.findViewById(R.id.confirm));
        AppHarness.waitFor("changed", change::isFinishing);
        assertEquals("new12345", user.get("password").getAsString());
    }

    @Test
    public void bindPhoneWhenNoneIsOnRecord() { // e.g. a WeChat sign-up
        String phone = "13700004646";
        GLAccountSafeActivity hub = openHub("13700004545");
        user.remove("userPhone");
        UserSession.savePhone(hub, null);
        AppHarness.click(hub.findViewById(R.id.llModifPhone));
        BindPhoneActivity bind = follow(hub, BindPhoneActivity.class, true);
        assertEquals(user.get("userId").getAsString(), bind.getIntent().getStringExtra(BindPhoneActivity.USERID));
        input(bind, R.id.phone).setText(phone);
        AppHarness.click(bind.findViewById(R.id.register));
        VerifyActivity verify = follow(bind, VerifyActivity.class, true);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(UserHandlers.lastSmsCode(phone));
        AppHarness.waitFor("bound", bind::isFinishing);
        assertEquals(phone, user.get("userPhone").getAsString());
    }

    @Test
    public void changeBoundPhoneAfterPasswordCheck() {
        String oldPhone = "13700004444";
        String newPhone = "13700005555";
        GLAccountSafeActivity hub = openHub(oldPhone);
        AppHarness.click(hub.findViewById(R.id.llModifPhone));
        ModifPhoneActivity modif = follow(hub, ModifPhoneActivity.class, false);
        AppHarness.settle(300);
        ((android.widget.RadioButton) modif.findViewById(R.id.password_verify)).setChecked(true);
        input(modif, R.id.pass).setText("old123");
        AppHarness.click(modif.findViewById(R.id.toBind));
        BindPhoneActivity bind = follow(modif, BindPhoneActivity.class, true);
        input(bind, R.id.phone).setText(newPhone);
        AppHarness.click(bind.findViewById(R.id.register));
        VerifyActivity verify = follow(bind, VerifyActivity.class, true);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.inputView)).getChildAt(1)).setText(UserHandlers.lastSmsCode(newPhone));
        AppHarness.waitFor("bound", bind::isFinishing);
        assertEquals(newPhone, user.get("userPhone").getAsString());
        assertEquals(newPhone, UserSession.getUserPhone(bind));
        assertTrue(verify.isFinishing());
    }
}
