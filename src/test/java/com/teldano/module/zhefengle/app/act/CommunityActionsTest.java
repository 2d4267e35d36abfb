package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util2.ActivityLauncher;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class CommunityActionsTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    static JsonObject community() {
        return AppHarness.shop.getStore().object("community");
    }

    /** Opens a post as the feed does. */
    static GLJunTuanDetailActivity openPost(long userId, long postId) {
        ActivityLauncher.openJunTuanDetailFull(RuntimeEnvironment.getApplication(), userId, postId, false, 0, 0, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GLJunTuanDetailActivity post = Robolectric.buildActivity(GLJunTuanDetailActivity.class, intent).setup().get();
        TextView comments = post.findViewById(R.id.tv_comment_num);
        AppHarness.waitFor("post", () -> comments.getText().toString().startsWith("评论·"));
        return post;
    }

    @Test
    public void likeFavouriteAndFollowNeedALoginAndChangeTheServer() {
        GLJunTuanDetailActivity post = openPost(20003, 5003);
        AppHarness.click(post.findViewById(R.id.ivPraise));
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, community().getAsJsonObject("zans").getAsJsonArray("5003").size());
        AppHarness.click(post.findViewById(R.id.ivShare));
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        AppHarness.click(AppHarness.row(((UltimateRecyclerView) post.findViewById(R.id.urvList)).mRecyclerView, 0).findViewById(R.id.ivFollow));
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        long me = AppHarness.login("13900007001").getUserId();
        post = openPost(20003, 5003);
        AppHarness.click(post.findViewById(R.id.ivPraise));
        TextView likes = post.findViewById(R.id.tvPraiseCount);
        AppHarness.waitFor("like", () -> "点赞· 1".equals(likes.getText().toString()));
        assertTrue(community().getAsJsonObject("zans").getAsJsonArray("5003").contains(new JsonPrimitive(me)));

        AppHarness.click(post.findViewById(R.id.ivShare));
        TextView favourites = post.findViewById(R.id.tv_collect_num);
        AppHarness.waitFor("favourite", () -> "收藏·1".equals(favourites.getText().toString()));

        RecyclerView list = ((UltimateRecyclerView) post.findViewById(R.id.urvList)).mRecyclerView;
        AppHarness.click(AppHarness.row(list, 0).findViewById(R.id.ivFollow));
        AppHarness.waitFor("follow", () -> community().getAsJsonObject("follows").has(String.valueOf(me))
                && community().getAsJsonObject("follows").getAsJsonArray(String.valueOf(me)).contains(new JsonPrimitive(20003L)));

        // the post seen again shows the like and the favourite kept by the server
        post = openPost(20003, 5003);
        assertEquals("点赞· 1", ((TextView) post.findViewById(R.id.tvPraiseCount)).getText().toString());
        assertEquals("收藏·1", ((TextView) post.findViewById(R.id.tv_collect_num)).getText().toString());

        // the toolbar's share asks the server for the post's link and opens the share board
        AppHarness.click(post.findViewById(R.id.ivRight));
        GLJunTuanDetailActivity shared = post;
        AppHarness.waitFor("share board", () -> shared.getSupportFragmentManager().findFragmentByTag("share") != null);
        Object util = org.robolectric.util.ReflectionHelpers.getField(post, "mShareUtil");
        assertTrue(String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(util, "callbackUrl")).endsWith("id=5003"));
    }

    @Test
    public void theAuthorDeletesTheirOwnPost() {
        UserInfoPOJO me = AppHarness.login("13900007002");
        JsonObject mine = new JsonObject();
        mine.addProperty("id", 6101);
        mine.addProperty("userId", me.getUserId());
        mine.addProperty("content", "我的第一条");
        mine.addProperty("createTimestamp", System.currentTimeMillis());
        mine.add("imgUrl", new JsonArray());
        community().getAsJsonArray("posts").add(mine);

        GLJunTuanDetailActivity post = openPost(me.getUserId(), 6101);
        AppHarness.click(post.findViewById(R.id.tvRightText));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHarness.click(AppHarness.withText(confirm.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(com.chinaums.pppay.R.string.confirm)));
        AppHarness.waitFor("deleted", post::isFinishing);
        assertFalse(community().getAsJsonArray("posts").contains(mine));
    }
}
