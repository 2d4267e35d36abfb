/*
 * Drives a two-step mobile sign-up screen: a phone step, where the user types a number and ticks
 * the protocol, and a verify step with a 60-second resend countdown. Register in the phone step
 * checks the number and protocol, then posts op "register" to verify_mobile.html; on success it
 * opens the verify screen with request code 1001 rather than switching steps here. Two sticky
 * broadcasts drive the rest: one re-requests a code with op "fetch", the other carries a code that
 * is posted with the phone to the login-or-register endpoint. The status field records the step
 * and is read by the back key, the title bar's left icon and the register click, while
 * countDownTimer is shared by every path that restarts the countdown.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.pojo.RegisterImage;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLCommonInputView;
import com.teldano.module.zhefengle.app.view.GLProtocolView;

import app.constants.AppConstants;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.album.logic.CustomLinksLogic;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.LogoResource;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class UserRegisterMobileAct extends GLParentActivity {
    public static final int RESULT_CODE_FAIL = 0;
    public static final int RESULT_CODE_SUCCESS = 1;
    /**
     * initView closes the screen unless the intent's "type" extra equals this value.
     */
    public static final int BIND_TYPE_MOBILE = 3;

    /**
     * Holds STATUS_PHONE or STATUS_VERIFY and is written only by checkStatus; it stays 0 if
     * initView returns early because the bind type is wrong.
     */
    private int status;
    private final static int STATUS_PHONE = 1;
    private final static int STATUS_VERIFY = 2;

    private int bindType;

    private LinearLayout phoneContainer = null;
    private LinearLayout verifyContainer = null;

    //手机号
    private GLCommonInputView phoneText = null;
    /**
     * Serves as both the countdown label and the resend link; its clickable state and listener are
     * changed by sendFetchCode, setCountDownReset and initView.
     */
    private TextView countDownText = null;
    //验证码
    private EditText verification = null;
    //密码
    private EditText passwordText = null;

    //手机号码
    private String phoneNum = null;
    //倒计时工具
    private CountDownTimer countDownTimer = null;
    //注册
    private TextView registerBtn = null;

    private View phoneDelete;
    private ImageView passwordToggle;
    private GLProtocolView protocolView;

    private SVProgressHUD svProgressHUD;
    private ImageView headImg;

    private TextView mProtocolText;

    //登录中间提示
    private TextView tv_instruction;

    //登录页广告
    private ImageView iv_login_gift;
    //返回键
    private TextView backBtn;
    /**
     * Shows the register image's text as link text when GLStaticResourceUtil has register data.
     */
    private TextView registerImageText;

    /**
     * validate returns this sentinel when every rule passes, so a caller must compare against this
     * exact string to detect success.
     */
    private final String successStr = "成功";

    /**
     * 注册验证码
     */
    private String code;
    /**
     * 注册密码
     */
    private String userPassword;

    /**
     * 验证手机号
     */
    private boolean checkPhoneNum() {
        // Storing the typed text in phoneNum matters because sendFetchCode sends phoneNum, not the
        // live field content.
        phoneNum = phoneText.getEditextContent();
        Matcher matcher = AppConstants.phonePattern.matcher(phoneNum);
        // find() succeeds on any matching subsequence, so whether extra characters are rejected
        // depends on how phonePattern is anchored.
        boolean isPhone = matcher.find();
        if (!isPhone) {
            NetworkToastUtil.showToast(this, "手机号格式不正确");
            ActivityTracker.hideKeyboard(this);
            return false;
        }
        return true;
    }

    /**
     * 验证登录信息
     */
    private String validate() {
        // Rules are checked in order and the first failure is returned; for example, code "1234"
        // with password "abc12" passes the first two checks and fails the length check because 5 <
        // 6. The length check counts spaces, since only the blank test trims.
        if (code == null || code.trim().length() == 0) {
            return "验证码不能为空";

        }
        if (userPassword == null || userPassword.trim().length() == 0) {
            return "密码不能为空";
        }
        if (userPassword.length() < 6 || userPassword.length() > 18) {
            return "密码长度必须在6~18之间";

        }
        return successStr;
    }

    /**
     * 检查用户是否同意协议
     *
     * @return 已勾选协议返回true，否则返回false
     */
    private boolean checkProtocal() {
        // A toast is shown and false returned, so the register click stops before any network
        // request.
        if (!protocolView.checked()) {
            NetworkToastUtil.showToast(this, "请先勾选下方的隐私协议");
            return false;
        }
        return true;
    }

    /**
     * The status is stored before the views change, so the back handlers see the new step; any
     * value other than the two constants is stored but changes no views. Going back to the phone
     * step does not reset the button text set for the verify step.
     */
    private void checkStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_PHONE:
                //输入电话号码
                phoneContainer.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.GONE);
                tv_instruction.setText("输入手机号, 加入海淘免税店");
                break;
            case STATUS_VERIFY:
                phoneContainer.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.VISIBLE);
                registerBtn.setText("注册");
                tv_instruction.setText("输入验证码 , 成功注册");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化头部栏目
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int itemId) {
                // The left icon works like the hardware back key: from the verify step it returns
                // to the phone step, otherwise it closes the screen.
                if (itemId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityTracker.hideKeyboard(UserRegisterMobileAct.this);
                    if (status == STATUS_VERIFY) {
                        checkStatus(STATUS_PHONE);
                    } else {
                        ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);
                    }
                }

            }
        });
    }

    /**
     * The protocol markup holds two custom link tags; it goes through WebTextUtil.replaceHost
     * before CustomLinksLogic.setLinkText renders it into mProtocolText.
     */
    private void initProtocol() {
        String text = "注册成功即表示您同意<_ZFLLINK href=\"shopapp://m.shop.example?bridge=native&h5Url=aHR0cDovL20uemhlZmVuZ2xlLmNuLyMvc3RhdGVtZW50L3JlZ2lzdHByb3RvY29sP3RpdGxlPWhpZGU=\">《海淘免税店用户注册协议》</_ZFLLINK>和<_ZFLLINK href=\"shopapp://m.shop.example?bridge=native&h5Url=aHR0cDovL20uemhlZmVuZ2xlLmNuLyMvc3RhdGVtZW50L3ByaXZhY3lQb2xpY3k=\">《隐私政策》</_ZFLLINK>";
        text = WebTextUtil.replaceHost(text);
        CustomLinksLogic.setLinkText(mContext, mProtocolText, text);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the transition applies to this close: no enter animation (0)
        // and the push_bottom_out exit.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Both actions are handled in onStickyNotify; an action not listed here never reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("modulezhefengle.cn.notify_register_verify_code");
        filter.addAction("modulezhefengle.cn.notify_register");
        return filter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        if ("modulezhefengle.cn.notify_register_verify_code".equals(action)) {
            // isJump is false, so a successful request restarts the countdown on this screen
            // instead of opening the verify screen again.
            sendFetchCode("fetch", false);
        } else if ("modulezhefengle.cn.notify_register".equals(action)) {
            // This local code shadows the code field, which is left unchanged; the value goes
            // straight to register.
            String code = intent.getStringExtra("code");
            AppLog.debug("codecode", "code:  " + code);
            register(code);
        }
    }


    @Override
    public void initData() {
        AnalyticsEvents.trackSimpleEvent(mContext, "RegistrationPageOpen");

    }

    @Override
    public void initView() {
        // Cancelled is the default result, so every exit except a successful registration reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.user_register_mobile);

        svProgressHUD = new SVProgressHUD(mContext);

        Intent intent = getIntent();
        // A missing extra gives -1, which fails the BIND_TYPE_MOBILE check below and closes the
        // screen.
        bindType = intent.getIntExtra("type", -1);
        phoneNum = intent.getStringExtra("phone");

        // Returning here skips all view binding, so nothing below runs for a wrong bind type.
        if (bindType != BIND_TYPE_MOBILE) {
            ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);
            return;
        }

        protocolView = findView(R.id.p);
        headImg = findView(R.id.headImg);

        phoneContainer = findView(R.id.phone_container);
        verifyContainer = findView(R.id.verify_container);

        phoneText = findView(R.id.phone);
        countDownText = findView(R.id.count_down);
        verification = findView(R.id.verification);

        passwordText = findView(R.id.password);
        registerBtn = findView(R.id.register);
        phoneDelete = findView(R.id.phone_delete);
        passwordToggle = findView(R.id.password_toggle);
        mProtocolText = findView(R.id.protocol);
        tv_instruction = findView(R.id.tv_instruction);

        iv_login_gift = findViewById(R.id.iv_login_gift);

        backBtn = findView(R.id.backBtn);
        registerImageText = findView(R.id.text);
        RegisterImage registerImage = GLStaticResourceUtil.getInstance().getRegisterImage();
        if (registerImage != null) {
            CustomLinksLogic.setLinkText(mContext, registerImageText, registerImage.getText());
        }

        headImg.setBackgroundResource(LogoResource.getHaitaoLogoResId());
        initHeaderBar();

        initProtocol();

        phoneText.setMode(GLCommonInputView.MODE_PHONE);
        phoneText.setEditextHint("请输入您的手机号");
        phoneText.setContentLimitNum(13);
        phoneText.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String text) {
                // Only the length decides the button state: 10 characters leave it grey and
                // unclickable, and 11 or more make it red and clickable. It does not check the
                // format; that happens in checkPhoneNum when register is clicked.
                if (text.length() >= 11) {
                    registerBtn.setBackgroundResource(R.drawable.button_round_red);
                    registerBtn.setClickable(true);
                } else {
                    registerBtn.setBackgroundResource(R.drawable.button_round_grey);
                    registerBtn.setClickable(false);
                }
            }
        });

        RegisterImage registerData = GLStaticResourceUtil.getInstance().getRegisterImage();
        if (registerData != null) {
            // The banner keeps its aspect ratio across the screen width; for example, a
            // 1080-pixel-wide screen with proportion 2.0 gives 540 pixels. A proportion of zero or
            // less collapses the banner to 0 height and avoids dividing by zero.
            double ratio = registerData.getProportion();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_login_gift.getLayoutParams();
            if (ratio > 0) {
                params.height = (int) ((double) DeviceUtils.getScreenWidth() / ratio);
            } else {
                params.height = 0;
            }
            iv_login_gift.setLayoutParams(params);

            // The image is loaded only when a URL exists and this runs on the main thread;
            // otherwise the banner keeps its computed height with no image.
            if (registerData.getUrl() != null && Util.isOnMainThread()) {
                Glide.with(this.mContext)
                        .load(registerData.getUrl())
                        .into(iv_login_gift);
            }

        }

        // A "phone" extra means a code was already sent, so the phone step is skipped, resend is
        // disabled and the countdown starts at once.
        if (TextUtils.isEmpty(phoneNum)) {
            checkStatus(STATUS_PHONE);
        } else {
            phoneText.setEditextText(phoneNum);
            checkStatus(STATUS_VERIFY);
            countDownText.setClickable(false);
            startCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching countDownText after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregister(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 标记应用中有页面已停止
        ZFLApplication.getInstance().isNightMode = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key-down, so the framework's default close does not run; the
        // verify step falls back to the phone step first.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (status == STATUS_VERIFY) {
                checkStatus(STATUS_PHONE);
            } else {
                ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        // The keyboard is hidden before any click is handled, including clicks that only clear the
        // field or toggle the password.
        ActivityTracker.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.iv_login_gift:
                RegisterImage registerImage = GLStaticResourceUtil.getInstance().getRegisterImage();
                if (registerImage != null && registerImage.getJump() != null) {
                    AdvertClickAction.handleClick(mContext, registerImage.getJump());
                }
                break;
            case R.id.phone_delete:
                phoneText.setEditextText("");
                break;
            case R.id.password_toggle:
                togglePasswordText();
                break;
            case R.id.count_down:
                sendFetchCode("fetch", false);
                break;
            case R.id.register:
                // The checks short-circuit: the protocol is checked only after the number passes,
                // so at most one toast appears, and register sends a code only from the phone
                // step.
                if (status == STATUS_PHONE && checkPhoneNum() && checkProtocal()) {
                    sendFetchCode("register", true);
                }
                break;
        }
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(registerBtn, this);
        // The button starts disabled and is enabled by the phone text listener once 11 characters
        // are entered.
        registerBtn.setClickable(false);
        FastClickGuard.setOnNoFastClickListener(phoneDelete, this);
        FastClickGuard.setOnNoFastClickListener(passwordToggle, this);

        FastClickGuard.setOnNoFastClickListener(iv_login_gift, this);

        FastClickGuard.setOnNoFastClickListener(backBtn,this);

        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toggle icon hides for empty or blank text, so it cannot be used before a
                // password is typed.
                if (WebTextUtil.isBlank(s.toString())) {
                    passwordToggle.setVisibility(View.GONE);
                } else {
                    passwordToggle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    /**
     * REST注册
     */
    private void register(final String code3) {
        // LinkedHashMap keeps phone then code in insertion order for RetrofitClient.signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone", phoneText.getEditextContent());
        params.put("code", code3);
        addSubscription(RetrofitClient.createFallbackService().postUserInfo("login/code_login_or_register.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        // Each failure path re-enables the register button before the default
                        // handling; success does not need to, because the screen closes.
                        setRegisterReset();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        setRegisterReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        final UserInfoPOJO data = result.getModel();
                        // A null model produces no toast and no result, and the screen stays open
                        // with the loading indicator dismissed.
                        if (data != null) {
                            NetworkToastUtil.showToast(mContext, "注册成功");
                            UserSession.saveLogin(mContext, data);
                            final Intent resultIntent = new Intent();
                            resultIntent.putExtra("userInfoPOJO", data);
                            setResult(RESULT_OK, resultIntent);
                            // Both this screen and any open VerifyActivity are closed, so the
                            // caller receives RESULT_OK with the userInfoPOJO extra set just
                            // above.
                            ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);
                            ActivityNavigator.getInstance().finishActivity(VerifyActivity.class);
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        setRegisterReset();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        setRegisterReset();
                        super.tokenExpired();
                    }
                }));
    }

    private void sendFetchCode(final String op, final boolean isJump) {
        // The link shows the requesting text and is disabled while the request is in flight; every
        // failure path re-enables it through setCountDownReset.
        countDownText.setText(ResUtil.getString(R.string.requesting));
        countDownText.setClickable(false);
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", op);
        // This sends the stored phoneNum, set by checkPhoneNum or the "phone" extra, so a
        // broadcast-triggered fetch reuses the last number stored.
        params.put("mobile", phoneNum);
        addSubscription(RetrofitClient.createFallbackService().postCode("verify_mobile.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        setCountDownReset();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        setCountDownReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(UserRegisterMobileAct.this, "验证码已发送");
                        // With isJump the verify screen opens with NEED_INIT_QUEST false because
                        // the code was just sent; otherwise the countdown restarts on this screen.
                        if (isJump) {
                            final Intent intent = new Intent();
                            intent.putExtra("phone", phoneText.getEditextContent());
                            intent.putExtra("from", 2);
                            //表明此时不需要发送验证码
                            intent.putExtra("NEED_INIT_QUEST", false);
                            if (result.getModel() != null) {
                                // A positive server time is passed as count_down_time and the
                                // server message is shown; a zero or missing time leaves the extra
                                // unset.
                                if (result.getModel().getTime() > 0) {
                                    intent.putExtra("count_down_time", result.getModel().getTime());
                                    NetworkToastUtil.showToast(mContext, result.getMessage());
                                }
                            }
                            ActivityLauncher.openVerifyForIntent(UserRegisterMobileAct.this, 1001, intent);
                        } else {
                            startCountDown();
                        }
                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        // Fetch failures show the local send-failed string, while register
                        // failures fall through to ApiSubscriber's default failure handling.
                        if ("fetch".equals(op)) {
                            String TooFrequently = ResUtil.getString(R.string.send_vcode_failed);
                            NetworkToastUtil.showToast(UserRegisterMobileAct.this, TooFrequently);
                        } else {
                            super.failure(result);
                        }
                        // The reset runs after either toast, so the resend link is tappable again
                        // whichever op failed.
                        setCountDownReset();
                    }

                    @Override
                    public void tokenExpired() {
                        setCountDownReset();
                        super.tokenExpired();
                    }
                }));
    }


    /**
     * 验证码重新获取倒计时重置
     */
    private void setCountDownReset() {
        countDownText.setText(ResUtil.getString(R.string.click_fetch));
        // Registering the no-fast-click listener here reconnects count_down to onNoFastClick;
        // setListener never registers it, so resend taps go through this reset.
        FastClickGuard.setOnNoFastClickListener(countDownText, this);
        countDownText.setTextColor(ResUtil.getColor(R.color.standard_red2));
    }

    /**
     * 注册按钮状态改变
     */
    private void setRegisterReset() {
        registerBtn.setBackgroundResource(R.drawable.button_round_red);
        registerBtn.setClickable(true);
        FastClickGuard.setOnNoFastClickListener(registerBtn, this);
    }

    /**
     * 启动60s倒计时
     */
    private void startCountDown() {
        // Any earlier timer is cancelled first so two timers never write to countDownText at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownText.setTextColor(ResUtil.getColor(R.color.grey14));
        // Runs for 60 000 ms with a tick every 1000 ms. Each tick shows the seconds part of the
        // time left, from DateFormatter.splitMillis.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String mm = String.valueOf(DateFormatter
                        .splitMillis(millisUntilFinished).get("second"));
                String str = mm + "秒后重新获取";
                countDownText.setText(str);
            }

            @Override
            public void onFinish() {
                // When 60 seconds have passed, the link text, red color and listener are restored
                // so the user can request another code.
                setCountDownReset();
            }
        };
        countDownTimer.start();
    }

    private void togglePasswordText() {
        // Only the exact visible-password flag pair counts as revealed; any other input type,
        // including the layout's initial one, is treated as masked, so the tap reveals the text.
        if (passwordText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            // 密码以掩码显示
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_hide);
        } else {
            // 密码明文显示
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_show);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text to
        // keep typing position.
        passwordText.setSelection(passwordText.length());
    }
}
