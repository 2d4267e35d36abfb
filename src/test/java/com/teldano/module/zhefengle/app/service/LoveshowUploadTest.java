package com.teldano.module.zhefengle.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.PostDisplayGoodsAct;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class LoveshowUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServers();
        // the main screen opens the post store on start (GLMainActivity.initView)
        com.activeandroid.ActiveAndroid.initialize(app);
    }

    private static JsonObject post(String content) {
        for (JsonElement e : AppHarness.shop.getStore().object("community").getAsJsonArray("posts")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** One picture of the album, tagged and filtered, handed to the publish screen, which sends it with its text. */
    private void publish(String content) throws Exception {
        File picture = new File(app.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImagePOJO image = new ImagePOJO();
        image.setUrl(picture.getAbsolutePath());
        ArrayList<ImagePOJO> images = new ArrayList<>();
        images.add(image);
        ActivityLauncher.openPostDisplayGoods(app, images, new ArrayList<String>(), new ArrayList<String>(), false, null);
        PostDisplayGoodsAct screen = Robolectric.buildActivity(PostDisplayGoodsAct.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView hint = screen.findViewById(R.id.post_hint);
        AppHarness.waitFor("posting notes", () -> hint.getText().toString().contains("至少一张图片"));
        ((EditText) screen.findViewById(R.id.post_text)).setText(content);
        AppHarness.click(screen.findViewById(R.id.tvRightText));
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GLLoveshowImageUploadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aPublishedPhotoIsUploadedAndPosted() throws Exception {
        long me = AppHarness.login("13900007501").getUserId();
        publish("新入手的面霜");
        AppHarness.waitFor("published", () -> broadcast(GLLoveshowImageUploadService.ACTION_UPLOAD_FINISHED));
        JsonObject post = post("新入手的面霜");
        assertNotNull(post);
        assertEquals(me, post.get("userId").getAsLong());
        String url = post.getAsJsonArray("imgUrl").get(0).getAsJsonObject().get("url").getAsString();
        assertNotNull("the picture is on the upload host", AppHarness.shop.getStore().upload(url.substring("img/".length())));
    }

    @Test
    public void aFailedUploadIsBroadcast() throws Exception {
        AppHarness.login("13900007502");
        System.setProperty("shop.upload.host", "localhost:1");
        try {
            publish("传不上去的图");
            AppHarness.waitFor("failure", () -> broadcast(GLLoveshowImageUploadService.ACTION_UPLOAD_FAILED));
        } finally {
            System.clearProperty("shop.upload.host");
        }
        assertEquals(null, post("传不上去的图"));
    }
}
