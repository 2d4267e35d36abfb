/*
 * Drives a GLWebView: builds its user agent, syncs login cookies, loads either a page URL or a
 * locally unpacked copy produced by HtmlResourceHelper, and exposes a JavaScript object named
 * "zhefengle" to pages. The constructor registers this object as the helper's callback and then
 * sets up the view. Once onPathReady stores a local page path, every later loadUrl loads that
 * local page instead of the requested URL. Every bridge method first checks isOwnPage, so pages
 * outside the app's hosts or its local package get null, false or no action. Results go out
 * through WebViewCallback for title and local path, and through ShareCallback for shared content.
 */
package com.teldano.module.zhefengle.app.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.AppPathPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareContentPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLWebView;

import app.common.util.UserSession;
import app.common.DialogUtils;
import app.common.DownloadUtils;
import app.album.logic.HtmlResourceHelper;
import app.share.ActivityNavigator;
import app.util.SchemaUriUtils;
import app.util.AppLog;
import app.api.CookieUtil;
import app.api.JsonUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * webview的业务逻辑：加载url，并向js注册绑定对象zhefengle
 */
public class GLWebViewLogic implements HtmlResourceHelper.HtmlResourceCallback {

    private static final String TAG = "GLWebViewLogic";

    private final Context context;

    private final GLWebView webView;

    /**
     * Last URL passed to loadUrl; also the fallback that onFailed loads and the URL whose cookies
     * are synced.
     */
    private String defaultUrl = null;

    /**
     * Path of the unpacked local page; once set it takes priority over any URL given to loadUrl.
     */
    private String localHtmlUrl = null;

    /**
     * Set after cookies are synced, so reloadLocalResources syncs and reloads only once.
     */
    private boolean localResLoaded = false;

    /**
     * May be null when the three-argument constructor is used; share then parses the JSON but
     * forwards it nowhere.
     */
    private final ShareCallback shareCallback;

    private WebViewCallback callback = null;

    /**
     * h5的资源管理类{@link HtmlResourceHelper}
     */
    private final HtmlResourceHelper h5Bridge;

    public GLWebViewLogic(Context context, GLWebView webView, String url) {
        this(context, webView, url, null);
    }



    public GLWebViewLogic(Context context, GLWebView webView, String url, ShareCallback shareCallback) {
        this.context = context;
        this.webView = webView;
        this.defaultUrl = url;
        this.shareCallback = shareCallback;

        this.localHtmlUrl = null;

        this.h5Bridge = new HtmlResourceHelper(context);
        // This object is the helper's callback, so results of h5Bridge.loadHtmlUrl come back
        // through onPathReady, onTitle and onFailed.
        this.h5Bridge.setResourceCallback(this);

        AppLog.debug(TAG, "webview请求地址-->" + this.defaultUrl);

        // initWebView already adds the JS interface and starts the first load; the URL override
        // callback is attached only afterwards.
        this.initWebView();

        setUrlOverride();
    }

    private void addJsInterface() {
        this.webView.addJavascriptInterface(new ZhefengleInterface(), "zhefengle");
    }

    private void setUrlOverride() {
        this.webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the view asks about is decided by SchemaUriUtils.handleWebUrl,
                // whose boolean return is passed straight back as the override decision.
                return SchemaUriUtils.handleWebUrl(context, view, true, url);
            }
        });
    }

    private void initWebView(){
        // 自定义userAgent
        String userAgent = this.webView.getSettings().getUserAgentString();

        // Appends a fixed app marker to the system user agent so pages can recognise the app's
        // WebView.
        userAgent = userAgent + ";shop.example/v4.8.2/appvc157shop";

        AppLog.debug("userAgent__", userAgent);

        this.webView.getSettings().setUserAgentString(userAgent);

        // 自动登陆检测
        boolean isLogin = UserSession.autoLogin();
        if(isLogin) {
            // Cookies are set before the first load so that a logged-in user's first request
            // already carries them.
            this.initLocalResources(this.defaultUrl);
        }

        // join the interface with js
        this.addJsInterface();

        // 先把本地页面加载进去，
        this.loadUrl(this.defaultUrl);
    }

    /**
     * 同步webview的cookie
     */
    private void initLocalResources(String defaultUrl) {
        // 设置webview的cookie
        List<Map<String, String>> cookies = UserSession.getCookie(context);

        // Cookies are bound to the URL being loaded, not to the local page path.
        CookieUtil.setWebViewCookies(context, defaultUrl, cookies);

        this.localResLoaded = true;
    }

    @Override
    public void onPathReady(String tempPath) {
        // An empty path is treated as a failure, which loads the plain defaultUrl instead.
        if(TextUtils.isEmpty(tempPath)){
            this.onFailed();
            return ;
        }

        localHtmlUrl = tempPath;

        AppLog.debug(TAG, "mLocalResHtmlUrl:   " + localHtmlUrl);

        if (this.callback != null) {
            this.callback.onStaticHtmlResPath(tempPath);
        }

        if(webView != null){
            webView.loadUrl(localHtmlUrl);
            // Each load on the view is paired with the same URL passed to the Sensors Data helper,
            // here and in the other load paths.
            SensorsDataAutoTrackHelper.loadUrl2(webView, localHtmlUrl);
        }
    }

    @Override
    public void onTitle(String title) {
        if (callback != null) {
            callback.onTitle(title);
        }
    }

    @Override
    public void onFailed() {
        if(this.webView != null){
            this.webView.loadUrl(this.defaultUrl);
            SensorsDataAutoTrackHelper.loadUrl2(this.webView, this.defaultUrl);
        }
    }

    public void destroyWebView() {
        if (this.webView != null) {
            // Any exception from clearing or destroying is caught and printed so teardown does not
            // crash the caller.
            try {
                // 清除缓存
                this.webView.clearCache(true);

                this.webView.clearHistory();
                this.webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载url：本地已有页面时加载本地页面，url匹配资源规则时交给资源管理类处理，否则直接加载
     */
    public void loadUrl(String url) {
        // Stored even when empty, so a later onFailed or reloadLocalResources uses this value.
        this.defaultUrl = url;

        if(TextUtils.isEmpty(url)){
            return ;
        }

        // 1.先判断本地是否有相应的资源，再进行加载
        if(!TextUtils.isEmpty(localHtmlUrl)) {
            this.webView.loadUrl(localHtmlUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, localHtmlUrl);
        } else {
            // 2.本地没有相应的资源，对url进行检测，看看是否匹配
            final boolean isResUrl = h5Bridge.matchesUrlRegex(url);
            if(isResUrl) {
                h5Bridge.loadHtmlUrl(url);
            } else {
                this.webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }
    }

    public void setPaused(boolean isPause) {
        if (this.webView == null) {
            return;
        }

        // The WebView pause and resume methods are called only from API 11 on, while GLWebView's
        // own onWebPause and onWebResume run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isPause) {
                this.webView.onPause();
            } else {
                this.webView.onResume();
            }
        }

        if (isPause) {
            webView.onWebPause();
        } else {
            webView.onWebResume();
        }
    }

    public void reloadLocalResources() {
        // Acts only if the user is logged in now and cookies were not synced yet, for example
        // after logging in on another screen.
        if(UserSession.autoLogin() &&  !this.localResLoaded) {
            this.initLocalResources(defaultUrl);
            loadUrl(defaultUrl);
        }
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Whether the page shown is one of the app's own: on its H5 host or its own domain, or the
     * unpacked local H5 package. The bridge answers only these.
     */
    private boolean isOwnPage() {
        // String.valueOf turns a null pageUrl into "null", which parses with no scheme or host, so
        // the method returns false.
        Uri page = Uri.parse(String.valueOf(webView.pageUrl));
        if ("file".equals(page.getScheme())) {
            // A local page counts only if its path is exactly index.html in the downloaded H5
            // resource directory; other local files return false.
            return new File(DownloadUtils.getHtmlResDir(context), "index.html").getPath().equals(page.getPath());
        }
        AppPathPOJO appPath = GLStaticResourceUtil.getInstance().getAppPath();
        String host = page.getHost();
        // Hosts are compared exactly, so a subdomain of either host does not match.
        return host != null && (host.equals(Uri.parse(appPath.getH5Url()).getHost()) || host.equals(appPath.getHost()));
    }

    /**
     * 注册给js的绑定对象 zhefengle
     */
    public final class ZhefengleInterface {
        private ZhefengleInterface() {
        }

        @JavascriptInterface
        public String getPhone() {
            // 已登录时返回手机号
            return isOwnPage() && UserSession.autoLogin() ? UserSession.getUserPhone(context) : null;
        }

        @JavascriptInterface
        public boolean getNotificationsEnabled() {
            // Checks notification permission through the application's base context, not through
            // the context given to this logic.
            NotificationManagerCompat manager = NotificationManagerCompat.from(ZFLApplication.getApplication().getBaseContext());
            return isOwnPage() && manager.areNotificationsEnabled();
        }

        @JavascriptInterface
        public boolean isSelf() {
            return isOwnPage();
        }

        @JavascriptInterface
        public void jumpSetting() {
            if (!isOwnPage()) {
                return;
            }
            DialogUtils.showNewDoubleButtonDialog(context, "",
                    "您已关闭消息通知权限，请前往设置-通知中找到应用后进行开启消息通知。",
                    "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // NEW_TASK lets the settings screen start even when context is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From API 9 this opens the system app-details screen for this
                            // package. The FROYO branch can only apply below API 9, so from API 9
                            // onwards only the first branch runs.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                            }
                            context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }
            );
        }

        @JavascriptInterface
        public String showUpdateButton() {
            if (!isOwnPage()) {
                return null;
            }
            // 数值超过157时显示升级按钮
            int icount = ZFLApplication.getApplication().launchCount;
            int updateStartCount = 157;
            // The number must be strictly greater than 157. Example: 158 with device id "d1"
            // returns "1,d1", while 157 returns "0,d1".
            String isShow = updateStartCount < icount ? "1" : "0";
            return isShow + "," + ZFLApplication.getApplication().deviceId;
        }

        /**
         * h5传过来的分享数据（json格式）
         */
        @JavascriptInterface
        public void share(String json) {
            if (TextUtils.isEmpty(json) || !isOwnPage()) {
               return ;
            }

            AppLog.debug("share__", json);

            // The JSON is parsed into ShareContentPOJO through a Gson TypeToken before being
            // handed to the share callback.
            ShareContentPOJO shareEntity = JsonUtil.fromJson(json, new TypeToken<ShareContentPOJO>(){});

            if(shareCallback != null) {
                shareCallback.onH5ShareContent(shareEntity);
            }
        }

        @JavascriptInterface
        public void loginOutAndToHome() {
            if (!isOwnPage()) {
                return;
            }
            // 用户退出系统，跳转到首页
            Intent intent = new Intent();
            // Sends the logout broadcast first, then returns the navigation to the main screen.
            intent.setAction("modulezhefengle.cn.notify_login_out");
            context.sendBroadcast(intent);

            ActivityNavigator.getInstance().returnToMain();
        }

        @JavascriptInterface
        public void customCheckUpdate() {
            if (!isOwnPage()) {
                return;
            }
            // 发送跳转升级的广播
            Intent intent = new Intent();
            // Only broadcasts; whatever receives this action carries out the update.
            intent.setAction("modulezhefengle.cn.on_jump_update_app");
            context.sendBroadcast(intent);
        }

        @JavascriptInterface
        public void finish() {
            if (!isOwnPage()) {
                return;
            }
            // Does not finish the current screen directly; it returns to the main screen the same
            // way logout does.
            ActivityNavigator.getInstance().returnToMain();
        }
    }

    /**
     * 提供给外部状态通知的回调
     */
    public interface WebViewCallback{
        void onTitle(String title);

        /**
         * 本地化静态h5资源成功之后的回调
         *
         * @param newUrl 本地资源的地址
         */
        void onStaticHtmlResPath(String newUrl);
    }

    /**
     * 分享的回调
     */
    public interface ShareCallback{
        /**
         * Receives the parsed share data, which is passed on even if the fields are empty.
         */
        void onH5ShareContent(ShareContentPOJO shareEntity);
    }
}
