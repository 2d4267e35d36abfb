/*
 * Shows a web page in a WebView under a simple title bar, taking the page URL and title from the
 * launching Intent's "url" and "title" extras. onCreate fixes the order: a loading indicator is
 * shown, the extras are read, the views are bound and titled, WebView settings and a client are
 * installed, and only then is the user agent extended and the URL loaded. The client's
 * onPageFinished dismisses the indicator, so it stays up until a page finishes.
 */
package com.teldano.module.zhefengle.app.act;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.GLFontTextView;

import app.util.statusbar.StatusBarHelper;
import app.util.LoadingUtil;

public class GLWebViewShowPrivacyActivity extends AppCompatActivity {
    private WebView privacyWebView;
    private String title;
    private String mUrl;
    private GLFontTextView tvNavTitle;
    private ImageView ivLeft;



    /**
     * Must run after initData, since it writes the title read there into the nav title view.
     */
    private void init() {
        privacyWebView = (WebView) findViewById(R.id.privacyWebView);


        tvNavTitle = (GLFontTextView) findViewById(R.id.tvNavTitle);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);

        tvNavTitle.setVisibility(View.VISIBLE);

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The activity is finished first, then the click is reported to the analytics
                // auto-track helper that the annotation above pairs with.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvNavTitle.setText(title);
        ivLeft.setImageResource(R.drawable.icon_back);
    }


    /**
     * Fills mUrl and title; either stays null when its extra is absent.
     */
    private void initData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * Appends a fixed suffix to the WebView's default user agent, and sets it before loadUrl so
     * the very first request already carries it; the same URL is also handed to the analytics
     * helper.
     */
    private void setUserAgent() {
        String userAgent = privacyWebView.getSettings().getUserAgentString()
                + ";shopapp.example/v4.8.2/savc157shopapp";
        privacyWebView.getSettings().setUserAgentString(userAgent);
        privacyWebView.loadUrl(mUrl);
        SensorsDataAutoTrackHelper.loadUrl2(privacyWebView, mUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // 缩放一下, 以适应手机分辨率
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        //设置默认字符集
        webSettings.setDefaultTextEncodingName("utf-8");

        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 开启application Cache功能
        webSettings.setAppCacheEnabled(true);

        // 适配文字大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 100% 字体大小
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some plain-http subresources; this
            // setting exists only from Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is on only when the app's own application info
            // carries the debuggable flag.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        privacyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself, in place, instead of
                // passing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, including pages reached through links, and closes
                // the indicator shown in onCreate.
                LoadingUtil.dismissLoading(GLWebViewShowPrivacyActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.white),true,false);
        setContentView(R.layout.activity_glweb_view_show_privacy);
        LoadingUtil.showLoading(this);
        // Order matters: initData supplies the title and URL used by init and setUserAgent, and
        // initSettings needs the WebView that init binds.
        initData();
        init();
        initSettings();
        setUserAgent();
    }
}
