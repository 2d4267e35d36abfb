package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private UserSettingsAct open(String phone) {
        AppHarness.login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingsAct.class);
        intent.putExtra("param-value-viewpage", new com.teldano.module.zhefengle.app.model.GLViewPageDataModel());
        return Robolectric.buildActivity(UserSettingsAct.class, intent).setup().get();
    }

    @Test
    public void logoutClearsSessionAndReloadsCart() {
        UserSettingsAct settings = open("13700006666");
        AppHarness.click(settings.findViewById(R.id.logout_btn));
        AppHarness.clickInDialog("确定");
        assertTrue(settings.isFinishing());
        assertEquals(UserSettingsAct.RESULT_CODE_LOGOUT, shadowOf(settings).getResultCode());
        assertEquals("", UserSession.getToken(settings));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "module.zhefengle.on_receive_reloadShopCart_action".equals(i.getAction())));
    }

    @Test
    public void newerVersionDownloadsAndOpensInstaller() {
        com.google.gson.JsonObject release = AppHarness.shop.getStore().object("release");
        com.google.gson.JsonElement current = release.get("versionCode");
        release.addProperty("versionCode", 999);
        try {
            UserSettingsAct settings = open("13700006667");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
            AppHarness.click(settings.findViewById(R.id.llCheckUpdate));
            AppHarness.waitFor("update dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            AppHarness.clickInDialog(settings.getString(R.string.update_now));
            AppHarness.waitFor("installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent installer = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(new java.io.File(app.util2.ApkUpdater.apkPath).length() > 0);
        } finally {
            release.add("versionCode", current);
        }
    }

    @Test
    public void opensPagesAndTogglesNotificationSound() {
        UserSettingsAct settings = open("13700006668");
        AppHarness.click(settings.findViewById(R.id.about_us));
        assertTrue(shadowOf(settings).getNextStartedActivity().getExtras().toString().contains("user/aboutMy"));
        AppHarness.click(settings.findViewById(R.id.llPrivacy));
        assertTrue(shadowOf(settings).getNextStartedActivity().getExtras().toString().contains("privacyPolicy"));
        AppHarness.click(settings.findViewById(R.id.permissionSetting));
        Intent permissions = shadowOf(settings).getNextStartedActivity();
        assertEquals(GLAppPermissionSettingActivity.class.getName(), permissions.getComponent().getClassName());
        Robolectric.buildActivity(GLAppPermissionSettingActivity.class, permissions).setup();
        AppHarness.click(settings.findViewById(R.id.llMsgNotification));
        Intent notify = shadowOf(settings).getNextStartedActivity();
        GLSetMsgNotificationActivity toggles = Robolectric.buildActivity(GLSetMsgNotificationActivity.class, notify).setup().get();
        boolean sound = app.util2.NotificationUtil.isSoundNotify();
        toggles.findViewById(R.id.tbtnSwitchSound).performClick();
        assertEquals(!sound, app.util2.NotificationUtil.isSoundNotify());
    }
}
