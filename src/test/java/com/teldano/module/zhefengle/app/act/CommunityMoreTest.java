package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonPrimitive;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.Screen;

/** People from the community tab: a person's homepage with their posts, follow, block and unblock. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMoreTest {

    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The homepage of a post's author, opened by a tap on the author's name in the feed. */
    static HomePageAct homepage(String author) {
        GLMainActivity main = CommunityFeedTest.community();
        Screen.tap(main, author);
        HomePageAct home = Screen.next(main);
        AppHarness.waitFor("the homepage", () -> Screen.texts(home).contains(author));
        return home;
    }

    @Test
    public void aHomepageShowsThePersonsOwnPostsAndFollows() {
        long me = AppHarness.login("13900007201").getUserId();
        HomePageAct home = homepage("小鹿");
        AppHarness.waitFor("their posts", () -> Screen.texts(home).contains("今天的穿搭"));
        String shown = Screen.shot(home, "community-homepage");
        assertFalse(shown, shown.contains("面霜") || shown.contains("口红"));
        CommunityFeedTest.tap(home, R.id.follow_layout);
        AppHarness.waitFor("followed", () -> CommunityActionsTest.community().getAsJsonObject("follows").has(String.valueOf(me))
                && CommunityActionsTest.community().getAsJsonObject("follows").getAsJsonArray(String.valueOf(me)).contains(new JsonPrimitive(20003L)));
    }

    /** The homepage's "more" sheet blocks (after a confirming sheet) the user; the follow button then unblocks. */
    @Test
    public void aHomepageBlocksAndUnblocks() {
        long me = AppHarness.login("13900007203").getUserId();
        HomePageAct home = homepage("小鹿");
        CommunityFeedTest.tap(home, R.id.ivRight);
        CommunityFeedTest.tapExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.add_to_black));
        AppHarness.settle(300);
        CommunityFeedTest.tapExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(com.chinaums.pppay.R.string.confirm));
        AppHarness.waitFor("blocked", () -> Screen.texts(home).contains("解除黑名单"));
        Screen.shot(home, "community-homepage-blocked");
        com.google.gson.JsonArray blocked = CommunityActionsTest.community().getAsJsonObject("blocks").getAsJsonArray(String.valueOf(me));
        assertTrue(blocked.contains(new JsonPrimitive(20003L)));

        Screen.tap(home, "解除黑名单");
        AppHarness.waitFor("unblocked", () -> !Screen.texts(home).contains("解除黑名单"));
        assertFalse(blocked.contains(new JsonPrimitive(20003L)));
    }
}
