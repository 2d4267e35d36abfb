/*
 * Runs the security check a signed-in user must pass before changing the phone number. It loads
 * which check ways the account allows, then lets the user choose an SMS code or the password, and
 * posts the entered value for checking. On success it calls ActivityLauncher.openBindPhone. The
 * field phoneCheckWay links the radio listeners, which set it, to the submit click, which reads
 * it. The bind button's state is shared by both inputs and is reset whenever the way changes.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CodePOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLCommonInputView;
import com.teldano.module.zhefengle.app.view.GLFontButton;
import com.teldano.module.zhefengle.app.view.GLFontTextView;
import com.teldano.module.zhefengle.app.view.GLReloadView;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.NetworkToastUtil;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.FastClickGuard;
import app.util.LoadingUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号
 */
public class ModifPhoneActivity extends GLParentActivity {

    private RadioGroup rg;
    private RadioButton phone_verify;
    private RadioButton password_verify;
    private GLFontTextView phone;
    private GLCommonInputView verification;
    private GLCommonInputView pass;
    private GLFontButton toBind;

    /**
     * Each constant is used in three places: as the switch case for the view helpers, as the
     * "type" value posted to check_phone, and as the value compared with the server's
     * PhoneCheckTypePOJO type.
     */
    private final int VERIFY = 0x01;//验证码
    private final int PASS = 0x02;//密码

    /**
     * Starts at 1, which equals VERIFY, so the SMS-code way is used unless a radio listener later
     * sets PASS.
     */
    private int phoneCheckWay = 1;//1:短信验证码方式、2:：密码
    private GLReloadView llReloadView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_modif_phone);

        rg = (RadioGroup) findView(R.id.rg);
        phone_verify = (RadioButton) findView(R.id.phone_verify);
        password_verify = (RadioButton) findView(R.id.password_verify);
        phone = (GLFontTextView) findView(R.id.phone);
        verification = (GLCommonInputView) findView(R.id.verification);
        pass = (GLCommonInputView) findView(R.id.pass);
        toBind = (GLFontButton) findView(R.id.toBind);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The loading state stays until a fetchData callback replaces it with success or failed.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        initHeaderBar();
        initListener();
        // Draws the tip for the starting way before the server says which ways exist.
        showPhoneNumTip(phoneCheckWay);
        fetchData();
    }

    @Override
    public void initData() {

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("安全验证");
        mToolbarLogic.setOnViewClickListener(this::handleToolbarAction);
    }

    private void handleToolbarAction(int operateCode) {
        // Only operate code 10001 closes the screen, after hiding the keyboard; every other code
        // is ignored.
        if (operateCode == 10001) {
            ActivityTracker.hideKeyboard(this);
            ActivityNavigator.getInstance().finishActivity(ModifPhoneActivity.this);
        }
    }

    private void initListener() {
        phone_verify.setOnCheckedChangeListener((buttonView, isChecked) -> onPhoneVerifyChecked(buttonView, isChecked));
        password_verify.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVerifyChecked(buttonView, isChecked));

        FastClickGuard.setOnNoFastClickListener(toBind, view -> onToBindClick(view));
        verification.setStartEnable(false);
        verification.setMode(GLCommonInputView.MODE_COUNTDOWN);
        verification.setEditextHint("请输入验证码");
        verification.setContentLimitNum(13);
        verification.setTextChangeListener((s) -> {
        });
        // The send-code button of the countdown input calls sendFetchCode. Any text in the box
        // enables submit.
        verification.setAbsVerity(new GLCommonInputView.AbsVerity() {
            @Override
            public void clickVerityBtn() {
                sendFetchCode();
            }

            @Override
            public void onText(String s) {
                // A single character already enables submit; no length or format check is made
                // here.
                if (s.length() > 0) {
                    setBtnStatus(true);
                } else {
                    setBtnStatus(false);
                }
            }
        });

        pass.setMode(GLCommonInputView.MODE_PASSWORD);
        pass.setEditextHint("请输入密码");
        pass.setContentLimitNum(18);
        // Uses the same enable rule as the code input. Both inputs drive the one toBind button, so
        // whichever input last changed decides its state until resetStatus runs.
        pass.setTextChangeListener(new GLCommonInputView.TextChangeListener() {
            @Override
            public void onText(String s) {
                if (s.length() > 0) {
                    setBtnStatus(true);
                } else {
                    setBtnStatus(false);
                }
            }
        });

    }

    /**
     * 切换显示相应界面
     */
    private void showGLCommonInputView(int way) {
        // A way other than VERIFY or PASS leaves both inputs' visibility unchanged.
        switch (way) {
            case VERIFY:
                verification.setVisibility(View.VISIBLE);
                pass.setVisibility(View.GONE);
                break;
            case PASS:
                verification.setVisibility(View.GONE);
                pass.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showPhoneNumTip(int way) {
        String phoneNum = UserSession.getUserPhone(ModifPhoneActivity.this);
        switch (way) {
            case VERIFY:
                // Masks the middle four of eleven consecutive digits, e.g. "13812345678" gives
                // "请输入+86 138 **** 5678 收到的验证码". A number without such a run is shown unchanged.
                phone.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "请输入+86 $1 **** $2 收到的验证码"));
                break;
            case PASS:
                phone.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "请输入+86 $1 **** $2 的密码"));
                break;
        }
    }

    /**
     * 发送获取短信验证码
     */
    private void sendFetchCode() {
        String phoneStr = UserSession.getUserPhone(this);
        long userId = UserSession.getUserId(this);
        // Posts op "login" with the session phone and user id; signParams receives the map in
        // insertion order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "login");
        params.put("mobile", phoneStr);
        params.put("userId", userId);
        addSubscription(RetrofitClient.createFallbackService()
                .postCode("verify_mobile.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CodePOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        super.connectFailed();

                    }

                    @Override
                    public void failure(GsonResult<CodePOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();

                    }

                    @Override
                    public void success(GsonResult<CodePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, "验证码已发送");
                        // When there is no model or the interval is not positive, the countdown
                        // starts with 0. Otherwise the server time is used, e.g. 60 gives
                        // startCountDown(60), and the server message is shown as a second toast.
                        if (result.getModel() == null || result.getModel().getTime() <= 0) {//时间间隔
                            verification.startCountDown(0);
                        } else {
                            verification.startCountDown(result.getModel().getTime());
                            NetworkToastUtil.showToast(mContext, result.getMessage());
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();

                    }
                }));
    }

    /**
     * Clears both inputs, not just the visible one, and disables submit. This way text typed for
     * the other way cannot keep the button enabled after a switch.
     */
    private void resetStatus() {
        verification.clearText();
        pass.clearText();
        setBtnStatus(false);
    }

    /**
     * Enabling and disabling always come with the matching background, so the look tracks the
     * clickable state.
     */
    private void setBtnStatus(boolean enable) {
        toBind.setEnabled(enable);
        if (enable) {
            toBind.setBackgroundResource(R.drawable.shape_gradient_f42751_to_e61128_radius22);
        } else {
            toBind.setBackgroundResource(R.drawable.shape_gradient_80f42751_to_80e61128_radius22);
        }
    }

    /**
     * 是否两种方式都存在
     */
    private boolean checkBothWay(List<UserInfoPOJO.PhoneCheckTypePOJO> list) {
        // Only more than one entry counts as both ways. An empty list or a list of one returns
        // false.
        if (list.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts userId with apiv 5. Every non-success callback switches the reload view to failed.
     */
    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("apiv", 5);
        addSubscription(RetrofitClient.createFallbackService()
                .postUserCenterNew("user/info/get_user_info_and_resource.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserCenterNewPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                    }

                    @Override
                    public void failure(GsonResult<UserCenterNewPOJO> result) {
                        super.failure(result);
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                    }

                    @Override
                    public void success(GsonResult<UserCenterNewPOJO> result) {
                        super.success(result);
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        // Assumes the model and its user info are present on success. The radio
                        // group is shown only when both ways are offered; a lone password way is
                        // ticked, so its input shows and its type is sent.
                        List<UserInfoPOJO.PhoneCheckTypePOJO> phoneCheckTypeList = result.getModel().getUserInfo().getPhoneCheckTypeList();
                        boolean checkBothWay = checkBothWay(phoneCheckTypeList);
                        if (!checkBothWay) {//一种方式
                            rg.setVisibility(View.GONE);
                            // Ticking password_verify fires onPasswordVerifyChecked, which sets
                            // phoneCheckWay to PASS, clears the inputs and swaps the input and
                            // tip. A lone entry of another type, or an empty list, leaves the
                            // SMS-code way active with the radio group hidden.
                            if (phoneCheckTypeList.size() == 1 && phoneCheckTypeList.get(0).getType() == PASS) {
                                password_verify.setChecked(true);
                            }
                        } else {//两种
                            rg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                    }
                }));
    }

    /**
     * Sends the session phone, the way type and the typed value. Only success moves on; the other
     * callbacks do nothing beyond ApiSubscriber's own handling.
     */
    private void phoneCheck(int type, String value) {
        String phoneNum = UserSession.getUserPhone(this);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone", phoneNum);
        params.put("type", type);
        params.put("value", value);
        addSubscription(RetrofitClient.createFallbackService()
                .postUserCenterNew("user/info/check_phone.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserCenterNewPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<UserCenterNewPOJO> result) {
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<UserCenterNewPOJO> result) {
                        super.success(result);
                        Intent intent = new Intent();
                        // The id is concatenated into a String extra, e.g. 42 becomes "42", so the
                        // receiver has to read it as a string.
                        intent.putExtra("userId", "" + UserSession.getUserId(mContext));
                        ActivityLauncher.openBindPhone(mContext, intent);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }
                }));
    }

    @SensorsDataInstrumented
    private void onPhoneVerifyChecked(CompoundButton buttonView, boolean isChecked) {
        // The RadioGroup unchecks the other button, which calls its listener with false. Only the
        // true branch changes state, but tracking runs for both.
        if (isChecked) {
            phoneCheckWay = VERIFY;
            resetStatus();
            showGLCommonInputView(VERIFY);
            showPhoneNumTip(VERIFY);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onPasswordVerifyChecked(CompoundButton buttonView, boolean isChecked) {
        // The keyboard is hidden on every change of this button, checked or unchecked.
        ActivityTracker.hideKeyboard(this);
        if (isChecked) {
            phoneCheckWay = PASS;
            resetStatus();
            showGLCommonInputView(PASS);
            showPhoneNumTip(PASS);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void onToBindClick(View view) {
        ActivityTracker.hideKeyboard(this);
        // The value comes from the input that matches the current way. Any other phoneCheckWay
        // sends nothing.
        if (phoneCheckWay == VERIFY) {
            //验证码方式
            phoneCheck(phoneCheckWay, verification.getEditextContent());
        } else if (phoneCheckWay == PASS) {
            //密码方式
            phoneCheck(phoneCheckWay, pass.getEditextContent());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK closes this screen and also finishes
        // BindPhoneActivity through ActivityNavigator. Other results are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ActivityTracker.hideKeyboard(this);
            finish();
            ActivityNavigator.getInstance().finishActivity(BindPhoneActivity.class);
        }
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }
}
