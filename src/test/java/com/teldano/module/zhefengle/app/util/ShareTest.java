/*
 * Tests sharing from a web page. setUp signs in a fresh user, opens the bargain page, reports the
 * page start to its WebViewClient, then hands share content to the page's JavaScript bridge.
 * openBoard taps the page's share button, waits for the dialog fragment tagged "share" and checks
 * its labels. shareToWechat opens the board and taps its first target. The tests then read the
 * started activity and the javascript: URL the WebView last loaded, which tells the page whether
 * the share worked.
 */
package com.teldano.module.zhefengle.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A web page's share: the page hands its content over, the board offers the targets, the Umeng stand-in shares and the page hears the result. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    /**
     * Static, so the count carries across the tests of this class and each signs in a different
     * phone, for example "13900007100" and then "13900007101".
     */
    private static int users = 0;
    private GLWebViewActivity page;
    private WebView web;

    @Before
    public void setUp() {
        AppHarness.login("1390000710" + (users++));
        page = com.teldano.module.zhefengle.app.act.WebPageTest.bargainPage();
        web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null); // as the real WebView reports it
        // The bridge is the object the page registered under the name "zhefengle". Its share
        // method is called by reflection with one JSON string.
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        // The shareUrl set here is what the first test later finds in the shared intent's
        // EXTRA_TEXT.
        ReflectionHelpers.callInstanceMethod(bridge, "share", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"showShareButton\":\"yes\",\"selfTitle\":\"冬季专场\",\"content\":\"全场五折\",\"img\":\""
                        + AppHarness.shop.baseUrl() + "img/banner_1.png\",\"shareUrl\":\"" + AppHarness.shop.baseUrl() + "h5/winter.html\"}"));
        // Lets the main looper handle what the bridge call queued before any test taps the share
        // button.
        AppHarness.settle(100);
    }

    /** Taps the page's share button: the board, its title and four targets a row. */
    private Dialog openBoard() {
        Screen.tap(page.getWindow().getDecorView(), page.findViewById(R.id.ivRight));
        AppHarness.waitFor("share board", () -> page.getSupportFragmentManager().findFragmentByTag("share") != null);
        // After the fragment exists, its dialog gets 300 ms more of looper time before its texts
        // are read and drawn.
        AppHarness.settle(300);
        Dialog board = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share")).getDialog();
        String shown = Screen.texts(board);
        Screen.write(Screen.picture(board.getWindow().getDecorView()), "share_board_web");
        // The labels are joined by newlines in screen order, so this checks the targets' order as
        // well as their presence; on failure the message is the full text shown.
        assertTrue(shown, shown.contains("分享赚钱\n微信好友\n微信朋友圈\nQQ好友\nQQ空间\n微信收藏\n复制链接\n"));
        return board;
    }

    /** Taps the board's first target (WeChat friends); the grid clicks it once the pressed state has shown. */
    private void shareToWechat() {
        Screen.tap(openBoard().getWindow().getDecorView(), "微信好友");
        // Moves the main looper's clock on 200 ms so the grid's delayed click runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AppHarness.settle(100);
    }

    @Test
    public void share_toInstalledTarget_sendsContentAndTellsPage() throws Exception {
        // Installs an app that accepts text/plain and returns its package name, which the shared
        // intent must name.
        String wechat = com.teldano.module.zhefengle.app.act.GoodsImgTxtShareTest.installWechat("text/plain");

        shareToWechat();

        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals(wechat, shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("h5/winter.html"));
        assertEquals("javascript:zhefengle.shareSuccess()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void share_targetAppMissing_tellsPageItFailed() {
        // A tap above the board dismisses it. The next line checks that the fragment is gone, so
        // shareToWechat opens a new board.
        Screen.tapAt(openBoard().getWindow().getDecorView(), 540, -100); // above the board
        AppHarness.settle(300);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("share") == null);
        // No target app is installed in this test, so the page is told the share failed.
        shareToWechat();
        assertEquals("javascript:zhefengle.shareFail()", shadowOf(web).getLastLoadedUrl());
    }
}
