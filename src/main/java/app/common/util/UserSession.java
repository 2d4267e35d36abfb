/*
 * Keeps the signed-in user's state: profile fields, token, cookies and third-party credentials
 * live in one private SharedPreferences file, and a few session values sit in the in-memory
 * AppCache. The QQ, WeChat and register entry points post to the server. When a user comes back
 * they call saveLogin, which stores the profile and then connects push, tracking and the two IM
 * SDKs. When login returns no user but the third-party ids are present, they fall back to
 * register, which reads the ids saved just before the request. autoLogin reuses a stored userId at
 * startup, refreshing the profile only for new users and connecting IM once per process through
 * the static initialized flag; logout restores the sentinel values (userId -1, moyuUserId 0, empty
 * token) and signs out of each SDK.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.album.logic.LocalCartUtil;
import app.album.logic.PaymentManager;
import app.api.CookieUtil;
import app.api.JsonUtil;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.GetuiPushUtil;
import app.util.ImageSaver;
import app.util.AppLog;
import app.util.PrefsStore;
import app.util.RongCloudUtil;
import app.util.SafeParser;
import app.util.SensorsTracker;

import cc.selvozo.linkaccount.LinkAccount;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.manager.MOYUServicesManager;
import com.teldano.module.zhefengle.app.pojo.EaseMobPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.RegisterDialog;

import io.rong.imkit.RongIM;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录用户信息，包括昵称、用户名等
 *
 */
public class UserSession {

    /**
     * Every getter and saver here goes through this one file, so a key written by any method is
     * visible to all the others, including the generic getValue and saveValue.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString("userName", null);
    }

    /**
     * -1 is the "not stored" default; saveUserInfo overwrites it with the server value.
     */
    public static int getUserScore(Context context) {
        return getPrefs(context).getInt("userScore", -1);
    }

    public static String getUserPhone(Context context) {
        return getPrefs(context).getString("userPhone", null);
    }

    /**
     * -1 means no sex has been stored yet; callers below treat only 1 as male.
     */
    public static int getUserSex(Context context) {
        return getPrefs(context).getInt("userSex", -1);
    }

    /**
     * Reads the application context rather than taking one, so it works from code that has no
     * Context. Only userSex == 1 picks the male drawable; 0, 2 or the unset -1 all give
     * nv_tou_xiang.
     */
    public static int getDefaultAvatarRes() {

        int userSex = getUserSex(ZFLApplication.getInstance().getApplicationContext());
        boolean isMale = (1 == userSex);

        return isMale ? R.drawable.nan_tou_xiang : R.drawable.nv_tou_xiang;
    }

    public static String getBirthday(Context context) {
        return getPrefs(context).getString("userBirthday", null);
    }

    public static String getAvatar(Context context) {
        return getPrefs(context).getString("userAvatar", null);
    }

    /**
     * -1 is the logged-out sentinel: autoLogin returns false on it and logout writes it back.
     */
    public static long getUserId(Context context) {
        return getPrefs(context).getLong("userId", -1);
    }

    /**
     * Defaults to 0, the same value logout writes, so never-set and logged-out read the same.
     */
    public static long getMoyuUserId(Context context) {
        return getPrefs(context).getLong("moyuUserId", 0);
    }

    /**
     * Same sex rule as getDefaultAvatarRes but returns a Drawable, and for 1 it uses
     * ease_default_avatar rather than nan_tou_xiang, so the two methods can show different male
     * avatars.
     */
    public static Drawable getDefaultAvatar(Context context) {
        int userSex = getUserSex(context);
        boolean isMale = (1 == userSex);

        int res = isMale ? R.drawable.ease_default_avatar : R.drawable.nv_tou_xiang;
        return context.getResources().getDrawable(res);
    }

    /**
     * 是否是新用户
     */
    public static boolean isNewPeople(Context context) {
        // Set from the server's isNewPeople in saveUserInfo; autoLogin refetches the profile only
        // while this is true.
        return getPrefs(context).getBoolean("newPeople", false);
    }

    public static String getToken(Context context) {
        // Defaults to an empty string, not null, and logout writes "" back, so a never-logged-in
        // and a logged-out user return the same value.
        return getPrefs(context).getString("token", "");
    }

    public static String getExpiresIn(Context context) {
        // endTime is an absolute wall-clock time in ms written by saveQqExpireTime; -1 means it
        // was never saved and gives null.
        long endTime = getPrefs(context).getLong("endTime", -1);
        if (endTime == -1) {
            return null;
        }
        // Remaining lifetime in whole seconds as a string. Example: an expiry 3,600,000 ms away
        // read 600,000 ms later gives (3,000,000)/1000 = "3000"; after expiry the result is
        // negative, e.g. "-5".
        return (endTime - System.currentTimeMillis()) / 1000 + "";
    }

    public static String getWxOpenId(Context context) {
        return getPrefs(context).getString("wxOpenId", null);
    }

    public static String getWxUnionId(Context context) {
        return getPrefs(context).getString("wxUnionId", null);
    }

    public static String getWxAccessToken(Context context) {
        return getPrefs(context).getString("wxAccessToken", null);
    }

    public static String getQqOpenId(Context context) {
        return getPrefs(context).getString("qqOpenId", null);
    }

    public static String getQqAccessToken(Context context) {
        return getPrefs(context).getString("qqAccessToken", null);
    }

    public static List<LabelPOJO> getUserLabels(Context context) {
        // Stored as JSON by saveUserInfo; before any save the string passed to fromJson is null.
        String userLabels = getPrefs(context).getString("userLabel", null);
        return JsonUtil.fromJson(userLabels, new TypeToken<List<LabelPOJO>>() {
        });
    }

    public static String getEaseMobAccount(Context context) {
        return getPrefs(context).getString("easeMobAccount", null);
    }

    public static String getOffTipsTime(Context context) {
        return getPrefs(context).getString("offTipsTime", "");
    }

    public static String getRongToken(Context context) {
        return getPrefs(context).getString("rongToken", "");
    }

    public static List<Map<String, String>> getCookie(Context context) {
        String cookieStr = getPrefs(context).getString("cookie", null);
        // An absent or empty entry returns null rather than an empty list; clearCookie and
        // saveUserInfo both remove the key instead of storing an empty list.
        if (TextUtils.isEmpty(cookieStr)) {
            return null;
        }
        return JsonUtil.fromJson(cookieStr, new TypeToken<List<Map<String, String>>>() {
        });
    }

    public static boolean isAppInstalled(Context context) {
        return getPrefs(context).getBoolean("appInstall", false);
    }

    public static void saveAppInstall(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("appInstall", flag);
        editor.apply();
    }

    public static String getSummary(Context context) {
        // Unlike the other getters this reads AppCache, where saveUserInfo puts summary, so it is
        // empty after a process restart until the profile is saved again; the context argument is
        // not used.
        return (String) AppCache.getInstance().getObject("summary", "");
    }

    /**
     * Returns true whenever a userId is stored, even though the profile refresh below finishes
     * later and may fail; false only for the -1 sentinel.
     */
    public static boolean autoLogin() {
        final Context context = ZFLApplication.getInstance().getApplicationContext();
        long userId = getUserId(context);
        if (userId == -1) {
            return false;
        }
        // userLoaded is set only by a successful refresh and cleared by logout, so once it is set,
        // later calls return here before the IM connect block.
        if (userLoaded) {
            return true;
        }
        // Only new users get their profile refetched; others go straight to the IM connect step
        // with the data already in prefs.
        if (isNewPeople(context)) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            rx.Subscription subscription = RetrofitClient.createFallbackService().postUserInfo("user/info/get_user_info.html", RetrofitClient.signParams(context, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<UserInfoPOJO>(context) {
                        @Override
                        public void failure(GsonResult<UserInfoPOJO> result) {
                            super.failure(result);
                        }

                        @Override
                        public void success(GsonResult<UserInfoPOJO> result) {
                            super.success(result);
                            UserInfoPOJO userInfoPOJO = result.getModel();
                            // saveToken true and saveCookie false: stored cookies are left as they
                            // are, and the token is replaced only if the server sent a non-empty
                            // one.
                            saveUserInfo(context, userInfoPOJO, true, false);
                            initEaseUiProfile(context);
                            // Marked loaded only after the save and the EaseUI profile setup, so a
                            // failed request leaves autoLogin free to try again.
                            setUserLoaded(true);
                        }
                    });
            addSubscription(context, subscription);
        }
        // initialized starts true and is cleared here, so within one process this block connects
        // the IM SDKs at most once through autoLogin; it is public and nothing in this class sets
        // it back to true.
        if (initialized) {
            RongCloudUtil.connectFromServer(context);
            initialized = false;
            loginEaseMob(context);
        }
        return true;
    }

    /**
     * Process-lifetime flag; it resets to false on restart, so each new process refreshes a new
     * user's profile again.
     */
    private static boolean userLoaded;
    public static boolean initialized = true;

    /**
     * Returns the value it was given so a caller can set the flag and test it in one expression.
     */
    public static boolean setUserLoaded(boolean userLoaded) {
        UserSession.userLoaded = userLoaded;
        return userLoaded;
    }

    /**
     * Does nothing for a null user. Profile fields go to prefs in one editor, and four session
     * values go to AppCache after it.
     */
    public static void saveUserInfo(Context context, UserInfoPOJO userInfo, boolean saveToken, boolean saveCookie) {
        if (userInfo == null) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("userId", userInfo.getUserId());
        editor.putString("userName", userInfo.getUserName());
        editor.putInt("userSex", userInfo.getUserSex());
        editor.putString("userBirthday", userInfo.getUserBirthday());
        editor.putString("userAvatar", userInfo.getUserAvatar());
        editor.putInt("userScore", userInfo.getUserScore());
        editor.putString("userPhone", userInfo.getUserPhone());
        editor.putBoolean("newPeople", userInfo.isNewPeople());
        editor.putLong("moyuUserId", userInfo.getMoyuUserId());
        AppLog.debug("id__", "moyuUserid: " + userInfo.getMoyuUserId());

        String userLabel = JsonUtil.toJson(userInfo.getUserLabelList());
        editor.putString("userLabel", userLabel);
        String registerPopupInfo = JsonUtil.toJson(userInfo.getRegisterPopupInfo());
        // Written only when the popup JSON is non-empty, so an older value stays in prefs until
        // clearRegisterPopupInfo or logout removes it.
        if (!TextUtils.isEmpty(registerPopupInfo)) {
            editor.putString("registerPopupInfo", registerPopupInfo);
        }
        if (saveCookie) {
            List<Map<String, Object>> cookies = userInfo.getCookie();
            // With saveCookie set, an empty or null cookie list removes the stored key, so
            // getCookie then returns null rather than stale cookies.
            if (!CollectionUtils.isCollectionEmpty(cookies)) {
                editor.putString("cookie", JsonUtil.toJson(cookies));
            } else {
                editor.remove("cookie");
            }
        }
        if (saveToken) {
            String token = userInfo.getToken();
            // An empty token from the server keeps the previous token rather than erasing it.
            if (!TextUtils.isEmpty(token)) {
                editor.putString("token", token);
            }
        }
        // apply writes to disk in the background, but the in-memory prefs change at once, so
        // getters called right after (for example by saveLogin's next steps) see the new values.
        editor.apply();

        // These keys live only in memory and must match the readers exactly, including the
        // "inivtationCode" spelling.
        AppCache.getInstance().putObject("inivtationCode", userInfo.getInivtationCode());
        AppCache.getInstance().putObject("isPhoneUser", userInfo.isPhoneUser());
        AppCache.getInstance().putObject("summary", userInfo.getSummary());
        AppCache.getInstance().putObject("msgAlter", JsonUtil.toJson(userInfo.getMsgAlter()));
    }

    public static UserInfoPOJO.RegisterPopupInfoPOJO getRegisterPopupInfo(Context context) {
        // Null until a login stored popup info, and again after clearRegisterPopupInfo or logout.
        String userInfo = getPrefs(context).getString("registerPopupInfo", null);
        return JsonUtil.fromJson(userInfo, new TypeToken<UserInfoPOJO.RegisterPopupInfoPOJO>() {
        });
    }

    public static void clearRegisterPopupInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null for a key in a SharedPreferences editor removes it, so this deletes the
        // stored popup info.
        editor.putString("registerPopupInfo", null);
        editor.apply();
    }

    public static String getRegisterImg(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // No method here writes "registerImg" by name; it returns "" unless something stores that
        // key, for example through saveValue.
        return prefs.getString("registerImg", "");
    }

    /**
     * Used by every successful login and register in this class. Saves with token and cookies
     * first, then runs the tracking, push and IM steps, so they run after the new user's data is
     * stored.
     */
    public static void saveLogin(Context context, UserInfoPOJO userInfo) {
        saveUserInfo(context, userInfo, true, true);
        SensorsTracker.identifyUser(context);
        GetuiPushUtil.bindTagsAndAlias(context);

        RongCloudUtil.connectFromServer(context);
        loginEaseMob(context);
    }

    /**
     * Clears userLoaded so the next autoLogin refreshes again, but initialized is left false, so
     * autoLogin will not reconnect IM in this process. Only userId, moyuUserId, token,
     * registerPopupInfo and cookie are reset; name, avatar and QQ/WeChat credentials stay in
     * prefs.
     */
    public static void logout(Context context) {
        userLoaded = false;
        GetuiPushUtil.unsetAlias(context, GetuiPushUtil.getAlias(context));
        // Cookies are cleared both in CookieUtil and in the "cookie" pref, which clearCookie
        // removes.
        CookieUtil.clearCookies(context);
        clearCookie(context);
        SensorsTracker.identifyStoredId(context);
        MOYUServicesManager.getInstance().logout();
        ZFLApplication.getInstance().isNightMode = false;
        PrefsStore.getInstance(context).removeKey("moyu_last_message");

        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the same sentinels the getters use as defaults, so getUserId returns -1 and
        // autoLogin returns false afterwards.
        editor.putLong("userId", -1);
        editor.putLong("moyuUserId", 0);
        editor.putString("registerPopupInfo", null);

        ImageSaver.getInstance().clearSavedStatus();

        editor.putString("token", "");
        editor.apply();

        getTencent(context).logout(context);
        // deleteOauth needs an Activity; if context is not one, the cast throws, and the catch
        // logs it so the IM and payment steps below still run.
        try {
            UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, null);
        } catch (Exception e) {
            AppLog.debug("crash__", "微信授权 context 转换异常");
        }

        // The callbacks are empty, so logout does not wait for or react to the IM SDK's result.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        RongIM.getInstance().logout();

        // Resets the stored default payment to the unknown type so the next user does not inherit
        // this user's choice.
        PaymentManager.saveDefaultPayment(GLPaymentTypeEnum.PAY_UNKOWN.value);
    }

    public static void saveQqExpireTime(Context context, long expiresIn) {
        // expiresIn is in seconds and becomes an absolute ms timestamp; e.g. 7200 s stored at time
        // T gives endTime = T + 7,200,000, which getExpiresIn turns back into remaining seconds.
        long endTime = System.currentTimeMillis() + expiresIn * 1000;
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("endTime", endTime);
        editor.apply();
    }

    /**
     * The parameter is named username but holds the QQ openid; requestRegister reads it back
     * through getQqOpenId.
     */
    public static void saveQqOpenId(Context context, String username) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("qqOpenId", username);
        editor.apply();
    }

    /**
     * Holds the WeChat openid despite the parameter name; read back by getWxOpenId.
     */
    public static void saveWxOpenId(Context context, String username) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wxOpenId", username);
        editor.apply();
    }

    public static void saveWxUnionId(Context context, String unionId) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wxUnionId", unionId);
        editor.apply();
    }

    public static void saveOffTipsTime(Context context, String time) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("offTipsTime", time);
        editor.apply();
    }

    public static void saveQqAccessToken(Context context, String accessToken) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("qqAccessToken", accessToken);
        editor.apply();
    }

    public static void saveWxAccessToken(Context context, String accessToken) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wxAccessToken", accessToken);
        editor.apply();
    }

    public static void saveRongToken(Context context, String token) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("rongToken", token);
        editor.apply();
    }

    /**
     * The account goes to prefs, while the VIP flag goes only to AppCache, so isVip falls back to
     * false after a restart until the IM login runs again. easeMobPOJO must not be null.
     */
    public static void saveEaseMobAccount(Context context, EaseMobPOJO easeMobPOJO) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("easeMobAccount", easeMobPOJO.getAccount());
        saveVip(easeMobPOJO.isVip());

        editor.apply();
    }

    /**
     * In-memory only; read by isVip.
     */
    public static void saveVip(boolean isVip) {
        AppCache.getInstance().putObject("isVip", isVip);
    }

    public static boolean isVip() {
        // Defaults to false when no IM login has stored the flag in this process.
        return (boolean) AppCache.getInstance().getObject("isVip", false);
    }

    public static void saveMoyuUserId(Context context, long userId) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong("moyuUserId", userId).apply();
    }

    public static void savePhone(Context context, String phone) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userPhone", phone);
        editor.apply();
    }

    /**
     * Reads any string key in the same file, so it can see values the typed accessors wrote (e.g.
     * "token"); non-string keys such as userId cannot be read this way.
     */
    public static String getValue(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, null);
    }

    /**
     * Shares the namespace with the typed savers: saving under an existing key such as "token"
     * changes what the matching getter returns.
     */
    public static void saveValue(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void clearCookie(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Both edits target one key in a single editor; the later remove replaces the put, so the
        // key ends up absent and getCookie returns null.
        editor.putString("cookie", "");
        editor.remove("cookie");
        editor.apply();
    }

    public static void saveFirstStart(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirstStart", flag);
        editor.apply();
    }

    public static boolean isFirstStart(Context context) {
        // Defaults to true, so an install that never called saveFirstStart counts as a first
        // start.
        return getPrefs(context).getBoolean("isFirstStart", true);
    }

    public static String getPrivacyAgreed() {
        try {
            // AppCache returns an Object; if the cast or the lookup throws, the caller gets "" as
            // if nothing was agreed.
            return (String) AppCache.getInstance().getObject("isAgreePrivacy", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void savePrivacyAgreed(String privacyTime) {
        String message = "privacyTime: " + privacyTime;
        AppCache.getInstance().putObject("isAgreePrivacy", privacyTime);
    }

    /**
     * "first" as the stored value means no update is needed. With no cached static resource it
     * always asks for an update; otherwise it asks only when the server's change time is non-null
     * and differs from the stored one.
     */
    public static boolean isPrivacyUpdateNeeded() {
        final String agreed = UserSession.getPrivacyAgreed();
        if ("first".equals(agreed)) {
            return false;
        }
        StaticResourcePOJO pojo = GLStaticResourceUtil.getInstance().getCachedResource();
        if (pojo == null) {
            return true;
        } else {
            // Example: stored "t1" and server "t2" gives true; stored "t2" and server "t2" gives
            // false; a null server time gives false whatever is stored.
            return pojo.getPrivacy_agreement_change_time() != null && !pojo.getPrivacy_agreement_change_time().equals(agreed);
        }
    }

    public static void saveOverlayPermission(Context context, boolean handled) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isHandlerOverlaysPermisssion", handled);
        editor.apply();
    }

    public static boolean isOverlayPermissionHandled(Context context) {
        return getPrefs(context).getBoolean("isHandlerOverlaysPermisssion", false);
    }

    /**
     * The provider reads prefs on each getUser call, so name and avatar changes show without
     * calling this again; it ignores the username argument and returns the current user for every
     * name.
     */
    public static void initEaseUiProfile(final Context context) {
        // set user's nickname and avatar
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                EaseUser easeUser = new EaseUser(getUserName(context));
                easeUser.setAvatar(getAvatar(context));
                return easeUser;
            }
        });
    }

    // 环信未登录过时重新登录
    private static void loginEaseMobIfNeeded(final Context context) {
        EMClient client = EMClient.getInstance();
        if (client == null) {
            return;
        }
        if (!client.isLoggedInBefore()) {
            loginEaseMob(context);
        }
    }

    /**
     * Fetches IM credentials from the server and logs into the IM SDK with them. Only when that
     * login succeeds does it set the profile provider and store the account and VIP flag; a null
     * model or an empty account or password stops silently.
     */
    private static void loginEaseMob(final Context context) {
        Subscription subscription = RetrofitClient.createFallbackService().postEaseMob("easemob/get_account.html", RetrofitClient.signParams(context, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EaseMobPOJO>(context) {
                    @Override
                    public void success(GsonResult<EaseMobPOJO> result) {

                        final EaseMobPOJO model = result.getModel();
                        if (model == null) {
                            return;
                        }
                        AppLog.debug("result__", "huanxin_accoutn: " + model.getAccount());
                        String account = model.getAccount();
                        String password = model.getPassword();
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            EMClient emClient = EMClient.getInstance();
                            if (emClient == null) {
                                return;
                            }
                            // onSuccess runs on the SDK's callback thread rather than through the
                            // main-thread observeOn above; it only touches prefs, AppCache and the
                            // EaseUI provider.
                            emClient.login(account, password, new EMCallBack() {// 登陆
                                @Override
                                public void onSuccess() {
                                    initEaseUiProfile(context);
                                    saveEaseMobAccount(context, model);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    AppLog.debug("huanxin__", "error" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });
                        }
                    }
                });
        addSubscription(context, subscription);
    }

    /**
     * Ties the request to the activity's subscriptions when context is one of the two base types;
     * any other context leaves it untracked, so it runs to completion on its own.
     */
    private static void addSubscription(Context context, rx.Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }


    /** ---------------------- sdk初始化方法 ---------------------- */

    public static Tencent getTencent(Context context) {
        // Creates a Tencent instance on every call; logout uses it only to call logout.
        return Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public static IWXAPI getWxApi(Context context) {
        // Created once per process with the application context so no activity is held, but
        // registerApp below runs on every call.
        if (wxApi == null) {
            // 通过WXAPIFactory获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", true);
        }
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        return wxApi;
    }

    private static IWXAPI wxApi;

    /** ---------------------- 第三方登录 ---------------------- */

    private static final int TYPE_WX = 1;
    /**
     * These values select the parameter set in requestRegister's switch; any other type sends no
     * "op" and no credentials.
     */
    private static final int TYPE_QQ = 2;

    /**
     * 登录失败后请求注册
     */
    public static void register(Context context, int type) {
        // Public entry for the internal register request, used by the login paths when they find
        // no user.
        requestRegister(context, type);
    }

    // 登录失败，则自动注册，一键注册
    private static void requestRegister(final Context context, final int type) {
        // Credentials come from prefs, not from arguments, so loginWithQq or loginWithWx must have
        // saved them first. The context is later cast to Activity, so it must be one.
        Map<String, Object> params = new LinkedHashMap<>();
        switch (type) {
            case TYPE_WX:
                // 微信登录
                params.put("op", "wx");
                params.put("wxOpenId", UserSession.getWxOpenId(context));
                params.put("wxAccessToken", UserSession.getWxAccessToken(context));
                params.put("wxUnionId", UserSession.getWxUnionId(context));
                break;
            case TYPE_QQ:
                // qq登录
                params.put("op", "qq");
                params.put("qqOpenId", UserSession.getQqOpenId(context));
                params.put("qqAccessToken", UserSession.getQqAccessToken(context));
                break;
        }
        Subscription subscription = RetrofitClient.createFallbackService().postUserInfo("register.html", RetrofitClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        UserInfoPOJO model = result.getModel();
                        // Mirrors the login success path: save and connect, set the result for the
                        // caller, broadcast, close pages, then maybe ask for a phone number.
                        if (model != null) {
                            UserSession.saveLogin(context, model);

                            ((Activity) context).setResult(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, new Intent(((Activity) context).getIntent()));
                            Intent intent = new Intent();
                            // Broadcasts are limited to this app's package. The same Intent is
                            // reused, so the cart-reload broadcast also carries the user model
                            // extra and the package.
                            intent.setAction("module.zhefengle.on_register_success_action");
                            intent.putExtra("param-value", model);
                            intent.setPackage(context.getPackageName());
                            ((Activity) context).sendBroadcast(intent);
                            intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                            ((Activity) context).sendBroadcast(intent);

                            // 关闭SDK授权页面
                            LinkAccount.getInstance().quitAuthActivity();
                            // Closes the current page after the broadcasts and the auth-page exit;
                            // the bind-phone page is opened afterwards with the same context.
                            ActivityNavigator.getInstance().finishActivity((Activity) context);
                            StaticResourcePOJO staticResource = GLStaticResourceUtil.getInstance().getCachedResource();
                            // The phone-binding page opens only when the cached static resource
                            // enables it and the new user has no phone; the userId is passed as a
                            // string.
                            if (staticResource != null && staticResource.isBind_phone_switch()) {
                                if (TextUtils.isEmpty(model.getUserPhone())) {
                                    // 手机号为空  则启动获取手机号页面
                                    Intent intent4 = new Intent();
                                    intent4.putExtra("userId", model.getUserId() + "");
                                    ActivityLauncher.openBindPhone(context, intent4);
                                }
                            }
                        } else {
                            SVProgressHUD svProgressHUD = new SVProgressHUD(context);
                            svProgressHUD.showInfoWithStatus("登录失败");
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        super.failure(result);
                        // On a failed register the login page is closed by class, since the caller
                        // may not be that activity.
                        ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
                    }
                });
        addSubscription(context, subscription);
    }

    /**
     * QQ登录，保存QQ授权信息后请求登录
     */
    public static void loginWithQq(final Context context, Map<String, String> response) {

        // Keys come from the third-party auth response map. They are saved before the request so
        // that requestRegister can read them if login finds no user.
        final String qqOpenId = response.get("openid");
        saveQqOpenId(context, qqOpenId);
        final String qqAccessToken = response.get("access_token");
        saveQqAccessToken(context, qqAccessToken);
        // Parsed from the string map and stored as an absolute expiry by saveQqExpireTime.
        long expiresIn = SafeParser.toLongFromMap(response, "expires_in");
        saveQqExpireTime(context, expiresIn);

        Map<String, Object> params = new LinkedHashMap<>();
        // Login is looked up by openid only; the access token is stored here and sent only if
        // register follows.
        params.put("op", "qq");
        params.put("qqOpenId", qqOpenId);
        Subscription subscription = RetrofitClient.createFallbackService().postUserInfo("login.html", RetrofitClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        String message = result.getMessage();
                        UserInfoPOJO model = result.getModel();
                        if (model != null) {
                            saveLogin(context, model);
                            // 设置返回码，告诉前一个页面已经登录成功
                            ((Activity) context).setResult(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, new Intent(((Activity) context).getIntent()));
                            //同步购物车
                            int localCartCount = LocalCartUtil.getLocalCartCount();
                            // A count of zero or more syncs the local cart and leaves this page
                            // open; a negative count closes the page and may show the register
                            // popup. Both branches broadcast a cart reload.
                            if (localCartCount >= 0) {
                                Intent intent = new Intent();
                                intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                context.sendBroadcast(intent);
                                LocalCartUtil.syncLocalCart(context, model);
                            } else {
                                ActivityNavigator.getInstance().finishActivity((Activity) context);
                                if (model.getRegisterPopupInfo() != null && model.getRegisterPopupInfo().getImg() != null) {
                                    // The popup is shown on whatever activity is current after the
                                    // finish, cast to FragmentActivity.
                                    Activity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
                                    RegisterDialog registerDialog = new RegisterDialog();
                                    registerDialog.showRegisterPic((FragmentActivity) currentActivity, model.getRegisterPopupInfo());
                                }
                                //同步购物车
                                Intent intent = new Intent();
                                intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                context.sendBroadcast(intent);
                            }
                        } else {
                            // A reply with no user falls back to register when an openid exists;
                            // otherwise the server's message is shown.
                            if (!TextUtils.isEmpty(qqOpenId)) {
                                register(context, TYPE_QQ);
                            } else {
                                NetworkToastUtil.showToast(context, message);
                            }
                        }
                        // Runs after every success outcome, including the register fallback.
                        LinkAccount.getInstance().quitAuthActivity();
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        // Transport or server failure also falls back to register when an openid
                        // exists, and the default failure handling runs only when it does not.
                        if (!TextUtils.isEmpty(qqOpenId)) {
                            register(context, TYPE_QQ);
                        } else {
                            super.failure(result);
                        }
                        LinkAccount.getInstance().quitAuthActivity();
                    }
                });
        addSubscription(context, subscription);
    }

    /**
     * 微信登录，保存微信授权信息后请求登录
     */
    public static void loginWithWx(final Context context, Map<String, String> response) {
        // Unlike QQ, WeChat sends both openid and unionid, and the register fallback needs both to
        // be non-empty.
        final String wxOpenId = response.get("openid");
        final String wxUnionId = response.get("unionid");
        final String wxAccessToken = response.get("access_token");

        saveWxOpenId(context, wxOpenId);
        saveWxAccessToken(context, wxAccessToken);
        saveWxUnionId(context, wxUnionId);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "wx");
        params.put("wxOpenId", wxOpenId);
        params.put("wxUnionId", wxUnionId);
        // Success and failure follow the same steps as loginWithQq, using TYPE_WX for the register
        // fallback.
        Subscription subscription = RetrofitClient.createFallbackService().postUserInfo("login.html", RetrofitClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        String message = result.getMessage();
                        UserInfoPOJO model = result.getModel();
                        if (model != null) {
                            saveLogin(context, model);
                            // 设置返回码，告诉前一个页面已经登录成功
                            ((Activity) context).setResult(UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS, new Intent(((Activity) context).getIntent()));
                            //同步购物车
                            int localCartCount = LocalCartUtil.getLocalCartCount();
                            // Zero or more syncs the local cart and keeps this page; a negative
                            // count closes it and may show the register popup.
                            if (localCartCount >= 0) {
                                Intent intent = new Intent();
                                intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                context.sendBroadcast(intent);
                                LocalCartUtil.syncLocalCart(context, model);
                            } else {
                                ActivityNavigator.getInstance().finishActivity((Activity) context);
                                if (model.getRegisterPopupInfo() != null && model.getRegisterPopupInfo().getImg() != null) {
                                    Activity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
                                    RegisterDialog registerDialog = new RegisterDialog();
                                    registerDialog.showRegisterPic((FragmentActivity) currentActivity, model.getRegisterPopupInfo());
                                }
                                //同步购物车
                                Intent intent = new Intent();
                                intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                context.sendBroadcast(intent);
                            }
                        } else {
                            // Both ids are required for register; if either is empty the server's
                            // message is shown.
                            if (!TextUtils.isEmpty(wxOpenId) && !TextUtils.isEmpty(wxUnionId)) {
                                register(context, TYPE_WX);
                            } else {
                                NetworkToastUtil.showToast(context, message);
                            }
                        }
                        // 关闭SDK授权页面
                        LinkAccount.getInstance().quitAuthActivity();
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        // The register fallback replaces the default failure handling whenever
                        // both WeChat ids are present.
                        if (!TextUtils.isEmpty(wxOpenId) && !TextUtils.isEmpty(wxUnionId)) {
                            register(context, TYPE_WX);
                        } else {
                            super.failure(result);
                        }
                        LinkAccount.getInstance().quitAuthActivity();
                    }
                });
        addSubscription(context, subscription);
    }
}
