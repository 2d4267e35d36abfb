package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiPaths;
import app.api.LoginRedirect;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.util.ActivityLauncher;
import app.util.LoadingUtil;

import com.teldano.module.zhefengle.app.result.GsonResult;

import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * Receives one app API reply and hands it on by its code: "success" and the two real-name codes
 * to success, the token codes to tokenExpired, any other code to failure; a timeout to
 * requestTimeout and any other error to
 * connectFailed. The defaults close the loading indicator and tell the user; showErrors false
 * keeps them silent.
 */
public class ApiSubscriber<T> extends Subscriber<GsonResult<T>> {
    private final Context subscriberContext;
    private final boolean showErrors;
    private String replyCode;

    public ApiSubscriber(Context context) {
        this(context, true);
    }

    public ApiSubscriber(Context context, boolean showErrors) {
        this.subscriberContext = context;
        this.showErrors = showErrors;
    }

    @Override
    public void onNext(GsonResult<T> result) {
        replyCode = result == null ? null : result.getCode();
        if (ApiPaths.SUCCESS.equals(replyCode) || ApiPaths.ID_CARD_BLANK_ERROR.equals(replyCode)
                || ApiPaths.NEED_REAL_NAME_ERROR.equals(replyCode)) {
            // The two real-name codes carry a step of the order flow, which the caller's success
            // handles (order settlement asks for the ID card or the real name).
            success(result);
        } else if (ApiPaths.TOKEN_EXPIRED_ERROR.equals(replyCode) || ApiPaths.TOKEN_BLACKLISTED_ERROR.equals(replyCode)
                || ApiPaths.TOKEN_FROZEN_ERROR.equals(replyCode) || ApiPaths.LOGIN_ABNORMAL_ERROR.equals(replyCode)) {
            tokenExpired();
        } else {
            failure(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            requestTimeout();
        } else {
            connectFailed();
        }
    }

    @Override
    public void onCompleted() {
    }

    public void success(GsonResult<T> result) {
    }

    /**
     * The server answered with an error code: shows its message.
     */
    public void failure(GsonResult<T> result) {
        LoadingUtil.dismissLoading(subscriberContext);
        if (showErrors && result != null && !TextUtils.isEmpty(result.getMessage())) {
            NetworkToastUtil.showToast(subscriberContext, result.getMessage());
        }
    }

    public void connectFailed() {
        LoadingUtil.dismissLoading(subscriberContext);
        if (showErrors) {
            NetworkToastUtil.showToast(subscriberContext, "网络连接失败，请检查网络");
        }
    }

    public void requestTimeout() {
        LoadingUtil.dismissLoading(subscriberContext);
        if (showErrors) {
            NetworkToastUtil.showToast(subscriberContext, "请求超时，请稍后重试");
        }
    }

    /**
     * The login is no longer valid: a frozen account sees the warning page (whose back button logs
     * out), otherwise the user is logged out and, unless silent, sent to the login screen.
     */
    public void tokenExpired() {
        LoadingUtil.dismissLoading(subscriberContext);
        if (ApiPaths.TOKEN_FROZEN_ERROR.equals(replyCode)) {
            ActivityLauncher.openWarn(subscriberContext);
            return;
        }
        UserSession.logout(subscriberContext);
        if (showErrors) {
            LoginRedirect.redirectToLogin(subscriberContext);
        }
    }
}
