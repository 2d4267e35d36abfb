package com.teldano.module.zhefengle.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.teldano.module.zhefengle.app.act.AlbumAct;
import com.teldano.module.zhefengle.app.act.AlbumPreviewAct;
import com.teldano.module.zhefengle.app.act.ChooseDisplayGoodsAct;
import com.teldano.module.zhefengle.app.act.GLCleverPhotoActivity;
import com.teldano.module.zhefengle.app.act.GLCutPhotoActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanAddDescActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanShowGoodsActivity;
import com.teldano.module.zhefengle.app.act.GLJunTuanTagEditorActivity;
import com.teldano.module.zhefengle.app.act.JunTuanTopicDetailAct;
import com.teldano.module.zhefengle.app.act.PostDisplayChooseTopicAct;
import com.teldano.module.zhefengle.app.act.PostDisplayGoodsAct;
import com.teldano.module.zhefengle.app.service.GLLoveshowImageUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.network.api.RetrofitClient;
import org.robolectric.shadows.ShadowActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLJunTuanDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    private JsonArray menus;
    private ActivityController<GLMainActivity> main;

    /** The community tab is a tab the server gives (menu type 5); here in the centre, beside the cut-price and hot goods tabs only. */
    @Before
    public void setUp() {
        AppHarness.startServers();
        JsonObject res = AppHarness.shop.getStore().object("static_resources");
        menus = res.getAsJsonArray("menus");
        JsonArray tabs = JsonParser.parseString("[{\"menuType\":2,\"normalName\":\"特价\"},{\"menuType\":6,\"normalName\":\"热卖\"},{\"menuType\":5,\"normalName\":\"菌团\"}]").getAsJsonArray();
        res.add("menus", tabs);
        GLStaticResourceUtil.getInstance().attach(RuntimeEnvironment.getApplication());
        AppHarness.waitFor("menus", () -> GLStaticResourceUtil.getInstance().getMenus() != null
                && GLStaticResourceUtil.getInstance().getMenus().size() == 3);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        AppHarness.shop.getStore().object("static_resources").add("menus", menus);
        GLStaticResourceUtil.getInstance().attach(RuntimeEnvironment.getApplication());
        AppHarness.settle(300);
    }

    /** Every text of a view and its children. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of every row a list shows. */
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(AppHarness.row(list, i)));
        }
        return out.toString();
    }

    @Test
    public void communityTabListsPostsAndOpensTheDetail() {
        main = Robolectric.buildActivity(GLMainActivity.class).setup();
        GLMainActivity activity = main.get();
        AppHarness.click(activity.findViewById(R.id.llFooterCenter));
        GLJunTuanFragment community = (GLJunTuanFragment) activity.getSupportFragmentManager().getFragments().get(2);
        GLJunTuanListFragment selected = (GLJunTuanListFragment) community.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = ((UltimateRecyclerView) selected.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("feed", () -> rows(list).contains("驼色大衣"));
        String feed = rows(list);
        assertTrue(feed, feed.indexOf("第二支面霜") < feed.indexOf("这款面霜冬天用刚刚好"));

        int row = 0;
        while (!texts(AppHarness.row(list, row)).contains("这款面霜冬天用刚刚好")) {
            row++;
        }
        AppHarness.click(AppHarness.row(list, row).findViewById(R.id.ivImage));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLJunTuanDetailActivity.class.getName(), detail.getComponent().getClassName());

        GLJunTuanDetailActivity post = Robolectric.buildActivity(GLJunTuanDetailActivity.class, detail).setup().get();
        TextView comments = post.findViewById(R.id.tv_comment_num);
        AppHarness.waitFor("detail", () -> "评论·2".equals(comments.getText().toString()));
        assertEquals("1", ((TextView) post.findViewById(R.id.tvGoodsCount)).getText().toString());
        RecyclerView content = ((UltimateRecyclerView) post.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("post", () -> rows(content).contains("这款面霜冬天用刚刚好"));
        String shown = rows(content);
        // its picture's tag, its topic and the goods bought
        assertTrue(shown, shown.contains("|面霜|") && shown.contains("冬季护肤") && shown.contains("保湿面霜 50ml"));
        // the first comments and the related posts of its topic
        assertTrue(shown, shown.contains("求链接") && shown.contains("第二支面霜也用完了"));
        // its goods bar opens the goods sheet
        AppHarness.click(post.findViewById(R.id.fl_goods));
        com.teldano.module.zhefengle.app.act.GLBottomGoodsActivity sheet = Robolectric.buildActivity(
                com.teldano.module.zhefengle.app.act.GLBottomGoodsActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        AppHarness.settle(100);
        assertTrue(rows(((UltimateRecyclerView) sheet.findViewById(R.id.urvList)).mRecyclerView).contains("保湿面霜 50ml"));
    }

    /** The feed loads its next page at the list's end; the follow tab asks for a login, then lists the followed users' posts. */
    @Test
    public void feedPagesOnAndFollowTabNeedsALogin() {
        JsonArray posts = AppHarness.shop.getStore().object("community").getAsJsonArray("posts");
        JsonArray old = new JsonArray();
        for (int i = 0; i < 22; i++) {
            JsonObject p = JsonParser.parseString(posts.get(3).toString()).getAsJsonObject();
            p.addProperty("id", 7700 + i);
            p.addProperty("content", "旧帖" + (char) ('A' + i));
            p.addProperty("createTimestamp", 1000 - i);
            old.add(p);
        }
        posts.addAll(old);
        try {
            main = Robolectric.buildActivity(GLMainActivity.class).setup();
            AppHarness.click(main.get().findViewById(R.id.llFooterCenter));
            GLJunTuanFragment community = (GLJunTuanFragment) main.get().getSupportFragmentManager().getFragments().get(2);
            GLJunTuanListFragment selected = ReflectionHelpers.getField(community, "selectedListFragment");
            RecyclerView list = ((UltimateRecyclerView) selected.getView().findViewById(R.id.urvList)).mRecyclerView;
            AppHarness.waitFor("page 1", () -> rows(list).contains("旧帖A"));
            assertFalse(rows(list).contains("旧帖V"));
            // the list's end reached (the placeholder layouts give the list no height here, so the scroll listener is told directly)
            com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewHomeScrollListener more = ReflectionHelpers.getField(selected, "scrollListener");
            more.mLoadType = 2;
            more.doRequestData();
            AppHarness.waitFor("page 2", () -> rows(list).contains("旧帖V"));
        } finally {
            for (JsonElement p : old) {
                posts.remove(p);
            }
        }

        // the hot tag bar above the feed: a tag narrows the feed to its posts
        GLJunTuanListFragment selected = ReflectionHelpers.getField(community(main), "selectedListFragment");
        RecyclerView tagBar = ((UltimateRecyclerView) selected.getView().findViewById(R.id.urvList_horizon)).mRecyclerView;
        assertTrue(rows(tagBar), rows(tagBar).startsWith("精选|") && rows(tagBar).contains("口红"));
        int tag = 0;
        while (!texts(AppHarness.row(tagBar, tag)).contains("口红")) {
            tag++;
        }
        AppHarness.click(AppHarness.row(tagBar, tag));
        RecyclerView list = ((UltimateRecyclerView) selected.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("tag's posts", () -> rows(list).contains("海淘到的口红") && !rows(list).contains("面霜"));

        ((androidx.viewpager.widget.ViewPager) community(main).getView().findViewById(R.id.vpPager)).setCurrentItem(2);
        AppHarness.settle(100);
        GLJunTuanListFragment follow = ReflectionHelpers.getField(community(main), "followListFragment");
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.llLogin).getVisibility());
        AppHarness.click(follow.getView().findViewById(R.id.tvLogin));
        ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
        long me = AppHarness.login("13900007602").getUserId();
        AppHarness.shop.getStore().object("community").getAsJsonObject("follows").add(String.valueOf(me), JsonParser.parseString("[20003]"));
        // the login screen answers 12 with its own intent (UserSession)
        shadowOf(main.get()).receiveResult(login.intent, 12, new Intent(login.intent));
        RecyclerView followed = ((UltimateRecyclerView) follow.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("followed posts", () -> rows(followed).contains("驼色大衣"));
        assertFalse(rows(followed).contains("面霜"));
        assertEquals(View.GONE, follow.getView().findViewById(R.id.llLogin).getVisibility());
    }

    private static GLJunTuanFragment community(ActivityController<GLMainActivity> main) {
        return (GLJunTuanFragment) main.get().getSupportFragmentManager().getFragments().get(2);
    }

    @Test
    public void topicTabListsTopicsAndOpensOne() {
        main = Robolectric.buildActivity(GLMainActivity.class).setup();
        AppHarness.click(main.get().findViewById(R.id.llFooterCenter));
        GLJunTuanFragment community = (GLJunTuanFragment) main.get().getSupportFragmentManager().getFragments().get(2);
        ((androidx.viewpager.widget.ViewPager) community.getView().findViewById(R.id.vpPager)).setCurrentItem(1);
        AppHarness.settle(100);
        GLJunTuanTopicFragment topics = null;
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            topics = f instanceof GLJunTuanTopicFragment ? (GLJunTuanTopicFragment) f : topics;
        }
        RecyclerView list = ((UltimateRecyclerView) topics.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("topics", () -> rows(list).contains("海淘开箱"));
        int row = 0;
        while (!texts(AppHarness.row(list, row)).contains("海淘开箱")) {
            row++;
        }
        AppHarness.click(AppHarness.row(list, row).findViewById(R.id.topic_layout));
        Intent topic = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(JunTuanTopicDetailAct.class.getName(), topic.getComponent().getClassName());
        assertEquals(302L, topic.getLongExtra("JunTuanTopicId", 0));
    }

    /** The phone's album as MediaStore gives it: the pictures in one folder, newest last. */
    public static class Album extends android.content.ContentProvider {
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (File f : folder.listFiles()) {
                cursor.addRow(new Object[]{f.getAbsolutePath(), f.lastModified()});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity started for a result, lets the test drive it, and hands its result back. */
    private static <T extends Activity> void forResult(Activity caller, Class<T> type, java.util.function.Consumer<T> drive) {
        ShadowActivity.IntentForResult open = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open.intent).setup().get();
        drive.accept(screen);
        AppHarness.waitFor(type.getSimpleName() + " done", screen::isFinishing);
        shadowOf(caller).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the first suggestion the brand/shop search gives for a part of a name. */
    private static void pick(com.teldano.module.zhefengle.app.act.GLJunTuanSearchActivity search, String part) {
        ((EditText) search.findViewById(R.id.key_word)).setText(part);
        RecyclerView found = ((UltimateRecyclerView) search.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("suggestions", () -> rows(found).contains(part));
        AppHarness.click(AppHarness.row(found, 0));
    }

    /** A goods tag typed by hand (as the photo screen opens it): its currency from the server's list, its brand and shop found by name. */
    @Test
    public void aGoodsTagIsTypedWithItsCurrencyBrandAndShop() {
        Activity clever = Robolectric.buildActivity(Activity.class).setup().get();
        app.util2.ActivityLauncher.openJunTuanShowGoods(clever, 1, null);
        ShadowActivity.IntentForResult open = shadowOf(clever).getNextStartedActivityForResult();
        GLJunTuanShowGoodsActivity goods = Robolectric.buildActivity(GLJunTuanShowGoodsActivity.class, open.intent).setup().get();
        ((EditText) goods.findViewById(R.id.goods_title)).setText("通勤衬衫");
        ((EditText) goods.findViewById(R.id.goods_price)).setText("59");
        AppHarness.click(goods.findViewById(R.id.goods_currency));
        forResult(goods, com.teldano.module.zhefengle.app.act.GLJunTuanChooseCurrencyActivity.class, currency -> {
            RecyclerView list = ((UltimateRecyclerView) currency.findViewById(R.id.urvList)).mRecyclerView;
            AppHarness.waitFor("currencies", () -> rows(list).contains("美元"));
            int row = 0;
            while (!texts(AppHarness.row(list, row)).contains("美元")) {
                row++;
            }
            AppHarness.click(AppHarness.row(list, row).findViewById(R.id.currency_layout));
        });
        AppHarness.click(goods.findViewById(R.id.goods_brand));
        forResult(goods, com.teldano.module.zhefengle.app.act.GLJunTuanSearchActivity.class, brand -> pick(brand, "紫菀"));
        AppHarness.click(goods.findViewById(R.id.goods_shop));
        forResult(goods, com.teldano.module.zhefengle.app.act.GLJunTuanSearchActivity.class, shop -> pick(shop, "直邮"));
        AppHarness.click(goods.findViewById(R.id.confirm));

        assertTrue(goods.isFinishing());
        com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO tag = (com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO)
                shadowOf(goods).getResultIntent().getSerializableExtra(GLJunTuanShowGoodsActivity.INTENT_DISPLAY_GOODS);
        assertEquals("通勤衬衫 $ 59.0", tag.getItemTitle() + " " + tag.getCurrency() + " " + tag.getPrice());
        assertEquals("11 紫菀 Aster / 21 环球直邮店", tag.getBrandId() + " " + tag.getBrandName() + " / " + tag.getShopId() + " " + tag.getShopName());
    }

    @Test
    public void aPostIsPublishedFromTheCommunityTab() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long me = AppHarness.login("13900007601").getUserId();
        Map<String, Object> cart = new HashMap<>();
        cart.put("shareId", 1001);
        cart.put("skuId", 2000101);
        cart.put("buyNum", 1);
        RetrofitClient.getApiService().postMap("cart/cart_add.html", RetrofitClient.signParams(app, cart)).toBlocking().first();
        Album.folder = new File(app.getCacheDir(), "Camera");
        Album.folder.mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff336699 + i * 0x1100);
            try (FileOutputStream out = new FileOutputStream(new File(Album.folder, "p" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        // a second tap on the community tab publishes
        main = Robolectric.buildActivity(GLMainActivity.class).setup();
        AppHarness.click(main.get().findViewById(R.id.llFooterCenter));
        AppHarness.click(main.get().findViewById(R.id.llFooterCenter));
        AlbumAct album = next(AlbumAct.class);
        RecyclerView grid = album.findViewById(R.id.album_grid);
        AppHarness.waitFor("album", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        AppHarness.click(AppHarness.row(grid, 1).findViewById(R.id.check_layout));
        AppHarness.click(AppHarness.row(grid, 2).findViewById(R.id.container));
        ShadowActivity.IntentForResult preview = shadowOf(album).getNextStartedActivityForResult();
        AlbumPreviewAct previewAct = Robolectric.buildActivity(AlbumPreviewAct.class, preview.intent).setup().get();
        AppHarness.click(previewAct.findViewById(R.id.check_layout));
        assertEquals("(2/9)完成", ((TextView) previewAct.findViewById(R.id.tv_bottom)).getText().toString());
        AppHarness.click(previewAct.findViewById(R.id.tv_bottom));

        // each picture is cropped in turn
        GLCutPhotoActivity cut = next(GLCutPhotoActivity.class);
        AppHarness.click(cut.findViewById(R.id.tvNextText));
        AppHarness.settle(300);
        AppHarness.click(cut.findViewById(R.id.tvNextText));
        AppHarness.settle(300);

        // the first picture gets a filter, a goods tag from the cart and a text tag
        GLCleverPhotoActivity clever = next(GLCleverPhotoActivity.class);
        AppHarness.settle(300);
        View tagArea = clever.findViewById(R.id.flTagView);
        ViewGroup filters = clever.findViewById(R.id.llFilterItem);
        AppHarness.click(clever.findViewById(R.id.llFilter));
        AppHarness.click(filters.getChildAt(1));
        tagArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        tagArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 40, 0));
        AppHarness.click(clever.findViewById(R.id.ivChooseGoods));
        forResult(clever, GLJunTuanShowGoodsActivity.class, goods -> {
            AppHarness.click(goods.findViewById(R.id.goods_select));
            forResult(goods, ChooseDisplayGoodsAct.class, choose -> {
                RecyclerView inCart = ((UltimateRecyclerView) ((Fragment) choose.getSupportFragmentManager().getFragments().get(1))
                        .getView().findViewById(R.id.urvList)).mRecyclerView;
                AppHarness.waitFor("cart goods", () -> rows(inCart).contains("紫菀 碎花款连衣裙"));
                AppHarness.click(AppHarness.row(inCart, 0).findViewById(R.id.ll_item));
            });
            AppHarness.click(goods.findViewById(R.id.confirm));
        });
        tagArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 80, 0));
        tagArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, 80, 0));
        AppHarness.click(clever.findViewById(R.id.ivAddDesc));
        forResult(clever, GLJunTuanAddDescActivity.class, desc -> {
            ((EditText) desc.findViewById(R.id.desc)).setText("通勤百搭");
            AppHarness.click(desc.findViewById(R.id.confirm));
        });
        assertEquals(2, ((ViewGroup) clever.findViewById(R.id.tags_container)).getChildCount());
        AppHarness.click(clever.findViewById(R.id.tvNextText));
        AppHarness.settle(500);

        // the post joins a topic and is sent
        PostDisplayGoodsAct post = next(PostDisplayGoodsAct.class);
        AppHarness.click(post.findViewById(R.id.topic_layout));
        String[] topic = new String[1];
        forResult(post, PostDisplayChooseTopicAct.class, topics -> {
            RecyclerView list = ((UltimateRecyclerView) topics.findViewById(R.id.recycler_view)).mRecyclerView;
            AppHarness.waitFor("topics", () -> list.getAdapter().getItemCount() > 0);
            TextView name = AppHarness.row(list, 0).findViewById(R.id.topic_name);
            topic[0] = name.getText().toString();
            AppHarness.click(name);
        });
        assertEquals(topic[0], ((TextView) post.findViewById(R.id.joined_topic)).getText().toString());
        AppHarness.click(post.findViewById(R.id.tags_layout));
        forResult(post, GLJunTuanTagEditorActivity.class, editor -> {
            ViewGroup hot = editor.findViewById(R.id.hot_tag_container);
            AppHarness.waitFor("hot tags", () -> texts(hot).contains("口红"));
            for (int i = 0; i < hot.getChildCount(); i++) {
                if (texts(hot.getChildAt(i)).contains("口红")) {
                    AppHarness.click(hot.getChildAt(i));
                }
            }
            AppHarness.click(editor.findViewById(R.id.tvRightText));
        });
        assertTrue(texts(post.findViewById(R.id.tags_container)).contains("口红"));
        // a picture opens the preview at that picture
        AppHarness.click(((ViewGroup) post.findViewById(R.id.photo_container)).getChildAt(1));
        Intent show = shadowOf(app).getNextStartedActivity();
        while (!com.teldano.module.zhefengle.app.act.ImagePreviewActivity.class.getName().equals(show.getComponent().getClassName())) {
            show = shadowOf(app).getNextStartedActivity();
        }
        androidx.viewpager.widget.ViewPager pages = Robolectric.buildActivity(com.teldano.module.zhefengle.app.act.ImagePreviewActivity.class, show)
                .setup().get().findViewById(R.id.img_preview_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        ((EditText) post.findViewById(R.id.post_text)).setText("周末的新裙子");
        AppHarness.click(post.findViewById(R.id.tvRightText));
        Intent upload = shadowOf(app).getNextStartedService();
        while (!GLLoveshowImageUploadService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(GLLoveshowImageUploadService.class, upload).create().startCommand(0, 1);
        JsonObject[] sent = new JsonObject[1];
        AppHarness.waitFor("published", () -> {
            for (JsonElement e : AppHarness.shop.getStore().object("community").getAsJsonArray("posts")) {
                sent[0] = "周末的新裙子".equals(e.getAsJsonObject().get("content").getAsString()) ? e.getAsJsonObject() : sent[0];
            }
            return sent[0] != null;
        });
        assertEquals(me, sent[0].get("userId").getAsLong());
        assertEquals(2, sent[0].getAsJsonArray("imgUrl").size());
        assertTrue(sent[0].get("topicId").getAsLong() > 0);
        String tags = sent[0].getAsJsonArray("imgUrl").get(0).toString();
        assertTrue(tags, tags.contains("紫菀 碎花款连衣裙") && tags.contains("通勤百搭"));
        for (JsonElement tag : AppHarness.shop.getStore().object("community").getAsJsonArray("tags")) {
            if ("口红".equals(tag.getAsJsonObject().get("tagName").getAsString())) {
                assertTrue(sent[0].getAsJsonArray("tagIds").contains(tag.getAsJsonObject().get("tagId")));
            }
        }
    }
}
