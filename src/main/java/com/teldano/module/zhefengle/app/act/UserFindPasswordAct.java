/*
 * Runs a two-stage password reset in which one action button does different work depending on
 * status. In the phone stage the entered number is checked against a pattern, and a verification
 * code is requested; only a successful request moves the screen to the verify stage. In the verify
 * stage the code and new password are first checked locally, then the code is checked with the
 * server, and only then is the reset posted. After a successful reset the number is broadcast,
 * saved to preferences and the screen closes. Each failure path re-enables the button for a retry,
 * and leaving the verify stage asks for confirmation first.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLCommonInputView;

import app.share.ActivityNavigator;
import app.constants.AppConstants;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.ActivityTracker;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.DateFormatter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * [找回密码Act]
 */
public class UserFindPasswordAct extends GLParentActivity {

    private TextView countDownText;
    private TextView findPasswordBtn;
    private GLCommonInputView phoneText;
    private GLCommonInputView verification;
    private GLCommonInputView passwordText;
    private ImageView passwordToggle;
    private View phoneDelete;
    /**
     * Sentinel that validate returns when every check passes; the caller compares against it with
     * equals, so any other return value is the message to show.
     */
    private final String successStr = "成功";

    /**
     * Set by checkPhoneNum from the phone input and reused by sendFetchCode, verifyMobile and
     * postFindPassword, so the number must be checked before any request reads it.
     */
    private String phoneNum;

    /**
     * Both values are captured from the inputs in postVerifyAndFindPassword just before validate
     * runs.
     */
    private String code;
    private String userPassword;
    private SVProgressHUD svProgressHUD;
    private CountDownTimer countDownTimer;
    private static final int STATUS_PHONE = 1;
    private static final int STATUS_VERIFY = 2;
    /**
     * Current stage, either STATUS_PHONE or STATUS_VERIFY; it is written only by checkStatus and
     * read by the click, toolbar and back-key handlers to decide what the button and back do.
     */
    private int status;
    private TextView phoneDes;
    private LinearLayout phoneContainer;
    private LinearLayout verifyContainer;

    /**
     * Stores the stage first, then shows only that stage's container and relabels the shared
     * button; any other value is stored but changes no views.
     */
    private void checkStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_PHONE:
                phoneContainer.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.GONE);
                findPasswordBtn.setText("下一步");

                break;
            case STATUS_VERIFY:
                phoneContainer.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.VISIBLE);
                findPasswordBtn.setText("完成");
                break;
            default:
                break;
        }
    }

    /**
     * 检查手机号的有效性
     */
    private boolean checkPhoneNum() {
        // The field is overwritten here even when the number then fails the check.
        phoneNum = phoneText.getEditextContent();
        Matcher matcher = AppConstants.phonePattern.matcher(phoneNum);
        // find() succeeds if the pattern matches any part of the text, so whether the whole input
        // must be a number depends on anchors in AppConstants.phonePattern.
        return matcher.find();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("找回密码");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                // 10001: back button of the toolbar
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityTracker.hideKeyboard(UserFindPasswordAct.this);
                        // In the verify stage the back icon asks before the entered code is
                        // abandoned; in the phone stage it closes at once.
                        if (status == STATUS_VERIFY) {
                            showBackDialog();
                        } else {
                            ActivityNavigator.getInstance().finishActivity(UserFindPasswordAct.this);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /** 提交找回密码 */
    private void postFindPassword() {
        // Runs only after verifyMobile succeeded; the single password input fills both the new and
        // the repeat parameter.
        LoadingUtil.showLoading(mContext);
        // LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams, as in the other two requests.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", "findPassword");
        map.put("newPassword", userPassword);
        map.put("repeatPassword", userPassword);
        map.put("userPhone", phoneNum);
        // Requests run on the io scheduler and callbacks come back on the main thread, so the
        // handlers below can touch views directly.
        this.addSubscription(
                RetrofitClient.createFallbackService().postString("user_info.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> t) {
                        super.success(t);

                        NetworkToastUtil.showToast(mContext, "修改密码成功");
                        Intent intent = new Intent();
                        // Receivers of this action get the new login number in the phone extra,
                        // and it is also stored under userPhone in the session preferences below.
                        intent.setAction("modulezhefengle.cn.notify_find_phone");
                        intent.putExtra("phone", phoneText.getEditextContent());
                        UserFindPasswordAct.this.sendBroadcast(intent);
                        SharedPreferences.Editor editor = UserSession.getPrefs(mContext).edit();
                        editor.putString("userPhone", phoneText.getEditextContent());
                        editor.apply();
                        ActivityNavigator.getInstance().finishActivity(UserFindPasswordAct.this);
                    }

                    @Override
                    public void failure(GsonResult<String> t) {
                        LoadingUtil.dismissLoading(mContext);
                        // Each failure kind calls setFindPasswordReset before the base handling,
                        // so the button is red, clickable and listened to again for a retry.
                        setFindPasswordReset();
                        super.failure(t);
                    }

                    @Override
                    public void connectFailed() {
                        setFindPasswordReset();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        setFindPasswordReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        setFindPasswordReset();
                        super.tokenExpired();
                    }

                }));
    }

    /**
     * invoke when click register button
     */
    private void postVerifyAndFindPassword() {
        // Reads both inputs into fields, then either stops with an info popup showing the first
        // rule that failed, or goes on to verifyMobile when validate returns successStr.
        code = verification.getEditextContent();
        userPassword = passwordText.getEditextContent();
        String checkMsg = validate();
        if (!checkMsg.equals(successStr)) {
            svProgressHUD.showInfoWithStatus(checkMsg);
            return;
        }
        verifyMobile();
    }

    /**
     * Asks the server to send a code to phoneNum; it is reached from the phone-stage button, from
     * the verification view's own fetch button and from the count_down view.
     */
    private void sendFetchCode() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", "fetch");
        map.put("mobile", phoneNum);
        this.addSubscription(
                RetrofitClient.createFallbackService().postCode("verify_mobile.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CodePOJO> t) {
                        super.success(t);
                        // The switch to the verify stage happens only here, so a failed fetch
                        // leaves the user in the phone stage.
                        checkStatus(STATUS_VERIFY);
                        // A positive wait time from the server starts the verification countdown
                        // from that value and shows the server message; a missing model or a time
                        // of 0 or less starts it with 0 and shows a fixed sent message.
                        if (t.getModel() != null && t.getModel().getTime() > 0) {
                            CodePOJO fetchValiCodeResultPOJO = t.getModel();
                            verification.startCountDown(fetchValiCodeResultPOJO.getTime());

                            NetworkToastUtil.showToast(mContext, t.getMessage());
                        } else {
                            verification.startCountDown(0);
                            String message = "验证码已发送";
                            NetworkToastUtil.showToast(mContext, message);
                        }
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> t) {
                        LoadingUtil.dismissLoading(mContext);
                        // Each failure kind resets the verification view's countdown so that a new
                        // code can be requested.
                        verification.setCountDownReset();
                        super.failure(t);
                    }

                    @Override
                    public void connectFailed() {
                        verification.setCountDownReset();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        verification.setCountDownReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        verification.setCountDownReset();
                        super.tokenExpired();
                    }

                }));
    }

    private void setCountDownReset() {
        countDownText.setText("点击重新获取");
        FastClickGuard.setOnNoFastClickListener(countDownText, this);
        countDownText.setTextColor(ResUtil.getColor(R.color.standard_red2));
    }

    /**
     * Re-registers the fast-click listener and restores the red, clickable look of the action
     * button after a failed step.
     */
    private void setFindPasswordReset() {
        FastClickGuard.setOnNoFastClickListener(findPasswordBtn, this);
        findPasswordBtn.setBackgroundResource(R.drawable.button_round_red);
        findPasswordBtn.setClickable(true);
    }

    /** 返回事件 */
    private void showBackDialog() {

        // The confirm button returns to the phone stage and re-enables the action button while
        // keeping the entered number; the other button only closes the dialog. Both handlers
        // report the click to the analytics helper.
        DialogUtils.showNewDoubleButtonDialog(mContext, "", "点击“返回“将回到上一页，\n是否继续?", "确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkStatus(STATUS_PHONE);
                findPasswordBtn.setClickable(true);
                findPasswordBtn.setBackgroundResource(R.drawable.button_round_red);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    private void startCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownText.setTextColor(ResUtil.getColor(R.color.grey14));
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String remainString = String.valueOf(DateFormatter.splitMillis(millisUntilFinished).get("second")) + "秒后重新获取";
                countDownText.setText(remainString);
            }

            @Override
            public void onFinish() {
                setCountDownReset();
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks run in this order and the first message that applies is returned: blank code, blank
     * password, then length outside 6 to 18. The length check uses the untrimmed password, so for
     * example 18 characters pass while 5 or 19 fail.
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

    /** 验证手机号 */
    private void verifyMobile() {
        // Sends the code together with the stored number; on success the loading indicator is
        // dismissed and postFindPassword shows its own.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", "verify");
        map.put("mobile", phoneNum);
        map.put("code", code);
        this.addSubscription(
                RetrofitClient.createFallbackService().postCode("verify_mobile.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CodePOJO> t) {
                        super.success(t);
                        LoadingUtil.dismissLoading(mContext);
                        postFindPassword();
                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> t) {
                        // A rejected code shows a fixed wrong-code toast in place of the base
                        // failure handling, then re-enables the button.
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(UserFindPasswordAct.this, "验证码错误");

                        setFindPasswordReset();
                    }

                    @Override
                    public void connectFailed() {
                        setFindPasswordReset();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        setFindPasswordReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        setFindPasswordReset();
                        super.tokenExpired();
                    }

                }));

    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation with a slide out to the bottom; it is called after
        // super.finish so it applies to this exit.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        setContentView(R.layout.user_register_mobile_new);
        svProgressHUD = new SVProgressHUD(mContext);
        phoneContainer = (LinearLayout) findView(R.id.phone_container);
        verifyContainer = (LinearLayout) findView(R.id.verify_container);
        phoneText = (GLCommonInputView) findView(R.id.phone);
        countDownText = (TextView) findView(R.id.count_down);
        verification = (GLCommonInputView) findView(R.id.verification);
        passwordText = (GLCommonInputView) findView(R.id.password);
        phoneDelete = findView(R.id.phone_delete);
        passwordToggle = (ImageView) findView(R.id.password_toggle);
        findPasswordBtn = (TextView) findView(R.id.register);
        // The button starts disabled; the text listeners below enable it once the current stage
        // has enough input.
        findPasswordBtn.setClickable(false);
        phoneDes = (TextView) findView(R.id.phoneDes);
        phoneText.setMode(GLCommonInputView.MODE_PHONE);
        phoneText.setEditextHint("请输入您的手机号");
        phoneText.setContentLimitNum(13);
        phoneText.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String string) {
                // In the phone stage the button turns active at 11 characters: for example 10
                // characters keep it grey and 11 turn it red. The format itself is checked later
                // by checkPhoneNum.
                if (string.length() >= 11) {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_red);
                    findPasswordBtn.setClickable(true);
                } else {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_grey);
                    findPasswordBtn.setClickable(false);
                }
            }
        });
        verification.setMode(GLCommonInputView.MODE_COUNTDOWN);
        verification.setEditextHint("请输入验证码");
        verification.setContentLimitNum(13);
        verification.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String string) {
            }
        });
        // The verification view's own fetch button calls sendFetchCode directly, and its text
        // callback enables the action button only when both the code and the password are
        // non-empty.
        verification.setAbsVerity(new GLCommonInputView.AbsVerity() {
            @Override
            public void clickVerityBtn() {
                sendFetchCode();
            }

            @Override
            public void onText(String string) {
                if (string.length() > 0 && passwordText.getEditextContent().length() > 0) {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_red);
                    findPasswordBtn.setClickable(true);
                } else {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_grey);
                    findPasswordBtn.setClickable(false);
                }
            }
        });
        passwordText.setMode(GLCommonInputView.MODE_PASSWORD);
        passwordText.setEditextHint("请输入6-18位的字母数字组合密码");
        passwordText.setContentLimitNum(18);
        // Mirrors the code field's check from the password side, so typing in either field updates
        // the button.
        passwordText.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String string) {
                if (string.length() > 0 && verification.getEditextContent().length() > 0) {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_red);
                    findPasswordBtn.setClickable(true);
                } else {
                    findPasswordBtn.setBackgroundResource(R.drawable.button_round_grey);
                    findPasswordBtn.setClickable(false);
                }
            }
        });

        findPasswordBtn.setText("下一步");

        initHeaderBar();

        // Starts in the phone stage, which also sets status before any click arrives.
        checkStatus(STATUS_PHONE);

    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: the verify stage asks through showBackDialog and the phone stage
        // finishes directly; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (status == STATUS_VERIFY) {
                showBackDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        ActivityTracker.hideKeyboard(UserFindPasswordAct.this);
        switch (v.getId()) {
            case R.id.register:
                if (status == STATUS_PHONE) {
                    // A valid number triggers the code request, clears any code and password left
                    // from an earlier attempt, shows a masked number and greys the button until
                    // both new fields are filled.
                    if (checkPhoneNum()) {
                        sendFetchCode();
                        //修改提示框中电话号码
                        verification.setEditextText("");
                        passwordText.setEditextText("");
                        String phoneNum = phoneText.getEditextContent();
                        // Reads the input again into a local that shadows the field, then masks
                        // the middle: for 12345678901 the text becomes 123 **** 8901.
                        String showNum = phoneNum.substring(0, 3) + " **** " + phoneNum.substring(7);
                        phoneDes.setText("请输入+86 " + showNum + " 收到的验证码");
                        findPasswordBtn.setBackgroundResource(R.drawable.button_round_grey);
                        findPasswordBtn.setClickable(false);

                    } else {
                        NetworkToastUtil.showToast(this, "手机号格式不正确");
                    }
                } else {
                    // In the verify stage the same button submits the code and the password.
                    postVerifyAndFindPassword();
                }
                break;
            case R.id.phone_delete:
                phoneText.setEditextText("");
                break;
            case R.id.count_down:
                sendFetchCode();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.hideKeyboard(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ZFLApplication application = ZFLApplication.getInstance();
        application.isNightMode = true;
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(findPasswordBtn, this);
        // The action button stays non-clickable until a text listener enables it.
        findPasswordBtn.setClickable(false);
        FastClickGuard.setOnNoFastClickListener(phoneDelete, this);
        FastClickGuard.setOnNoFastClickListener(passwordToggle, this);
    }

}
