package com.teldano.module.zhefengle.app.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLJunTuanDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The community tab the server's static resources send: its feed, tag bar, posts, topics and follow tab. */
@RunWith(AppTestRunner.class)
public class CommunityFeedTest {

    /** The main screen with its community tab open and its feed shown (screens its start opened are passed over). */
    public static GLMainActivity community() {
        GLMainActivity main = Screen.main();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start
        }
        Screen.tap(main, "菌团");
        try {
            AppHarness.waitFor("the feed", () -> Screen.texts(main).contains("精选\n面霜\n口红\n"));
        } catch (AssertionError e) {
            throw new AssertionError(Screen.shot(main, "community-no-feed"), e);
        }
        return main;
    }

    /** Drags the list that shows the text up by about px, a finger's slow swipe (no fling), a screen at a time. */
    public static void swipeUp(Activity activity, String text, int px) {
        View root = activity.getWindow().getDecorView();
        View v = Screen.shown(root, text);
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2;
        for (int left = px; left > 0; left -= v.getHeight() / 2) {
            int from = at[1] + v.getHeight() * 3 / 4;
            int to = from - Math.min(left, v.getHeight() / 2);
            long t = android.os.SystemClock.uptimeMillis();
            touch(root, t, t, android.view.MotionEvent.ACTION_DOWN, x, from);
            for (int i = 1; i <= 10; i++) {
                touch(root, t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
            }
            touch(root, t, t + 1200, android.view.MotionEvent.ACTION_MOVE, x, to);
            touch(root, t, t + 1210, android.view.MotionEvent.ACTION_UP, x, to);
            AppHarness.settle(300);
            Screen.layout(root);
        }
    }

    private static void touch(View root, long down, long at, int action, int x, int y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a pager's tab and lets the pager slide to its page as the frames a screen draws would. */
    public static void tapTab(Activity activity, String title) {
        Screen.tap(activity, title);
        for (int i = 0; i < 3; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            Screen.picture(activity.getWindow().getDecorView());
        }
        AppHarness.settle(300);
    }

    /** Taps the shown text that reads exactly the text (a sheet's button, not its title that holds the word). */
    public static void tapExact(View root, String text) {
        Screen.layout(root);
        for (android.widget.TextView t : Screen.shownTexts(root)) {
            if (t.getText().toString().equals(text)) {
                Screen.tap(root, t);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not on the screen:\n" + Screen.texts(root));
    }

    /** Taps the view with the id on the screen. */
    public static void tap(Activity activity, int id) {
        Screen.tap(activity.getWindow().getDecorView(), activity.findViewById(id));
    }

    /** Taps the view with the id in the row (or block) that shows the text. */
    public static void tapIn(Activity activity, String text, int id) {
        View root = activity.getWindow().getDecorView();
        View v = Screen.shown(root, text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen:\n" + Screen.texts(root));
        }
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        Screen.tap(root, v.findViewById(id));
    }

    @Test
    public void aTagNarrowsTheFeedAndAPostShowsItsPictureTagsCommentsAndGoods() {
        GLMainActivity main = community();
        AppHarness.waitFor("the feed", () -> Screen.texts(main).contains("驼色大衣"));
        String feed = Screen.shot(main, "community-feed");
        assertTrue(feed, feed.contains("第二支面霜也用完了") && feed.contains("今天的穿搭：驼色大衣") && feed.contains("精选\n面霜\n口红"));

        Screen.tap(main, "口红");
        AppHarness.waitFor("the tag's posts", () -> Screen.texts(main).contains("海淘到的口红") && !Screen.texts(main).contains("驼色大衣"));
        Screen.tap(main, "面霜");
        AppHarness.waitFor("the tag's posts", () -> Screen.texts(main).contains("这款面霜冬天用刚刚好"));
        tapIn(main, "这款面霜冬天用刚刚好", R.id.ivImage);
        GLJunTuanDetailActivity post = Screen.next(main);
        AppHarness.waitFor("the post", () -> Screen.texts(post).contains("评论·2"));
        String shown = Screen.shot(post, "community-post");
        assertTrue(shown, shown.startsWith("阿青\n帖子\n2\n粉丝\n2\n面霜\n") && shown.contains("1\n评论·2\n点赞· 2\n收藏·0"));
        // further down: its text, topic and tag, the goods bought; then the first comments
        swipeUp(post, "阿青", 1700);
        shown = Screen.shot(post, "community-post-comments");
        // the author, the tag on the picture, the text, its topic and tag, the comments and the bar's counts
        assertTrue(shown, shown.contains("这款面霜冬天用刚刚好，一点都不干\n冬季护肤\n面霜\n") && shown.contains("保湿面霜 50ml"));
        swipeUp(post, "保湿面霜", 800);
        shown = Screen.texts(post);
        assertTrue(shown, shown.contains("我也在用") && shown.contains("求链接"));

        tap(post, R.id.fl_goods);
        Activity sheet = Screen.next(post);
        String goods = Screen.shot(sheet, "community-post-goods");
        assertTrue(goods, goods.contains("保湿面霜 50ml"));
    }

    /** The topic banner over the feed has a dot for each hot topic: one more, there when a tag loads the feed again, widens the row. */
    @Test
    public void topicBannerDotsGrowWithTheHotTopics() {
        GLMainActivity main = community();
        View dots = main.findViewById(R.id.flPosterView).findViewById(R.id.indicatorPoster);
        int two = dots.getWidth();
        JsonObject topic = AppHarness.shop.getStore().object("community").getAsJsonArray("topics").get(2).getAsJsonObject();
        topic.addProperty("hot", true);
        try {
            Screen.tap(main, "口红");
            AppHarness.waitFor("the tag's posts", () -> Screen.texts(main).contains("海淘到的口红"));
            Screen.layout(dots);
            assertTrue(Screen.shot(main, "community-topic-dots") + two + " -> " + dots.getWidth(), dots.isShown() && dots.getWidth() > two);
        } finally {
            topic.addProperty("hot", false);
        }
    }

    /** The feed loads its next page at the list's end; the follow tab asks for a login, then lists the followed users' posts. */
    @Test
    public void feedPagesOnAndFollowTabNeedsALogin() {
        AppHarness.startServers();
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
        GLMainActivity main;
        try {
            main = community();
            assertFalse(Screen.texts(main).contains("旧帖"));
            for (int i = 0; i < 8 && !Screen.texts(main).contains("旧帖V"); i++) {
                swipeUp(main, "阿青", 3000);
            }
            Screen.shot(main, "community-feed-page2");
            assertTrue(Screen.texts(main), Screen.texts(main).contains("旧帖V"));
        } finally {
            for (JsonElement p : old) {
                posts.remove(p);
            }
        }

        tapTab(main, main.getString(R.string.focus_on));
        AppHarness.waitFor("the login prompt", () -> Screen.texts(main).contains("登录"));
        String prompt = Screen.shot(main, "community-follow-login");
        assertFalse(prompt, prompt.contains("网络连接失败") || prompt.contains("重新加载"));
        Screen.tap(main, "登录");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        long me = AppHarness.login("13900007602").getUserId();
        AppHarness.shop.getStore().object("community").getAsJsonObject("follows").add(String.valueOf(me), JsonParser.parseString("[20003]"));
        // the login screen answers 12 with its own intent (UserSession)
        shadowOf(main).receiveResult(login.intent, 12, new android.content.Intent(login.intent));
        AppHarness.waitFor("followed posts", () -> Screen.texts(main).contains("驼色大衣"));
        String followed = Screen.shot(main, "community-follow");
        assertFalse(followed, followed.contains("面霜") || followed.contains("登录"));
    }

    /** A search, its field emptied by the clear icon, then search pressed again: no search runs, the feed stays. */
    @Test
    public void searchOnTheEmptiedFieldRunsNoSearch() {
        GLMainActivity main = community();
        View tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof GLJunTuanFragment ? f.getView() : tab;
        }
        View root = main.getWindow().getDecorView();
        Screen.tap(root, tab.findViewById(R.id.ivRightIcon));
        android.widget.EditText field = tab.findViewById(R.id.key_word);
        field.setText("口红");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.waitFor("the results", () -> !Screen.texts(main).contains("精选\n面霜\n口红"));
        Screen.tap(root, tab.findViewById(R.id.search_input_clear));
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(1000);
        String shown = Screen.shot(main, "community-search-emptied");
        assertTrue(shown, shown.contains("精选\n面霜\n口红"));
    }

    @Test
    public void topicTabListsTopicsAndOpensOne() {
        GLMainActivity main = community();
        tapTab(main, main.getString(R.string.topic));
        AppHarness.waitFor("topics", () -> Screen.texts(main).contains("海淘开箱") && !Screen.texts(main).contains("驼色大衣"));
        String topics = Screen.shot(main, "community-topics");
        assertTrue(topics, topics.contains("冬季护肤\n晒出你的冬季护肤好物"));
        Screen.tap(main, "海淘开箱");
        Activity topic = Screen.next(main);
        AppHarness.waitFor("the topic", () -> Screen.texts(topic).contains("第一时间开箱"));
        String shown = Screen.shot(topic, "community-topic");
        assertTrue(shown, shown.startsWith("海淘开箱\n"));
    }
}
