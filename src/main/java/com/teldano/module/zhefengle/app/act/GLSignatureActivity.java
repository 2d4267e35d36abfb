/*
 * Lets the user edit a profile signature of at most 25 characters, with a live count under the
 * field. initView fills the field from the app cache "summary" entry and uses a fixed default text
 * when that entry is missing. Tapping the toolbar's right text calls confirmUserInfo. That method
 * posts the whole profile to the user-info endpoint: the session's sex, name, avatar and optional
 * birthday, plus the new summary. On success it stores the returned user info in the session and
 * closes the page.
 */
package com.teldano.module.zhefengle.app.act;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.share.AppCache;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.util.ActivityTracker;
import app.util.LoadingUtil;
import app.util.WebTextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desp 设置个性签名
 */
public class GLSignatureActivity extends GLParentActivity {

    private EditText editText;
    private TextView textView;


    /**
     * One limit drives both the input filter and the denominator of the counter, so the two always
     * agree.
     */
    private final int TEXTCOUNT = 25; //限制输入25个字符


    @Override
    public void initView() {
        setContentView(R.layout.activity_glsignature);
        editText = (EditText) findView(R.id.edit);
        textView = (TextView) findView(R.id.count);
        // The filter is installed before setText, so it also cuts the cached text: a 30-character
        // summary shows only its first 25 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXTCOUNT)});
        initHeader();
        String summary= (String) AppCache.getInstance().getObject("summary","爱海淘，爱宝贝，更爱一起淘宝贝！");
        editText.setText(summary);
        // If the cached summary is longer than 25, the filter has shortened the field, so
        // setSelection(summary.length()) points past the end and throws. The catch then writes the
        // truncated text and shows "25/25". A 12-character summary stays on the try path and shows
        // "12/25".
        try {
            editText.setSelection(summary.length());
            textView.setText(summary.length()+"/"+TEXTCOUNT);
        }catch (Exception e){
            if (summary.length()>TEXTCOUNT){
                editText.setText(summary.substring(0,TEXTCOUNT));
                textView.setText(TEXTCOUNT+"/"+TEXTCOUNT);
            }

        }


    }


    @Override
    public void initData() {

    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("个性签名");
        mToolbarLogic.setRightText("保存");
        mToolbarLogic.setRightTextSize(12);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLSignatureActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        confirmUserInfo();
                        break;
                }
            }
        });
    }

    /**
     * 确定用户信息
     */
    private void confirmUserInfo() {
        // With no positive user id, nothing is sent and the page stays open.
        long userId = UserSession.getUserId(this);
        if (userId <= 0) {
            return;
        }

        // The request carries the full profile from the session, not just the signature, so the
        // current sex, name and avatar go along with the new summary.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", "editInfo");
        params.put("userId", userId);
        params.put("userSex", UserSession.getUserSex(this));
        params.put("userName", UserSession.getUserName(this));
        params.put("userAvatar", UserSession.getAvatar(this));
        // The signature is trimmed before sending, so leading and trailing spaces are never saved.
        params.put("summary", editText.getText().toString().trim());
        String birthday = UserSession.getBirthday(this);
        // A null birthday becomes "". The key is then left out whenever the value is blank, so no
        // empty birthday is posted.
        if (birthday == null) {
            birthday = "";
        }
        if (!WebTextUtil.isBlank(birthday)) {
            params.put("birthday", birthday);
        }

        addSubscription(RetrofitClient.createService().postUserInfo("user_info.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        UserInfoPOJO userInfo = result.getModel();
                        // The server's returned model is stored as the session's user info before
                        // the page closes.
                        UserSession.saveUserInfo(mContext, userInfo, false, false);
                        ActivityNavigator.getInstance().finishActivity(GLSignatureActivity.this);
                    }
                }));
    }



    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page pauses, including when save or back closes it.
        ActivityTracker.hideKeyboard(this);
    }


    @Override
    public void setListener() {
        super.setListener();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses the trimmed text while the filter limits the raw text. So "ab "
                // with a trailing space shows "2/25", but its space still takes one of the 25
                // slots.
                String s = editable.toString().trim();
                int length = s.length();
                textView.setText(length + "/" + TEXTCOUNT);
            }
        });
    }
}
