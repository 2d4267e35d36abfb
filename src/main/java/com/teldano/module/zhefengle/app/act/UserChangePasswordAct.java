/*
 * Lets a logged-in user change their password. Three fields take the old, new and repeated
 * password. A confirm click copies them into fields, checks them locally and posts them to the
 * server only if the checks pass, then closes the screen on success. Each field has an eye icon
 * that is visible only while that field has focus and that toggles masking, with the toggle state
 * kept in the icon's view tag.
 */
package com.teldano.module.zhefengle.app.act;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityTracker;
import app.util.LoadingUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户修改密码
 */
public class UserChangePasswordAct extends GLParentActivity implements
		View.OnClickListener {
	
	private EditText userPasswordText;
	private EditText newPasswordText;
	private EditText repeatPasswordText;
	private ImageView ivOld,ivNew,ivReNew;
	/**
	 * Snapshots of the three inputs taken in confirmPassword; validate and editPassword read these
	 * copies rather than the EditTexts.
	 */
	private String userPassword;
	private String newPassword;
	private String repeatPassword;
	/**
	 * Sentinel that validate returns when every check passes; it must stay equal to the literal
	 * returned there, or all input would be shown as an error.
	 */
	private final String successStr = "成功";
	private SVProgressHUD svProgressHUD;

	@Override
	public void initView() {
		// Without a restored login the activity closes before setContentView, so none of the view
		// fields are bound.
		if(!UserSession.autoLogin()) {
			ActivityNavigator.getInstance().finishActivity(this);
			return;
		}

		setContentView(R.layout.user_change_password);
		
		svProgressHUD = new SVProgressHUD(mContext);
		
		userPasswordText = (EditText) findView(R.id.user_password);
		newPasswordText = (EditText) findView(R.id.new_password);
		repeatPasswordText = (EditText) findView(R.id.repeat_password);
		final TextView confrimButton = (TextView) findView(R.id.confirm);
		ivOld = (ImageView) findView(R.id.old_pwd);
		ivNew = (ImageView) findView(R.id.new_pwd);
		ivReNew = (ImageView) findView(R.id.re_new_pwd);
		confrimButton.setOnClickListener(this);
		ivOld.setOnClickListener(this);
		ivNew.setOnClickListener(this);
		ivReNew.setOnClickListener(this);
		
		initHeaderBar();

		// Eye icons show only while their own field has focus, so only the active field can be
		// toggled.
		userPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivOld.setVisibility(View.VISIBLE);
				}else {
					ivOld.setVisibility(View.INVISIBLE);
				}
			}
		});

		newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivNew.setVisibility(View.VISIBLE);
				}else {
					ivNew.setVisibility(View.INVISIBLE);
				}
			}
		});

		repeatPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivReNew.setVisibility(View.VISIBLE);
				}else {
					ivReNew.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.settings_change_password);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: back button on the left of the title bar
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
					ActivityNavigator.getInstance().finishActivity(UserChangePasswordAct.this);
				}
            }
        });
	}
	
	private void confirmPassword() {
		userPassword = userPasswordText.getText().toString();
		newPassword = newPasswordText.getText().toString();
		repeatPassword = repeatPasswordText.getText().toString();
		String validateResult = validate();
		// Any other string from validate is the message of the first failed rule; it is shown and
		// the request is not sent.
		if (!validateResult.equals(successStr)) {
			svProgressHUD.showInfoWithStatus(validateResult);
			return;
		}
		editPassword();
	}

	private void editPassword() {
		LoadingUtil.showLoading(mContext);
		// LinkedHashMap keeps the parameters in insertion order when they are handed to
		// signParams.
		Map<String, Object> condition = new LinkedHashMap<String, Object>();
		condition.put("op", "editPassword");
		condition.put("userId", UserSession.getUserId(this));
		condition.put("oldPassword", userPassword);
		condition.put("newPassword", newPassword);
		condition.put("repeatPassword", repeatPassword);


		// The request runs on the IO scheduler and results arrive on the main thread, so the
		// callbacks can touch the loading dialog, the toast and the activity.
		addSubscription(RetrofitClient.createFallbackService().postString("user_info.html",
				RetrofitClient.signParams(mContext, condition))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<String>(mContext) {
					@Override
					public void failure(GsonResult<String> serverBean) {
						// The loading indicator is dismissed here as well as in success, so it is
						// also removed when the request fails.
						LoadingUtil.dismissLoading(mContext);
						super.failure(serverBean);
					}

					@Override
					public void success(GsonResult<String> serverBean) {
						super.success(serverBean);

						LoadingUtil.dismissLoading(mContext);

						NetworkToastUtil.showToast(mContext, serverBean.getMessage());
						
						// After a success callback the server's message is toasted and the screen
						// closes.
						ActivityNavigator.getInstance().finishActivity(UserChangePasswordAct.this);
					}
				}));
	}

	/**
	 * 设置明文密码
	 */
	private void setEditextShowPassWord(EditText editText,ImageView iv,boolean isShow) {
		editText.setTag(isShow);
		// The input type is set to visible-password on every call, so masking is controlled only
		// by the transformation method chosen below.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// isShow true masks the text and sets the hidden icon; false reveals the text and sets the
		// show icon.
		if (isShow) {
			iv.setImageResource(R.drawable.icon_pwd_hiden);
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			iv.setImageResource(R.drawable.icon_pwd_show);
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}

		// The cursor is placed at the end of the existing text after the change.
		editText.setSelection(editText.getText().length());
	}
	
	/**
	 * Checks run in order and return the first failure's message: empty old, empty new, empty
	 * repeat, mismatch, then length. Only the new password's length is checked, and 6 through 18
	 * inclusive passes; for example, matching 5-character entries fail while 6-character ones
	 * succeed.
	 */
	private String validate() {
		if (TextUtils.isEmpty(userPassword)) {
			return "旧密码不能为空";
		}
		if (TextUtils.isEmpty(newPassword)) {
			return "新密码不能为空";
		}
		if (TextUtils.isEmpty(repeatPassword)) {
			return "确认密码不能为空";
		}
		if (!repeatPassword.equals(newPassword)) {
			return "新密码与确认新密码不一致";
		}
		if (newPassword.length() >= 6 && newPassword.length() <= 18) {
			return "成功";
		} else {
			return "密码长度必须在6~18之间";
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			confirmPassword();
			break;
		case R.id.old_pwd:
			// The icon's tag holds the negation of the value passed last time, and null counts as
			// true. So the first tap passes false and reveals the text, and the next tap passes
			// true and masks it again.
			boolean isShowOld = (Boolean) (ivOld.getTag()==null? true : ivOld.getTag());
			setEditextShowPassWord(userPasswordText, ivOld,!isShowOld);
			ivOld.setTag(!isShowOld);
			break;
		case R.id.new_pwd:
			boolean isShowNew = (Boolean) (ivNew.getTag()==null? true : ivNew.getTag());
			setEditextShowPassWord(newPasswordText,ivNew,!isShowNew);
			ivNew.setTag(!isShowNew);

			break;
		case R.id.re_new_pwd:
			boolean isShowReNew = (Boolean) (ivReNew.getTag()==null? true : ivReNew.getTag());
			setEditextShowPassWord(repeatPasswordText,ivReNew,!isShowReNew);
			ivReNew.setTag(!isShowReNew);
			break;
		default:
			break;
		}
		// Click tracking runs after every branch, including default.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the screen pauses, including when it finishes after a
		// successful change.
		ActivityTracker.hideKeyboard(this);
	}

	@Override
	public boolean needUserLogin() {
		return true;
	}
}
