/*
 * Lets the user edit their nickname, pre-filled from the "param-value" intent extra, and save it.
 * The title bar's right text starts the save, which sends the trimmed name together with the sex,
 * avatar and birthday from the session and the summary from the app cache. On success it stores
 * the returned user info in the session and closes the screen. A clear button empties the field
 * and is visible only while the field has text.
 */
package com.teldano.module.zhefengle.app.act;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.share.AppCache;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityTracker;
import app.util.LoadingUtil;
import app.util.WebTextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLModifyNickNameActivity extends GLParentActivity {
    private EditText edit;
    private ImageView close;
    private String nick;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // The value read here is what initView puts into the edit field.
            nick = getIntent().getStringExtra("param-value");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glmodify_nick_name);
        edit = findViewById(R.id.edit);
        close = findViewById(R.id.c);
        edit.setText(nick);
        // Places the cursor after the pre-filled name so typing continues at its end.
        edit.setSelection(nick.length());

        initHeader();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("修改昵称");
        mToolbarLogic.setRightText("保存");
        mToolbarLogic.setRightTextSize(12);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int type) {
                switch (type) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLModifyNickNameActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        confirmUserInfo();
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text goes through the watcher below, so the clear button hides
                // itself.
                edit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text comes and goes.
                if (s.length() > 0) {
                    close.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    /**
     * 确认用户信息：携带着用户简介、用户头像、用户性别等
     */
    private void confirmUserInfo() {
        // Without a logged-in user (id 0 or below) the save is silently skipped and the screen
        // stays open.
        long userId = UserSession.getUserId(this);
        if (userId <= 0) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "editInfo");
        params.put("userId", userId);
        params.put("userSex", UserSession.getUserSex(this));
        // The name is trimmed but not checked, so a whitespace-only entry is sent as an empty
        // string.
        params.put("userName", edit.getText().toString().trim());
        params.put("userAvatar", UserSession.getAvatar(this));
        // Uses the cached summary, or the given default text when none is cached, because the
        // request sends the whole profile and not just the name.
        String summary = (String) AppCache.getInstance().getObject("summary", "爱海淘，爱宝贝，更爱一起淘宝贝！");
        params.put("summary", summary);

        String birthday = UserSession.getBirthday(this);
        // A null birthday becomes empty, and a blank one is left out of the request entirely.
        if (birthday == null) {
            birthday = "";
        }
        if (!WebTextUtil.isBlank(birthday)) {
            // 修改生日
            params.put("birthday", birthday);
        }
        addSubscription(RetrofitClient.getApiService().postUserInfo("user_info.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);

                        // The loading indicator is dismissed on both success and failure.
                        LoadingUtil.dismissLoading(mContext);

                        UserInfoPOJO data = result.getModel();
                        // The response is saved to the session before the screen closes.
                        UserSession.saveUserInfo(mContext, data, false, false);
                        ActivityNavigator.getInstance().finishActivity(GLModifyNickNameActivity.this);
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused, so it does not stay open after
        // leaving.
        ActivityTracker.hideKeyboard(this);

    }

}
