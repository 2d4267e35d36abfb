/*
 * Builds the account settings screen: once a logged-in session is confirmed, it binds the menu
 * rows, requests user info to show whether a newer version exists, and shows the size of the image
 * disk cache. Every row click goes through onNoFastClick, which opens another screen, a web page,
 * the permission settings, the update check, the cache clear or the logout confirmation. Logout
 * can come from that dialog or from a sticky login-out broadcast, and both paths end in logout,
 * which sets RESULT_CODE_LOGOUT before closing. The isClearCache flag is shared between the
 * cache-clear job's callback and later clicks on the cache row.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.nostra13.universalimageloader.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CertificationPOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.util.ItemIconBinder;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import concurrent.future.ThreadPool;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import app.util.ActivityLauncher;
import app.util.ApkUpdater;
import app.util.AppUpdater;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.FileSizeUtil;
import app.util.FileUtils;
import app.util.ImageLoaderHelper;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.WebTextUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 */
public class UserSettingsAct extends GLParentActivity {

    /**
     * Result code left in place when the screen closes without logging out; initView sets it
     * before the layout.
     */
    public static final int RESULT_CODE_DEFAULT = 0; // 默认的result code
    /**
     * Result code that logout sets together with a type extra.
     */
    public static final int RESULT_CODE_LOGOUT = 1; // 已退出登录的result code

    private View change_information = null; // 修改资料
    private View nameCertification = null;  //实名认证
    private View permissionSetting = null;  //系统设置
    private View account_safe = null;
    private View dividerLine = null;
    private View about_us = null;
    private View llPrivacy;
    private View logout_btn = null;
    private LinearLayout llMsgNotification = null; // 消息通知
    private LinearLayout llCheckUpdate = null; // 检查更新
    private LinearLayout llClearCache = null; // 清除缓存
    private TextView tvCache = null; // 缓存大小
    /**
     * Created on the first update-check click and reused for every later one.
     */
    private AppUpdater mUpdateManager = null;
    /**
     * Holds the boolean returned by the cache deletion job; while true, the cache row shows the
     * success message instead of asking again.
     */
    private boolean isClearCache = false;
    
    private String mPageName = "设置页";
    /**
     * Read from the launching intent in initData; it stays null when there are no extras and is
     * then passed to page tracking as null.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private TextView updateText;
    private SVProgressHUD svProgressHUD;


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        // Without a session the screen closes and the method returns before the layout is set,
        // so no view field is assigned on this path.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        // Starting from RESULT_CODE_DEFAULT means a plain back press reports 0; only logout
        // replaces it.
        setResult(RESULT_CODE_DEFAULT);
        setContentView(R.layout.user_settings);
        // Needs mContext, so it is created after the layout; the cache row uses it for its success
        // message.
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();
        setSenDataProperties();
        logout_btn = findView(R.id.logout_btn);
        change_information = findView(R.id.change_information);
        nameCertification = findView(R.id.nameCertification);
        permissionSetting = findView(R.id.permissionSetting);
        account_safe = findView(R.id.account_safe);
        dividerLine = findView(R.id.dividerLine);
        about_us = findView(R.id.about_us);
        llPrivacy = findView(R.id.llPrivacy);
        llMsgNotification = (LinearLayout) findView(R.id.llMsgNotification);
        llCheckUpdate = (LinearLayout) findView(R.id.llCheckUpdate);
        TextView tvVersion = (TextView) findView(R.id.tvVersion);
        llClearCache = (LinearLayout) findView(R.id.llClearCache);
        tvCache = (TextView) findView(R.id.tvCache);
        updateText = (TextView) findView(R.id.updateText);

        ItemIconBinder.setItemIconText(change_information, ResUtil.getString(R.string.settings_change_information));
        ItemIconBinder.setItemIconText(nameCertification, ResUtil.getString(R.string.settings_name_certification));

        ItemIconBinder.setItemIconText(account_safe, ResUtil.getString(R.string.settings_account_safe));
        ItemIconBinder.setItemIconText(permissionSetting, "系统权限设置");
        tvVersion.setText("V4.8.2");
        // Both calls write to updateText and tvCache, so they must run after the lookups above.
        fetchUserData();
        setCacheSize();
    }


    /**
     * 拉取用户信息
     */
    private void fetchUserData() {
        // userId and apiv 5 are signed by RetrofitClient.signParams, and the signed map is what
        // gets posted.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("apiv", 5);
        Map<String, Object> signParams = RetrofitClient.signParams(mContext, params);

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // success can write to updateText directly; the subscription is handed to addSubscription.
        addSubscription(RetrofitClient.createService()
                .postUserCenterNew("user/info/get_user_info_and_resource.html", signParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserCenterNewPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<UserCenterNewPOJO> result) {
                        super.success(result);
                        UserCenterNewPOJO model = result.getModel();
                        // Copies newV, newVersion and appDownloadUrl into the application
                        // singleton's launchCount, deviceId and channel fields, in that order.
                        ZFLApplication.getInstance().launchCount = model.getNewV();
                        ZFLApplication.getInstance().deviceId = model.getNewVersion();
                        ZFLApplication.getInstance().channel = model.getAppDownloadUrl();
                        AppLog.debug("version__", model.getNewVersion() + "  " + model.getNewV());
                        // The label appears only when newV is above the fixed 157. For example,
                        // newV 158 with newVersion 4.9.0 shows 有新版本(v4.9.0), while 157 or lower
                        // clears the text.
                        if (157 < model.getNewV()) {
                            updateText.setText(String.format("有新版本(v%s)",model.getNewVersion()));
                        }else{
                            updateText.setText("");
                        }

                    }
                }));
    }


    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.settings_text);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // Only view id 10001 (the back icon) reacts; it closes the screen.
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(UserSettingsAct.this);
                }
            }
        });
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this login-out action is delivered to onStickyNotify.
        intentFilter.addAction("modulezhefengle.cn.notify_login_out");
        return intentFilter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        if ("modulezhefengle.cn.notify_login_out".equals(action)) {
            // Type 2 marks a logout started by the broadcast, so the result extra carries logout.
            logout(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        // Every row, logout included, gets the same fast-click guarded listener, so all of these
        // clicks end in onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(change_information, this);
        FastClickGuard.setOnNoFastClickListener(nameCertification, this);
        FastClickGuard.setOnNoFastClickListener(permissionSetting, this);
        FastClickGuard.setOnNoFastClickListener(account_safe, this);
        FastClickGuard.setOnNoFastClickListener(about_us, this);
        FastClickGuard.setOnNoFastClickListener(llPrivacy, this);
        FastClickGuard.setOnNoFastClickListener(llMsgNotification, this);
        FastClickGuard.setOnNoFastClickListener(llCheckUpdate, this);
        FastClickGuard.setOnNoFastClickListener(llClearCache, this);
        FastClickGuard.setOnNoFastClickListener(logout_btn, this);
    }

    private void setSenDataProperties() {
        // Reports this page under mPageName with whatever model the intent supplied, which may be
        // null.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.change_information:
                //修改资料
                ActivityNavigator.getInstance().startActivity(mContext, UserChangeInformationAct.class, false);
                break;
            case R.id.nameCertification:
                //实名认证
                getRealNameSize();
                break;

            case R.id.permissionSetting:
                //系统权限设置
                ActivityLauncher.openAppPermissionSettings(this);
                break;
            case R.id.account_safe:
                //账户安全
                ActivityNavigator.getInstance().startActivity(mContext, GLAccountSafeActivity.class, false);
                break;
            case R.id.about_us:
                //关于我们
                GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                // The path user/aboutMy is appended after replaceH5Url has processed the base
                // address.
                ActivityLauncher.openWebViewNoShare(mContext, WebTextUtil.replaceH5Url("http://m.shopapp.example/#/") + "user/aboutMy", ResUtil.getString(R.string.settings_about), true,model);
                break;
            case R.id.llPrivacy: //隐私
                ActivityLauncher.openWebViewNoShare(mContext, WebTextUtil.replaceH5Url("http://m.shopapp.example/#/statement/privacyPolicy"), "用户隐私协议", false, null);
                break;
            case R.id.llMsgNotification: //消息通知
                ActivityNavigator.getInstance().startActivity(mContext, GLSetMsgNotificationActivity.class, false);
                break;
            case R.id.llCheckUpdate: //检查更新
                // Lazy creation keeps a single AppUpdater for all update checks on this screen.
                if (mUpdateManager == null) {
                    mUpdateManager = new AppUpdater(mContext, false);
                }
                LoadingUtil.showLoading(mContext);
                mUpdateManager.requestRelease();
                break;
            case R.id.llClearCache: //清除缓存
                // The first click, or any click after a deletion that returned false, asks for
                // confirmation; after a successful deletion the row only repeats the success
                // message.
                if (!isClearCache) {
                    clearCache();
                } else {
                    svProgressHUD.showSuccessWithStatus(ResUtil.getString(R.string.clear_success));
                }
                break;
            case R.id.logout_btn: //退出当前账号
                DialogUtils.showNewDoubleButtonDialog(mContext, "", "确定退出登录?", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Type 1 marks a logout chosen in this dialog; its result extra is an
                        // empty string.
                        logout(1);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog and leaves the session and result
                        // untouched.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                break;

            default:
                break;
        }
    }

    private void clearCache() {
        String msg = ResUtil.getString(R.string.confirm_clear_cache);
        DialogUtils.showConfirmDialog(mContext, msg, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LoadingUtil.showLoading(mContext);
                // Deletion runs as a job submitted to the application's data manager rather than
                // in the click handler; the listener below receives its result.
                ZFLApplication.getInstance().getDataManager().submit(new ThreadPool.Job<Boolean>() {
                    @Override
                    public Boolean run() {
                        return FileUtils.deleteFileRecursive(ImageLoaderHelper.getDiskCacheDirectory());
                    }
                }, new FutureListener<Boolean>() {
                    @Override
                    public void onFutureDone(ManagedFuture<Boolean> future) {
                        // future.get() yields the job's return value from deleteFileRecursive.
                        isClearCache = future.get();
                        // Measures the directory again so the row shows the size left after
                        // deletion.
                        setCacheSize();
                        LoadingUtil.dismissLoading(mContext);
                        svProgressHUD.showSuccessWithStatus(ResUtil.getString(R.string.clear_success));
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
    }

    private void setCacheSize() {
        // The directory size comes from FileSizeUtil with a second argument of 3, and M is
        // appended to it.
        String cacheSize = FileSizeUtil.getFileSize(ImageLoaderHelper.getDiskCacheDirectory(), 3) + "M";
        tvCache.setText(cacheSize);
    }

    private void logout(int type) {
        Intent localIntent = new Intent();
        // The shop-cart reload broadcast goes out before the session ends.
        localIntent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
        sendBroadcast(localIntent);
        Intent data = new Intent();
        // Any type other than 1 or 2 leaves the result intent without a type extra.
        if (type == 1) {
            data.putExtra("type", "");
        } else if (type == 2) {
            data.putExtra("type", "logout");
        }
        // The result is set before the screen closes, so the caller sees RESULT_CODE_LOGOUT with
        // the type extra.
        setResult(RESULT_CODE_LOGOUT, data);
        // The session ends only after the result is set and just before the screen finishes.
        UserSession.logout(this);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    // 判断是否需要打开实名验证页面，还是打开身份选择页面
    public void getRealNameSize() {
        // The loading indicator stays up until the request returns; both failure and success
        // dismiss it.
        LoadingUtil.showLoading(this);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // An empty parameter map is still signed before posting.
        Map<String, Object> signParams = RetrofitClient.signParams(mContext, params);
        addSubscription(RetrofitClient.createService().postCertificationList("user/realname/real_name_list.html", signParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CertificationPOJO>>(mContext) {
                    @Override
                    public void failure(GsonResult<List<CertificationPOJO>> gsonResult) {
                        LoadingUtil.dismissLoading(UserSettingsAct.this.mContext);
                        super.failure(gsonResult);
                    }

                    @Override
                    public void success(GsonResult<List<CertificationPOJO>> gsonResult) {
                        super.success(gsonResult);
                        LoadingUtil.dismissLoading(UserSettingsAct.this.mContext);
                        List<CertificationPOJO> list = gsonResult.getModel();
                        // A non-empty list opens NameCertificationActivity; an empty one opens the
                        // detail certification screen with arguments 0 and -1.
                        jumpNameCertificationActivity(!CollectionUtils.isCollectionEmpty(list));
                    }
                }));
    }

    private void jumpNameCertificationActivity(boolean isRealName) {
        if (isRealName) {
            ActivityNavigator.getInstance().startActivity(mContext, NameCertificationActivity.class, false);
        } else {
            ActivityLauncher.openDetailCertification(mContext, 0, -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10086:
                L.i("设置了安装未知应用后的回调。。。");
                // When request code 10086 comes back, installApkChecked runs on the path held in
                // ApkUpdater.apkPath; other request codes do nothing here.
                ApkUpdater.installApkChecked(this, ApkUpdater.apkPath);
                break;
        }
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }
}
