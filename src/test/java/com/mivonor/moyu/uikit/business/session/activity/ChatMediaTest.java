/*
 * Robolectric tests drive a chat screen's "+" panel through the image picker, with the system
 * gallery or camera answer faked by the test. Each test checks what the IM test server stored and
 * what the chat or picture viewer then shows. pick() opens the panel when needed, taps an action,
 * catches the picker and the system intent it starts, answers that intent and returns to the chat;
 * gallery() builds the gallery answer and sent() waits for stored messages. The file provider's
 * static cache is cleared before each test. openChat must run first because it fills in the IM
 * user id that sent() and the assertions read.
 */
package com.mivonor.moyu.uikit.business.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.common.media.imagepicker.ImagePickerActivity;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.MoyuChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/**
 * Each test opens its chat with a different number and reads only the messages of the IM user that
 * openChat reports, so message counts start from zero per test.
 */
@RunWith(AppTestRunner.class)
public class ChatMediaTest {

    /** The file provider keeps the folders of the first test that used it; each test has new ones. */
    @org.junit.Before
    public void forgetFileProviderFolders() {
        // The cache is reached by its field name; because the map is static, a URI built in
        // gallery() would otherwise resolve against directories recorded for an earlier test's
        // application.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** "+" → the action named label, answered by the system's gallery or camera as given; the picker hands its items back to the chat. */
    private static void pick(P2PMessageActivity chat, String label, Intent systemAnswer) {
        // The panel can still be open from an earlier pick, so "+" is tapped only when the
        // action's label is not already on screen.
        if (Screen.shown(chat.getWindow().getDecorView(), label) == null) {
            Screen.tap(chat, "+");
        }
        Screen.tap(chat, label);
        // The tap starts the picker, and the picker at once starts the system gallery or camera;
        // that outgoing intent is read next.
        ImagePickerActivity picker = Screen.next(chat);
        Intent system = shadowOf(picker).getNextStartedActivity();
        // Only a content request or an image capture is accepted; the intent is printed as the
        // failure message when it is neither.
        assertTrue(String.valueOf(system), Intent.ACTION_GET_CONTENT.equals(system.getAction())
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(system.getAction()));
        // The system's reply arrives as RESULT_OK carrying the given intent: a content URI for the
        // gallery, or a "data" bitmap extra for the camera.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, systemAnswer);
        // The chat gets the picked items only after returning from the picker.
        Screen.back(picker, chat);
    }

    /** A file of the phone as the gallery answers it (a content address of the app's file provider). */
    private static Intent gallery(P2PMessageActivity chat, String name, byte[] bytes) throws Exception {
        // The file sits in the chat's cache directory, so the provider must map that directory
        // under this authority, or getUriForFile throws IllegalArgumentException.
        File file = new File(chat.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Uri uri = androidx.core.content.FileProvider.getUriForFile(chat, chat.getPackageName() + ".FileProvider", file);
        // Only the data URI is set and no MIME type, so the extension mappings the test registers
        // are what tell png apart from mp4.
        return new Intent().setData(uri);
    }

    private static List<MOYUMessage> sent(long imUser, int count) {
        // The wait uses >=, so extra messages do not stall it; the list is then read again, so
        // get(count - 1) is the item picked last, for example sent(id, 2).get(1) is the second.
        AppHarness.waitFor(count + " stored", () -> AppHarness.im.messages(imUser).size() >= count);
        return AppHarness.im.messages(imUser);
    }

    /** 我的 → 联系客服 → "+": 图片 sends a picture and a video from the gallery (the video's size unreadable: it crashed), 拍摄 a photo; each is uploaded and shows in the chat; the agent's picture opens in the viewer. */
    @Test
    public void pictureVideoAndCameraSent() throws Exception {
        // This one-element array is an out-parameter: openChat writes the chat's IM user id into
        // it.
        long[] imUser = new long[1];
        P2PMessageActivity chat = MoyuChatTest.openChat("13912340805", imUser);
        // Robolectric's MimeTypeMap starts with no extensions, so png, mp4 and jpg are registered
        // before anything is picked.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Storage and camera permissions are granted up front, so the picker never stops at a
        // permission request.
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40x30 bitmap compressed to PNG gives real image bytes for the gallery file.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);

        pick(chat, chat.getString(R.string.input_panel_photo), gallery(chat, "dress.png", png.toByteArray()));
        assertEquals("image", sent(imUser[0], 1).get(0).getDataType());
        // The payload must hold the IM server's files/ address, which shows the picture was
        // uploaded before the message was sent.
        assertTrue(sent(imUser[0], 1).get(0).getPayload().contains(AppHarness.im.getBaseUrl() + "files/"));

        pick(chat, chat.getString(R.string.input_panel_photo), gallery(chat, "try_on.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // The second stored message, index 1, is the gallery video.
        assertEquals("video", sent(imUser[0], 2).get(1).getDataType());

        // A 60x40 bitmap in the "data" extra is the form a camera reply takes when no output place
        // was given.
        pick(chat, chat.getString(R.string.input_take_photo), new Intent().putExtra("data",
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals("image", sent(imUser[0], 3).get(2).getDataType());
        AppHarness.settle(300);
        String shown = Screen.shot(chat, "moyu_media");
        // The screenshot text must contain 00:00, which the chat shows for the short video file
        // written above.
        assertTrue(shown, shown.contains("00:00"));

        // The shop server serves this picture, and the same address is used for both the original
        // and the thumbnail, each 300x200.
        String img = AppHarness.shop.baseUrl() + "img/chat_pic.png?w=300&h=200";
        AppHarness.im.sendFromAgent(imUser[0], "image", "{\"originalImage\":{\"url\":\"" + img
                + "\",\"width\":300,\"height\":200},\"thumbnailImage\":{\"url\":\"" + img + "\",\"width\":300,\"height\":200}}");
        AppHarness.settle(500);
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.messageListView);
        // The list is laid out so its children exist before the last one, the agent's newest
        // picture, is read.
        Screen.layout(chat.getWindow().getDecorView());
        android.view.View newest = list.getChildAt(list.getChildCount() - 1);
        Screen.tap(chat.getWindow().getDecorView(), newest.findViewById(R.id.message_item_content));
        WatchMessagePictureActivity viewer = Screen.next(chat);
        String viewed = Screen.shot(viewer, "moyu_viewer");
        assertTrue(viewed, viewed.contains("3/3")); // the chat's pictures, the agent's the third
    }

    /** 拍摄 while the upload service fails one of its requests (a busy server): the photo's row shows the failed mark (it stayed sending for good). */
    @Test
    public void photoUploadFailureShown() throws Exception {
        long[] imUser = new long[1];
        P2PMessageActivity chat = MoyuChatTest.openChat("13912340807", imUser);
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // Both fields are read by name from the IM harness; removing a path from this route table
        // leaves that request unanswered while one photo is taken.
        java.util.Map<String, Object> routes = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(AppHarness.im, "http"), "routes");
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.messageListView);
        // The width rises 40, 41, 42, 43, so each photo has different bytes and no attempt matches
        // an earlier file.
        int width = 40;
        // Each of the four upload requests is made to fail once, in turn, with a new photo each
        // time.
        for (String path : new String[] {"wj/check_file_md5", "wj/file_seq", "wj/cdn_tmp_secret", "wj/server_upload"}) {
            Object route = routes.remove(path);
            try {
                pick(chat, chat.getString(R.string.input_take_photo), new Intent().putExtra("data",
                        android.graphics.Bitmap.createBitmap(width++, 30, android.graphics.Bitmap.Config.ARGB_8888)));
                AppHarness.waitFor(path + " failed shown", () -> {
                    Screen.layout(chat.getWindow().getDecorView());
                    android.view.View newest = list.getChildAt(list.getChildCount() - 1);
                    return newest != null && newest.findViewById(R.id.message_item_alert).getVisibility() == android.view.View.VISIBLE;
                });
            } finally {
                // The route is put back in finally, so the later paths and the later tests have it
                // even when a wait fails.
                routes.put(path, route);
            }
        }
        // None of the four photos finished its upload, so the server must hold no message.
        assertTrue(AppHarness.im.messages(imUser[0]).isEmpty());
    }

    /** 拍摄: the camera writes the whole photo where the picker tells it and answers without data; it was told no place, so only a thumbnail could come back. */
    @Test
    public void cameraPhotoSentWhole() throws Exception {
        long[] imUser = new long[1];
        P2PMessageActivity chat = MoyuChatTest.openChat("13912340840", imUser);
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Screen.tap(chat, "+");
        Screen.tap(chat, chat.getString(R.string.input_take_photo));
        ImagePickerActivity picker = Screen.next(chat);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // The camera's part is played here: a 600x400 JPEG is written to the EXTRA_OUTPUT address
        // the picker put in its intent.
        try (java.io.OutputStream out = picker.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The reply has no data at all, so the picture can only come from the written file.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Screen.back(picker, chat);
        String payload = sent(imUser[0], 1).get(0).getPayload();
        // A width of 600 shows the whole written photo was sent and not a thumbnail.
        assertTrue(payload, payload.contains("\"width\":600"));
    }

    /** An IM picture handed to the viewer (startWithIMMessage) shows on the viewer's page; the viewer read no message from it and showed an empty page. */
    @Test
    public void imPictureShownInViewer() throws Exception {
        // A bare activity built and set up by Robolectric hosts the viewer, so no chat is needed.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(host.getCacheDir(), "im_picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The attachment answers only with the path of the PNG written just above.
        com.netease.nimlib.sdk.msg.attachment.ImageAttachment picture = new com.netease.nimlib.sdk.msg.attachment.ImageAttachment() {
            @Override
            public String getPath() {
                return file.getPath();
            }
        };
        WatchMessagePictureActivity.startWithIMMessage(host, new com.netease.nimlib.sdk.msg.model.IMMessage() {
            public String getUuid() {
                return "im-picture";
            }

            public com.netease.nimlib.sdk.msg.constant.MsgTypeEnum getMsgType() {
                return com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.image;
            }

            public com.netease.nimlib.sdk.msg.attachment.MsgAttachment getAttachment() {
                return picture;
            }
        }, false);
        WatchMessagePictureActivity viewer = Screen.next(host);
        AppHarness.settle(300);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.viewpager);
        // The single message gives exactly one page, and its preview must have a drawable loaded
        // from the file.
        assertEquals(1, pager.getChildCount());
        assertTrue(((android.widget.ImageView) pager.getChildAt(0).findViewById(R.id.pv_preview)).getDrawable() != null);
    }
}
