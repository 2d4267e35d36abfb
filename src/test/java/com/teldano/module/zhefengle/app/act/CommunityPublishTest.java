/*
 * Walks the publish flow from the community tab's album to the post the server stores, under
 * Robolectric. album() writes a JPEG into the cache dir, points the static photo field at it and
 * registers Photos as the media provider, so the album lists that one picture. edit(), goodsTag(),
 * nextStep() and send() then chain the album, preview or grid check, crop, filter, tag and publish
 * screens in the order the app opens them. send() runs the upload service by hand, because
 * Robolectric records started services without running them. The tests compare the store's
 * community posts before and after to see whether a post was added.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** Publishing from the community tab: album, preview, crop, filter and tags, topic, goods, publish; the post then shows in the feed. */
@RunWith(AppTestRunner.class)
public class CommunityPublishTest {
    /**
     * Set by album() before the provider is registered; query() reads it on each call, so the row
     * names the latest file written.
     */
    static String photo;

    /** The phone's pictures: one photo. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // Only the file path (DATA) and DATE_ADDED columns come back, whatever uri, selection
            // or order the caller asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            cursor.addRow(new Object[]{photo, 1000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Inserts, deletes and updates change nothing here; the album only queries.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    /** Drags the list that shows the text down by a third of the screen, a finger's slow pull. */
    static void pullDown(Activity activity, String text) {
        android.view.View root = activity.getWindow().getDecorView();
        android.view.View v = Screen.shown(root, text);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        int x = at[0];
        int y = at[1];
        // Thirteen events, one every 40 ms: DOWN at i=0, MOVE for i=1 to 11, UP at i=12.
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 12 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // y grows 60 px a step but stops at step 11, so the UP lands where the last move did,
            // 11 × 60 = 660 px below the start.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 40, action, x, y + Math.min(i, 11) * 60, 0);
            root.dispatchTouchEvent(e);
            // recycle returns the event to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
        // The pause lets the refresh the pull started load before the caller checks the feed.
        AppHarness.settle(1500);
    }

    /** The album the community tab's second tap opens for a logged-in user whose phone holds one photo. */
    static AlbumAct album(GLMainActivity[] mainOut) throws Exception {
        // The file goes under the app's cache dir, so no storage permission is needed to write it;
        // mkdirs creates the DCIM folder first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        // A 600×800 bitmap of one colour, saved as JPEG at quality 90, gives the crop and filter
        // screens real pixels to decode.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = file.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so the album's media queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Granted up front so the album's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GLMainActivity main = CommunityFeedTest.community();
        Screen.tap(main, "菌团");
        // The main activity goes out through the one-element array because the method returns the
        // album, and a caller that pulls the feed later needs it.
        mainOut[0] = main;
        return Screen.next(main);
    }

    /** Taps 下一步 (crop, then filters) and waits for the screen it opens. */
    static <T extends Activity> T nextStep(Activity from) {
        Screen.tap(from, "下一步");
        // peekNextStartedActivity does not consume the intent, so Screen.next can still take it
        // once it exists.
        AppHarness.waitFor("the next step", () -> shadowOf(from).peekNextStartedActivity() != null);
        return Screen.next(from);
    }

    /** Sends the post and runs the upload service the publish screen started. */
    static void send(PostDisplayGoodsAct publish) {
        Screen.tap(publish, publish.getString(R.string.send));
        android.content.Intent upload;
        // Started services are taken in order until the upload service comes up; if none matches,
        // the queue runs out, gives null and the loop throws on getComponent.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!upload.getComponent().getClassName().endsWith("GLLoveshowImageUploadService"));
        // The service is built from the recorded intent and its onStartCommand run with flags 0
        // and start id 1.
        Robolectric.buildService(com.teldano.module.zhefengle.app.service.GLLoveshowImageUploadService.class, upload).create().startCommand(0, 1);
    }

    /** The filter screen for the album's photo, checked in the grid. */
    static GLCleverPhotoActivity edit(AlbumAct album) {
        // Child 1 of the grid is the photo's cell; tapping its check_layout checks it without
        // opening the preview.
        Screen.tap(album.getWindow().getDecorView(), ((android.view.ViewGroup) album.findViewById(R.id.album_grid)).getChildAt(1).findViewById(R.id.check_layout));
        Screen.tap(album, "(1/9) 完成");
        // The done tap opens the crop screen, and nextStep from there opens the filter screen.
        return nextStep(Screen.next(album));
    }

    /** A tap on the photo, then its goods tag: the goods tag's screen. */
    static GLJunTuanShowGoodsActivity goodsTag(GLCleverPhotoActivity edit) {
        android.view.View photo = edit.findViewById(R.id.flTagView);
        Screen.layout(photo.getRootView());
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // The tap lands 60 px in from the tag area's top-left corner, on the photo, which places a
        // tag there and shows the tag choices.
        Screen.tapAt(edit.getWindow().getDecorView(), at[0] + 60, at[1] + 60);
        CommunityFeedTest.tap(edit, R.id.ivChooseGoods);
        return Screen.next(edit);
    }

    @Test
    public void aPhotoIsTaggedAndPublishedWithItsTopicAndGoodsAndShowsInTheFeed() throws Exception {
        // Starts the servers before logging in, as each test in this class does.
        AppHarness.startServers();
        AppHarness.login("13900007801");
        // a paid order of goods 1002
        assertTrue(stubs.server.OrderHandlers.markPaid(AppHarness.shop.getStore(), OrderTestData.buyNow(OrderTestData.addAddress())));
        GLMainActivity[] mainOut = new GLMainActivity[1];
        AlbumAct album = album(mainOut);
        GLMainActivity main = mainOut[0];
        assertTrue(Screen.shot(album, "publish-album"), Screen.texts(album).contains("拍照"));
        // the photo, full size: checked, then done
        Screen.tap(album.getWindow().getDecorView(), ((android.view.ViewGroup) album.findViewById(R.id.album_grid)).getChildAt(1));
        AlbumPreviewAct preview = Screen.next(album);
        CommunityFeedTest.tap(preview, R.id.check_layout);
        assertTrue(Screen.shot(preview, "publish-preview"), Screen.texts(preview).startsWith("1/1\n(1/9)完成"));
        Screen.tap(preview, "(1/9)完成");
        GLCutPhotoActivity crop = Screen.next(preview);
        assertTrue(Screen.shot(crop, "publish-crop"), Screen.texts(crop).contains("裁剪"));
        GLCleverPhotoActivity edit = nextStep(crop);
        assertTrue(Screen.shot(edit, "publish-edit"), Screen.texts(edit).contains("滤镜\n标签"));

        // a text tag: 13 characters typed, 10 kept
        CommunityFeedTest.tap(edit, R.id.flTagView);
        CommunityFeedTest.tap(edit, R.id.ivAddDesc);
        GLJunTuanAddDescActivity desc = Screen.next(edit);
        ((EditText) desc.findViewById(R.id.desc)).setText("冬天的驼色大衣真的好看极了");
        String typed = Screen.shot(desc, "publish-text-tag");
        assertTrue(typed, typed.contains("冬天的驼色大衣真的好\n10/10"));
        Screen.tap(desc, desc.getString(R.string.confirm));
        // Screen.back hands the closing screen's result to the one below, which is how the tag
        // text reaches the filter screen.
        Screen.back(desc, edit);
        assertTrue(Screen.texts(edit), Screen.texts(edit).contains("冬天的驼色大衣真的好"));

        // a goods tag: one of the goods bought
        GLJunTuanShowGoodsActivity goodsTag = goodsTag(edit);
        Screen.tap(goodsTag, "从已购商品");
        ChooseDisplayGoodsAct bought = Screen.next(goodsTag);
        AppHarness.waitFor("the goods bought", () -> Screen.texts(bought).contains("沙丘 印花新款T恤"));
        Screen.shot(bought, "publish-bought-goods");
        Screen.tap(bought, "沙丘 印花新款T恤");
        Screen.back(bought, goodsTag);
        assertTrue(Screen.shot(goodsTag, "publish-goods-tag"), Screen.texts(goodsTag).contains("沙丘 印花新款T恤"));
        Screen.tap(goodsTag, goodsTag.getString(R.string.confirm));
        Screen.back(goodsTag, edit);
        String tagged = Screen.shot(edit, "publish-tagged");
        assertTrue(tagged, tagged.contains("沙丘 印花新款T恤"));

        PostDisplayGoodsAct publish = nextStep(edit);
        // The posting notes appear once the publish screen has loaded, so the taps below find
        // their targets.
        AppHarness.waitFor("posting notes", () -> Screen.texts(publish).contains("至少一张图片"));

        Screen.tap(publish, "参与话题");
        PostDisplayChooseTopicAct topics = Screen.next(publish);
        AppHarness.waitFor("hot topics", () -> Screen.texts(topics).contains("冬季护肤"));
        Screen.shot(topics, "publish-topics");
        Screen.tap(topics, "冬季护肤");
        Screen.back(topics, publish);

        Screen.tap(publish, "添加标签");
        GLJunTuanTagEditorActivity tags = Screen.next(publish);
        AppHarness.waitFor("hot tags", () -> Screen.texts(tags).contains("口红"));
        Screen.tap(tags, "面霜");
        Screen.shot(tags, "publish-tags");
        Screen.tap(tags, tags.getString(R.string.confirm));
        Screen.back(tags, publish);

        ((EditText) publish.findViewById(R.id.post_text)).setText("冬天的第一件大衣");
        String post = Screen.shot(publish, "publish-post");
        assertTrue(post, post.contains("冬季护肤") && post.contains("面霜"));
        // The screen finishing is the sign that the upload and the post request came back.
        send(publish);
        AppHarness.waitFor("published", () -> publish.isFinishing());

        // the feed, pulled down, shows the post first
        pullDown(main, "阿青");
        AppHarness.waitFor("the post in the feed", () -> Screen.texts(main).contains("冬天的第一件大衣"));
        Screen.shot(main, "publish-feed");
        // the post as the server keeps it: its topic, the picture on the upload host with its text and goods tags
        com.google.gson.JsonArray posts = AppHarness.shop.getStore().object("community").getAsJsonArray("posts");
        // The new post is the last one in the store's list.
        com.google.gson.JsonObject sent = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("冬天的第一件大衣", sent.get("content").getAsString());
        // 301 is the store's id for the topic picked.
        assertEquals(301, sent.get("topicId").getAsInt());
        com.google.gson.JsonObject picture = sent.getAsJsonArray("imgUrl").get(0).getAsJsonObject();
        // The picture keeps both tags: the text tag's 10 characters and the goods tag's shareId
        // 1002.
        assertTrue(picture.toString(), picture.toString().contains("\"desc\":\"冬天的驼色大衣真的好\"") && picture.toString().contains("\"shareId\":1002"));
        // The url starts with img/; the rest is the name the upload is kept under, and a non-null
        // result means the file itself arrived.
        assertTrue(AppHarness.shop.getStore().upload(picture.get("url").getAsString().substring("img/".length())) != null);
    }

    /** The folder list's 所有图片 picked again: the preview still counts the one photo. */
    @Test
    public void aFolderPickedAgainPreviewsItsPhotosOnce() throws Exception {
        AppHarness.startServers();
        AppHarness.login("13900007804");
        AlbumAct album = album(new GLMainActivity[1]);
        // 选择相片 opens the folder list; picking ALL_IMG loads the folder already shown a second
        // time.
        Screen.tap(album, "选择相片");
        AppHarness.settle(300);
        Screen.tap(album, AlbumAct.ALL_IMG);
        // 300 ms on the main looper lets the grid rebuild before its cell is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Screen.tap(album.getWindow().getDecorView(), ((android.view.ViewGroup) album.findViewById(R.id.album_grid)).getChildAt(1));
        AlbumPreviewAct preview = Screen.next(album);
        // 1/1 shows the one photo counted once even after the folder was loaded twice.
        assertTrue(Screen.shot(preview, "publish-preview-folder"), Screen.texts(preview).startsWith("1/1\n"));
    }

    /** A goods tag's currency and brand, each picked from its list. */
    @Test
    public void aGoodsTagsCurrencyAndBrandArePicked() throws Exception {
        AppHarness.startServers();
        AppHarness.login("13900007803");
        GLJunTuanShowGoodsActivity goodsTag = goodsTag(edit(album(new GLMainActivity[1])));
        CommunityFeedTest.tap(goodsTag, R.id.goods_currency);
        GLJunTuanChooseCurrencyActivity currencies = Screen.next(goodsTag);
        AppHarness.waitFor("the currencies", () -> Screen.texts(currencies).contains("美元"));
        // Each currency row shows its name, symbol and code on three lines.
        assertTrue(Screen.shot(currencies, "publish-currencies"), Screen.texts(currencies).contains("美元\n($)\nUSD"));
        Screen.tap(currencies, "美元");
        Screen.back(currencies, goodsTag);
        CommunityFeedTest.tap(goodsTag, R.id.goods_brand);
        GLJunTuanSearchActivity brands = Screen.next(goodsTag);
        ((EditText) brands.findViewById(R.id.key_word)).setText("紫");
        AppHarness.waitFor("the brands found", () -> Screen.texts(brands).contains("紫菀 Aster"));
        // The brand search offers 添加新品牌 with the typed text ahead of the matches.
        assertTrue(Screen.shot(brands, "publish-brand-search"), Screen.texts(brands).contains("添加新品牌\n紫\n"));
        Screen.tap(brands, "紫菀 Aster");
        Screen.back(brands, goodsTag);
        assertTrue(Screen.texts(goodsTag), Screen.texts(goodsTag).contains("美元") && Screen.texts(goodsTag).contains("紫菀 Aster"));
    }

    /** Picked in the grid and sent without tags while the upload host is down: the screen stays with its text, and nothing is posted. */
    @Test
    public void aFailedUploadKeepsThePost() throws Exception {
        AppHarness.startServers();
        AppHarness.login("13900007802");
        PostDisplayGoodsAct publish = nextStep(edit(album(new GLMainActivity[1])));
        ((EditText) publish.findViewById(R.id.post_text)).setText("传不上去的图");
        int posts = AppHarness.shop.getStore().object("community").getAsJsonArray("posts").size();
        // Nothing listens on port 1 of localhost, so the upload fails; the property is cleared in
        // finally so the setting does not outlast this test.
        System.setProperty("shop.upload.host", "localhost:1");
        try {
            send(publish);
            // The failure shows only as a toast.
            AppHarness.waitFor("the failure", () -> "晒单发布失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("shop.upload.host");
        }
        assertTrue(Screen.texts(publish).contains("传不上去的图"));
        // The store's post count is unchanged, and the text stays on the publish screen for
        // another try.
        assertEquals(posts, AppHarness.shop.getStore().object("community").getAsJsonArray("posts").size());
    }
}
