package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationDetailPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.common.util.UserSession;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The cut-price tab's lists, and a 最iN article as the home's entry opens it (a jump of type 13). */
@RunWith(AppTestRunner.class)
public class ZuiInArticleTest {

    private static boolean holds(String set, String id, long user) {
        JsonObject sets = CommunityActionsTest.community().getAsJsonObject(set);
        return sets != null && sets.has(id) && sets.getAsJsonArray(id).contains(new JsonPrimitive(user));
    }

    /** The home's article entry (the category grid's fifth, a jump of type 13): the article. */
    private static GLZuiInInformationDetailActivity fromHome() {
        GLMainActivity main = Screen.main();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start
        }
        View root = main.getWindow().getDecorView();
        Screen.tap(root, AppHarness.find(root, org.apmem.tools.layouts.FlowLayout.class).getChildAt(4));
        return Screen.next(main);
    }

    /** The home's cut-price entry: logged out the login screen; logged in the cut-price page lists its bargains, a bargain opens its page, and, on its second tab, the group buys; a group buy opens its goods. */
    @Test
    public void cutPricePageNeedsLoginAndListsBargainsAndGroupBuys() {
        UserSession.logout(RuntimeEnvironment.getApplication());
        assertEquals(UserLoginOrRegisterAct.class, MainActivityTest.cutPrice(Screen.main()).getClass());
        AppHarness.login("13900007400");
        android.app.Activity page = MainActivityTest.cutPrice(Screen.main());
        Screen.waitShown(page, "紫菀 碎花款连衣裙");
        String shown = Screen.shot(page, "zuiin-cut");
        assertTrue(shown, shown.contains("砍价专区") && shown.contains("砍一刀"));
        Screen.tap(page, "砍一刀");
        android.content.Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(GLWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("h5/bargain/1001.html"));
        CommunityFeedTest.tapTab(page, "最in拼团");
        AppHarness.waitFor("group buys", () -> Screen.texts(page).contains("沙丘 印花新款T恤"));
        Screen.shot(page, "zuiin-group");
        Screen.tap(page, "沙丘 印花新款T恤");
        assertEquals(GLGoodsDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cut-price list's second page fails once: the next scroll to the end asks for it again and shows its bargain. */
    @Test
    public void aFailedSecondPageOfBargainsIsAskedForAgain() {
        AppHarness.login("13900007409");
        try (AppHarness.FailOnce busy = AppHarness.failOnce("bargaingroup/bargain_activity_list.html", r -> r.intParam("page", 1) == 2)) {
            android.app.Activity page = MainActivityTest.cutPrice(Screen.main());
            Screen.waitShown(page, "紫菀 碎花款连衣裙");
            for (int i = 0; i < 3 && !Screen.texts(page).contains("沙丘 印花款T恤"); i++) {
                CommunityFeedTest.swipeUp(page, "砍一刀", 3000);
                AppHarness.settle(500);
            }
            String shown = Screen.shot(page, "zuiin-cut-page2-again");
            assertTrue(shown, busy.failed.get() && shown.contains("沙丘 印花款T恤"));
        }
    }

    @Test
    public void anArticleShowsItsTopicRowAndItsNewCounts() {
        long me = AppHarness.login("13900007401").getUserId();
        GLZuiInInformationDetailActivity article = fromHome();
        AppHarness.waitFor("the article", () -> Screen.texts(article).contains("评论·1"));
        CommunityFeedTest.tap(article, R.id.ivPraise);
        AppHarness.waitFor("liked", () -> holds("articleZans", "9001", me));
        CommunityFeedTest.tap(article, R.id.ivShare);
        AppHarness.waitFor("the favourite", () -> Screen.texts(article).contains("收藏·1"));
        String shown = Screen.shot(article, "zuiin-article");
        // its topic's row, counting the topic's two articles, with the topic's other article
        assertTrue(shown, shown.contains("好物清单\n2篇资讯") && shown.contains("秋冬护手霜推荐"));
    }

    @Test
    public void aFavouriteThatFailsOnceIsTakenOnTheNextTap() {
        AppHarness.login("13900007403");
        GLZuiInInformationDetailActivity article = fromHome();
        AppHarness.waitFor("the article", () -> ReflectionHelpers.getField(article, "mInformationDetailPOJO") != null);
        int favourites = ((ZuiInInformationDetailPOJO) ReflectionHelpers.getField(article, "mInformationDetailPOJO")).getFavoriteNum();
        // the first favourite fails, as a busy server answers
        try (AppHarness.FailOnce busy = AppHarness.failOnce("favorite/update_user_favorite.html", r -> true)) {
            CommunityFeedTest.tap(article, R.id.ivShare);
            AppHarness.waitFor("the failure", busy.failed::get);
            AppHarness.settle(500);
            CommunityFeedTest.tap(article, R.id.ivShare);
            AppHarness.waitFor("the favourite", () -> Screen.texts(article).contains("收藏·" + (favourites + 1)));
            // taken back, so the article's count is as the other cases expect it
            CommunityFeedTest.tap(article, R.id.ivShare);
            AppHarness.waitFor("the favourite taken back", () -> Screen.texts(article).contains("收藏·" + favourites));
        }
    }

    /** An article's comments, one sent there; its topic's page, followed there. */
    @Test
    public void anArticlesCommentsAndItsTopic() {
        long me = AppHarness.login("13900007402").getUserId();
        GLZuiInInformationDetailActivity article = fromHome();
        AppHarness.waitFor("the article", () -> Screen.texts(article).contains("评论·1"));
        CommunityFeedTest.tap(article, R.id.flCommentLayout);
        GLZuiInCommentActivity comments = Screen.next(article);
        AppHarness.waitFor("the comments", () -> Screen.texts(comments).contains("写得好"));
        assertTrue(CommunityCommentsTest.send(comments, CommunityCommentsTest.input(comments), "清单很实用"));
        AppHarness.waitFor("the comment shown", () -> Screen.texts(comments).contains("清单很实用"));
        Screen.shot(comments, "zuiin-comments");
        assertTrue(CommunityActionsTest.community().getAsJsonArray("bestinComments").toString().contains("清单很实用"));

        Screen.tap(article, "好物清单");
        GLZuiInSubjectDetailActivity topic = Screen.next(article);
        AppHarness.waitFor("the topic's articles", () -> Screen.texts(topic).contains("秋冬护手霜推荐"));
        Screen.shot(topic, "zuiin-topic");
        CommunityFeedTest.tap(topic, R.id.rlRightLayout);
        AppHarness.waitFor("the topic followed", () -> String.valueOf(CommunityActionsTest.community().get("topicFollows")).contains(String.valueOf(me)));
        // opened again, its header counts the follow
        Screen.tap(article, "好物清单");
        GLZuiInSubjectDetailActivity again = Screen.next(article);
        Screen.waitShown(again, "2篇资讯 · 1人关注");
    }
}
