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
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UserChangeInformationActTest {
    private JsonObject user;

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
        return Robolectric.buildActivity(UserChangeInformationAct.class, next).setup().get();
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
}
