/*
 * Account security screen with entries to change the password, change or bind a phone number, and
 * open the account deletion web page. onResume re-reads the stored phone each time the screen
 * shows. When no phone is stored, it hides the password entry and its divider and offers binding,
 * so returning from a bind flow updates the screen. The three entries reach onNoFastClick through
 * the click guard.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.common.util.ItemIconBinder;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLAccountSafeActivity extends GLParentActivity {

	private View change_password = null;        //修改密码
	private View dividerLine = null;        //分割线
	private LinearLayout llModifPhone;        //修改手机号
	private TextView tv_modif_phone;
	private View llLoginOut = null;        //注销账号
	

	@Override
	public void initData() {

	}

	/**
	 * The left icon closes this activity through ActivityNavigator; other title bar clicks are
	 * ignored.
	 */
	private void initHeaderBar(){
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.setTitle("账户安全");
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int id) {
				if (id == TitleBar.CLICK_LEFT_ICON) {
					ActivityNavigator.getInstance().finishActivity(GLAccountSafeActivity.this);
				}

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_glaccount_safe);
		change_password = findView(R.id.change_password);
		dividerLine = findView(R.id.dividerLine);
		llModifPhone = (LinearLayout) findView(R.id.llModifPhone);
		tv_modif_phone = (TextView) findView(R.id.tv_modif_phone);
		llLoginOut = findView(R.id.llLoginOut);
		
		initHeaderBar();
		
		// Only the password entry gets its label here; the phone label is set in onResume.
		ItemIconBinder.setItemIconText(change_password, ResUtil.getString(R.string.settings_change_password));
		
	}

	@Override
	public void onNoFastClick(View view) {
		super.onNoFastClick(view);
		switch (view.getId()) {
		case R.id.change_password://		修改密码
			ActivityNavigator.getInstance().startActivity(mContext, UserChangePasswordAct.class, false);
			break;
			case R.id.llModifPhone:{//	修改手机号
				// With a phone on record the user goes to the modify screen. Without one, the bind
				// flow opens with the user id as an extra.
				String userPhone = UserSession.getUserPhone(this);
				if(!TextUtils.isEmpty(userPhone)){
					ActivityNavigator.getInstance().startActivity(mContext, ModifPhoneActivity.class, false);
				}else{
					Intent intent = new Intent();
					intent.putExtra("userId", UserSession.getUserId(mContext) + ""); // BindPhoneActivity reads a String
					ActivityLauncher.openBindPhone(mContext,intent);
				}
			}
			break;
			case R.id.llLoginOut:{
				// The deletion page address comes from the cached static resources and opens in a
				// web view without sharing.
				String delce_url=GLStaticResourceUtil.getInstance().getCachedResource().getDelete_user_h5_url();
				ActivityLauncher.openWebViewNoShare(mContext,delce_url,"",false,null);
			}
			default:
				break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		String phone = UserSession.getUserPhone(this);
		if (TextUtils.isEmpty(phone)) {
			change_password.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			tv_modif_phone.setText("去绑定手机号");
		} else {
			change_password.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			// Masks the middle four digits of an eleven-digit run, so 12345678901 becomes 123 ****
			// 8901. A string that does not match the pattern is shown unchanged.
			tv_modif_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2"));
		}
	}
	@Override
	public void setListener() {
		FastClickGuard.setOnNoFastClickListener(change_password, this);
		FastClickGuard.setOnNoFastClickListener(llModifPhone, this);
		FastClickGuard.setOnNoFastClickListener(llLoginOut, this);
	}

}
