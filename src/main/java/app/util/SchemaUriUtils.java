/*
 * Routes incoming intents and URL strings. App-scheme and http(s) data URIs go to BridgeRouter,
 * other URLs open through ActivityLauncher, and WebView navigation is sorted by handleWebUrl.
 * handleWebUrl checks cases in a fixed order: tel: dialing, then activity-item and goods-detail
 * ids pulled out by getActivityItemsId and getDetailId, then app-scheme URLs, then a few external
 * app schemes, and finally loads the page in the WebView or in a new web page. One static
 * viewPageData model is shared across all handleWebUrl calls.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.album.logic.UrlRouter;
import app.share.ActivityNavigator;

public class SchemaUriUtils {

	private SchemaUriUtils() {
	}

	private static final String APP_SCHEME = "zhefengle";
	private static final String HTTP_SCHEME = "http";
	private static final String HTTPS_SCHEME = "https";
	private static final String LOG_TAG = "GLSchemaUriUtils";
	private static final String TEL_PREFIX = "tel:";

	public static boolean lastHandled;
	/**
	 * Every occurrence of this prefix is removed from URLs in handleWebUrl before any checks.
	 */
	public static final String UNSAFE_PREFIX = "unsafe:";
	/**
	 * 处理方案内Uri
	 * 
	 * @param context
	 * @param intent
	 */
	public static boolean handleIntent(Context context, Intent intent) {

		// Returns BridgeRouter's result only when the scheme is app, http or https and the intent
		// carries a data URI. A null intent, a null scheme or any other scheme returns false; the
		// intent's action, data and type are only logged.
		if (intent == null) {
			return false;
		}

		String scheme = intent.getScheme();
		String action = intent.getAction();
		String data = intent.getDataString();
		String type = intent.getType();

		if (action != null) {
			AppLog.debug(LOG_TAG, "action: " + action);
		}
		if (data != null) {
			AppLog.debug(LOG_TAG, "DataString: " + data);
		}
		if (type != null) {
			AppLog.debug(LOG_TAG, "Type: " + type);
		}

		if (scheme == null) {
			return false;
		}
		AppLog.debug(LOG_TAG, scheme);
		Uri uri = intent.getData();

		if (isSupportedScheme(scheme) && uri != null) {
			return BridgeRouter.handleBridgeUri(context, uri, data);
		}
		return false;
	}

	/**
	 * 处理方案内URL
	 * 
	 * @param context
	 * @param urlString
	 * @return
	 */
	public static boolean handleUrl(Context context, String urlString) {
		// Input is trimmed first. App-scheme URLs are parsed and bridged, and their result is
		// returned. Any other URL is opened with openUriView, and false is still returned.
		if (TextUtils.isEmpty(urlString)) {
			return false;
		}

		urlString = urlString.trim();

		if (UrlRouter.isAppScheme(urlString)) {
			Uri uri = Uri.parse(urlString);
			return BridgeRouter.handleBridgeUri(context, uri, urlString);
		} else {
			ActivityLauncher.openUriView(context, urlString);
		}

		return false;
	}

	/**
	 * Applies the same checks as handleIntent but routes nothing; true means handleIntent would
	 * pass the intent to BridgeRouter.
	 */
	public static boolean isSchemeIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		String scheme = intent.getScheme();
		String action = intent.getAction();
		String data = intent.getDataString();
		String type = intent.getType();

		if (action != null) {
			AppLog.debug(LOG_TAG, "action: " + action);
		}
		if (data != null) {
			AppLog.debug(LOG_TAG, "DataString: " + data);
		}
		if (type != null) {
			AppLog.debug(LOG_TAG, "Type: " + type);
		}

		if (scheme == null) {
			return false;
		}
		AppLog.debug(LOG_TAG, scheme);
		Uri uri = intent.getData();

		if (isSupportedScheme(scheme) && uri != null) {
			return true;
		}
		return false;
	}

	/**
	 * Any intent with a data URI is passed to UrlRouter whatever its scheme, and the method
	 * returns true. Only a null intent or missing data returns false.
	 */
	public static boolean handleDataIntent(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		String data = intent.getDataString();
		Uri uri = intent.getData();
		if (uri != null) {
			AppLog.debug(LOG_TAG, " path：" + uri.getPath() + " dataURI：" + uri + "DataString: " + data);
			UrlRouter.route(context, data);
			return true;
		}
		return false;
	}

	/**
	 * 处理方案内URL
	 *
	 * @param context
	 * @param urlString
	 * @return
	 */
	public static boolean handleUrlFallback(Context context, String urlString) {
		// Same as handleUrl except that non-app URLs open in a web view with sharing, an empty
		// title and both flags false.
		if (TextUtils.isEmpty(urlString)) {
			return false;
		}

		urlString = urlString.trim();

		if (UrlRouter.isAppScheme(urlString)) {
			Uri uri = Uri.parse(urlString);
			return BridgeRouter.handleBridgeUri(context, uri, urlString);
		} else {
			ActivityLauncher.openWebViewWithShare(context, urlString, "", false, false, null);
		}

		return false;
	}

	/**
	 * 提取活动id
	 *
	 * @param activityItemsId
	 * @return
	 */
	public static String getActivityItemsId(String activityItemsId) {
		// Example: "…#/activity/activityitems&123&x=1" splits into a remainder "123&x=1", and the
		// text before the first "&" gives "123". A remainder without "&" is returned whole. The -1
		// limit keeps a trailing empty part, so a marker at the very end gives "" instead of an
		// index error. Input without the marker returns null.
		if (null != activityItemsId && activityItemsId.length() > 0) {
			if (activityItemsId.contains("#/activity/activityitems&")) {
				String[] itemsIds = activityItemsId.split("#/activity/activityitems&", -1);
				activityItemsId = itemsIds[1];
				if (null != activityItemsId) {
					if (activityItemsId.contains("&")) {
						activityItemsId = activityItemsId.split("&")[0];
					} else {
						return itemsIds[1];
					}
					return activityItemsId;
				}
			}
		}
		return null;
	}

	/**
	 * 提取商品id
	 *
	 * @param detailId
	 * @return
	 */
	public static String getDetailId(String detailId) {
		if (null != detailId && detailId.length() > 0) {
			// Same extraction for goods links, e.g. "…#/detail&987&s=2" gives "987". A marker at
			// the end gives "", and input without the marker gives null.
			if (detailId.contains("#/detail&")) {
				String[] itemsIds = detailId.split("#/detail&", -1);
				detailId = itemsIds[1];
				if (null != detailId) {
					if (detailId.contains("&")) {
						detailId = detailId.split("&")[0];
					} else {
						return itemsIds[1];
					}
					return detailId;
				}
			}
		}
		return null;
	}

	/**
	 * 是否支持的uri
	 * 
	 * @param scheme
	 * @return
	 */
	private static boolean isSupportedScheme(String scheme) {
		// Exact, case-sensitive comparison; e.g. "HTTPS" is not accepted.
		return scheme.equals(APP_SCHEME) || scheme.equals(HTTP_SCHEME) || scheme.equals(HTTPS_SCHEME);
	}

	/**
	 * Created lazily on the first activity-item link and then reused. Until then it is null, so
	 * the goods-detail path passes null to openGoodsDetailSimple.
	 */
	private static GLViewPageDataModel viewPageData;

	/**
	 * 处理WebView中url
	 * 
	 * @param context
	 * @param urlString
	 * @return
	 */
	public static boolean handleWebUrl(Context context, WebView webView, boolean isTransparent,
			String urlString) {
		// A null WebView or empty URL returns false. Every other path, including failures, returns
		// true.
		if (webView == null || TextUtils.isEmpty(urlString)) {
			return false;
		}

		AppLog.debug("lalalala", urlString);
		try {
			// replaceAll reads the prefix as a regular expression; "unsafe:" contains no special
			// characters, so it is removed literally.
			urlString = urlString.replaceAll(UNSAFE_PREFIX, "");

			if (urlString.startsWith(TEL_PREFIX)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlString));
				ActivityNavigator.getInstance().startActivity(context, intent, false);
				return true;
			}

			// The extracted id is parsed as a long. Non-numeric text throws NumberFormatException,
			// and the catch below then loads the URL in the WebView.
			if (getActivityItemsId(urlString) != null) {
				if (viewPageData == null) {
					viewPageData = new GLViewPageDataModel();
				}
				Intent intent = new Intent(context, GLActiveDetailNewActivity.class);
				intent.putExtra("param-value", Long.parseLong(getActivityItemsId(urlString)));
				intent.putExtra("param-value-viewpage", viewPageData);
				ActivityNavigator.getInstance().startActivity(context, intent, false);
				return true;
			} else if (getDetailId(urlString) != null) {
				// An empty goods id, e.g. from a URL ending in "#/detail&", opens nothing but
				// still returns true.
				if(getDetailId(urlString).length() > 0) {
					ActivityLauncher.openGoodsDetailSimple(context, Long.parseLong(getDetailId(urlString)), viewPageData); // mPid 商品ID
				}
				return true;
			}

			if (UrlRouter.isAppScheme(urlString)) {
				// handleUrl's result is ignored; this method returns true either way.
				SchemaUriUtils.handleUrl(context, urlString);
			} else if(urlString.startsWith("weixin://") || urlString.startsWith("alipays://")
					|| urlString.startsWith("dianping://")
					|| urlString.startsWith("tbopen://")) {
				// These external app schemes open through ACTION_VIEW. A failure such as no app
				// handling the scheme is swallowed.
				try {
					AppLog.debug("hhh", "跳转到第三方支付：" + urlString);
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
				} catch (Exception e) {
				}
			} else {
				// A transparent page loads the URL in the same WebView and reports it through
				// loadUrl2; otherwise a new web page opens without sharing.
				if (isTransparent) {// 注意有的是透明的
					webView.loadUrl(urlString);
					SensorsDataAutoTrackHelper.loadUrl2(webView, urlString);
				} else {
					ActivityLauncher.openWebViewNoShare(context, urlString, "", false, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Fallback after any exception: loads the already prefix-stripped URL in the WebView.
			webView.loadUrl(urlString);
			SensorsDataAutoTrackHelper.loadUrl2(webView, urlString);
		}
		return true;
	}
}
