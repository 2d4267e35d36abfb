package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

/** Topics and tags, people, a shop's posts: each screen opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMoreTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return ((UltimateRecyclerView) activity.findViewById(R.id.urvList)).mRecyclerView;
    }

    @Test
    public void topicPageTagPostsAndHotTags() {
        ActivityLauncher.openJunTuanTopicDetail(RuntimeEnvironment.getApplication(), 302, null);
        JunTuanTopicDetailAct topic = started(JunTuanTopicDetailAct.class);
        AppHarness.waitFor("topic", () -> CommunityFeedTest.rows(list(topic)).contains("第一时间开箱"));

        JunTuanTagPOJO tag = new JunTuanTagPOJO();
        tag.setTagId(403);
        tag.setTagName("大衣");
        ActivityLauncher.openJunTuanTagList(RuntimeEnvironment.getApplication(), tag, null);
        JunTuanTagListActivity tagged = started(JunTuanTagListActivity.class);
        AppHarness.waitFor("tag's posts", () -> CommunityFeedTest.rows(list(tagged)).contains("驼色大衣"));
        assertFalse(CommunityFeedTest.rows(list(tagged)).contains("口红"));

        AppHarness.login("13900007202");
        ActivityLauncher.openJunTuanTagEditor(RuntimeEnvironment.getApplication(), "", 1, null);
        GLJunTuanTagEditorActivity editor = started(GLJunTuanTagEditorActivity.class);
        AppHarness.waitFor("hot tags", () -> CommunityFeedTest.texts(editor.findViewById(R.id.hot_tag_container)).contains("口红"));
        assertFalse(CommunityFeedTest.texts(editor.findViewById(R.id.hot_tag_container)).contains("大衣"));
    }

    @Test
    public void homepagePostsFollowAndFans() {
        long me = AppHarness.login("13900007201").getUserId();
        ActivityLauncher.openHomePage(RuntimeEnvironment.getApplication(), 20002, null);
        HomePageAct home = started(HomePageAct.class);
        AppHarness.waitFor("posts", () -> CommunityFeedTest.rows(list(home)).contains("海淘到的口红"));
        AppHarness.click(home.findViewById(R.id.follow_layout));
        AppHarness.waitFor("followed", () -> CommunityActionsTest.community().getAsJsonObject("follows")
                .getAsJsonArray(String.valueOf(me)).contains(new JsonPrimitive(20002L)));

        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FansAct.class).putExtra("pid", 20002L).putExtra("isFocus", false);
        FansAct fansPage = Robolectric.buildActivity(FansAct.class, fans).setup().get();
        AppHarness.settle(1000);
        assertTrue(CommunityFeedTest.texts(fansPage.getWindow().getDecorView()), CommunityFeedTest.texts(fansPage.getWindow().getDecorView()).contains("阿青"));
    }

    @Test
    public void aShopsPostsWithTheirLikes() {
        long me = AppHarness.login("13900007301").getUserId();
        Activity shopPage = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.shareGoodProduct(shopPage, 2);
        Intent open = shadowOf(shopPage).getNextStartedActivity();
        ShareGoodProductActivity shop = Robolectric.buildActivity(ShareGoodProductActivity.class, open).setup().get();
        RecyclerView rows = list(shop);
        AppHarness.waitFor("shop's posts", () -> CommunityFeedTest.rows(rows).contains("驼色大衣"));
        assertFalse(CommunityFeedTest.rows(rows).contains("面霜"));
        int row = 0;
        while (!CommunityFeedTest.texts(AppHarness.row(rows, row)).contains("驼色大衣")) {
            row++;
        }
        AppHarness.click(AppHarness.row(rows, row).findViewById(R.id.ivPraise));
        AppHarness.waitFor("liked", () -> CommunityActionsTest.community().getAsJsonObject("zans").getAsJsonArray("5003").contains(new JsonPrimitive(me)));
    }

    /** The homepage's "more" sheet blocks (after a confirming sheet) and reports the user; the follow button then unblocks; chat opens a private conversation. */
    @Test
    public void homepageBlocksReportsAndChats() {
        long me = AppHarness.login("13900007203").getUserId();
        com.google.gson.JsonObject res = AppHarness.shop.getStore().object("static_resources");
        res.addProperty("chat_switch", 1);
        com.teldano.module.zhefengle.app.util.GLStaticResourceUtil.getInstance().attach(RuntimeEnvironment.getApplication());
        AppHarness.waitFor("chat switch", () -> com.teldano.module.zhefengle.app.util.GLStaticResourceUtil.getInstance().getChatSwitch() == 1);
        res.remove("chat_switch");
        ActivityLauncher.openHomePage(RuntimeEnvironment.getApplication(), 20003, null);
        HomePageAct home = started(HomePageAct.class);
        TextView follow = home.findViewById(R.id.follow_text);
        AppHarness.waitFor("homepage", () -> follow.getText().length() > 0);

        AppHarness.click(home.findViewById(R.id.ivRight));
        AppHarness.clickInDialog(home.getString(R.string.add_to_black));
        AppHarness.clickInDialog(home.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("blocked", () -> "解除黑名单".equals(follow.getText().toString()));
        com.google.gson.JsonArray blocked = CommunityActionsTest.community().getAsJsonObject("blocks").getAsJsonArray(String.valueOf(me));
        assertTrue(blocked.contains(new JsonPrimitive(20003L)));

        AppHarness.click(home.findViewById(R.id.ivRight));
        AppHarness.clickInDialog(home.getString(R.string.report));
        AppHarness.waitFor("reported", () -> String.valueOf(CommunityActionsTest.community().get("reports")).contains("\"userId\":" + me + ",\"type\":3,\"recordId\":20003"));

        AppHarness.click(home.findViewById(R.id.follow_layout));
        AppHarness.waitFor("unblocked", () -> !"解除黑名单".equals(follow.getText().toString()));
        assertFalse(blocked.contains(new JsonPrimitive(20003L)));

        io.rong.imkit.RongIM.init(RuntimeEnvironment.getApplication()); // as the main screen does on start
        AppHarness.click(home.findViewById(R.id.chat_button));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("20003", chat.getData().getQueryParameter("targetId"));
    }

    static String listed(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(CommunityFeedTest.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** My follows (by letter) and a search in them, new fans, and the user search. */
    @Test
    public void followsFansAndUserSearch() {
        long me = AppHarness.login("13900007204").getUserId();
        com.google.gson.JsonObject follows = CommunityActionsTest.community().getAsJsonObject("follows");
        follows.add(String.valueOf(me), com.google.gson.JsonParser.parseString("[20003, 20002]"));
        follows.getAsJsonArray("20001").add(me);

        MyFocusOnAct mine = Robolectric.buildActivity(MyFocusOnAct.class, new Intent(RuntimeEnvironment.getApplication(), MyFocusOnAct.class)).setup().get();
        RecyclerView followed = ((UltimateRecyclerView) mine.findViewById(R.id.sticky_list)).mRecyclerView;
        AppHarness.waitFor("my follows", () -> followed.getAdapter() != null);
        String rows = CommunityFeedTest.rows(followed);
        assertTrue(rows, rows.indexOf("木木") >= 0 && rows.indexOf("木木") < rows.indexOf("小鹿"));
        AppHarness.click(mine.findViewById(R.id.searvh_user_tv));
        SearchMyFocusAct search = started(SearchMyFocusAct.class);
        ((android.widget.EditText) search.findViewById(R.id.et_search_user)).setText("鹿");
        android.widget.ListView found = search.findViewById(R.id.lv_search_result);
        AppHarness.waitFor("found in my follows", () -> listed(found).contains("小鹿"));
        assertFalse(listed(found).contains("木木"));

        MyNewFriendAct fans = Robolectric.buildActivity(MyNewFriendAct.class).setup().get();
        android.widget.ListView newFans = fans.findViewById(R.id.lv_my_new_friend);
        AppHarness.waitFor("new fans", () -> listed(newFans).contains("阿青"));
        AppHarness.waitFor("new fans read", () -> String.valueOf(CommunityActionsTest.community().get("messageReads")).contains(me + "\":{\"fans\":[20001]"));

        SearchUserActivity users = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        android.widget.ListView people = users.findViewById(R.id.lv_search_result);
        // the people one may know come first (their late reply would replace a search's rows)
        AppHarness.waitFor("people one may know", () -> !listed(people).isEmpty());
        ((android.widget.EditText) users.findViewById(R.id.et_search_user)).setText("木");
        AppHarness.waitFor("people found", () -> listed(people).contains("木木") && !listed(people).contains("小鹿"));
    }
}
