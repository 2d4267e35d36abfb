package webview.util;

import android.util.Log;
import android.webkit.WebView;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads a WebView's current URL from any thread, handing the read to the main thread when called
 * from elsewhere.
 */
public class WebViewUrlFetcher {
    private static final String TAG = "SafeGetUrl";
    private static final long TIMEOUT_MS = 200L;
    private String url;
    private WebView webView;

    public WebViewUrlFetcher() {
    }

    public static WebView extractWebView(WebViewUrlFetcher fetcher) {
        return fetcher.webView;
    }

    /**
     * Returns "" when no WebView is set. On the main thread it reads directly and leaves the
     * stored url field untouched. From other threads it blocks until the posted task has run, or
     * until TIMEOUT_MS has passed.
     */
    public String fetchUrl() {
        if (this.webView == null) {
            return "";
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return this.webView.getUrl();
        }
        // The WebView may only be read on the main thread; wait for the posted task to store the URL.
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The WebView is read again inside the task, so it is the one set when the task
                // runs.
                WebView view = WebViewUrlFetcher.extractWebView(WebViewUrlFetcher.this);
                WebViewUrlFetcher.this.setUrl(view == null ? "" : view.getUrl());
                latch.countDown();
            }
        });
        try {
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "getUrlMethod: timed out waiting for main thread");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "getUrlMethod: InterruptedException " + e.getMessage(), e);
        }
        return this.url;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebViewUrlFetcher(WebView webView) {
        this.webView = webView;
    }
}
