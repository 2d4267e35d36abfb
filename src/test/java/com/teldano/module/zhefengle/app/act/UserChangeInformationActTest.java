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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.R;

import app.common.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UserChangeInformationActTest {
    private JsonObject user;
    private ActivityController<UserChangeInformationAct> screen;

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private UserChangeInformationAct open(String phone) {
        AppHarness.login(phone);
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(RuntimeEnvironment.getApplication()));
        UserSettingsAct settings = Robolectric.buildActivity(UserSettingsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingsAct.class)).setup().get();
        AppHarness.click(settings.findViewById(R.id.change_information));
        Intent next = shadowOf(settings).getNextStartedActivity();
        screen = Robolectric.buildActivity(UserChangeInformationAct.class, next).setup();
        return screen.get();
    }

    /** Finishes the screen the way it returns, and hands its result to the caller's request. */
    private static void returnTo(Activity caller, Activity screen) {
        ShadowActivity.IntentForResult request;
        do { // the started list is shared: skip other starts
            request = shadowOf(caller).getNextStartedActivityForResult();
        } while (!screen.getClass().getName().equals(request.intent.getComponent().getClassName()));
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void sexAndNicknameAreSaved() {
        UserChangeInformationAct info = open("13700001212");
        AppHarness.click(info.findViewById(R.id.sexText));
        Intent sexIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        GlSexActivity sex = Robolectric.buildActivity(GlSexActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.womanLin).performClick();
        returnTo(info, sex);
        ((EditText) info.findViewById(R.id.user_name)).setText("新昵称");
        AppHarness.waitFor("saved", () -> "新昵称".equals(user.get("userName").getAsString()));
        assertEquals(2, user.get("userSex").getAsInt());
        assertEquals("女", ((TextView) info.findViewById(R.id.sexText)).getText().toString());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        UserChangeInformationAct info = open("13700001313");
        String before = user.get("userAvatar").getAsString();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHarness.click(info.findViewById(R.id.user_avatar_container));
        Intent picIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        PicActivity pic = Robolectric.buildActivity(PicActivity.class, picIntent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHarness.click(pic.findViewById(R.id.tv_select));
        returnTo(info, pic);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpload(info, before);
    }

    @Test
    public void avatarTakenWithCameraIsCroppedAndUploaded() throws Exception {
        UserChangeInformationAct info = open("13700001515");
        String before = user.get("userAvatar").getAsString();
        AppHarness.click(info.findViewById(R.id.user_avatar_container));
        PicActivity pic = Robolectric.buildActivity(PicActivity.class,
                shadowOf(info).peekNextStartedActivityForResult().intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppHarness.click(pic.findViewById(R.id.tv_teke));
        returnTo(info, pic);
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = info.getContentResolver().openOutputStream(photo)) { // the camera app writes there
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(info, before);
    }

    /** Confirms the crop screen that the profile opened and waits for the new avatar on the server. */
    private void cropAndUpload(UserChangeInformationAct info, String before) {
        Intent clipIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().visible().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
        View confirm = ((ViewGroup) ((ViewGroup) bar).getChildAt(2)).getChildAt(1);
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        returnTo(info, clip);
        AppHarness.waitFor("avatar", () -> !before.equals(user.get("userAvatar").getAsString()));
        String avatar = user.get("userAvatar").getAsString();
        assertNotNull(AppHarness.shop.getStore().upload(avatar.substring(avatar.lastIndexOf('/') + 1)));
    }

    @Test
    public void summaryEditedFromOwnHomepage() {
        long me = AppHarness.login("13700001616").getUserId();
        user = AppHarness.shop.getStore().userByToken(UserSession.getToken(RuntimeEnvironment.getApplication()));
        app.util2.ActivityLauncher.openHomePage(RuntimeEnvironment.getApplication(), me, null);
        HomePageAct home = CommunityMoreTest.started(HomePageAct.class);
        AppHarness.waitFor("own homepage", () -> home.findViewById(R.id.user_intro) != null
                && AppHarness.click(home.findViewById(R.id.user_intro)) && shadowOf(home).peekNextStartedActivityForResult() != null);
        ChangeUserSummaryAct edit = Robolectric.buildActivity(ChangeUserSummaryAct.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("爱海淘");
        AppHarness.click(edit.findViewById(R.id.tvRightText)); // 保存
        AppHarness.waitFor("saved", edit::isFinishing);
        assertEquals("爱海淘", user.get("summary").getAsString());
        assertEquals("爱海淘", shadowOf(edit).getResultIntent().getStringExtra(ChangeUserSummaryAct.INTENT_SUMMARY));
    }

    @Test
    public void birthdayAndSignatureAreSaved() {
        UserChangeInformationAct info = open("13700001414");
        AppHarness.click(info.findViewById(R.id.user_birthday));
        AppHarness.settle(0);
        android.app.AlertDialog picker = (android.app.AlertDialog)
                ((android.app.DialogFragment) info.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        AppHarness.find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("birthday", () -> "1990-05-20".equals(user.get("userBirthday").getAsString()));
        assertEquals("1990-05-20", ((TextView) info.findViewById(R.id.user_birthday)).getText().toString());

        AppHarness.click(info.findViewById(R.id.user_summary));
        GLSignatureActivity sign = Robolectric.buildActivity(GLSignatureActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.edit)).setText("天天开心");
        AppHarness.click(sign.findViewById(R.id.tvRightText));
        AppHarness.waitFor("signature", sign::isFinishing);
        assertEquals("天天开心", user.get("summary").getAsString());
        assertEquals("1990-05-20", user.get("userBirthday").getAsString());
        screen.pause().resume(); // back on the profile screen
        assertEquals("天天开心", ((TextView) info.findViewById(R.id.user_summary)).getText().toString());
    }
}
