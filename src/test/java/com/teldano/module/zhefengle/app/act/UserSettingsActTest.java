/*
 * Robolectric tests of the settings screen reached from the gear on 我的, together with static
 * helpers that other test classes reuse. fresh resets shared state and meTab signs a phone in and
 * builds the main screen on 我的. settings taps the gear and returns the screen it started, and
 * dialog and tapInDialog wait for the latest dialog and press one of its buttons. The tests cover
 * logout and the next user's sign-in, the update download with the stub store's release version
 * raised for one test, the about, privacy, permission and notification pages, and clearing the
 * image cache.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.teldano.module.zhefengle.app.R;

import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.share.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Settings, opened from the gear of "我的": logout, update, pages, notification sound, cache. */
@RunWith(AppTestRunner.class)
public class UserSettingsActTest {

    @Before
    public void setUp() {
        fresh();
    }

    /** As each test of a signed-in user starts: no screen open, the privacy terms agreed, no login screen launched. */
    static void fresh() {
        // Stub servers come first so that the screens opened after this can reach them.
        AppHarness.startServers();
        ActivityNavigator.getInstance().finishAll();
        UserSession.savePrivacyAgreed("first");
        LoginRedirect.setLoginLaunched(false);
    }

    /** The main screen signed in as phone, on "我的"; its controller pauses and resumes it as screens open over it. */
    static ActivityController<GLMainActivity> meTab(String phone) {
        // Signs in before the activity is built, so the main screen starts with the user's
        // session.
        AppHarness.login(phone);
        ActivityController<GLMainActivity> main = Robolectric.buildActivity(GLMainActivity.class, new Intent()).setup();
        // Lets the home content load before the tab tap; a shorter wait risks tapping before 我的 is
        // laid out.
        AppHarness.settle(1500);
        Screen.tap(main.get(), "我的");
        AppHarness.settle(300);
        // getNextStartedActivity removes each intent it returns, so this empty loop drains every
        // start queued so far. Afterwards, Screen.next and getNextStartedActivity in the tests see
        // only starts the tests caused.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { // the home pop-up, started on its own
        }
        return main;
    }

    /** Taps the gear of "我的". */
    static UserSettingsAct settings(GLMainActivity main) {
        Screen.tap(main.getWindow().getDecorView(), main.findViewById(R.id.ivLeft));
        // The gear tap starts the settings screen from main, so the next activity main started is
        // that screen.
        return Screen.next(main);
    }

    /** The latest dialog's window, laid out. */
    static android.view.View dialog() {
        // getLatestDialog can be null, or can still be a dismissed earlier dialog, so the wait
        // checks that a dialog exists and is showing.
        AppHarness.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the button that reads exactly text in the latest dialog (its message may hold the same word). */
    static void tapInDialog(String text) {
        android.view.View root = dialog();
        // withText matches the whole text, so a message that contains the word is not tapped in
        // place of the button.
        Screen.tap(root, AppHarness.withText(root, text));
    }

    @Test
    public void logoutOpensLoginAndMeShowsTheNextUser() {
        ActivityController<GLMainActivity> controller = meTab("13700006666");
        GLMainActivity main = controller.get();
        assertTrue(Screen.shot(main, "me_signed_in").contains("用户6666"));
        UserSettingsAct settings = settings(main);
        // Pauses main the way a screen opening over it would, so its resume later refreshes 我的.
        controller.pause();
        Screen.shot(settings, "settings");
        Screen.tap(settings, "退出当前账号");
        // Kept so the test can check that 取消 dismisses this same dialog and leaves the user signed
        // in.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog()).contains("确定退出登录?"));
        tapInDialog("取消");
        assertFalse(asked.isShowing());
        assertFalse(settings.isFinishing()); // still signed in
        Screen.tap(settings, "退出当前账号");
        tapInDialog("确定");
        assertTrue(settings.isFinishing());
        // A confirmed logout leaves the session token empty and closes settings.
        assertEquals("", UserSession.getToken(settings));
        Screen.back(settings, main);
        assertEquals(main.getString(R.string.loginout), ShadowToast.getTextOfLatestToast());
        // Logout also broadcasts the shopping-cart reload action, which the application's shadow
        // records.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "module.zhefengle.on_receive_reloadShopCart_action".equals(i.getAction())));
        UserLoginOrRegisterAct login = Screen.next(main); // logout opens login
        login.finish(); // the user leaves the login screen
        // Resuming after the login screen closes lets 我的 redraw for the signed-out state.
        controller.resume();
        Screen.tap(main, "我的");
        assertFalse(Screen.shot(main, "me_signed_out").contains("用户6666"));
        login = UserLoginOrRegisterActTest.loginFromMain(main);
        controller.pause();
        // main is paused while login is on top and resumed afterwards, so 我的 is reread for the new
        // user.
        UserLoginOrRegisterActTest.smsLogin(login, "13700006677"); // the next user
        Screen.back(login, main);
        controller.resume(); // back on the main screen
        Screen.tap(main, "我的");
        String me = Screen.shot(main, "me_next_user");
        assertTrue(me, me.contains("用户6677"));
        assertFalse(me, me.contains("用户6666"));
    }

    @Test
    public void newerVersionDownloadsAndOpensInstaller() {
        com.google.gson.JsonObject release = AppHarness.shop.getStore().object("release");
        com.google.gson.JsonElement current = release.get("versionCode");
        // Raises the release versionCode in the stub store to 999 so the server reports a newer
        // version. The old value is kept in current so the finally block can put it back for the
        // other tests.
        release.addProperty("versionCode", 999);
        try {
            UserSettingsAct settings = settings(meTab("13700006667").get());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Grants storage and the right to request package installs, so the update proceeds
            // without stopping at a permission prompt.
            shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
            // The update hint arrives from the server after the screen opens, so the test waits
            // for it before reading the rows.
            AppHarness.waitFor("the update hint", () -> Screen.texts(settings).contains("有新版本"));
            String shown = Screen.shot(settings, "settings_update");
            assertTrue(shown, shown.contains("检查更新\n有新版本(v") && shown.contains(")\nV4.8.2\n清除缓存\n"));
            Screen.tap(settings, "检查更新");
            tapInDialog(settings.getString(R.string.update_now));
            AppHarness.waitFor("installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent installer = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            // The installer intent views the package as an APK, and the file at ApkUpdater.apkPath
            // must be non-empty, meaning the download wrote it.
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(new java.io.File(app.util.ApkUpdater.apkPath).length() > 0);
        } finally {
            // Runs even when an assertion fails, so a raised version never leaks into later tests.
            release.add("versionCode", current);
        }
    }

    @Test
    public void opensPagesAndTogglesNotificationSound() {
        UserSettingsAct settings = settings(meTab("13700006668").get());
        Screen.tap(settings, "关于我们");
        String shown = Screen.shot(Screen.next(settings), "about_us"); // the H5 host this machine's stand-in serves
        assertTrue(shown, shown.contains("关于我们\n网页由 " + android.net.Uri.parse(AppHarness.shop.baseUrl()).getHost()));
        Screen.tap(settings, "隐私政策");
        // The privacy page is opened with its address in the "url" extra, built on the stub shop's
        // base URL.
        assertEquals(AppHarness.shop.baseUrl() + "h5/#/statement/privacyPolicy", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Camera granted and storage denied, so the permission page shows both an 已开启 row and a
        // 去设置 row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.tap(settings, "系统权限设置");
        GLAppPermissionSettingActivity status = Screen.next(settings);
        shown = Screen.shot(status, "permissions");
        assertTrue(shown, shown.contains("已开启") && shown.contains("去设置"));
        Screen.tap(status, "去设置");
        // 去设置 opens the system's app details settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(status).getNextStartedActivity().getAction());
        Screen.tap(settings, "消息通知");
        GLSetMsgNotificationActivity toggles = Screen.next(settings);
        Screen.shot(toggles, "notification_settings");
        // Reads the sound flag before the tap so the test holds whichever value it starts from.
        boolean sound = app.util.NotificationUtil.isSoundNotify();
        Screen.tap(toggles.getWindow().getDecorView(), toggles.findViewById(R.id.tbtnSwitchSound));
        assertEquals(!sound, app.util.NotificationUtil.isSoundNotify());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        java.io.File cached = new java.io.File(app.util.ImageLoaderHelper.getDiskCacheDirectory(), "cached.img");
        cached.getParentFile().mkdirs();
        // Writes 2 × 1024 × 1024 = 2,097,152 bytes into the image disk cache, after creating its
        // directory, so there is something to clear.
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        UserSettingsAct settings = settings(meTab("13700006669").get());
        Screen.tap(settings, "清除缓存");
        // The confirm button's text comes from the string resources of the chinaums payment
        // library.
        tapInDialog(settings.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("cache cleared", () -> !cached.exists());
        // The cache row reads 0.0M once the file is gone.
        assertTrue(Screen.texts(settings).contains("清除缓存\n0.0M"));
    }
}
