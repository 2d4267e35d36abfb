package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.fragment.CommunityFeedTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class CommunityCommentsTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
    }

    private static int comments(long postId, String text) {
        int n = 0;
        for (JsonElement e : CommunityActionsTest.community().getAsJsonArray("comments")) {
            n += e.getAsJsonObject().get("spRecordId").getAsLong() == postId && e.getAsJsonObject().get("content").getAsString().equals(text) ? 1 : 0;
        }
        return n;
    }

    /** Types a comment in the input screen the list opens and sends it; the input screen's result. */
    static Intent type(Activity list, String text) {
        AppHarness.click(list.findViewById(R.id.tvInputComment));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        GLCommentInputActivity input = Robolectric.buildActivity(GLCommentInputActivity.class, open).setup().get();
        // the screen opens its keyboard after 100 ms
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((EditText) input.findViewById(R.id.etInputComment)).setText(text);
        AppHarness.click(input.findViewById(R.id.tvSendMsg));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        if (!input.isFinishing()) {
            return null;
        }
        shadowOf(list).receiveResult(open, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return shadowOf(input).getResultIntent();
    }

    @Test
    public void commentsAreListedAddedAndDeleted() {
        AppHarness.login("13900007101");
        GLJunTuanDetailActivity post = CommunityActionsTest.openPost(20002, 5002);
        AppHarness.click(post.findViewById(R.id.flCommentLayout));
        GLJunTuanCommentActivity list = Robolectric.buildActivity(GLJunTuanCommentActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.urvList)).mRecyclerView;

        // the typed text comes back to the bar (the keyboard was up), and the bar's send posts it
        assertTrue(type(list, "颜色真好看 [微笑]") != null);
        AppHarness.click(list.findViewById(R.id.tvSendMsg));
        AppHarness.waitFor("comment sent", () -> comments(5002, "颜色真好看 [微笑]") == 1);
        AppHarness.waitFor("comment shown", () -> CommunityFeedTest.rows(rows).contains("颜色真好看"));

        int row = 0;
        while (!CommunityFeedTest.texts(AppHarness.row(rows, row)).contains("颜色真好看")) {
            row++;
        }
        AppHarness.click(AppHarness.row(rows, row).findViewById(R.id.llCommentItemParent));
        AppHarness.settle(100);
        AppHarness.click(AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(com.hyphenate.easeui.R.string.delete)));
        AppHarness.waitFor("comment deleted", () -> comments(5002, "颜色真好看 [微笑]") == 0);
        AppHarness.waitFor("comment removed", () -> !CommunityFeedTest.rows(rows).contains("颜色真好看"));
    }

    @Test
    public void emptyOrOverlongCommentsAreNotSent() {
        AppHarness.login("13900007102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GLJunTuanCommentActivity.class)
                .putExtra("SPRecordId", 5003L).putExtra("SPUserId", 20003L).putExtra("CommentNum", 0L);
        GLJunTuanCommentActivity list = Robolectric.buildActivity(GLJunTuanCommentActivity.class, intent).setup().get();
        int before = CommunityActionsTest.community().getAsJsonArray("comments").size();
        AppHarness.click(list.findViewById(R.id.tvSendMsg));
        assertEquals(null, type(list, "   "));
        StringBuilder longText = new StringBuilder();
        while (longText.length() < 256) {
            longText.append('长');
        }
        assertEquals(null, type(list, longText.toString()));
        AppHarness.settle(500);
        assertEquals(CommunityActionsTest.community().getAsJsonArray("comments").toString(), before, CommunityActionsTest.community().getAsJsonArray("comments").size());
    }

    /** An emoji from the emoji panel and a followed user picked on the @ screen go into the comment sent. */
    @Test
    public void emojiAndMentionGoIntoTheComment() {
        long me = AppHarness.login("13900007103").getUserId();
        CommunityActionsTest.community().getAsJsonObject("follows").add(String.valueOf(me), com.google.gson.JsonParser.parseString("[20002]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GLJunTuanCommentActivity.class)
                .putExtra("SPRecordId", 5001L).putExtra("SPUserId", 20001L).putExtra("CommentNum", 0L);
        GLJunTuanCommentActivity list = Robolectric.buildActivity(GLJunTuanCommentActivity.class, intent).setup().get();
        AppHarness.click(list.findViewById(R.id.tvInputComment));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        GLCommentInputActivity input = Robolectric.buildActivity(GLCommentInputActivity.class, open).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        AppHarness.click(input.findViewById(R.id.ivEmoji));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.widget.GridView emojis = (android.widget.GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) input.findViewById(R.id.flEmojIcons)).getChildAt(0)).getChildAt(0);
        emojis.performItemClick(null, 0, 0);

        AppHarness.click(input.findViewById(R.id.ivAt));
        assertFalse(input.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult at = shadowOf(input).getNextStartedActivityForResult();
        MyFocusOnAct pick = Robolectric.buildActivity(MyFocusOnAct.class, at.intent).setup().get();
        RecyclerView followed = ((UltimateRecyclerView) pick.findViewById(R.id.sticky_list)).mRecyclerView;
        AppHarness.waitFor("my follows", () -> followed.getAdapter() != null);
        AppHarness.click(AppHarness.row(followed, 0));
        AppHarness.click(pick.findViewById(R.id.tvRightText));
        shadowOf(input).receiveResult(at.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        AppHarness.click(input.findViewById(R.id.tvSendMsg));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(list).receiveResult(open, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        AppHarness.click(list.findViewById(R.id.tvSendMsg));
        AppHarness.waitFor("comment sent", () -> comments(5001, "\uD83D\uDE00@木木 ") == 1);
    }
}
