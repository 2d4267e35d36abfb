/*
 * Edits the user's signature. The current text arrives in the "Summary" extra, and a counter shows
 * the length as the user types. Saving posts the trimmed text, together with the session's user
 * id, sex and name, to user_info.html. On success the returned user info is stored in UserSession,
 * and the text goes back to the caller with RESULT_OK before the screen closes. Saving can start
 * from the toolbar's right text or from the Enter key, and an empty or all-space text shows a
 * message and sends nothing.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.LoadingUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChangeUserSummaryAct extends GLParentActivity {

    public static final String INTENT_SUMMARY = "Summary";

    private EditText editText;

    private TextView countText;

    private SVProgressHUD svProgressHUD;

    /**
     * Starting text; it stays "" when there are no extras or no Summary extra.
     */
    private String mText = "";

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mText = bundle.getString(INTENT_SUMMARY, "");
        }
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.user_change_summay);
        svProgressHUD = new SVProgressHUD(mContext);

        countText = (TextView) findViewById(R.id.count_text);
        editText = (EditText) findViewById(R.id.edittext);
        initHeaderBar();
        editText.setText(mText);
        // The watcher is added after setText, so the starting length is set here by hand. An empty
        // start leaves the counter as the layout defines it.
        if (!TextUtils.isEmpty(mText)) {
            countText.setText(String.valueOf(mText.length()));
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, spaces included, unlike the trimmed text that is sent.
                countText.setText("" + s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The keyboard is hidden on both the down and the up event, but saving runs only
                // on ACTION_UP, so one press sends one request. Returning true consumes Enter, so
                // no newline reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager mInputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        confirmUserInfo();
                    }
                    return true;
                }
                return false;
            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("个人签名");
        mToolbarLogic.setRightText("保存");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(ChangeUserSummaryAct.this);
                        break;

                    case TitleBar.CLICK_RIGHT_TEXT:
                        confirmUserInfo();
                        break;
                }
                // Runs after either toolbar click, so the keyboard also closes on back.
                closeInputMethod();
            }
        });
    }

    private void confirmUserInfo() {
        String summary = editText.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here, before the loading indicator
        // appears.
        if (TextUtils.isEmpty(summary)) {
            svProgressHUD.showInfoWithStatus("输入不能为空");
            return;
        }
        LoadingUtil.showLoading(mContext);

        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", "editInfo");
        p.put("userId", UserSession.getUserId(this));
        p.put("summary", summary);
        p.put("userSex", UserSession.getUserSex(this));
        p.put("userName", UserSession.getUserName(this));
        // userAvatar is put with a null value, while sex and name are taken from the session as
        // stored.
        p.put("userAvatar", null);

        this.addSubscription(RetrofitClient.createFallbackService().postUserInfo("user_info.html", RetrofitClient.signParams(mContext, p))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        // Loading is dismissed before the base class handles the failure, and the
                        // screen stays open for another try.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        UserInfoPOJO pojo = result.getModel();
                        // Stores the server's user info in the session before the result goes back
                        // to the caller.
                        UserSession.saveUserInfo(mContext, pojo, false, false);
                        setSummary();
                    }
                }));
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    private void setSummary() {
        // Reads the field again, so the returned extra holds the text as typed, without the trim
        // applied in confirmUserInfo.
        String summary = editText.getText().toString();
        if (!TextUtils.isEmpty(summary)) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SUMMARY, summary);
            this.setResult(RESULT_OK, intent);
            svProgressHUD.showSuccessWithStatus("修改签名成功");
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    private void closeInputMethod() {
        // With nothing focused there is no window token to hide the keyboard from, so nothing
        // happens.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            this.getWindow().getDecorView().clearFocus();
        }
    }
}
