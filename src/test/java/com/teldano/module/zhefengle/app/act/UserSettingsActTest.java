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
        AppHarness.login("13700006666");
        UserSession.savePrivacyAgreed("first");
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GLMainActivity.class)).setup().get();
        main.setSelectedTab(4);
        app.util2.ActivityLauncher.openUserSettings(main, null); // as the user center's settings icon does
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        do { // the started list is shared: skip other starts
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (!UserSettingsAct.class.getName().equals(request.intent.getComponent().getClassName()));
        UserSettingsAct settings = Robolectric.buildActivity(UserSettingsAct.class, request.intent).setup().get();
        AppHarness.click(settings.findViewById(R.id.logout_btn));
        AppHarness.clickInDialog("确定");
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(0, main.getSelectedTab()); // back on the home tab
        assertEquals(main.getString(R.string.loginout), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GLAppPermissionSettingActivity status = Robolectric.buildActivity(GLAppPermissionSettingActivity.class, permissions).setup().get();
        android.view.ViewGroup rows = status.findViewById(R.id.glPermissionView);
        assertEquals("已开启", ((android.widget.TextView) ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("去设置", ((android.widget.TextView) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(status).getNextStartedActivity().getAction());
        AppHarness.click(settings.findViewById(R.id.llMsgNotification));
        Intent notify = shadowOf(settings).getNextStartedActivity();
        GLSetMsgNotificationActivity toggles = Robolectric.buildActivity(GLSetMsgNotificationActivity.class, notify).setup().get();
        boolean sound = app.util2.NotificationUtil.isSoundNotify();
        toggles.findViewById(R.id.tbtnSwitchSound).performClick();
        assertEquals(!sound, app.util2.NotificationUtil.isSoundNotify());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        UserSettingsAct settings = open("13700006669");
        java.io.File cached = new java.io.File(app.util2.ImageLoaderHelper.getDiskCacheDirectory(), "cached.img");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        AppHarness.click(settings.findViewById(R.id.llClearCache));
        AppHarness.clickInDialog(settings.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("cache cleared", () -> !cached.exists()
                && "0.0M".equals(((android.widget.TextView) settings.findViewById(R.id.tvCache)).getText().toString()));
    }
}
