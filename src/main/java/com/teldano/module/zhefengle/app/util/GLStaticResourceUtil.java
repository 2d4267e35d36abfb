/*
 * Holds the server-delivered static configuration as one StaticResourcePOJO inside a
 * ResourceCacheEntity kept by the BaseCacheDataUtil base, and exposes its fields through read-only
 * getters. attach posts the last known version to the static resources endpoint. On success it
 * stores the model through fetch, saves or releases it through refresh, and sends a broadcast
 * telling listeners that new data arrived. Every getter reads through getCachedResource, so when
 * nothing is cached each returns its own fallback: null, an empty string, zero, false or a
 * built-in default. Instances come only from getInstance, so all callers share one cache.
 */
package com.teldano.module.zhefengle.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.AdSwitcherPOJO;
import com.teldano.module.zhefengle.app.pojo.AppPathPOJO;
import com.teldano.module.zhefengle.app.pojo.FavoCodeDocPOJO;
import com.teldano.module.zhefengle.app.pojo.HomeTabPOJO;
import com.teldano.module.zhefengle.app.pojo.HtmlResourcePOJO;
import com.teldano.module.zhefengle.app.pojo.MembershipPrivilegesPOJO;
import com.teldano.module.zhefengle.app.pojo.PricePopPOJO;
import com.teldano.module.zhefengle.app.pojo.RegisterImage;
import com.teldano.module.zhefengle.app.pojo.StaticResCustomerServiceChatPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResPayPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResTagImgPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResTagPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResourceAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInOrderPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.PrivacyDialog;

import app.common.BaseCacheDataUtil;
import app.share.AppCache;
import app.common.util.UserSession;
import app.util.NumberUtil;
import app.util.FileUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLStaticResourceUtil extends BaseCacheDataUtil<GLStaticResourceUtil.ResourceCacheEntity> {
    private static GLStaticResourceUtil instance;
    private static final String CACHE_NAME = "static_resource_V1";


    private GLStaticResourceUtil(String cacheName, boolean fromFile, boolean useFilePerUser) {
        super(cacheName, fromFile, useFilePerUser);
    }

    /**
     * Creates the shared instance lazily on the first call, passing the cache name, false for
     * fromFile and true for useFilePerUser; later calls return that same object.
     */
    public static GLStaticResourceUtil getInstance() {
        if (instance == null) {
            synchronized (GLStaticResourceUtil.class) {
                instance = new GLStaticResourceUtil(CACHE_NAME, false,true);
            }
        }
        return instance;
    }

    /**
     * 是否开启快速免密登录
     */
    public boolean isFlashLoginSwitch() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // Without cached data this method returns false, so quick login stays off until
            // configuration has arrived.
            return staticResourcePOJO.isFlash_login_switch();
        }

        return false;
    }

    public StaticResCustomerServiceChatPOJO getCustomerServiceChat() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getCustomerServiceChat();
        }
        return null;
    }

    /**
     * 获取广告开关状态
     */
    public AdSwitcherPOJO getAdSwitch() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getAd_switch();
        }

        return null;
    }

    public AppPathPOJO getAppPath() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null && staticResourcePOJO.getApp_h5_path() != null) {
            // The cached path object is used only when it is present; a cached model whose path is
            // null still falls through to the default below.
            return staticResourcePOJO.getApp_h5_path();
        }

        // The two arguments are the built-in web base path and app-scheme base path, used when
        // nothing is cached or no path was sent.
        return new AppPathPOJO("https://m.shop.example/#/","shopapp://m.shop.example");
    }

    /**
     * 获取客服聊天开关
     */
    public int getChatSwitch() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getChat_switch();
        }

        return 0;
    }

    /**
     * 获取常见问题
     */
    public String getFaq() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // The cached value is returned as it is and may be null; only the no-cache branch
            // guarantees an empty string.
            return staticResourcePOJO.getFaq();
        }

        return "";
    }

    public String getProcess() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getProcess();
        }

        return "";
    }

    public String getRules() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getRules();
        }

        return "";
    }

    public FavoCodeDocPOJO getFavoCodeDoc() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getFavoCodeDoc();
        }

        return null;
    }

    /**
     * 获取F码链接
     */
    public String getFavoCodeUrl() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // Unlike getFaq, a missing cache yields null here, so callers must check before using
            // the URL.
            return staticResourcePOJO.getFavoCodeUrl();
        }

        return null;
    }

    /**
     * 获取客服热线
     */
    public String getHotLine() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getHot_line();
        }

        return "";
    }

    public HtmlResourcePOJO getHtmlResource() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getHtmlResource();
        }

        return null;
    }

    /**
     * 获取地址
     */
    public StaticResourceAddressPOJO getAddress() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getAddress();
        }

        return null;
    }

    /**
     * 获取闪验登录码type
     */
    public int getFlashLoginType() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getFlash_login_type();
        }

        return 0;
    }

    /**
     * 仅配置了一种登录方式（1或2）时返回该方式，否则返回0
     */
    public int getLoginMethod() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // A single configured method is returned only if it is 1 or 2. For example, [2] gives
            // 2, while [1, 2], [3], an empty array or null all give 0.
            int[] loginMethod = staticResourcePOJO.getLoginMethod();
            if (loginMethod != null && loginMethod.length == 1) {
                int method = loginMethod[0];
                if (method == 1) {
                    return 1;
                }
                if (method == 2) {
                    return 2;
                }
            }
        }

        return 0;
    }

    public MembershipPrivilegesPOJO getMembershipPrivileges() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getMembershipPrivileges();
        }

        return null;
    }

    public List<List<UserCenterPOJO>> getUserCenterMenu() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getUser_center_menu();
        }

        return null;
    }

    public List<HomeTabPOJO> getMenus() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getMenus();
        }

        return null;
    }

    public String getOrderMessage() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getOrderMessage();
        }

        return null;
    }

    public StaticResPayPOJO getPay() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getPay();
        }

        return null;
    }

    public PricePopPOJO getItemListRemind() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getItem_list_remind();
        }

        return null;
    }

    /**
     * 未配置或配置值不大于0时默认为1024
     */
    public int getShowProductContentLimit() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // A cached value that parses to 500 returns 500. A value that parses to 0 or less
            // falls through to the 1024 default, and so does an absent cache.
            int limit = NumberUtil.parseInt(staticResourcePOJO.getShowProductContentLimit());
            if (limit > 0) {
                return limit;
            }
        }

        return 1024;
    }

    public RegisterImage getRegisterImage() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getRegisterImage();
        }

        return null;
    }

    public String getItemShareIcon() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getItem_share_icon();
        }

        return null;
    }

    public StaticResourcePOJO getCachedResource() {

        // Every getter in this class goes through here. It returns null both when the base cache
        // holds no entity and when the entity holds no model.
        ResourceCacheEntity cache = getData();
        if (cache != null) {
            return cache.mStaticResourcePOJO;
        }

        return null;
    }

    public StaticResTagImgPOJO getTagImg() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();

        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getTagImg();
        }

        return null;
    }

    public StaticResTagPOJO getTag() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();

        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getTag();
        }

        return null;
    }

    public String getUserProtocol() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();

        if (staticResourcePOJO != null) {
            // The two fallbacks differ: a cached model with an empty protocol gets the built-in
            // protocol address, but no cached model at all gives an empty string.
            return TextUtils.isEmpty(staticResourcePOJO.getUserProtocol()) ? "http://www.mall.example/statement/registprotocol" : staticResourcePOJO.getUserProtocol();
        }

        return "";
    }

    public String resolveVersion(String version) {
        ResourceCacheEntity resourceCacheBody = getData();

        // The version kept in AppCache is stored apart from the resource cache, so the two can
        // diverge. Returning "0" here keeps a request from reporting a version whose data is not
        // actually cached.
        if (resourceCacheBody == null) {
            return "0";
        }

        StaticResourcePOJO resourcePOJO = resourceCacheBody.mStaticResourcePOJO;

        if (resourcePOJO == null || TextUtils.isEmpty(resourcePOJO.getVersion())) {
            return "0";
        }

        // Only when a cached model with a non-empty version exists is the caller's stored version
        // passed through unchanged.
        return version;
    }

    public ZuiInOrderPOJO getBargainGroupTab() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();

        if (staticResourcePOJO != null) {
            return staticResourcePOJO.getBargain_group_tab();
        }

        return null;
    }

    public boolean isExpressShowConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isExpressShowConnect();
        }
        return false;
    }

    public boolean isHomeListShowConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // This is true only when both the home flag and the list flag are set; either one
            // false gives false.
            return staticResourcePOJO.isHomeShowConnect()&&staticResourcePOJO.isListShowConnect();
        }
        return false;
    }

    public boolean isListShowConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isListShowConnect();
        }
        return false;
    }

    public boolean isListShowTop() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isListShowTop();
        }
        return false;
    }

    public boolean isOrderConfirmConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isOrderConfirConnect();
        }
        return false;
    }


    public boolean isOrderDetailShowConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isOrderDetailShowConnect();
        }
        return false;
    }

    public boolean isOrderListShowConnect() {
        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            return staticResourcePOJO.isOrderListShowConnect();
        }
        return false;
    }

    public boolean isIdentityVisible() {

        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // A hide flag of 0 means the identity is shown; any other value, such as 1, hides it.
            // With no cache it defaults to visible.
            return staticResourcePOJO.getIs_hide_identity() == 0;
        }
        return true;
    }

    public boolean isIdentityEditVisible() {

        StaticResourcePOJO staticResourcePOJO = getCachedResource();
        if (staticResourcePOJO != null) {
            // The same rule applies as in isIdentityVisible, but it reads the separate flag for
            // editing the identity.
            return staticResourcePOJO.getIs_hide_identity_edit() == 0;
        }
        return true;
    }

    @Override
    public boolean fetch(Object... args) {
        // Expects the new model as the first argument. The cast throws if another type is passed,
        // and an empty argument array throws on the index.
        StaticResourcePOJO staticResourcePOJO = (StaticResourcePOJO) args[0];

        if (staticResourcePOJO == null) {
            // A null model leaves the existing cache untouched and reports failure.
            return false;
        }
        ResourceCacheEntity cache = getData();
        if (cache == null) {
            // The existing entity is reused when present, so only its model is replaced.
            cache=new ResourceCacheEntity();
        }

        cache.mStaticResourcePOJO = staticResourcePOJO;
        // Hands the entity back to the base cache; persisting it to a file or releasing it is left
        // to refresh.
        setData(cache);
        return true;
    }

    @Override
    public boolean persist(Object... args) {
        // Always reports false; storage happens through fetch and refresh instead.
        return false;
    }

    /**
     * Serializable so that refresh can write it to the cache file with FileUtils.saveObject when
     * file storage is on.
     */
    public static class ResourceCacheEntity implements Serializable {
        public StaticResourcePOJO mStaticResourcePOJO;
    }

    @Override
    public void attach(final Context context) {


        // The stored version defaults to "0" and is then checked against the resource cache by
        // resolveVersion.
        String currentVersion = resolveVersion((String) AppCache.getInstance().getObject("static_res_version", "0"));
        Map<String, Object> params=new LinkedHashMap<>();
        params.put("version",currentVersion);
        params.put("apiv",9);
        // Reports whether the user currently allows notifications for this app, read from the
        // system at request time.
        params.put("pushStatus", NotificationManagerCompat.from(context).areNotificationsEnabled());
        // The parameters are signed before sending. The call runs on the IO scheduler and its
        // callbacks run on the main thread, so the callbacks may touch UI.
        Subscription subscription = RetrofitClient.createFallbackService().postStaticResource("static_resources.html", RetrofitClient.signParams(context,params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<StaticResourcePOJO>(context) {

            @Override
            public void failure(GsonResult<StaticResourcePOJO> result) {

                // The privacy dialog is shown on failure as well, so it still appears when the
                // configuration request fails.
                showPrivacyDialog(context);
            }

            @Override
            public void success(GsonResult<StaticResourcePOJO> result) {
                super.success(result);
                StaticResourcePOJO model = result.getModel();
                if (model != null) {
                    String v = model.getVersion();
                    // The new version is saved before the cache is updated; the next attach call
                    // sends it only if resolveVersion finds a cached model.
                    AppCache.getInstance().putObject("static_res_version", v);

                    StaticResourcePOJO cachedResource = GLStaticResourceUtil.getInstance().getCachedResource();
                    // Checked before fetch replaces the model, so a null here means no
                    // configuration was ever cached. Only then is the server's privacy-agreement
                    // change time recorded as already agreed.
                    if (cachedResource == null) {//第一次保存
                        UserSession.savePrivacyAgreed(model.getPrivacy_agreement_change_time());
                    }
                    // The order matters: fetch stores the model, refresh writes or releases it,
                    // and only then are the dialog and broadcast triggered, so listeners read the
                    // new data.
                    GLStaticResourceUtil.getInstance().fetch(model);
                    GLStaticResourceUtil.getInstance().refresh();
                    showPrivacyDialog(context);

                    Intent intent = new Intent();
                    intent.setAction("module.zhefengle.on_static_resource_action2");
                    // Receivers listening for this action learn that fresh static resources are in
                    // the cache.
                    context.sendBroadcast(intent);
                }
            }
        });
        // The subscription is tied to the hosting activity when bindSubscription recognizes it;
        // for any other context it is not added anywhere.
        bindSubscription(context, subscription);
    }

    @Override
    public void refresh() {
        if (fromFile) {
            // Writes the shared instance's data only when both the data and a cache file exist.
            // When fromFile is false, release is called instead.
            if (getInstance().data != null && getInstance().getCacheFile() != null) {
                FileUtils.saveObject(getInstance().data, getInstance().getCacheFile());
            }
        } else {
            release();
        }
    }

    private void showPrivacyDialog(Context context) {
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.showDialog(context);
    }

    public void bindSubscription(Context context, Subscription subscription) {
        // Only the two parent activity types collect subscriptions; any other Context is ignored
        // here.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }
}
