/*
 * Shows the user a masked phone number with a risk warning and lets them confirm it with an SMS
 * code. The phone number arrives as the "phone" intent extra in initData, which must run before
 * initView because showPhoneNumTip reads it. The code button on the input view calls
 * sendFetchCode, and a successful reply starts the input's countdown. The bind button stays
 * disabled until the code field has text. Tapping it broadcasts the phone and code inside the
 * app's own package so that a receiver can do the check.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLCommonInputView;
import com.teldano.module.zhefengle.app.view.GLFontButton;
import com.teldano.module.zhefengle.app.view.GLFontTextView;

import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityTracker;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.WebTextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 安全校验
 */
public class SafeVerifyActivity extends GLParentActivity {

    /**
     * Phone number from the launching intent; it is used by the tip text, the code request and the
     * check broadcast.
     */
    private String phoneNum;
    private GLFontTextView phone;
    private GLCommonInputView verification;
    private GLFontButton toBind;

    /**
     * Reads the number only when an intent is present; otherwise phoneNum stays null.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra("phone");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_safe_verify);

        phone = (GLFontTextView) findView(R.id.phone);
        verification = (GLCommonInputView) findView(R.id.verification);
        toBind = (GLFontButton) findView(R.id.toBind);

        initHeaderBar();
        initListener();

        showPhoneNumTip();
    }

    /**
     * Only toolbar id 10001 is handled: it hides the keyboard, then finishes this screen. Every
     * other id is ignored.
     */
    private void handleToolbarClick(int _id) {
        if (_id == 10001) {
            ActivityTracker.hideKeyboard(SafeVerifyActivity.this);
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    /**
     * Hides the keyboard before the broadcast is sent.
     */
    private void onBindClick(View v) {
        ActivityTracker.hideKeyboard(SafeVerifyActivity.this);
        phoneCheck();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("安全提示校验");
        mToolbarLogic.setOnViewClickListener(this::handleToolbarClick);
    }

    /**
     * The click guard wraps the bind button so that rapid repeated taps do not send several
     * broadcasts.
     */
    private void initListener() {
        FastClickGuard.setOnNoFastClickListener(toBind, this::onBindClick);
        verification.setStartEnable(false);
        verification.setMode(GLCommonInputView.MODE_COUNTDOWN);
        verification.setEditextHint("请输入验证码");
        // Input is capped at 6 characters.
        verification.setContentLimitNum(6);
        verification.setAbsVerity(new GLCommonInputView.AbsVerity() {
            @Override
            public void clickVerityBtn() {
                sendFetchCode(phoneNum);
            }

            @Override
            public void onText(String text) {
                // Any non-empty text enables the bind button; clearing the field disables it
                // again.
                if (text.length() > 0) {
                    setBtnStatus(true);
                } else {
                    setBtnStatus(false);
                }
            }
        });
    }

    /**
     * 广播手机号与验证码，通知进行校验
     */
    private void phoneCheck() {
        // setPackage limits delivery to receivers in this app. The code is sent exactly as typed,
        // with no length check here.
        Intent intent = new Intent();
        intent.setAction("modulezhefengle.cn.notify_check_phone");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("phone", phoneNum);
        intent.putExtra("verifyCode", verification.getEditextContent());
        mContext.sendBroadcast(intent);
    }

    /**
     * 发送获取验证码
     *
     * @param _MobileCode 手机号码
     */
    private void sendFetchCode(String _MobileCode) {
        // The loading dialog opened here is dismissed in each callback below, so every outcome
        // closes it.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", "fetch");
        params.put("mobile", _MobileCode); /* 手机号码 */
        addSubscription(RetrofitClient.getApiService().postCode("verify_mobile.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<CodePOJO> model) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(model);
                    }

                    @Override
                    public void success(GsonResult<CodePOJO> model) {
                        super.success(model);
                        LoadingUtil.dismissLoading(mContext);
                        // The countdown starts only after the server confirms sending, so a failed
                        // request leaves the button usable at once.
                        verification.startCountDown(0);
                        app.common.NetworkToastUtil.showToast(mContext, "验证码已发送");
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    /**
     * Enabled and disabled states use two gradient backgrounds, and the disabled one is the
     * semi-transparent variant.
     */
    private void setBtnStatus(boolean status) {
        toBind.setEnabled(status);
        if (status) {
            toBind.setBackgroundResource(R.drawable.shape_gradient_f42751_to_e61128_radius22);
        } else {
            toBind.setBackgroundResource(R.drawable.shape_gradient_80f42751_to_80e61128_radius22);
        }
    }

    private void showPhoneNumTip() {
        // The regex masks the middle four of eleven digits: 12300001234 becomes "您的手机号:
        // 123****1234 …". If no 3+4+4 digit run matches, the number is left unchanged in the text.
        String temp = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "您的手机号: $1****$2 当前存在安全风险, 请通过验证码验证后以解除风险！");
        // 标红打码后的手机号部分
        WebTextUtil.appendColoredText(phone, temp,
                7, 18, ContextCompat.getColor(mContext, R.color.zfl_red), true);
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return true;
    }
}
