/*
 * Drives a post's detail screen under Robolectric and checks both what the screen shows and what
 * the server's community store holds afterwards. community() reads the store's community object,
 * which the comment and homepage tests read through this class as well, and likes() counts the
 * user ids listed under a post id in its zans map. openPost() reaches a post from the community
 * tab and returns only once the detail screen shows its comment bar, so each test starts from a
 * loaded post. The test that adds its own post removes it in a finally block, so a failed run does
 * not leave it in the store's posts.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A post's likes, favourites, follow, share and delete, from the community tab. */
@RunWith(AppTestRunner.class)
public class CommunityActionsTest {

    /**
     * Package-visible so the other community test classes read and write the same store object
     * through this one method.
     */
    static JsonObject community() {
        return AppHarness.shop.getStore().object("community");
    }

    private static int likes(String post) {
        JsonObject zans = community().getAsJsonObject("zans");
        // A post nobody has liked may have no key in zans, and getAsJsonArray would then give
        // null, so a missing key counts as 0.
        return zans.has(post) ? zans.getAsJsonArray(post).size() : 0;
    }

    /** The post that shows the text, opened from the community tab. */
    static GLJunTuanDetailActivity openPost(String text) {
        // A null tag skips the tag bar and picks the post from the feed as it first shows.
        return openPost(null, text);
    }

    /** The post that shows the text, opened from the community tab after a tap on the tag in its tag bar. */
    static GLJunTuanDetailActivity openPost(String tag, String text) {
        GLMainActivity main = CommunityFeedTest.community();
        // After a tag tap the feed reloads, so the wait for the text keeps the next tap from
        // landing on the previous list.
        if (tag != null) {
            Screen.tap(main, tag);
            AppHarness.waitFor("the tag's posts", () -> Screen.texts(main).contains(text));
        }
        // Taps the ivImage view inside the row that holds the text, which opens the detail screen.
        CommunityFeedTest.tapIn(main, text, R.id.ivImage);
        GLJunTuanDetailActivity post = Screen.next(main);
        // Waiting for the 评论· label means the detail data has arrived before callers tap like,
        // follow or delete.
        AppHarness.waitFor("the post", () -> Screen.texts(post).contains("评论·"));
        return post;
    }

    @Test
    public void likeAndFavouriteShowTheNewCountsAndFollowReachesTheServer() {
        // The user id is kept to find this user in the store's zans and follows after the taps.
        long me = AppHarness.login("13900007001").getUserId();
        GLJunTuanDetailActivity post = openPost("今天的穿搭");
        // the author's one post beside the name
        assertTrue(Screen.texts(post), Screen.texts(post).contains("小鹿\n帖子\n1\n") && Screen.texts(post).contains("点赞· 0\n收藏·0"));
        // ivPraise is the like button: the count goes from 0 to 1 on screen, and the store's array
        // for post 5003 must gain this user's id.
        CommunityFeedTest.tap(post, R.id.ivPraise);
        AppHarness.waitFor("the like", () -> Screen.texts(post).contains("点赞· 1"));
        assertTrue(community().getAsJsonObject("zans").getAsJsonArray("5003").contains(new JsonPrimitive(me)));
        // Despite its id, ivShare here is the favourite button; the test waits for the favourite
        // count, not a share board.
        CommunityFeedTest.tap(post, R.id.ivShare);
        AppHarness.waitFor("the favourite", () -> Screen.texts(post).contains("收藏·1"));
        Screen.shot(post, "community-post-liked");

        // The follow is stored under this user's id; 20003 is the author's id, the same one the
        // homepage tests follow and block.
        CommunityFeedTest.tap(post, R.id.ivFollow);
        AppHarness.waitFor("the follow", () -> community().getAsJsonObject("follows").has(String.valueOf(me))
                && community().getAsJsonObject("follows").getAsJsonArray(String.valueOf(me)).contains(new JsonPrimitive(20003L)));

        // the toolbar's share asks the server for the post's link and opens the share board
        CommunityFeedTest.tap(post, R.id.ivRight);
        // The share board is a fragment added with the tag share, so finding it in the fragment
        // manager shows it opened.
        AppHarness.waitFor("the share board", () -> post.getSupportFragmentManager().findFragmentByTag("share") != null);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeALike() {
        // No login, so the like must be refused before anything reaches the store.
        GLJunTuanDetailActivity post = openPost("今天的穿搭");
        // The count is read rather than assumed, and must be unchanged both on screen and in the
        // store after the tap.
        int likes = likes("5003");
        CommunityFeedTest.tap(post, R.id.ivPraise);
        // A guest's like starts the login screen instead of sending the like.
        assertEquals(UserLoginOrRegisterAct.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Screen.texts(post).contains("点赞· " + likes));
        assertEquals(likes, likes("5003"));
    }

    @Test
    public void theAuthorDeletesTheirOwnPost() {
        // The post is written straight into the store's posts with this user as author, so the
        // detail screen offers delete.
        UserInfoPOJO me = AppHarness.login("13900007002");
        JsonObject mine = new JsonObject();
        mine.addProperty("id", 6101);
        mine.addProperty("userId", me.getUserId());
        mine.addProperty("content", "我的第一条");
        mine.addProperty("createTimestamp", System.currentTimeMillis());
        mine.addProperty("boutique", true);
        JsonArray images = new JsonArray();
        // The new post borrows the first picture of the third stored post (index 2), so its feed
        // row has an image to tap.
        images.add(community().getAsJsonArray("posts").get(2).getAsJsonObject().getAsJsonArray("imgUrl").get(0));
        mine.add("imgUrl", images);
        community().getAsJsonArray("posts").add(mine);

        try {
            GLJunTuanDetailActivity post = openPost("我的第一条");
            // tapExact matches the whole label, here the delete string resource.
            CommunityFeedTest.tapExact(post.getWindow().getDecorView(), post.getString(R.string.delete));
            // The confirming dialog is the latest one shown after the delete tap.
            Dialog confirm = ShadowDialog.getLatestDialog();
            Screen.shot(post, "community-post-delete");
            CommunityFeedTest.tapExact(confirm.getWindow().getDecorView(), post.getString(com.chinaums.pppay.R.string.confirm));
            // The screen finishing is the sign the delete came back; only then is the store
            // checked.
            AppHarness.waitFor("deleted", post::isFinishing);
            // contains compares by Gson element equality, so the same fields would match even in
            // another object.
            assertFalse(community().getAsJsonArray("posts").contains(mine));
        } finally {
            community().getAsJsonArray("posts").remove(mine);
        }
    }
}
