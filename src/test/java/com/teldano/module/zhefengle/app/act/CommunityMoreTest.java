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
}
