package com.mivonor.moyu.uikit.business.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pili.pldroid.player.widget.PLVideoView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.MoyuChatTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    /** Taps the content of the chat's newest message; answers the screen it starts. */
    private static Intent tapNewest(P2PMessageActivity chat, int count) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        AppHarness.waitFor("message shown", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            return list.getAdapter().getItemCount() >= count && list.getChildCount() > 0;
        });
        ViewGroup item = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        item.findViewById(R.id.message_item_content).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    /** An agent's picture opens in WatchMessagePictureActivity; an agent's video is handed to the player of PLVideoViewActivity. */
    @Test
    public void pictureAndVideoOpen() {
        long[] imUser = new long[1];
        P2PMessageActivity chat = MoyuChatTest.openChat("13912340805", imUser);
        String img = AppHarness.shop.baseUrl() + "img/chat_pic.png?w=300&h=200";
        AppHarness.im.sendFromAgent(imUser[0], "image", "{\"originalImage\":{\"url\":\"" + img
                + "\",\"width\":300,\"height\":200},\"thumbnailImage\":{\"url\":\"" + img + "\",\"width\":300,\"height\":200}}");
        Intent picture = tapNewest(chat, 1);
        assertEquals(WatchMessagePictureActivity.class.getName(), picture.getComponent().getClassName());
        WatchMessagePictureActivity viewer = Robolectric.buildActivity(WatchMessagePictureActivity.class, picture).setup().get();
        assertEquals("1/1", ((android.widget.TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

        String video = AppHarness.shop.baseUrl() + "img/chat_video.mp4";
        AppHarness.im.sendFromAgent(imUser[0], "video", "{\"videoUrl\":\"" + video + "\",\"snapshotUrl\":\"" + img
                + "\",\"width\":300,\"height\":200,\"duration\":5}");
        Intent play = tapNewest(chat, 2);
        assertEquals(video, play.getStringExtra("videoPath"));
        PLVideoViewActivity player = Robolectric.buildActivity(PLVideoViewActivity.class, play).setup().get();
        PLVideoView view = player.findViewById(R.id.VideoView);
        assertEquals(video, view.getVideoPath());
    }

    /** 相册 in the input's actions: the picked picture is uploaded to the IM server first, then sent as an image message with its address. */
    @Test
    public void pickedPictureIsUploadedAndSent() throws Exception {
        long[] imUser = new long[1];
        P2PMessageActivity chat = MoyuChatTest.openChat("13912340827", imUser);
        java.io.File file = new java.io.File(chat.getCacheDir(), "dress.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.view.View root = chat.getWindow().getDecorView();
        MoyuChatTest.find(root, android.widget.TextView.class, "+").performClick();
        MoyuChatTest.find(root, android.widget.TextView.class, chat.getString(R.string.input_panel_photo)).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        java.util.ArrayList<com.mivonor.moyu.uikit.common.media.model.GLImage> picked = new java.util.ArrayList<>();
        picked.add(new com.mivonor.moyu.uikit.common.media.model.GLImage(file.getPath(), "image/png"));
        shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        AppHarness.waitFor("image stored", () -> !AppHarness.im.messages(imUser[0]).isEmpty());
        com.mivonor.im.protocal.common.MOYUMessage sent = AppHarness.im.messages(imUser[0]).get(0);
        assertEquals("image", sent.getDataType());
        assertTrue(sent.getPayload().contains(AppHarness.im.getBaseUrl() + "files/"));
    }
}
