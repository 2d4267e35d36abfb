/*
 * Holds app-wide constants: numeric codes named after their own values, fixed strings for keys,
 * folders, parameters and paging, and a few endpoint URLs. Most fields are static final primitives
 * or literals, which Java inlines into every class that reads them, so changing one requires
 * recompiling its users. The endpoint fields are non-final and read system properties. The web
 * URLs pass through WebTextUtil once when the class initializes.
 */
package app.share;

import app.util.WebTextUtil;

public final class AppConstants {
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	public static final int INDEX_3 = 3;
	public static final int INDEX_4 = 4;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;
	public static final int STEP_3 = 3;
	/**
	 * Groups reuse numbers, for example MESSAGE_1000 and EVENT_1000 are both 1000, and
	 * REQUEST_CODE_1001 equals RESULT_CODE_1001, so a raw value alone cannot tell which constant
	 * produced it.
	 */
	public static final int MESSAGE_1000 = 1000;
	public static final int MESSAGE_1001 = 1001;
	public static final int CHANNEL_1 = 1;
	public static final int CHANNEL_2 = 2;
	public static final int CHANNEL_3 = 3;
	public static final int CHANNEL_5 = 5;
	public static final int CHANNEL_7 = 7;
	public static final int CHANNEL_8 = 8;
	public static final int CHANNEL_9 = 9;
	public static final int DURATION_3000 = 3000;
	public static final int SCENE_1 = 1;
	public static final int SCENE_2 = 2;
	public static final int REQUEST_CODE_1003 = 1003;
	public static final int EVENT_1000 = 1000;
	public static final int REQUEST_CODE_1004 = 1004;
	public static final int EVENT_1001 = 1001;
	public static final int REQUEST_CODE_1005 = 1005;
	public static final int EVENT_1002 = 1002;
	public static final int REQUEST_CODE_1006 = 1006;
	public static final int EVENT_1003 = 1003;
	public static final int REQUEST_CODE_1007 = 1007;
	public static final int EVENT_2001 = 2001;
	public static final int REQUEST_CODE_1008 = 1008;
	public static final int EVENT_2002 = 2002;
	public static final int REQUEST_CODE_1009 = 1009;
	public static final int EVENT_2003 = 2003;
	public static final int REQUEST_CODE_1010 = 1010;
	public static final int CODE_10086 = 10086;
	public static final int REQUEST_CODE_1011 = 1011;
	public static final int REQUEST_CODE_1012 = 1012;
	public static final int REQUEST_CODE_1013 = 1013;
	public static final int REQUEST_CODE_1014 = 1014;
	public static final int REQUEST_CODE_1015 = 1015;
	public static final int REQUEST_CODE_1016 = 1016;
	public static final int REQUEST_CODE_1017 = 1017;
	public static final int REQUEST_CODE_1018 = 1018;
	public static final int REQUEST_CODE_1019 = 1019;
	public static final int REQUEST_CODE_1020 = 1020;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int RESULT_CODE_1001 = 1001;
	public static final int RESULT_CODE_1002 = 1002;
	public static final int RESULT_CODE_1003 = 1003;
	public static final int RESULT_CODE_1004 = 1004;
	public static final int RESULT_CODE_1005 = 1005;
	public static final int INDEX_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int REQUEST_CODE_1001 = 1001;
	public static final int REQUEST_CODE_1002 = 1002;
	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public static final int STATUS_99 = 99;
	public static final int SIZE_4 = 4;
	public static final int SIZE_19 = 19;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int LENGTH_140 = 140;
	public static final int SIZE_1024 = 1024;

	/**
	 * Compile-time false flags: branches guarded by them are dropped where they are used, and
	 * flipping one needs a rebuild of every reader.
	 */
	public static final boolean DEBUG = false;
	public static final boolean LOG_ENABLED = false;
	public static final boolean TEST_ENV = false;
	public static final boolean USE_HTTPS = false;

	public static String API_PREFIX = "";
	/**
	 * The app API server, set by the Java system property shop.api.base (must end with "/").
	 */
	public static String API_BASE_URL = System.getProperty("shop.api.base", "http://localhost:8080/");
	/** The splash ad's bid host, set by the Java system property shop.ad.bid. */
	public static String AD_BID_URL = System.getProperty("shop.ad.bid", API_BASE_URL + "v1/req_ad");
	/**
	 * Declared after API_BASE_URL, so it copies that value during class initialization, as
	 * AD_BID_URL's default does (base followed by v1/req_ad, relying on the trailing slash).
	 * Reassigning API_BASE_URL later changes neither of them.
	 */
	public static String API_BASE_URL_HTTPS = API_BASE_URL;
	
	/**
	 * Each web URL is computed once by WebTextUtil.replaceH5Url during class initialization and is
	 * final after that.
	 */
	public static final String WEB_BASE_URL = WebTextUtil.replaceH5Url("http://m.store.example/#/");
	public static final String WORTH_DETAIL_URL = WebTextUtil.replaceH5Url("https://m.store.example/#/worth/detail&");
	public static final String DETAIL_URL = WebTextUtil.replaceH5Url("https://m.store.example/#/detail&");

	/**
	 * Negative, so it differs from every other numeric constant here, all of which are zero or
	 * positive.
	 */
	public static final int RESULT_ERROR = -1;

	/**
	 * File name and key strings; data stored under the old names is no longer found if they
	 * change.
	 */
	public static final String ADDRESS_FILE_NAME = "address.json";
	public static final String ADDRESS_ID_KEY = "addressID";
	
	public static final String MOYU_UNREAD_KEY = "moyu_unread";

	public static final String ENCODING_UTF8 = "UTF-8";

	// zfl文件夹
	public static final String DIR_ZFL = "zfl";
	// 临时文件夹
	public static final String DIR_TEMP = "temp";
	// 临时过滤文件夹
	public static final String DIR_TEMP_FILTER = "tempFilter";
	// html文件
	public static final String DIR_HTML_RES = "htmlRes";



	/**
	 * Key strings: whoever writes a value and whoever reads it must use the same constant, because
	 * lookups compare exact strings.
	 */
	public static final String PARAM_VALUE = "param-value";
	public static final String PARAM_VALUE_1 = "param-value1";
	public static final String PARAM_VALUE_2 = "param-value2";
	public static final String PARAM_VALUE_3 = "param-value3";
	public static final String PARAM_VALUE_4 = "param-value4";
	public static final String PARAM_VALUE_VIEWPAGE = "param-value-viewpage";

	public static final String INCOME_ROLE_PATH = "user/incomeRole";

	/**
	 * Begins with &, so it follows existing query text; appending 2 gives &page=2.
	 */
	public static final String PAGE_PARAM_PREFIX = "&page=";

	public static final int PAGE_SIZE = 20;
	public static final int SMALL_PAGE_SIZE = 10;
	public static final int MAX_IMAGE_COUNT = 4;
	public static final int MAX_LENGTH = 255;
	/**
	 * Starts with a slash, so it attaches directly to an image path with no separator added.
	 */
	public static final String IMAGE_SIZE_SUFFIX = "/w/120/h/120"; // 后缀尺寸
}
