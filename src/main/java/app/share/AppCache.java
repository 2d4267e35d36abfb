/*
 * Singleton wrapper over one private SharedPreferences file. It stores strings directly, string
 * lists as Gson JSON, and Serializable objects as Base64 text of their Java serialization.
 * getInstance builds the instance lazily, and its constructor fetches the preferences handle once.
 * Every later read and write goes through that one handle. Writes use apply, so callers see new
 * values at once while the disk write happens in the background.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.util.Base64Codec;
import app.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppCache {

	private static final String LOG_TAG = "GLCommonVariables";
	/**
	 * Every key, including those in CacheKeys, lives in this one file, so clear() erases them all.
	 */
	private static final String PREFS_NAME = "com.teldano.module.zhefengle.app_preferences";

	/**
	 * SharedPreferances键值
	 * 
	 *
	 */
	public static class CacheKeys {
		/**
		 * Key strings must stay exactly as written; changing one leaves values stored under the
		 * old string unreachable.
		 */
		public static final String HOME_POP = "homePop"; // 首页弹窗
		public static final String LOCAL_CART = "localCart"; // 本地购物车
		public static final String DIFFERENCE_SERVER_TIME = "differenceServerTime"; // 和服务器时间的差值
	    public static final String STATIC_RES_VERSION = "static_res_version";
	    public static final String RONG_CLOUD_NO_NOTIFY = "RongCloudNoNotify";
	    public static final String INVITATION_CODE = "inivtationCode";
		
        public static final String IS_PHONE_USER = "isPhoneUser";
		public static final String SUMMARY = "summary";

		public static final String MSG_ALTER = "msgAlter";
		public static final String RONG_CLOUD_NOTICE = "RongCloudNotice";
	    public static final String SOUND_NOTIFY = "soundNotify";
	    public static final String VIBRATION_NOTIFY = "vibrationNotify";
	    public static final String WORTH_BUY_TAB_VERSION = "WorthBuyTabVersion";
        public static final String DEFAULT_PAYMENT = "defaultPayment";
	    public static final String SHOP_CART_TIPS_CLOSE_TIME = "shopCartTipsCloseTime";
	    public static final String SEARCH_INPUT = "searchInput";
	    public static final String IS_WORTH_BUY_DETAIL_FIRST_TIPS = "isWorthBuyDetailFirstTips";
	    public static final String IS_KEFU_FIRST_TIPS = "isKefuFirstTips";
	    public static final String IS_VIP = "isVip";
		public static final String IS_AGREE_PRIVACY = "isAgreePrivacy"; //用户是否同意了用户协议
		public static final String ACTIVE_VERSION = "activeVersion";
        public static final String ORDER_TIPS_REMIND = "orderTipsRemind";
		public static final String EVENTS_DISTINCT_ID = "events_distinct_id";
		public static final String GUIDE_VERSION = "guideVersion"; //引导页版本
		public static final String SOFT_KEYBOARD_HEIGHT = "softKeyBoardHeight";//键盘高度
		public static final String IS_CENTER_TAB_FIRST_TIPS = "isCenterTabFirstTips";

		public static final String HOT_SEARCH = "hotSearch";
		public static final String NEARLY_SEARCH = "nearlySearch";
	}

	/**
	 * Assigned once in the constructor; the accessors dereference it without a check, so they need
	 * it non-null.
	 */
	private SharedPreferences preferences = null;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile AppCache instance;

	private AppCache() {
		SharedPreferences sharedPreferences = getPreferences();
		setPreferences(sharedPreferences);
	}

	public static AppCache getInstance() {

		if (instance == null) {
			synchronized (AppCache.class) {
				// Second check inside the lock: if two threads both passed the first check, only
				// the first to enter constructs.
				if (instance == null) {
					instance = new AppCache();
				}
			}
		}
		return instance;
	}


	// 得到共享属性
	private SharedPreferences getPreferences() {
		// MODE_PRIVATE keeps the file readable only by this app.
		return ZFLApplication.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);

	}

	private void setPreferences(SharedPreferences sharedPreferences) {
		if (sharedPreferences == null) {
			AppLog.debug(LOG_TAG, "sharedPreferences is null");
			return;
		}
		this.preferences = sharedPreferences;
	}

	/**
	 * 清空缓存
	 */
    public void clear() {
		// apply empties the in-memory map at once and writes to disk asynchronously.
		preferences.edit().clear().apply();
	}

	/**
	 * 从缓存中得到一个String值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * Returns null when the key is missing or holds an empty string. Otherwise it parses the JSON
	 * array written by putStringList, so ["a","b"] gives a two-element list.
	 */
	public ArrayList<String> getStringList(String key) {
		String list = preferences.getString(key, null);
		if (TextUtils.isEmpty(list)) {
			return null;
		}
		// The anonymous TypeToken subclass keeps the ArrayList<String> element type, which erasure
		// would otherwise hide from Gson.
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(list, type);
	}

	/**
	 * 往缓存中存入一个String值
	 * 
	 * @param key
	 * @param value
	 */
    public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Stored as a JSON array string with order preserved; Gson writes a null list as the text
	 * null, which getStringList reads back as null.
	 */
	public void putStringList(String key, List<String> list) {
		Gson gson = new Gson();
		String value = gson.toJson(list);
		preferences.edit().putString(key, value).apply();
	}

	public Object getObject(String key) {
		return getObject(key, null);
	}

	/**
	 * An empty key returns defaultObj without touching storage. Otherwise the stored text is
	 * Base64-decoded and read with ObjectInputStream, so the class must be present and
	 * serialization-compatible with the writer. A zero-length decode also returns defaultObj.
	 */
	public Object getObject(String key, Object defaultObj) {
		if (TextUtils.isEmpty(key)) {
			return defaultObj;
		}
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		// Only IOException and ClassNotFoundException are caught; a runtime exception from
		// decoding or reading reaches the caller.
		try {
			byte[] base64 = Base64Codec.decodeBase64(getString(key, ""));
			if (base64.length <= 0)
				return defaultObj;
			bais = new ByteArrayInputStream(base64);
			ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bais != null)
					bais.close();
				if (ois != null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// a failed read yields null, not the default
		return null;
	}

	/**
	 * An empty key is ignored. The value is Java-serialized, Base64-encoded and saved through
	 * putString. A non-Serializable value makes writeObject throw NotSerializableException, which
	 * is caught here, so the earlier value under the key stays.
	 */
	public void putObject(String key, Object value) {
		if (TextUtils.isEmpty(key))
			return;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			putString(key, Base64Codec.encodeBase64(baos.toByteArray()));
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (oos != null)
					oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
