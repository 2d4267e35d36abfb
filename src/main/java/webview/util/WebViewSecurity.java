/*
 * Static helpers that each turn off one group of WebView settings, plus applySecuritySettings,
 * which fetches the WebSettings once and applies all six in turn. Each setter is guarded by an
 * SDK_INT check on the API levels where the call is made.
 */
package webview.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSecurity {
    public static void disableContentAccess(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setAllowContentAccess(false);
        }
    }

    public static void disableFileAccess(WebSettings webSettings) {
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public static void disableGeolocation(WebSettings webSettings) {
        webSettings.setGeolocationEnabled(false);
    }

    public static void blockMixedContent(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW; this setter exists from API 21.
            webSettings.setMixedContentMode(1);
        }
    }

    public static void disableSavePassword(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT <= 18) {
            webSettings.setSavePassword(false);
        }
    }

    public static void applySecuritySettings(WebView webView) {
        // The settings are fetched once and the same object goes to each helper; interface removal
        // works on the WebView itself.
        WebSettings webSettings = webView.getSettings();
        disableFileAccess(webSettings);
        removeJavascriptInterfaces(webView);
        disableSavePassword(webSettings);
        disableGeolocation(webSettings);
        blockMixedContent(webSettings);
        disableContentAccess(webSettings);
    }

    public static void removeJavascriptInterfaces(final WebView webView) {
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }


}
