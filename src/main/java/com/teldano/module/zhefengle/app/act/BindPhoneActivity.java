/*
 * Collects a phone number and binds it to the user whose id arrives in the userId extra. The
 * button turns red and clickable once the input reaches 11 characters. A click checks the number
 * against AppConstants.phonePattern, requests a code from verify_mobile.html and, on success,
 * opens the verify screen. Later steps arrive as sticky broadcasts: one resends the code, the
 * other carries the entered code, which is posted with userId and phone to bind_phone.html. On
 * success the phone is saved, RESULT_OK is set and both this screen and VerifyActivity close.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLCommonInputView;
import com.teldano.module.zhefengle.app.view.GLFontButton;

import app.share.ActivityNavigator;
import app.constants.AppConstants;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.common.util.UserSession;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends GLParentActivity implements FastClickGuard.OnNoFastClickListener {

    public static final String USERID="userId";
    private GLFontButton btn;
    private GLCommonInputView phoneText;
    private String userId;

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Subscribes to the two actions that onStickyNotify handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("modulezhefengle.cn.notify_bind_verify_code");
        filter.addAction("modulezhefengle.cn.notify_bind_register");
        return filter;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void initData() {
        // userId stays null when the intent lacks the extra, and is then put into both request
        // maps as null.
        if(getIntent()!=null){
            userId=getIntent().getStringExtra(USERID);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_bind_phone);
        initHeaderBar();
        btn = (GLFontButton) findView(R.id.register);
        phoneText = (GLCommonInputView) findView(R.id.phone);
        phoneText.setMode(GLCommonInputView.MODE_PHONE);
        phoneText.setEditextHint("请输入您的手机号");
        // Input is capped at 13 characters while the button needs only 11, e.g. 10 characters keep
        // it grey and 11 make it red.
        phoneText.setContentLimitNum(13);
        phoneText.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String content) {
                if (content.length() >= 11) {
                    btn.setBackgroundResource(R.drawable.button_round_red);
                    btn.setClickable(true);
                } else {
                    btn.setBackgroundResource(R.drawable.button_round_grey);
                    btn.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister(true);
    }

    /**
     * 初始化头部导航
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("请输入手机号");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == TitleBar.CLICK_LEFT_ICON) {
                    // The keyboard is hidden before the confirmation dialog opens.
                    ActivityTracker.hideKeyboard(BindPhoneActivity.this);
                    showBackDialog();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            // Returning true consumes the back key, so the screen stays open until the dialog's
            // confirm button calls finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    private void showBackDialog() {
        // Confirm dismisses the dialog and finishes; cancel only dismisses; both report the click
        // to Sensors Data tracking.
        DialogUtils.showNewDoubleButtonDialog(mContext, "",
                "点击“返回”将中断绑定手机号，\n是否继续？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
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
    @Override
    public void onNoFastClick(View v) {
        // The keyboard is hidden before the base class handles the click.
        ActivityTracker.hideKeyboard(this);
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.register:
                // find accepts a match anywhere in the content, not only one covering the whole
                // text; with no match only a toast shows.
                if (!AppConstants.phonePattern.matcher(phoneText.getEditextContent()).find()) {
                    NetworkToastUtil.showToast(this, "手机号格式不正确");
                } else {
                    sendFetchCode(true);
                }
                break;
        }
    }

    /**
     * isJump is true for the button press, which opens the verify screen on success, and false for
     * the resend broadcast, which only shows a toast.
     */
    private void sendFetchCode(final boolean isJump) {
        // LinkedHashMap keeps op, mobile and userId in insertion order when they are handed to
        // signParams.
        Map<String, Object> clearMap = new LinkedHashMap<>();
        clearMap.put("op", "bindPhone");
        clearMap.put("mobile", phoneText.getEditextContent());
        clearMap.put("userId",userId);
        // The request runs on Schedulers.io and the callbacks run on the main thread, so they can
        // touch views and show toasts.
        addSubscription(RetrofitClient.getApi()
                .postCode("verify_mobile.html", RetrofitClient.signParams(mContext, clearMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, "验证码已发送");
                        if (isJump) {
                            Intent intent = new Intent();
                            intent.putExtra("phone", phoneText.getEditextContent());
                            intent.putExtra("from", 3);
                            // A countdown is forwarded only when the model is present with a
                            // positive time, and the server message is then shown as well.
                            if (result.getModel() != null && result.getModel().getTime() > 0) {
                                intent.putExtra("count_down_time", result.getModel().getTime());
                                NetworkToastUtil.showToast(mContext, result.getMessage());
                            }
                            // Request code 1001; the extras always carry the phone and from = 3.
                            ActivityLauncher.openVerifyForIntent(mContext, 1001, intent);

                        }
                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> result) {
                        // Loading is dismissed before the base failure handling runs.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }
                }));

    }

    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(btn, this);
        // Disabled after the listener is set, since registering a click listener can mark a view
        // clickable; the text listener re-enables it at 11 characters.
        btn.setClickable(false);
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        if ("modulezhefengle.cn.notify_bind_verify_code".equals(action)) {
            // Passing false resends the code without opening a second verify screen.
            sendFetchCode(false);
        } else if ("modulezhefengle.cn.notify_bind_register".equals(action)) {
            // code is null if the broadcast lacks it, and is posted as is.
            String code = intent.getStringExtra("code");
            AppLog.debug("codecode","code:  "+code);
            postVerifyAndRegister(code);
        }
    }

    /**
     * 验证验证码并绑定手机号
     */
    private void postVerifyAndRegister(String code) {
        Map<String, Object> clearMap = new LinkedHashMap<>();
        clearMap.put("userId", userId);
        // Captured as final so the success callback saves the same number that was sent.
        final String phone = phoneText.getEditextContent();
        clearMap.put("phone", phone);
        clearMap.put("code", code);

        addSubscription(RetrofitClient.getApi()
                .postBoolean("user/info/bind_phone.html", RetrofitClient.signParams(mContext, clearMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> result) {
                        super.success(result);
                        NetworkToastUtil.showToast(mContext, "绑定成功");
                        //保存绑定的手机号
                        UserSession.savePhone(mContext,phone);
                        // RESULT_OK is set before both activities close, so it reaches whoever
                        // started this screen.
                        setResult(Activity.RESULT_OK);
                        ActivityNavigator.getInstance().finishActivity(BindPhoneActivity.class);
                        ActivityNavigator.getInstance().finishActivity(VerifyActivity.class);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }
                }));
    }
}
