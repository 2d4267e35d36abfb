/*
 * Runs a two-step mobile sign-up screen. In the phone step, the entered number is checked against
 * AppConstants.phonePattern and sent to verify_mobile.html so a code is sent to it. In the verify
 * step, the code and password are checked locally, the code is confirmed with verify_mobile.html
 * using op "verify", and only then is register.html called. A successful registration saves the
 * login, broadcasts within the app's own package, sets RESULT_CODE_SUCCESS and finishes. The
 * status field is shared by checkStatus, both back handlers and the register button, and it
 * decides which step is shown and what each of them does. A 60 s CountDownTimer limits how often
 * the code can be requested again.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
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
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.pojo.RegisterImage;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.constants.AppConstants;
import app.album.logic.TitleBar;
import app.share.ActivityNavigator;
import app.common.NetworkToastUtil;
import app.common.util.UserSession;
import app.util.ActivityTracker;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds on GLParentActivity, whose mContext, mToolbarLogic, findView, addSubscription and
 * onNoFastClick hooks are used throughout. The request callbacks run on the main thread because
 * observeOn targets AndroidSchedulers.mainThread().
 */
public class UserRegisterMobileActNew extends GLParentActivity {
    /**
     * The two values status can take. Only checkStatus assigns status, so it stays 0 until
     * initView picks a step.
     */
    private static final int STATUS_PHONE = 1;
    private static final int STATUS_VERIFY = 2;
    /**
     * Sentinel returned by validate when every check passes. postVerifyAndRegister compares
     * strings with equals, so any other return value is treated as an error message to show.
     */
    private final String successStr = "成功";

    /**
     * The only "type" extra that keeps the screen open. Any other value, including the -1 default,
     * finishes it in initView, and postRegister checks it again.
     */
    public static final int BIND_TYPE_MOBILE = 3;
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL = 0;
    /**
     * Current step: STATUS_PHONE or STATUS_VERIFY once initView has run.
     */
    private int status;

    private int bindType;

    private LinearLayout phoneContainer = null;
    private LinearLayout verifyContainer = null;

    private EditText phoneText = null;
    private TextView countDownText = null;
    private EditText verification = null;
    private EditText passwordText = null;
    /**
     * Set from the "phone" extra or re-read from phoneText by checkPhoneNum. It is sent as the
     * mobile or userPhone value in all three requests.
     */
    private String phoneNum = null;
    /**
     * At most one timer is live: startCountDown cancels the old one, and onDestroy cancels
     * whatever is left.
     */
    private CountDownTimer countDownTimer = null;
    private TextView registerBtn = null;
    /**
     * Holds the register button's layout label, captured before checkStatus can overwrite it with
     * "注册", so the phone step can restore it.
     */
    private CharSequence phoneStepBtnText;
    private View phoneDelete;
    private ImageView passwordToggle;
    private TextView mProtocolText;

    /**
     * code and userPassword are captured in postVerifyAndRegister and reused by register after the
     * code is verified, so register must run only after that capture.
     */
    private String code;
    private String userPassword;

    private TextView tv_instruction;

    private ImageView iv_login_gift;

    private SVProgressHUD svProgressHUD;

    @Override
    public void initData() {
        AnalyticsEvents.trackSimpleEvent(mContext, "RegistrationPageOpen");
    }

    @Override
    public void initView() {
        // Failure is set before anything else, so every exit other than a successful registration
        // reports RESULT_CODE_FAIL, including the early finish below. A successful registration
        // sets RESULT_CODE_SUCCESS.
        setResult(RESULT_CODE_FAIL);
        setContentView(R.layout.user_register_mobile);
        svProgressHUD = new SVProgressHUD(mContext);
        Intent intent = getIntent();
        // A missing "type" extra yields -1, which fails the check below and closes the screen.
        bindType = intent.getIntExtra("type", -1);
        // 传递过来的手机号
        phoneNum = intent.getStringExtra("phone");
        if (bindType != BIND_TYPE_MOBILE) {
            ActivityNavigator.getInstance().finishActivity(UserRegisterMobileActNew.this);
            return;
        } else {
            phoneContainer = (LinearLayout) findView(R.id.phone_container);
            verifyContainer = (LinearLayout) findView(R.id.verify_container);
            phoneText = (EditText) findView(R.id.phone);
            countDownText = (TextView) findView(R.id.count_down);
            verification = (EditText) findView(R.id.verification);
            passwordText = (EditText) findView(R.id.password);
            registerBtn = (TextView) findView(R.id.register);
            // Read right after the button is found, while it still shows the layout text.
            phoneStepBtnText = registerBtn.getText();
            phoneDelete = findView(R.id.phone_delete);
            passwordToggle = (ImageView) findView(R.id.password_toggle);
            mProtocolText = (TextView) findView(R.id.protocol);
            tv_instruction = (TextView) findView(R.id.tv_instruction);
            iv_login_gift = (ImageView) findViewById(R.id.iv_login_gift);
        }

        initHeaderBar();
        initProtocol();

        // Sizes the gift banner to full screen width. For example, a 1080 px screen with
        // proportion 2.0 gives a height of 1080 / 2.0 = 540 px. A proportion of zero or below
        // collapses it to height 0 instead of dividing by it.
        RegisterImage registerImage = GLStaticResourceUtil.getInstance().getRegisterImage();
        if (registerImage != null) {
            double proportion = registerImage.getProportion();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv_login_gift.getLayoutParams();
            if (proportion > 0) {
                layoutParams.height = (int)(DeviceUtils.getScreenWidth() / proportion);
            } else {
                layoutParams.height = 0;
            }
            iv_login_gift.setLayoutParams(layoutParams);
            // The image is loaded only when it has a URL and this runs on the main thread.
            if (registerImage.getUrl() != null && Util.isOnMainThread()) {
                Glide.with(mContext).load(registerImage.getUrl()).into(iv_login_gift);
            }
        }

        // 已传入手机号时直接进入验证码步骤
        if (TextUtils.isEmpty(phoneNum)) {
            // With no phone passed in, the user starts at the number entry step.
            checkStatus(STATUS_PHONE);
        } else {
            phoneText.setText(phoneNum);
            checkStatus(STATUS_VERIFY);
            // When a phone number is passed in, the screen goes straight to the code step and
            // starts the countdown without sending a request from here. The resend label stays
            // unclickable until setCountDownReset gives it a listener.
            countDownText.setClickable(false);
            startCountDown();
        }
    }

    /**
     * Re-reads the field each time, so an edited number replaces the one from the extra. It uses
     * find(), which accepts a match anywhere in the text rather than requiring the whole text to
     * match. On a mismatch it shows a HUD message and returns false.
     */
    private boolean checkPhoneNum() {
        phoneNum = phoneText.getText().toString();
        // 验证手机号是否正确
        boolean isRegister = AppConstants.phonePattern.matcher(phoneNum).find();
        if (!isRegister) {
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.phone_is_error));
        }
        return isRegister;

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.user_register_acconut));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener () {

            @Override
            public void onViewClick(int viewId) {
                // The title-bar back arrow steps from the code step back to the phone step. Only
                // from the phone step does it close the screen and hide the keyboard.
                switch (viewId) {
                    // 左侧返回按钮
                    case TitleBar.CLICK_LEFT_ICON:
                        if (status == STATUS_VERIFY) {
                            checkStatus(STATUS_PHONE);
                        } else {
                            ActivityNavigator.getInstance().finishActivity(UserRegisterMobileActNew.this);
                            ActivityTracker.hideKeyboard(UserRegisterMobileActNew.this);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {
        // count_down is not registered here. It receives its click listener only in
        // setCountDownReset, after a request fails or a countdown ends.
        FastClickGuard.setOnNoFastClickListener(registerBtn, this);
        FastClickGuard.setOnNoFastClickListener(phoneDelete, this);
        FastClickGuard.setOnNoFastClickListener(passwordToggle, this);
        FastClickGuard.setOnNoFastClickListener(iv_login_gift, this);

        // 输入框内容变化，控制删除按钮显示隐藏
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is shown only while the phone field has non-blank text.
                // togglePassword follows the same rule for the password field below.
                if (WebTextUtil.isBlank(s.toString())) {
                    phoneDelete.setVisibility(View.GONE);
                } else {
                    phoneDelete.setVisibility(View.VISIBLE);
                }

            }
        });

        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (WebTextUtil.isBlank(s.toString())) {
                    passwordToggle.setVisibility(View.GONE);
                } else {
                    passwordToggle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 切换
     */
    private void checkStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_PHONE: {
                phoneContainer.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.GONE);
                mToolbarLogic.setTitle("注册账号");
                registerBtn.setText(phoneStepBtnText);
                tv_instruction.setText("输入手机号, 加入海淘免税店");
                break;
            }

            case STATUS_VERIFY: {
                phoneContainer.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.VISIBLE);
                mToolbarLogic.setTitle(ResUtil.getString(R.string.user_register));
                registerBtn.setText("注册");
                tv_instruction.setText("输入验证码 , 成功注册");
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * 首先做注册校验
     */
    private void postVerifyAndRegister() {
        // 获取验证码
        code = verification.getText().toString();
        // 获取密码
        userPassword = passwordText.getText().toString();
        // 验证输入框数据成功
        String validateMessage = validate();
        if (!validateMessage.equals(successStr)) {
            svProgressHUD.showInfoWithStatus(validateMessage);
            return;
        }
        // The button stays disabled and grey through both requests. setRegisterReset restores the
        // red background and listener on every failure path, while the success path leaves it
        // locked until the screen finishes.
        registerBtn.setClickable(false);
        registerBtn.setBackgroundResource(R.drawable.shape_round_grey2);
        // 发送验证消息
        LoadingUtil.showLoading(mContext);
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", "verify");
        map.put("mobile", phoneNum);
        map.put("code", code);
        addSubscription(RetrofitClient.getApi().postCode("verify_mobile.html", RetrofitClient.buildParams(mContext, map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext){
                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        // 验证验证码成功,p执行注册
                        NetworkToastUtil.showToast(UserRegisterMobileActNew.this, ResUtil.getString(R.string.vcode_is_success));
                        // Verification success chains straight into registration, reusing the code
                        // and userPassword captured above.
                        postRegister();
                    }

                    @Override
                    public void requestTimeout() {
                        setRegisterReset();
                        super.requestTimeout();
                    }

                    // Shows its own "code is wrong" toast instead of calling super.failure, then
                    // unlocks the button.
                    @Override
                    public void failure(GsonResult<CodePOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(UserRegisterMobileActNew.this, ResUtil.getString(R.string.vcode_is_error));
                        setRegisterReset();
                    }
                    @Override
                    public void connectFailed() {
                        setRegisterReset();
                        super.connectFailed();
                    }
                    @Override
                    public void tokenExpired() {
                        setRegisterReset();
                        super.tokenExpired();
                    }
                }));
    }


    /**
     * 用户注册
     */
    private void postRegister() {
        // 验证成功后，则执行注册
        if (bindType != BIND_TYPE_MOBILE) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }
        register();
    }

    /**
     * Sends the password as both userPassword and repeatPassword, together with the phone, the
     * code already verified, apiv 1, and the "loginParam" extra passed through as-is.
     */
    private void register() {
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", "normal");
        map.put("userPassword", userPassword);
        map.put("repeatPassword", userPassword);
        map.put("userPhone", phoneNum);
        map.put("apiv", 1);
        map.put("code",code);
        map.put("loginParam", getIntent().getStringExtra("loginParam"));
        addSubscription(RetrofitClient.getApi().postUserInfo("register.html", RetrofitClient.buildParams(mContext, map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext){
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        // 得到返回的数据
                        UserInfoPOJO user = result.getModel();
                        // With a null model, nothing is saved or broadcast, but the result is
                        // still set to success and the screen still finishes.
                        if (user != null) {
                            UserSession.saveLogin(mContext, user);
                            // 注册成功，保存用户信息并发送广播
                            Intent upIntent = new Intent();
                            upIntent.setAction("module.zhefengle.on_register_success_action");
                            upIntent.putExtra("param-value", user);
                            upIntent.setPackage(getPackageName());
                            sendBroadcast(upIntent);

                            // 更新购物车
                            Intent reloadIntent = new Intent();
                            reloadIntent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                            reloadIntent.putExtra("param-value", user);
                            reloadIntent.setPackage(getPackageName());
                            sendBroadcast(reloadIntent);
                        }
                        setResult(RESULT_CODE_SUCCESS);
                        // Closes the login screens tracked by ActivityNavigator before closing
                        // this one.
                        ActivityNavigator.getInstance().finishLoginActivities();
                        ActivityNavigator.getInstance().finishActivity(UserRegisterMobileActNew.this);
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        setRegisterReset();
                        super.failure(result);
                    }
                    @Override
                    public void requestTimeout() {
                        setRegisterReset();
                        super.requestTimeout();
                    }
                    @Override
                    public void connectFailed() {
                        setRegisterReset();
                        super.connectFailed();
                    }
                    @Override
                    public void tokenExpired() {
                        setRegisterReset();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 校验数据
     */
    private String validate() {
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

    @Override
    public void onNoFastClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.register: {
                // In the phone step, a valid number requests a code with op "register" and stops
                // there. In the code step, the same button verifies and registers.
                if (status == STATUS_PHONE) {
                    if (checkPhoneNum()) {
                        sendFetchCode("register");
                    }
                    return;
                }
                postVerifyAndRegister();
                break;
            }

            case R.id.phone_delete: {
                phoneText.setText("");
                break;
            }

            case R.id.password_toggle: {
                togglePasswordText();
                break;
            }

            case R.id.count_down: {
                // Resend uses op "fetch", which changes how sendFetchCode reports failure.
                sendFetchCode("fetch");
                break;
            }

            case R.id.iv_login_gift: {
                // The banner data is fetched again at click time, and a click with no jump target
                // does nothing.
                RegisterImage registerImage = GLStaticResourceUtil.getInstance().getRegisterImage();
                if (registerImage != null && registerImage.getJump() != null) {
                    AdvertClickAction.handleClick(mContext, registerImage.getJump());
                }
                break;
            }

            default: {
                break;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN. Unlike the title bar's back, this path does not call
        // ActivityTracker.hideKeyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (status == STATUS_VERIFY) {
                checkStatus(STATUS_PHONE);
            } else {
                ActivityNavigator.getInstance().finishActivity(UserRegisterMobileActNew.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the resend label as requesting and unclickable while the call is in flight. Success
     * moves the phone step into the code step and starts the countdown. Every failure path
     * restores the label through setCountDownReset.
     */
    private void sendFetchCode(String op) {
        countDownText.setText(ResUtil.getString(R.string.requesting)); // 正在获取验证码
        countDownText.setClickable(false);
        LoadingUtil.showLoading(mContext);
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", op);
        map.put("mobile", phoneNum);
        addSubscription(RetrofitClient.getApi().postCode("verify_mobile.html", RetrofitClient.buildParams(mContext, map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext){
                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(UserRegisterMobileActNew.this, ResUtil.getString(R.string.send_vcode_success));
                        if (status == STATUS_PHONE) {
                            checkStatus(STATUS_VERIFY);
                        }
                        startCountDown();
                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        // A failed resend shows a fixed "send failed" toast. A failed first
                        // request ("register") falls back to the subscriber's default failure
                        // handling.
                        if ("fetch".equals(op)) {
                            NetworkToastUtil.showToast(UserRegisterMobileActNew.this, ResUtil.getString(R.string.send_vcode_failed));
                        } else {
                            super.failure(result);
                        }
                        setCountDownReset();
                    }

                    @Override
                    public void requestTimeout() {
                        setCountDownReset();
                        super.requestTimeout();
                    }
                    @Override
                    public void connectFailed() {
                        setCountDownReset();
                        super.connectFailed();
                    }
                    @Override
                    public void tokenExpired() {
                        setCountDownReset();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * The only place count_down gets a click listener, so resending becomes possible only after
     * this runs.
     */
    private void setCountDownReset() {
        countDownText.setText(ResUtil.getString(R.string.click_fetch));
        FastClickGuard.setOnNoFastClickListener(countDownText, this);
        countDownText.setTextColor(ResUtil.getColor(R.color.standard_red2));
    }

    private void setRegisterReset() {
        // Undoes the grey background and re-registers the listener after setClickable(false) in
        // postVerifyAndRegister.
        registerBtn.setBackgroundResource(R.drawable.button_red);
        FastClickGuard.setOnNoFastClickListener(registerBtn, this);
    }

    /**
     * 验证码倒计时
     */
    private void startCountDown() {
        // Cancels a running timer so two timers never write the same label.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        countDownText.setTextColor(ResUtil.getColor(R.color.grey14));
        // Runs for 60 s with 1 s ticks. The label shows the "second" entry DateFormatter.splitMillis
        // gives for the remaining time.
        this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String countDownSecond = String.valueOf(DateFormatter.splitMillis(millisUntilFinished).get("second")) + "秒后重新获取";
                countDownText.setText(countDownSecond);
            }

            @Override
            public void onFinish() {
                setCountDownReset();
            }
        }.start();
    }

    private void togglePasswordText() {
        // Switches between a visible password type and a text password type, and swaps the icon to match.
        if (passwordText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            // Switches a visible password to masked and shows the hide icon. The else branch makes
            // it visible and shows the show icon.
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_hide);
        } else {
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_show);
        }
        // Moves the cursor back to the end of the text after the input type changes.
        passwordText.setSelection(passwordText.length());
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its onTick and onFinish callbacks cannot touch the views after the
        // activity is destroyed.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initProtocol() {
    }
}
