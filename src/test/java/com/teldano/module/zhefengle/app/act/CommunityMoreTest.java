/*
 * Follows people from the community tab through their homepage, fans, follows and searches, and
 * checks the server's community store after each change. homepage() opens an author's homepage
 * from the feed and waits for the name, and several tests start there. Tests that need follows
 * seed them in community() under their own user id before any screen opens, and each test that
 * logs in uses its own phone number, so the follows, blocks and reports it writes are keyed by a
 * user of its own. newFansAndTheUserSearch adds to another user's follows and removes the entry in
 * finally.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** People from the community tab: a person's homepage with their posts, follow, block and unblock. */
@RunWith(AppTestRunner.class)
public class CommunityMoreTest {

    /** The homepage of a post's author, opened by a tap on the author's name in the feed. */
    static HomePageAct homepage(String author) {
        // The author's name is tapped in the feed, which opens HomePageAct; the wait on the name
        // means its info has loaded.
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
        // The homepage lists only this person's posts, so words from other authors' posts must be
        // absent.
        assertFalse(shown, shown.contains("面霜") || shown.contains("口红"));
        // follow_layout is the homepage's follow button; it stores 20003 under this user's id, as
        // a follow from the post screen does.
        CommunityFeedTest.tap(home, R.id.follow_layout);
        AppHarness.waitFor("followed", () -> CommunityActionsTest.community().getAsJsonObject("follows").has(String.valueOf(me))
                && CommunityActionsTest.community().getAsJsonObject("follows").getAsJsonArray(String.valueOf(me)).contains(new JsonPrimitive(20003L)));
    }

    /** The homepage's first page loaded again (as when its info arrives again) lists each post once, under the header. */
    @Test
    public void aHomepagesFirstPageLoadedAgainListsEachPostOnce() {
        HomePageAct home = homepage("小鹿");
        AppHarness.waitFor("their posts", () -> Screen.texts(home).contains("今天的穿搭"));
        // The posts list is the GLJunTuanListFragment in flContainer.
        com.teldano.module.zhefengle.app.fragment.GLJunTuanListFragment list = (com.teldano.module.zhefengle.app.fragment.GLJunTuanListFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The RecyclerView sits inside the UltimateRecyclerView as its mRecyclerView field; its
        // adapter count is the number compared.
        androidx.recyclerview.widget.RecyclerView rows = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) list.getView().findViewById(R.id.urvList)).mRecyclerView;
        int shown = rows.getAdapter().getItemCount();
        // Calls the first-page load again directly; an equal count afterwards shows the load
        // replaced the rows rather than adding them again.
        list.showHomePageList();
        // The pause gives the request time to return before the count is read again.
        AppHarness.settle(1000);
        assertEquals(shown, rows.getAdapter().getItemCount());
    }

    /** The homepage's "more" sheet blocks (after a confirming sheet) and reports the user; the follow button then unblocks. */
    @Test
    public void aHomepageBlocksReportsAndUnblocks() {
        long me = AppHarness.login("13900007203").getUserId();
        HomePageAct home = homepage("小鹿");
        // ivRight opens the more sheet as a dialog; its block entry opens a second, confirming
        // dialog, so the latest dialog is looked up again below.
        CommunityFeedTest.tap(home, R.id.ivRight);
        CommunityFeedTest.tapExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.add_to_black));
        // The pause lets the first sheet close and the confirming one show before it is fetched.
        AppHarness.settle(300);
        CommunityFeedTest.tapExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(com.chinaums.pppay.R.string.confirm));
        // The 解除黑名单 label on the homepage shows the block was applied.
        AppHarness.waitFor("blocked", () -> Screen.texts(home).contains("解除黑名单"));
        Screen.shot(home, "community-homepage-blocked");
        // The final assertion reads this same array object, so it passes only if the unblock
        // removes the id from it in place.
        com.google.gson.JsonArray blocked = CommunityActionsTest.community().getAsJsonObject("blocks").getAsJsonArray(String.valueOf(me));
        assertTrue(blocked.contains(new JsonPrimitive(20003L)));

        CommunityFeedTest.tap(home, R.id.ivRight);
        CommunityFeedTest.tapExact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.report));
        // The report is matched on the store's JSON text: this user's id, type 3 and 20003 as
        // record id, in that order.
        AppHarness.waitFor("reported", () -> String.valueOf(CommunityActionsTest.community().get("reports")).contains("\"userId\":" + me + ",\"type\":3,\"recordId\":20003"));

        // The same button, now carrying the unblock label, is tapped by its text.
        Screen.tap(home, "解除黑名单");
        AppHarness.waitFor("unblocked", () -> !Screen.texts(home).contains("解除黑名单"));
        assertFalse(blocked.contains(new JsonPrimitive(20003L)));
    }

    /** A tag under a post opens the tag's posts. */
    @Test
    public void aPostsTagListsTheTagsPosts() {
        GLJunTuanDetailActivity post = CommunityActionsTest.openPost("驼色大衣");
        // The swipe, starting on the author's name, scrolls the detail screen so the tag row under
        // the post comes into view.
        CommunityFeedTest.swipeUp(post, "小鹿", 1700);
        // 大衣 is matched exactly, so the tap hits the tag and not the longer post text that
        // contains it.
        CommunityFeedTest.tapExact(post.getWindow().getDecorView(), "大衣");
        JunTuanTagListActivity tagged = Screen.next(post);
        AppHarness.waitFor("the tag's posts", () -> Screen.texts(tagged).contains("驼色大衣"));
        String shown = Screen.shot(tagged, "community-tag-list");
        // The tag list's title is its first text, and posts without the tag are left out.
        assertTrue(shown, shown.startsWith("大衣\n") && !shown.contains("口红"));
    }

    /** A post's goods tag opens its shop's page; the page's 晒单 header opens the shop's posts, liked there. */
    @Test
    public void aShopsPostsFromAGoodsTag() {
        long me = AppHarness.login("13900007205").getUserId();
        GLJunTuanDetailActivity post = CommunityActionsTest.openPost("驼色大衣");
        // The shop name comes with the post's goods tag, so its presence shows the picture tags
        // loaded.
        AppHarness.waitFor("the goods tag", () -> Screen.texts(post).contains("环球直邮店"));
        Screen.tap(post, "环球直邮店");
        HaitaoFiltrateNewAct shop = Screen.next(post);
        AppHarness.waitFor("the shop's posts header", () -> Screen.texts(shop).contains("晒单"));
        Screen.shot(shop, "community-shop");
        // 晒单 opens ShareGoodProductActivity with that shop's posts only, which is why the coat
        // post must be absent.
        Screen.tap(shop, "晒单");
        ShareGoodProductActivity posts = Screen.next(shop);
        AppHarness.waitFor("the shop's posts", () -> Screen.texts(posts).contains("海淘到的口红"));
        String shown = Screen.shot(posts, "community-shop-posts");
        assertFalse(shown, shown.contains("驼色大衣"));
        // The like goes through the row's llPraise in the list, not the detail screen, and must
        // store this user under post 5002.
        CommunityFeedTest.tapIn(posts, "海淘到的口红", R.id.llPraise);
        AppHarness.waitFor("liked", () -> CommunityActionsTest.community().getAsJsonObject("zans").has("5002")
                && CommunityActionsTest.community().getAsJsonObject("zans").getAsJsonArray("5002").contains(new JsonPrimitive(me)));
    }

    /** A person's fans from their homepage; my follows from my own homepage, and a search in them. */
    @Test
    public void fansAndMyFollowsWithTheirSearch() {
        long me = AppHarness.login("13900007204").getUserId();
        // Both follows are seeded before any screen opens, so the follows list loads them from the
        // store.
        CommunityActionsTest.community().getAsJsonObject("follows").add(String.valueOf(me), com.google.gson.JsonParser.parseString("[20003, 20002]"));
        HomePageAct home = homepage("小鹿");
        // 粉丝 on the author's homepage opens FansAct with the author's fans.
        Screen.tap(home, "粉丝");
        FansAct fans = Screen.next(home);
        AppHarness.waitFor("the fans", () -> Screen.texts(fans).contains("木木"));
        Screen.shot(fans, "community-fans");

        // GoodsPath.mine opens this user's own homepage by display name, which the store gives as
        // 用户 plus the phone's last four digits: 13900007204 gives 用户7204.
        HomePageAct mine = GoodsPath.mine(Screen.main(), "用户7204");
        AppHarness.waitFor("my homepage", () -> Screen.texts(mine).contains("关注"));
        Screen.shot(mine, "community-own-homepage");
        Screen.tap(mine, "关注");
        MyFocusOnAct follows = Screen.next(mine);
        AppHarness.waitFor("my follows", () -> Screen.texts(follows).contains("小鹿"));
        String shown = Screen.shot(follows, "community-my-follows");
        // The follow seeded second (20002) must come before the one seeded first (20003).
        assertTrue(shown, shown.indexOf("木木") >= 0 && shown.indexOf("木木") < shown.indexOf("小鹿"));
        Screen.tap(follows, "搜索我的关注");
        SearchMyFocusAct search = Screen.next(follows);
        ((android.widget.EditText) search.findViewById(R.id.et_search_user)).setText("鹿");
        AppHarness.waitFor("found in my follows", () -> Screen.texts(search).contains("小鹿"));
        shown = Screen.shot(search, "community-search-follows");
        assertFalse(shown, shown.contains("木木"));
    }

    /** 我的 tab's messages: a new fan counted on its icon and listed, and from there the user search. */
    @Test
    public void newFansAndTheUserSearch() {
        long me = AppHarness.login("13900007206").getUserId();
        // User 20001 now follows this user, so this user has one new fan; finally removes it
        // again.
        com.google.gson.JsonArray ofQing = CommunityActionsTest.community().getAsJsonObject("follows").getAsJsonArray("20001");
        ofQing.add(me);
        try {
            GLMainActivity main = Screen.main();
            Screen.tap(main, "我的");
            // Fragment 4 is the 我的 tab's; tvMsgCount is the unread count on its message icon.
            TextView count = main.getFragment(4).getView().findViewById(R.id.tvMsgCount);
            // The badge must read 1 and also be among the views actually shown, since a hidden
            // view can still hold text.
            AppHarness.waitFor("the badge", () -> "1".equals(count.getText().toString())
                    && Screen.shownTexts(main.getWindow().getDecorView()).contains(count));
            Screen.shot(main, "me_unread");
            // ChatSteps.shownView picks the rlMsgLayout that is on screen under the decor view.
            Screen.tap(main.getWindow().getDecorView(), ChatSteps.shownView(main.getWindow().getDecorView(), R.id.rlMsgLayout));
            RongAct messages = Screen.next(main);
            Screen.tap(messages, "新的好友");
            MyNewFriendAct fans = Screen.next(messages);
            AppHarness.waitFor("the new fan", () -> Screen.texts(fans).contains("阿青"));
            Screen.shot(fans, "community-new-fans");
            CommunityFeedTest.tap(fans, R.id.searvh_user_tv);
            SearchUserActivity users = Screen.next(fans);
            // Before any typing the user search shows the 你可能认识的人 suggestions.
            AppHarness.waitFor("people one may know", () -> Screen.texts(users).contains("你可能认识的人"));
            ((android.widget.EditText) users.findViewById(R.id.et_search_user)).setText("木");
            // The search must find the user whose name holds the character and leave out one whose
            // name does not.
            AppHarness.waitFor("people found", () -> Screen.texts(users).contains("木木") && !Screen.texts(users).contains("小鹿"));
            Screen.shot(users, "community-user-search");
        } finally {
            // Removal is by value: a JsonPrimitive of the same long equals the element added
            // above.
            ofQing.remove(new JsonPrimitive(me));
        }
    }

    /** Clearing the search of my follows takes its found rows away. */
    @Test
    public void clearedFollowSearchShowsNoRows() {
        long me = AppHarness.login("13900007208").getUserId();
        // Seeded as in the fans test, so the search has one match for the character typed.
        CommunityActionsTest.community().getAsJsonObject("follows").add(String.valueOf(me), com.google.gson.JsonParser.parseString("[20003, 20002]"));
        HomePageAct mine = GoodsPath.mine(Screen.main(), "用户7208");
        AppHarness.waitFor("my homepage", () -> Screen.texts(mine).contains("关注"));
        Screen.tap(mine, "关注");
        MyFocusOnAct follows = Screen.next(mine);
        AppHarness.waitFor("my follows", () -> Screen.texts(follows).contains("小鹿"));
        Screen.tap(follows, "搜索我的关注");
        SearchMyFocusAct search = Screen.next(follows);
        android.widget.EditText box = search.findViewById(R.id.et_search_user);
        box.setText("鹿");
        AppHarness.waitFor("found in my follows", () -> Screen.texts(search).contains("小鹿"));
        // Clearing the box must take the found rows away, not keep the last search's results.
        box.setText("");
        AppHarness.settle(300);
        String shown = Screen.shot(search, "community-search-follows-cleared");
        assertFalse(shown, shown.contains("小鹿"));
    }

    /** A search of my follows longer than the screen, scrolled to its end, still lists each of them once. */
    @Test
    public void aLongFollowSearchScrolledToItsEndListsEachOnce() {
        com.google.gson.JsonArray followed = new com.google.gson.JsonArray();
        for (int i = 10; i < 25; i++) {
            // Fifteen logins, 13900007310 to 13900007324, create users 用户7310 to 用户7324 whose ids
            // are collected; the login after the loop makes 7300 the current user.
            followed.add(AppHarness.login("139000073" + i).getUserId());
        }
        long me = AppHarness.login("13900007300").getUserId();
        CommunityActionsTest.community().getAsJsonObject("follows").add(String.valueOf(me), followed);
        HomePageAct mine = GoodsPath.mine(Screen.main(), "用户7300");
        AppHarness.waitFor("my homepage", () -> Screen.texts(mine).contains("关注"));
        Screen.tap(mine, "关注");
        MyFocusOnAct follows = Screen.next(mine);
        AppHarness.waitFor("my follows", () -> Screen.texts(follows).contains("用户7310"));
        Screen.tap(follows, "搜索我的关注");
        SearchMyFocusAct search = Screen.next(follows);
        ((android.widget.EditText) search.findViewById(R.id.et_search_user)).setText("用户73");
        android.widget.ListView rows = search.findViewById(R.id.lv_search_result);
        // Fifteen rows, one per followed user; 用户7300 shares the 用户73 prefix but is not among its
        // own follows.
        AppHarness.waitFor("found in my follows", () -> rows.getCount() == 15 && Screen.texts(search).contains("用户7310"));
        // Selecting row 14, the last, scrolls to the end; a layout before and after the pause lets
        // the list bind the rows there and any further page load finish.
        rows.setSelection(14);
        Screen.layout(search.getWindow().getDecorView());
        AppHarness.settle(1000);
        Screen.layout(search.getWindow().getDecorView());
        String shown = Screen.shot(search, "community-search-follows-end");
        // The last user shows and the count is still 15, so reaching the end added no rows.
        assertTrue(shown, shown.contains("用户7324") && rows.getCount() == 15);
    }
}
