/*
 * Every phone-based login (SMS code, password, flash) builds its own parameter map and goes
 * through login, which signs and posts it and ends in onLoginSuccess or the SafeVerifyActivity
 * step. phoneNum is the shared state: checkPhone sets it, and fetchCode, codeLogin, passwordLogin
 * and the risky-login screen read it later. The SMS and risky-login steps run in other screens and
 * come back as broadcasts that onStickyNotify turns into calls here. WeChat and QQ logins run
 * through the Umeng share API instead and hand their data to UserSession.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import app.album.logic.LocalCartUtil;
import app.api.ApiPaths;
import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.constants.AppConstants;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.BroadcastActions;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.OneKeyLoginUi;
import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录或注册: SMS code login (verify_mobile.html, then VerifyActivity with from=1 and
 * login/code_login_or_register.html), password login, WeChat and QQ login, links to register
 * and to password recovery. When the static resources switch on flash login, the carrier's
 * one-key page (LinkAccount) opens over this screen; its token logs in through
 * login/flash_login_linked_me.html, and its other-login, WeChat and QQ views come back here.
 * On success the user is saved, the caller gets result 12 with a copy of this screen's intent,
 * and the local cart is synced (which closes this screen).
 */
public class UserLoginOrRegisterAct extends GLParentActivity implements OneKeyLoginUi.LoginActionListener {
    /**
     * Sent with a copy of the starting intent, so the caller can read back the extras it passed
     * in.
     */
    public static final int RESULT_LOGIN_SUCCESS = 12;
    /**
     * Static and ignoring both callbacks, so it holds no reference to any screen; onDestroy
     * installs it.
     */
    private static final TokenResultListener NO_TOKEN_LISTENER = new TokenResultListener() {
        @Override
        public void onSuccess(int type, TokenResult result, String message) {
        }

        @Override
        public void onFailed(int type, String message) {
        }
    };

    private EditText phoneText;
    private EditText passwordText;
    /**
     * The number last accepted by checkPhone, with its spaces removed. Later steps send this value
     * rather than rereading the field, so edits made after the check are not sent.
     */
    private String phoneNum;

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_login_or_register);
        phoneText = findView(R.id.phone);
        passwordText = findView(R.id.password);
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("登录");
        mToolbarLogic.setOnViewClickListener(id -> {
            // Only this id closes the screen; other title bar clicks do nothing here.
            if (id == 10001) {//返回
                ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.this);
            }
        });
        // An empty or missing saved number leaves the field blank.
        String savedPhone = UserSession.getUserPhone(mContext);
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneText.setText(savedPhone);
        }
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(findView(R.id.get_code), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.login), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.wx_login), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.qq_login), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.register), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.find_password), this);
        // Started from setListener, so it runs once each time the screen is created, after
        // initView has bound the fields.
        startOneKeyLogin();
    }

    private void startOneKeyLogin() {
        final LinkAccount linkAccount = LinkAccount.getInstance();
        // Without the flash-login switch or an SDK instance nothing is configured, and only this
        // screen's own logins are offered.
        if (!GLStaticResourceUtil.getInstance().isFlashLoginSwitch() || linkAccount == null) {
            return;
        }
        // This activity is both context and action listener, so the one-key page's WeChat, QQ and
        // other-login views call wxLoginOperation, qqLoginOperation and otherLoginOperation.
        linkAccount.setAuthUIConfig(OneKeyLoginUi.createFullScreenConfig(this, this));
        linkAccount.setTokenResultListener(new TokenResultListener() {
            @Override
            public void onSuccess(int type, TokenResult result, String message) {
                if (type == 1) { // the login token; 0 is the pre-login
                    // The carrier page is closed first; the login request below then shows its
                    // loading dialog on this screen.
                    linkAccount.quitAuthActivity();
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("accessToken", result.getAccessToken());
                    // Passed through unchanged from the starting intent; it is null when the
                    // caller gave none.
                    params.put("loginParam", getIntent().getStringExtra("loginParam"));
                    login(ApiPaths.FLASH_LOGIN_LINKED_ME_PAGE, params);
                }
            }

            @Override
            public void onFailed(int type, String message) {
                // No carrier login here (or the page was left): this screen's logins stay.
                linkAccount.quitAuthActivity();
            }
        });
        // The result arrives in the listener set above, which must be in place before this call.
        linkAccount.getLoginToken(5000);
    }

    @Override
    public void wxLoginOperation() {
        thirdPartyLogin(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void otherLoginOperation() {
        // Only closes the one-key page, leaving this screen's phone, password and third-party
        // logins.
        LinkAccount.getInstance().quitAuthActivity();
    }

    @Override
    public void qqLoginOperation(Context context) {
        thirdPartyLogin(SHARE_MEDIA.QQ);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        if (id == R.id.get_code) {
            // Both the code request and the password login check the number first, which also
            // stores it in phoneNum for the later steps.
            if (checkPhone()) {
                fetchCode();
            }
        } else if (id == R.id.login) {
            if (checkPhone()) {
                // null means no risky-login code; the CHECK_PHONE_NOTIFY broadcast calls this
                // again with the code the user entered.
                passwordLogin(null);
            }
        } else if (id == R.id.wx_login) {
            thirdPartyLogin(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.qq_login) {
            thirdPartyLogin(SHARE_MEDIA.QQ);
        } else if (id == R.id.register) {
            Intent intent = new Intent(mContext, UserRegisterMobileActNew.class);
            intent.putExtra("type", UserRegisterMobileActNew.BIND_TYPE_MOBILE);
            intent.putExtra("loginParam", getIntent().getStringExtra("loginParam"));
            ActivityNavigator.getInstance().startActivity(mContext, intent, false);
        } else if (id == R.id.find_password) {
            ActivityNavigator.getInstance().startActivity(mContext, UserFindPasswordAct.class, false);
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // The base class registers these in onCreate and unregisters them in onDestroy, so they
        // arrive only while this screen exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.LOGIN_REGISTER_NOTIFY);
        filter.addAction(BroadcastActions.LOGIN_VERIFY_CODE_NOTIFY);
        filter.addAction(BroadcastActions.FIND_PHONE_NOTIFY);
        filter.addAction(BroadcastActions.CHECK_PHONE_NOTIFY);
        return filter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.LOGIN_REGISTER_NOTIFY.equals(action)) {
            // Logs in with the code entered in VerifyActivity and the phoneNum stored when that
            // code was sent.
            codeLogin(intent.getStringExtra(VerifyActivity.CODE));
        } else if (BroadcastActions.LOGIN_VERIFY_CODE_NOTIFY.equals(action)) {
            // A resend request from VerifyActivity; see fetchCode's check for an open verify
            // screen.
            fetchCode();
        } else if (BroadcastActions.FIND_PHONE_NOTIFY.equals(action)) {
            // Fills the field only; the number is checked on the next button press.
            phoneText.setText(intent.getStringExtra("phone"));
        } else if (BroadcastActions.CHECK_PHONE_NOTIFY.equals(action)) {
            // SafeVerifyActivity is closed first, then the password login is retried with its
            // code; another risky-login answer would open it again.
            ActivityNavigator.getInstance().finishActivity(SafeVerifyActivity.class);
            passwordLogin(intent.getStringExtra("verifyCode"));
        }
    }

    private boolean checkPhone() {
        // Only spaces are removed: "123 456" becomes "123456" before the pattern test.
        phoneNum = phoneText.getText().toString().replace(" ", "");
        // find() succeeds if the pattern matches anywhere in the string, so any anchoring must
        // come from phonePattern itself.
        if (!AppConstants.phonePattern.matcher(phoneNum).find()) {
            NetworkToastUtil.showToast(mContext, getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    /**
     * Sends the SMS code; on success VerifyActivity takes the code and broadcasts it back.
     */
    private void fetchCode() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "login");
        params.put("mobile", phoneNum);
        // Runs on the io scheduler and delivers on the main thread; the base class clears the
        // subscription when the screen is destroyed.
        addSubscription(RetrofitClient.getApiService().postCode(ApiPaths.VERIFY_MOBILE_PAGE, RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        // On a resend the verify screen is already on top, so the new code is sent
                        // without pushing a second VerifyActivity.
                        if (ActivityNavigator.getInstance().getCurrentActivity() instanceof VerifyActivity) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(VerifyActivity.FROM, VerifyActivity.FROM_VERIFY);
                        intent.putExtra(VerifyActivity.PHONE, phoneNum);
                        CodePOJO code = result.getModel();
                        // A missing model gives a countdown of 0.
                        intent.putExtra(VerifyActivity.COUNT_DOWN_TIME, code == null ? 0 : code.getTime());
                        ActivityLauncher.openVerifyForIntent(mContext, VerifyActivity.REQUESTCODE, intent);
                    }
                }));
    }

    private void codeLogin(String code) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("loginParam", getIntent().getStringExtra("loginParam"));
        login(ApiPaths.CODE_LOGIN_OR_REGISTER_PAGE, params);
    }

    /**
     * Password login; verifyCode is the SMS code of the risky-login check, or null.
     */
    private void passwordLogin(String verifyCode) {
        String password = passwordText.getText().toString();
        // An empty password stops here with a toast; no request is sent and no loading dialog
        // shows.
        if (TextUtils.isEmpty(password)) {
            NetworkToastUtil.showToast(mContext, getString(R.string.password_is_empty));
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userPhone", phoneNum);
        params.put("userPassword", password);
        // Put even when null, so the key is always in the map handed to signParams.
        params.put("verifyCode", verifyCode);
        login(ApiPaths.PASSWORD_LOGIN_PAGE, params);
    }

    private void login(String path, Map<String, Object> params) {
        LoadingUtil.showLoading(mContext);
        // The loading dialog is dismissed in success and in tokenExpired.
        addSubscription(RetrofitClient.getApiService().postUserInfo(path, RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        onLoginSuccess(result.getModel());
                    }

                    @Override
                    public void tokenExpired() {
                        // LOGIN_ABNORMAL: a risky login is checked by an SMS code first.
                        LoadingUtil.dismissLoading(mContext);
                        Intent intent = new Intent(mContext, SafeVerifyActivity.class);
                        // For a flash login this may still be null, since checkPhone sets phoneNum
                        // only after a button press.
                        intent.putExtra("phone", phoneNum);
                        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
                    }
                }));
    }

    private void onLoginSuccess(UserInfoPOJO user) {
        // A success without a model does nothing: no user is saved, no result is set and the
        // screen stays open.
        if (user == null) {
            return;
        }
        UserSession.saveLogin(mContext, user);
        // setResult has to run before the screen finishes for the caller to receive code 12.
        setResult(RESULT_LOGIN_SUCCESS, new Intent(getIntent()));
        // Closes a VerifyActivity left on the stack by the SMS flow; the other login paths leave
        // none.
        ActivityNavigator.getInstance().finishActivity(VerifyActivity.class);
        LocalCartUtil.syncLocalCart(mContext, user);
    }

    private void thirdPartyLogin(final SHARE_MEDIA platform) {
        UMShareAPI.get(mContext).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // WEIXIN goes to the WeChat login; every other platform, here only QQ, goes to the
                // QQ login.
                if (media == SHARE_MEDIA.WEIXIN) {
                    UserSession.loginWithWx(UserLoginOrRegisterAct.this, data);
                } else {
                    UserSession.loginWithQq(UserLoginOrRegisterAct.this, data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                NetworkToastUtil.showToast(mContext, getString(R.string.login_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                NetworkToastUtil.showToast(mContext, getString(R.string.login_cancel));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinkAccount linkAccount = LinkAccount.getInstance();
        if (linkAccount != null) {
            // A null listener is refused by the SDK, so one that holds no screen replaces ours.
            linkAccount.setTokenResultListener(NO_TOKEN_LISTENER);
            // Drops the UI config that was built with this activity as context and listener.
            linkAccount.setAuthUIConfig(null);
        }
        // A later expired session may open the login screen again.
        LoginRedirect.setLoginLaunched(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, so the authorization started by getPlatformInfo
        // can reach its callback.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }
}
