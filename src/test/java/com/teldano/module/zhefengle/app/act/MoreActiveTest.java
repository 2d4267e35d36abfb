package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** The server-configured activity lists, opened by an app link and a push tap while the app runs, and the list's share with the server's link. */
@RunWith(AppTestRunner.class)
public class MoreActiveTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        ((com.teldano.module.zhefengle.app.application.ZFLApplication) RuntimeEnvironment.getApplication()).isForeground = true;
        app.common.util.UserSession.saveFirstStart(RuntimeEnvironment.getApplication(), false);
        app.common.GuideUtils.markGuideShown();
    }

    /** The launcher reached while the app runs (a push tap, an app link), and the screen it opens. */
    private static <T extends Activity> T openedBy(Intent launch) {
        GLLaunchActivity splash = Robolectric.buildActivity(GLLaunchActivity.class, launch).setup().get();
        return Screen.next(splash);
    }

    /** How many running activities' countdowns the screen shows. */
    private static int running(Activity list) {
        return Screen.texts(list).split("正在进行", -1).length - 1;
    }

    private static String base64(String s) {
        return android.util.Base64.encodeToString(s.getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    /** An app link to a pavilion of layout 4 opens the oversea activity list, its rows the server's activities. */
    @Test
    public void overseaList_showsServerActivities() {
        GLMoreOverseaActiveActivity list = openedBy(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "zhefengle://m.shop.example/x?bridge=nationalPavilion&layoutType=4&title=" + android.net.Uri.encode("海外活动")
                        + "&moreUrl=" + base64("index/active_list.html?page=1&tabId=1&moduleId=7"))));
        // Both activities' pictures, each with its countdown bar.
        AppHarness.waitFor("oversea activities", () -> running(list) >= 2);
        Screen.shot(list, "oversea_activities");
    }

    /** A pushed recommend list opens the activity list; its share icon asks the server for the list's link. */
    @Test
    public void moreList_showsActivities_andSharesServerLink() throws Exception {
        GLMoreActiveActivity list = openedBy(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("push_notif_click", true).putExtra("intentJson",
                        "{\"recommendList\":\"index/active_list.html?page=1&allowShare=true&tabId=1&moduleId=7\",\"title\":\"冬季专场\"}"));
        AppHarness.waitFor("activities", () -> running(list) >= 2);
        String shown = Screen.shot(list, "more_activities");
        assertTrue(shown, shown.contains("冬季专场"));

        String wechat = GoodsImgTxtShareTest.installWechat("text/plain");
        // The title bar's share icon asks the server for the recommend list's link, then shows the board.
        Screen.tap(list.getWindow().getDecorView(), list.findViewById(R.id.ivRight));
        Intent shared = GoodsImgTxtShareTest.sharedToWechat(list, wechat);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("h5/#/recommend_list/7"));
    }
}
