package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLCustomDialogDataModel;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.share.AppCache;
import app.util2.ActivityLauncher;
import testsupport.AppHarness;

/** The notice with "don't remind" and the account warning, opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    @Test
    public void customDialog_showsNoticeAndStoresDontRemind() {
        GLCustomDialogDataModel model = new GLCustomDialogDataModel();
        model.setTitle("国际物流运费说明");
        model.setContent(Arrays.asList("运费按重量计"));
        model.setSavePrefKey("notice_test_key");
        ActivityLauncher.openCustomDialog(app, model);
        Intent opened = shadowOf(app).getNextStartedActivity();

        GLCustomDialogActivity dialog = Robolectric.buildActivity(GLCustomDialogActivity.class, opened).setup().get();
        assertEquals("国际物流运费说明", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        AppHarness.click(dialog.findViewById(R.id.llNoLongerRemind));
        AppHarness.click(dialog.findViewById(R.id.tvGotIt));

        assertEquals(Boolean.TRUE, AppCache.getInstance().getObject("notice_test_key", false));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void warn_backLogsOutAndOpensLogin() {
        UserSession.getPrefs(app).edit().putLong("userId", 42L).putString("token", "t").commit();
        LoginRedirect.setLoginLaunched(false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openWarn(caller);
        Intent opened = shadowOf(caller).getNextStartedActivity();

        WarnActivity warn = Robolectric.buildActivity(WarnActivity.class, opened).setup().get();
        assertTrue(((TextView) warn.findViewById(R.id.call)).getText().toString().startsWith("联系客服："));
        warn.findViewById(R.id.back).performClick();

        assertEquals(-1L, UserSession.getPrefs(app).getLong("userId", 0));
        assertEquals("", UserSession.getToken(app));
        Intent next = shadowOf(warn).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(UserLoginOrRegisterAct.class.getName(), next.getComponent().getClassName());
    }
}
