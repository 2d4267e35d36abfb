package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.teldano.module.zhefengle.app.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The detail's share board's 多图分享朋友圈: the item's pictures with the caption, saved, and sent on together. */
@RunWith(AppTestRunner.class)
public class MultiImgShareTest {

    @Test
    public void picturesAreSavedAndSent() throws Exception {
        GLGoodsDetailActivity detail = GoodsPath.detail(GoodsPath.main("13700004451"), "沙丘 短袖经典款T恤");
        // the storage permission the share asks for, granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's gallery, which takes .jpg and .jpeg pictures
        org.robolectric.Robolectric.buildContentProvider(org.robolectric.fakes.FakeMediaProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg");
        Dialog board = GoodsImgTxtShareTest.shareBoard(detail);
        GoodsImgTxtShareTest.tapTarget(board, "多图分享朋友圈");
        MultiImgShareActivity share = Screen.next(detail);
        AppHarness.settle(1000);
        String shown = Screen.shot(share, "multi_share");
        // the brand's words as the caption, over the item's three pictures and the tile that adds more
        assertTrue(shown, shown.startsWith("轻量运动鞋服\n"));
        assertEquals(4, ((android.view.ViewGroup) share.findViewById(R.id.multi_share_grid)).getChildCount());

        Screen.tap(share, "保存图片");
        AppHarness.waitFor("saved", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Map<?, ?> files = (Map<?, ?>) GoodsDetailTest.field(share, MultiImgShareActivity.class, "mFileMap");
        assertEquals(3, files.size());
        Screen.write(BitmapFactory.decodeFile((String) files.get(0)), "multi_share_saved");

        GoodsPath.drain(share);
        Screen.tap(share, "分享到微信");
        AppHarness.waitFor("sent", () -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> pictures = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, pictures.size());
        // in the gallery once each: the three saved and the three sent (a sent one was added twice, once to compress it)
        try (Cursor gallery = share.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(6, gallery.getCount());
        }
    }
}
