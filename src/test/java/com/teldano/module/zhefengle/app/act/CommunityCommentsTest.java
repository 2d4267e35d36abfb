package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A post's comments: listed, written in the input screen (text, emoji, @), sent, refused, deleted. */
@RunWith(AppTestRunner.class)
public class CommunityCommentsTest {

    private static int comments(long postId, String text) {
        int n = 0;
        for (JsonElement e : CommunityActionsTest.community().getAsJsonArray("comments")) {
            n += e.getAsJsonObject().get("spRecordId").getAsLong() == postId && e.getAsJsonObject().get("content").getAsString().equals(text) ? 1 : 0;
        }
        return n;
    }

    /** The comments of the post that shows the text (after a tap on the tag), opened from its bar. */
    static GLJunTuanCommentActivity commentsOf(String tag, String text) {
        GLJunTuanDetailActivity post = CommunityActionsTest.openPost(tag, text);
        CommunityFeedTest.tap(post, R.id.flCommentLayout);
        return Screen.next(post);
    }

    /** The input screen the list's bar opens, its keyboard up (after 100 ms). */
    static GLCommentInputActivity input(Activity list) {
        CommunityFeedTest.tap(list, R.id.tvInputComment);
        GLCommentInputActivity input = Screen.next(list);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return input;
    }

    /** Types the text in the input screen and taps send; the screen's result, when it closes, goes back to the list. */
    static boolean send(Activity list, GLCommentInputActivity input, String text) {
        ((EditText) input.findViewById(R.id.etInputComment)).append(text);
        Screen.tap(input, input.getString(R.string.send));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        if (input.isFinishing()) {
            Screen.back(input, list);
        }
        return input.isFinishing();
    }

    @Test
    public void commentsAreListedSentAndDeleted() {
        AppHarness.login("13900007101");
        GLJunTuanCommentActivity list = commentsOf("面霜", "这款面霜冬天用刚刚好");
        AppHarness.waitFor("the comments", () -> Screen.texts(list).contains("求链接"));
        assertTrue(send(list, input(list), "颜色真好看 [微笑]"));
        AppHarness.waitFor("the comment sent", () -> comments(5001, "颜色真好看 [微笑]") == 1);
        AppHarness.waitFor("the comment shown", () -> Screen.texts(list).contains("颜色真好看"));
        String shown = Screen.shot(list, "community-comments");
        assertTrue(shown, shown.contains("我也在用") && shown.contains("求链接"));

        // the first tap on a comment closes the input that sent one; the next on one's own offers to delete it
        Screen.tap(list, "颜色真好看");
        Screen.tap(list, "颜色真好看");
        CommunityFeedTest.tapExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(com.hyphenate.easeui.R.string.delete));
        AppHarness.waitFor("the comment deleted", () -> comments(5001, "颜色真好看 [微笑]") == 0);
        AppHarness.waitFor("the comment removed", () -> !Screen.texts(list).contains("颜色真好看"));
    }

    @Test
    public void emptyOrOverlongCommentsAreNotSent() {
        AppHarness.login("13900007102");
        GLJunTuanCommentActivity list = commentsOf("面霜", "这款面霜冬天用刚刚好");
        int before = CommunityActionsTest.community().getAsJsonArray("comments").size();
        GLCommentInputActivity input = input(list);
        assertFalse(send(list, input, "   "));
        StringBuilder longText = new StringBuilder();
        while (longText.length() < 256) {
            longText.append('长');
        }
        ((EditText) input.findViewById(R.id.etInputComment)).setText("");
        assertFalse(send(list, input, longText.toString()));
        AppHarness.settle(500);
        assertEquals(before, CommunityActionsTest.community().getAsJsonArray("comments").size());
    }

    /** An emoji from the emoji panel and a followed user picked on the @ screen go into the comment sent. */
    @Test
    public void emojiAndMentionGoIntoTheComment() {
        long me = AppHarness.login("13900007103").getUserId();
        CommunityActionsTest.community().getAsJsonObject("follows").add(String.valueOf(me), com.google.gson.JsonParser.parseString("[20002]"));
        GLJunTuanCommentActivity list = commentsOf("口红", "海淘到的口红");
        GLCommentInputActivity input = input(list);

        CommunityFeedTest.tap(input, R.id.ivEmoji);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        android.widget.GridView emojis = AppHarness.find(input.findViewById(R.id.flEmojIcons), android.widget.GridView.class);
        Screen.layout(input.getWindow().getDecorView());
        Screen.tap(input.getWindow().getDecorView(), emojis.getChildAt(0));
        Screen.shot(input, "community-comment-emoji");

        CommunityFeedTest.tap(input, R.id.ivAt);
        MyFocusOnAct pick = Screen.next(input);
        AppHarness.waitFor("my follows", () -> Screen.texts(pick).contains("木木"));
        Screen.tap(pick, "木木");
        Screen.shot(pick, "community-at-pick");
        CommunityFeedTest.tap(pick, R.id.tvRightText);
        Screen.back(pick, input);

        assertTrue(send(list, input, ""));
        AppHarness.waitFor("the comment sent", () -> comments(5002, "\uD83D\uDE00@木木 ") == 1);
    }
}
