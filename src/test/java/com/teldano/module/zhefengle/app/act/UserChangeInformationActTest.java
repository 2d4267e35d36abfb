/*
 * Exercises the profile screen reached from 我的 → settings. open() signs in, keeps the store's
 * record of that user in user and the profile's controller in screen, then builds the profile from
 * the intent that settings started. Each test edits a field and then waits on that same record
 * until the change shows, so the server's write is what is observed. The avatar tests chain three
 * steps: the source picker, a gallery or camera result delivered with receiveResult, and the crop
 * screen whose result is delivered back in turn. requested() picks the wanted result request out
 * of the started list, which all of these starts share.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

@RunWith(AppTestRunner.class)
public class UserChangeInformationActTest {
    /**
     * Set by open() or directly by the summary test. The waits poll it, so it has to be the
     * store's own record for the signed-in token.
     */
    private JsonObject user;
    /**
     * Kept so a test can drive the profile's lifecycle, as pause().resume() does after the
     * signature screen closes.
     */
    private ActivityController<UserChangeInformationAct> screen;

    @Before
    public void setUp() {
        // Reuses the settings test's reset before every test.
        UserSettingsActTest.fresh();
    }

    /** 我的 → settings → 个人资料, signed in as phone. */
    private UserChangeInformationAct open(String phone) {
        GLMainActivity main = UserSettingsActTest.meTab(phone).get();
        // Looked up after sign-in, so the token names the user for this phone.
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(main));
        UserSettingsAct settings = UserSettingsActTest.settings(main);
        Screen.tap(settings, settings.getString(R.string.settings_change_information));
        // Robolectric only records a started activity, so the profile is built by hand from the
        // intent the settings screen started.
        screen = Robolectric.buildActivity(UserChangeInformationAct.class, shadowOf(settings).getNextStartedActivity()).setup();
        // Gives the profile 300 ms for its load requests to be answered.
        AppHarness.settle(300);
        return screen.get();
    }

    /**
     * Taps the view with this id through the activity's decor view.
     */
    private static void tap(Activity a, int id) {
        Screen.tap(a.getWindow().getDecorView(), a.findViewById(id));
    }

    /** The next request for a result from the screen that which picks (the started list is shared: others are skipped). */
    private static ShadowActivity.IntentForResult requested(Activity from, java.util.function.Predicate<Intent> which) {
        ShadowActivity.IntentForResult request;
        do {
            // Each call consumes one request, so any request that does not match is dropped and
            // cannot be returned by a later call.
            request = shadowOf(from).getNextStartedActivityForResult();
        } while (!which.test(request.intent));
        return request;
    }

    @Test
    public void sexAndNicknameAreSaved() {
        UserChangeInformationAct info = open("13700001212");
        Screen.shot(info, "profile");
        tap(info, R.id.sexText);
        GlSexActivity sex = Screen.next(info);
        Screen.shot(sex, "sex");
        Screen.tap(sex, "女");
        Screen.back(sex, info);
        ((EditText) info.findViewById(R.id.user_name)).setText("新昵称");
        // The nickname is saved without any save tap. The wait ends when the store shows it, and
        // then the earlier sex choice is checked.
        AppHarness.waitFor("saved", () -> "新昵称".equals(user.get("userName").getAsString()));
        // Choosing 女 is stored as 2 in userSex.
        assertEquals(2, user.get("userSex").getAsInt());
        assertTrue(Screen.texts(info).contains("女"));
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        UserChangeInformationAct info = open("13700001313");
        // Recorded so the final wait can detect any change of URL rather than expect a particular
        // value.
        String before = user.get("userAvatar").getAsString();
        // A 200 by 200 PNG in the cache directory. Its file URI is returned as the gallery's pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(info, R.id.user_avatar_container);
        PicActivity pic = Screen.next(info);
        Screen.shot(pic, "avatar_source");
        // Granted before the tap, so the choice is not held up asking for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.tap(pic, "从相册选择");
        Screen.back(pic, info);
        // Filtered by action because the shared list also holds the picker screen and other
        // starts.
        ShadowActivity.IntentForResult gallery = requested(info, i -> Intent.ACTION_PICK.equals(i.getAction()));
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Delivers RESULT_OK with the picked file's URI in the data, as a gallery app would return
        // it.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpload(info, before);
    }

    @Test
    public void avatarTakenWithCameraIsCroppedAndUploaded() throws Exception {
        UserChangeInformationAct info = open("13700001515");
        String before = user.get("userAvatar").getAsString();
        tap(info, R.id.user_avatar_container);
        PicActivity pic = Screen.next(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Screen.tap(pic, "拍照");
        Screen.back(pic, info);
        ShadowActivity.IntentForResult camera = requested(info, i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The profile chose the photo's destination in EXTRA_OUTPUT, so the test writes the
        // picture there in the camera's place.
        Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = info.getContentResolver().openOutputStream(photo)) { // the camera app writes there
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data is null because the photo already sits at the output URI rather than travelling
        // in the result.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(info, before);
    }

    /** Confirms the crop screen that the profile opened and waits for the new avatar on the server. */
    private void cropAndUpload(UserChangeInformationAct info, String before) {
        // The crop request is explicit, so it is matched by component class; intents without a
        // component are skipped.
        ShadowActivity.IntentForResult request = requested(info, i -> i.getComponent() != null
                && ClipImageActivity.class.getName().equals(i.getComponent().getClassName()));
        // visible() attaches the window, so taps and the screenshot work.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, request.intent).setup().visible().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
        // The confirm control is reached by position: the second child of the third child of the
        // content's first child. Any change to the crop screen's bar layout moves it.
        View confirm = ((ViewGroup) ((ViewGroup) bar).getChildAt(2)).getChildAt(1);
        Screen.shot(clip, "avatar_crop");
        Screen.tap(clip.getWindow().getDecorView(), confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Hands the crop's own result code and intent to the profile, as the framework would on
        // return.
        shadowOf(info).receiveResult(request.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        AppHarness.waitFor("avatar", () -> !before.equals(user.get("userAvatar").getAsString()));
        String avatar = user.get("userAvatar").getAsString();
        // Takes the last path segment of the avatar URL as the upload's name. For example, a path
        // ending in /u/42.png gives 42.png; the store must hold an upload under that name.
        assertNotNull(AppHarness.shop.getStore().upload(avatar.substring(avatar.lastIndexOf('/') + 1)));
    }

    @Test
    public void summaryEditedFromOwnHomepage() {
        // Goes through the 我的 tab directly rather than open(), because the summary is edited from
        // the user's own homepage.
        GLMainActivity main = UserSettingsActTest.meTab("13700001616").get();
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(main));
        // Seeded on the store record before the homepage loads, so the homepage shows 旧签名 as the
        // current summary.
        user.addProperty("summary", "旧签名");
        Screen.tap(main, "用户1616"); // the header of 我的
        HomePageAct home = Screen.next(main);
        AppHarness.waitFor("own homepage", () -> Screen.texts(home).contains("旧签名"));
        Screen.shot(home, "own_homepage");
        Screen.tap(home, "旧签名");
        ChangeUserSummaryAct edit = Screen.next(home);
        ((EditText) edit.findViewById(R.id.edittext)).setText("爱海淘");
        Screen.tap(edit, "保存");
        AppHarness.waitFor("saved", edit::isFinishing);
        assertEquals("爱海淘", user.get("summary").getAsString());
        // The result extra carries the new summary back to the homepage.
        assertEquals("爱海淘", shadowOf(edit).getResultIntent().getStringExtra(ChangeUserSummaryAct.INTENT_SUMMARY));
    }

    @Test
    public void birthdayAndSignatureAreSaved() {
        UserChangeInformationAct info = open("13700001414");
        tap(info, R.id.user_birthday);
        // Runs the pending main-thread work so the date dialog fragment is added before it is
        // looked up.
        AppHarness.settle(0);
        android.app.AlertDialog picker = (android.app.AlertDialog)
                ((android.app.DialogFragment) info.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        // DatePicker months count from zero, so 1990, 4, 20 is 20 May and is saved as 1990-05-20.
        AppHarness.find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("birthday", () -> "1990-05-20".equals(user.get("userBirthday").getAsString()));
        assertTrue(Screen.texts(info).contains("1990-05-20"));

        tap(info, R.id.user_summary);
        GLSignatureActivity sign = Screen.next(info);
        ((EditText) sign.findViewById(R.id.edit)).setText("天天开心");
        Screen.shot(sign, "signature");
        Screen.tap(sign, "保存");
        AppHarness.waitFor("signature", sign::isFinishing);
        assertEquals("天天开心", user.get("summary").getAsString());
        // The birthday is unchanged after the signature save, so the second save did not overwrite
        // it.
        assertEquals("1990-05-20", user.get("userBirthday").getAsString());
        screen.pause().resume(); // back on the profile screen
        assertTrue(Screen.texts(info).contains("天天开心"));
    }
}
