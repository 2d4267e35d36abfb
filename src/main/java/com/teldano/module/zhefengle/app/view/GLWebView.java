/*
 * WebView subclass that applies its settings and installs its own WebViewClient and
 * WebChromeClient when constructed, then forwards page events to optional listeners set through
 * setters. onPageStarted stores the first URL ever seen as startUrl, updates pageUrl, shows a
 * loading indicator and clears mIsLoaded. onPageCommitVisible always runs pageLoadFinish.
 * onPageFinished runs it only if mIsLoaded is still false since that start. startUrl also drives
 * back-key handling and handlerrefresh. Clicked links are loaded inside this view unless the
 * override callback takes them.
 */
package com.teldano.module.zhefengle.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.act.GLZuiInInformationDetailActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLGoodsDetailImageAndTextFragment;

import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.SchemaUriUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GLWebView extends WebView implements DownloadListener {
    private static final String TAG = "GLWebView";
    /**
     * Cleared by onPageStarted and set once pageLoadFinish has run for that page, so
     * onPageFinished does not repeat it after onPageCommitVisible.
     */
    private boolean mIsLoaded = false;

    private IWebViewCallbackListener mListener = null;

    private IWebViewOverrideUrlCallback mOverrideUrlCallback = null;

    private IWebViewDownloadListener mWebViewDownloadListener = null;

    private IWebViewOnScrollListener mOnScrollListener = null;

    private Context mContext;
    /**
     * The first URL reported by onPageStarted, never replaced afterwards. handlerrefresh and
     * onKeyDown call equals on it, so they need a page to have started first.
     */
    public String startUrl;
    /** The page now shown, as onPageStarted reports it; the JS bridge reads it on its own thread. */
    public volatile String pageUrl;

    public GLWebView(Context context) {
        this(context, null);
    }

    public GLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Skips the settings and client setup when the view is drawn in a layout editor preview.
        if (!isInEditMode()) {
            init();
        }
    }

    public GLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // WebView加载web资源
        initSettings();
        setCallback();
    }

    /**
     * Reloads only when the given URL is exactly the first page this view started. Any other URL
     * is ignored.
     */
    public void handlerrefresh(String url) {
        if(startUrl.equals(url)){
            reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings webSetting = getSettings();
        //支持javascript
        webSetting.setJavaScriptEnabled(true);
        //设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        //自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBlockNetworkImage(false);
        // 设置编码格式
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);

        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 自动加载图片
        webSetting.setLoadsImagesAutomatically(true);

        webSetting.setTextZoom(100);
        //设置http和https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Hooks this view into the Sensors Data analytics SDK. Any exception is printed so that
        // the remaining settings are still applied.
        try {
            SensorsDataAPI api = SensorsDataAPI.sharedInstance();
            if (api != null) api.showUpWebView(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webSetting.setPluginState(WebSettings.PluginState.ON);

        // File URLs may not read other file URLs or content from any other origin through
        // JavaScript.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        // chrome://inspect/#devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Final cache mode: normal loading when a network is available, otherwise cache only. A
        // missing ConnectivityManager counts as offline. The mode is chosen once at construction
        // and does not follow later connectivity changes.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager
                .getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // A registered IWebViewDownloadListener takes the download as it is. Otherwise every
        // "unsafe:" text is removed from the URL and the result goes to SchemaUriUtils.handleUrl.
        if (mWebViewDownloadListener != null) {
            mWebViewDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        } else {
            String urlParam = url.replaceAll("unsafe:", "");
            SchemaUriUtils.handleUrl(getContext(), urlParam);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The URL is read before goBack, so backUrl is the page being left. If that page is
        // startUrl, the host activity is finished too. The key is consumed whenever there was
        // history to go back in.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            String backUrl = getUrl();
            AppLog.debug("testurl", "onKeyDown  " + backUrl);
            goBack();
            if(startUrl.equals(backUrl)){
                if(mContext instanceof Activity){
                    ((GLParentActivity)mContext).finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Calls WebView's public onPause through reflection. Any reflective failure is printed and
     * swallowed, so the caller never sees an exception.
     */
    public void onWebPause() {
        try {
            Method onPauseMethod = this.getClass().getMethod("onPause");
            onPauseMethod.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of onWebPause, calling the public onResume the same way.
     */
    public void onWebResume() {
        try {
            Method onResumeMethod = this.getClass().getMethod("onResume");
            onResumeMethod.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three paths from static fields of other screens, which affects every instance
     * of this view. If the article screen's fromArticleId is set, its list is shown and loading is
     * dismissed. If the goods detail fragment's goodsDetailMore is set, loading is just dismissed.
     * Otherwise the listener, if any, gets back and forward state and the finish event, and
     * loading is not dismissed here.
     */
    public void pageLoadFinish(WebView webView, String url) {

        if (GLZuiInInformationDetailActivity.fromArticleId != null) {
            // urvList is null once the article screen that set it is destroyed.
            if (GLZuiInInformationDetailActivity.urvList != null) {
                GLZuiInInformationDetailActivity.urvList.setVisibility(View.VISIBLE);
            }
            LoadingUtil.dismissLoading(webView.getContext());
        } else if (GLGoodsDetailImageAndTextFragment.goodsDetailMore != null) {
            LoadingUtil.dismissLoading(webView.getContext());
        } else {
            if (mListener != null) {
                mListener.onCanGoBack(canGoBack());
                mListener.onCanGoForward(canGoForward());
                mListener.setFinishLoad(webView, url);
            }
        }
        // On one phone model reported by DeviceUtils, this view switches to a software layer after
        // each load.
        if("vivo X7".equalsIgnoreCase(DeviceUtils.getPhoneModel())){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    /**
     * A null or empty body is ignored. Otherwise WebTextUtil wraps it into HTML, which is loaded
     * against the asset base URL.
     */
    public void setBodyData(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String html = WebTextUtil.buildHtmlBody(body);
        setHtmlData(html);
    }

    /**
     * Same as the one-argument form, but WebTextUtil builds a full page with the given title.
     */
    public void setBodyData(String title, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String html = WebTextUtil.buildHtmlPage(title, body);
        setHtmlData(html);
    }

    public void setCallback() {
        setWebViewClient(new WebViewWebClient());
        setWebChromeClient(new WebviewWebChromeClient());
        setDownloadListener(this);
    }

    /**
     * A long-click listener that returns true consumes the event, so the default long-press
     * handling does not run. Passing false leaves any earlier listener in place.
     */
    public void setDisableLongClick(boolean isDisable) {
        if (isDisable) {
            setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * This overload only stores the app-level listener used by onDownloadStart. setCallback
     * separately registers this view with WebView's own setDownloadListener.
     */
    public void setDownloadListener(IWebViewDownloadListener listener) {
        mWebViewDownloadListener = listener;
    }

    public void setHtmlData(String baseUrl, String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!baseUrl.endsWith(File.separator)) {
                baseUrl = baseUrl + File.separator;
            }
            loadDataWithBaseURL(baseUrl, source, "text/html; charset=utf-8", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(this,baseUrl, source, "text/html; charset=utf-8", "utf-8", null);
        } else {
            // Before KitKat the base URL is not used at all.
            loadData(source, "text/html; charset=utf-8", "utf-8");
            SensorsDataAutoTrackHelper.loadData2(this,source, "text/html; charset=utf-8", "utf-8");
        }
    }

    public void setHtmlData(String source) {
        // Relative resources in the HTML resolve against the app's assets folder.
        setHtmlData("file:///android_asset/", source);
    }

    public class WebViewWebClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Sets the flag so that the later onPageFinished for this page skips pageLoadFinish.
            mIsLoaded = true;
            pageLoadFinish(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.debug("ttt", "onPageFinished:" + url);
            // createInstance must come before getInstance, which throws if no instance was
            // created. sync then flushes the page's cookies to storage.
            CookieSyncManager.createInstance(mContext);
            AppLog.debug("ttt", "onPageFinished cookie :"
                    + android.webkit.CookieManager.getInstance().getCookie(url));
            CookieSyncManager.getInstance().sync();
            if (!mIsLoaded) {
                pageLoadFinish(view, url);
                mIsLoaded = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.debug("testurl", "onPageStarted  " + url);
            super.onPageStarted(view, url, favicon);
            // Only the first started URL is kept, so later navigations and redirects never change
            // startUrl.
            if (startUrl == null) {
                startUrl = url;
            }
            pageUrl = url;
            mIsLoaded = false;
            // The loading indicator is shown on every page start. Only the first two branches of
            // pageLoadFinish dismiss it.
            LoadingUtil.showLoading(view.getContext());
            if (mListener != null) {
                mListener.setOnLoad(view, url, favicon);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, and the page is not shown.
            handler.cancel();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.debug("testurl", "shouldOverrideUrlLoading--1  " + url);
            if (mOverrideUrlCallback != null) {
                if (!mOverrideUrlCallback.shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                }
            } else {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.debug("testurl", "shouldOverrideUrlLoading--2  " + request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public class WebviewWebChromeClient extends WebChromeClient {

        /**
         * Only GLWebView creates this client, in setCallback.
         */
        private WebviewWebChromeClient() {}

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Denied: no page gets the location without the user's consent, and none is asked here.
            callback.invoke(origin, false, false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
            return super.onJsAlert(view, url, message, jsResult);
        }

        /**
         * Progress, from 0 to 100, goes to the listener before the default handling.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null) {
                mListener.onProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mListener != null) {
                mListener.onWebTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Replaces the connectivity-based cache mode chosen in initSettings, so every resource is
     * fetched from the network.
     */
    public void setNoCache() {
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public void setOnScrollListener(IWebViewOnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOverrideUrlCallback(IWebViewOverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    public void setWebViewCallbackListener(IWebViewCallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * Page events from this view: back and forward state and the finish event come from
     * pageLoadFinish, and the start event comes from onPageStarted.
     */
    public interface IWebViewCallbackListener {

        void onCanGoBack(boolean canGoBack);

        void onCanGoForward(boolean canGoForward);

        void onProgress(int progress);

        void onWebTitle(String title);

        void setFinishLoad(WebView view, String url);
        void setOnLoad(WebView view, String url, Bitmap favicon);

    }

    public interface IWebViewDownloadListener {

        void onDownloadStart(String url, String userAgent, String contentDisposition,
                             String mimetype, long contentLength);

    }

    public interface IWebViewOnScrollListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * Return true when the URL has been handled. Return false to have this view load it itself.
     */
    public interface IWebViewOverrideUrlCallback {

        boolean shouldOverrideUrlLoading(WebView view, String url);

    }

}
