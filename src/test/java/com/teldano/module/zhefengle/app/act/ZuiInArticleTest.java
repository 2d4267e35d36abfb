package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ZuiInArticleTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private static boolean holds(String set, String id, long user) {
        JsonObject sets = CommunityActionsTest.community().getAsJsonObject(set);
        return sets != null && sets.has(id) && sets.getAsJsonArray(id).contains(new JsonPrimitive(user));
    }

    @Test
    public void articleLikeFavouriteGoodsCommentsAndTopicFollow() {
        long me = AppHarness.login("13900007401").getUserId();
        ActivityLauncher.openZuiInInformation(RuntimeEnvironment.getApplication(), 9001, null);
        GLZuiInInformationDetailActivity article = CommunityMoreTest.started(GLZuiInInformationDetailActivity.class);
        TextView comments = article.findViewById(R.id.tv_comment_num);
        AppHarness.waitFor("article", () -> "评论·1".equals(comments.getText().toString()));
        assertEquals("1", ((TextView) article.findViewById(R.id.tvGoodsCount)).getText().toString());

        AppHarness.click(article.findViewById(R.id.ivPraise));
        AppHarness.waitFor("liked", () -> holds("articleZans", "9001", me));
        AppHarness.click(article.findViewById(R.id.ivShare));
        TextView favourites = article.findViewById(R.id.tv_collect_num);
        AppHarness.waitFor("favourite", () -> "收藏·1".equals(favourites.getText().toString()));
        AppHarness.click(article.findViewById(R.id.ivRight));
        AppHarness.waitFor("share board", () -> article.getSupportFragmentManager().findFragmentByTag("share") != null);
        Object util = org.robolectric.util.ReflectionHelpers.getField(article, "mShareUtil");
        assertTrue(String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(util, "callbackUrl")).endsWith("kind=information&id=9001"));

        AppHarness.click(article.findViewById(R.id.fl_goods));
        Intent sheet = shadowOf(article).getNextStartedActivity();
        GLBottomZuiInGoodsActivity goods = Robolectric.buildActivity(GLBottomZuiInGoodsActivity.class, sheet).setup().get();
        AppHarness.settle(300);
        assertTrue(CommunityFeedTest.rows(CommunityMoreTest.list(goods)).contains("保湿面霜 50ml"));

        AppHarness.click(article.findViewById(R.id.flCommentLayout));
        GLZuiInCommentActivity list = Robolectric.buildActivity(GLZuiInCommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("comments", () -> CommunityFeedTest.rows(CommunityMoreTest.list(list)).contains("写得好"));
        assertTrue(CommunityCommentsTest.type(list, "清单很实用") != null);
        AppHarness.click(list.findViewById(R.id.tvSendMsg));
        AppHarness.waitFor("comment added", () -> CommunityFeedTest.rows(CommunityMoreTest.list(list)).contains("清单很实用"));
        assertTrue(CommunityActionsTest.community().getAsJsonArray("bestinComments").toString().contains("清单很实用"));

        ActivityLauncher.openZuiInSubject(RuntimeEnvironment.getApplication(), 801, null);
        GLZuiInSubjectDetailActivity topic = CommunityMoreTest.started(GLZuiInSubjectDetailActivity.class);
        AppHarness.waitFor("topic", () -> CommunityFeedTest.rows(CommunityMoreTest.list(topic)).contains("冬季面霜横评"));
        AppHarness.click(topic.findViewById(R.id.rlRightLayout));
        AppHarness.waitFor("topic followed", () -> holds("topicFollows", "801", me));
        AppHarness.settle(300);
    }

    /** The cut-price tab's second tab lists the group buys; one opens its goods. */
    @Test
    public void cutPriceTabListsGroupBuys() {
        GLMainActivity main = Robolectric.buildActivity(GLMainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(2, false);
        com.teldano.module.zhefengle.app.fragment.ZuiInFragment zuiIn = (com.teldano.module.zhefengle.app.fragment.ZuiInFragment) main.getFragment(2);
        AppHarness.click(zuiIn.getView().findViewById(R.id.zui_in_group_area));
        androidx.fragment.app.Fragment group = org.robolectric.util.ReflectionHelpers.getField(zuiIn, "groupFragment");
        androidx.recyclerview.widget.RecyclerView list = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) group.getView().findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.waitFor("group buys", () -> CommunityFeedTest.rows(list).contains("沙丘 印花新款T恤"));
        AppHarness.click(AppHarness.row(list, 0));
        assertEquals(GLGoodsDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsArticlesByTitle() {
        ActivityLauncher.openZuiInSearch(RuntimeEnvironment.getApplication(), null);
        GLZuiInSearchActivity search = CommunityMoreTest.started(GLZuiInSearchActivity.class);
        EditText keyword = search.findViewById(R.id.etKeyword);
        keyword.setText("省钱");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.waitFor("results", () -> CommunityFeedTest.rows(CommunityMoreTest.list(search)).contains("双十二省钱清单"));
        assertFalse(CommunityFeedTest.rows(CommunityMoreTest.list(search)).contains("冬季面霜横评"));
    }
}
