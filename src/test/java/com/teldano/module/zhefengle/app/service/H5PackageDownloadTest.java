package com.teldano.module.zhefengle.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ActiveDetailTest;
import com.teldano.module.zhefengle.app.act.GLDownloadDialogActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.GLWebViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import app.common.DownloadUtils;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A page served as a local H5 package: over 1 MB on a mobile network the download is offered first, then fetched, unzipped and used. */
@RunWith(AppTestRunner.class)
public class H5PackageDownloadTest {

    private static int users = 0;

    @Before
    public void setUp() {
        AppHarness.login("1390000720" + (users++));
    }

    /**
     * The home's last poster (h5/pkg/sale.html in the stand-in's data), swiped to and tapped: the page it opens.
     * The posters also turn by themselves every 3 s, so a tap that lands on the next one is tried again.
     */
    private static GLWebViewActivity tapSalePoster(GLMainActivity main) {
        return ActiveDetailTest.tapBanner(main, 7, GLWebViewActivity.class);
    }

    @Test
    public void largePackageOnMobile_offeredDownloadedUnzipped_thenPageLoadsLocally() throws Exception {
        String url = AppHarness.shop.baseUrl() + "h5/pkg/sale.html";
        GLMainActivity main = Screen.main();
        final GLWebViewActivity page = tapSalePoster(main);
        assertEquals(url, page.getIntent().getStringExtra("url"));
        AppHarness.waitFor("download offer", () -> shadowOf(page).peekNextStartedActivity() != null);
        // Until the package is there the page itself is loaded.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        GLDownloadDialogActivity dialog = Screen.next(page);
        String shown = Screen.shot(dialog, "h5_download_offer");
        assertTrue(shown, shown.contains(((TextView) dialog.findViewById(R.id.tvDownloadNote)).getText().toString())
                && shown.contains("M"));
        // (The services the main screen started come first.)
        while (shadowOf(dialog).getNextStartedService() != null) {
        }
        Screen.tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.tvDownload));
        Intent download = shadowOf(dialog).getNextStartedService();
        assertEquals(GLDownloadFileService.class.getName(), download.getComponent().getClassName());

        GLDownloadFileService service = Robolectric.buildIntentService(GLDownloadFileService.class, download).create().get();
        service.onHandleIntent(download);
        service.onDestroy();
        AppHarness.settle(100);
        String dir = DownloadUtils.getHtmlResDir(RuntimeEnvironment.getApplication());
        assertTrue(new File(dir, "index.html").isFile());
        assertTrue(new File(dir, "js/change.js").isFile());
        assertTrue(dialog.isFinishing());

        // The next visit loads the unpacked page.
        final GLWebViewActivity again = tapSalePoster(main);
        final WebView web = again.findViewById(R.id.webview);
        AppHarness.waitFor("local page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("index.html#/sale"));
    }

    /** 下载 tapped on Android 14, and the dialog's 后台下载 request comes before the service has begun: the package still comes. */
    @Test
    public void backgroundRequestBeforeDownloadBegins_packageStillDownloaded() {
        GLMainActivity main = Screen.main();
        final GLWebViewActivity page = tapSalePoster(main);
        AppHarness.waitFor("download offer", () -> shadowOf(page).peekNextStartedActivity() != null);
        GLDownloadDialogActivity dialog = Screen.next(page);
        while (shadowOf(dialog).getNextStartedService() != null) {
        }
        Screen.tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.tvDownload));
        Intent download = shadowOf(dialog).getNextStartedService();
        // Android 14 refuses a receiver registered without an export flag; Robolectric checks that only when asked.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        GLDownloadFileService service;
        try {
            service = Robolectric.buildIntentService(GLDownloadFileService.class, download).create().get();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        ReflectionHelpers.callInstanceMethod(dialog, "sendShowProgressBroadcast", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        AppHarness.settle(100);
        service.onHandleIntent(download);
        service.onDestroy();
        assertTrue(new File(DownloadUtils.getHtmlResDir(RuntimeEnvironment.getApplication()), "index.html").isFile());
    }

    @Test
    public void largePackageOnWifi_downloadsAtOnceWithoutAsking() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GLMainActivity main = Screen.main();
        while (shadowOf(main).getNextStartedService() != null) { // the main screen's own
        }
        final GLWebViewActivity page = tapSalePoster(main);
        AppHarness.waitFor("download", () -> shadowOf(page).peekNextStartedService() != null);
        assertEquals(GLDownloadFileService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
