/*
 * Shows the current user's VIP membership. On creation it reads an optional page-tracking model
 * from the intent, records a page view, and posts the user id to the vip info endpoint. The
 * returned VIPInfoPOJO is kept in mVIPInfoPOJO and fills the day count, the status button text,
 * the end date and the privilege image. Later clicks on the title bar notice, the status button
 * and the strategy link read from that same field. A payment-result action received through the
 * sticky filter triggers another fetch, and a tap on the reload view after a failed first load
 * retries it. isFirstLoading decides whether a load result changes the reload view or only
 * dismisses the loading dialog.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.VIPInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * vip会员详情
 * 
 */
public class GLVIPActivity extends GLParentActivity {

	private GLReloadView llReloadView = null;
	/**
	 * True while the page has not yet shown a successful load; only then do success and failure
	 * results switch the reload view, so later refreshes leave it as it is.
	 */
	private boolean isFirstLoading = false;

	private TextView tvHowDay = null;
	private TextView tvVipStatus = null;
	private TextView tvFreeStrategy = null;
	private ImageView ivVipPrivilege = null;
	/**
	 * Last model from the server; it stays null until a successful response, so the title bar
	 * notice and the strategy link check it for null before use.
	 */
	private VIPInfoPOJO mVIPInfoPOJO = null;

	private TextView mNameTextView;
	private TextView mEndTimeTextView;

	/**
	 * Page name sent with the page-view event and used as the source page of every
	 * GLViewPageDataModel this page creates.
	 */
	private String mPageName = "VIP会员页";
	private GLViewPageDataModel mViewPageDataModel = null;

	@Override
	public IntentFilter getStickyIntentFilter() {
		IntentFilter filter = new IntentFilter();
		// GLVIPServiceActivity broadcasts this same action string once an order is found paid, and
		// onStickyNotify checks it again.
		filter.addAction("module.zhefengle.on_pay_vip_result_action");
		return filter;
	}

	@Override
	public void onStickyNotify(Context context, Intent intent) {
		// After a successful first load isFirstLoading is false, so this refresh updates the texts
		// and dismisses the loading dialog without touching the reload view.
		if ("module.zhefengle.on_pay_vip_result_action".equals(intent.getAction())) {
			// 购买VIP成功，立即刷新当前页面
			fetch();
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras the tracking model stays null and is passed as null with the page-view
		// event.
		if (extras != null) {
			mViewPageDataModel = (GLViewPageDataModel) extras
					.get("param-value-viewpage");
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_vip_layout);
		llReloadView = (GLReloadView) findView(R.id.llReloadView);
		// The reload view starts in loading state and is switched only by a completed fetch while
		// isFirstLoading is true.
		llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
		initHeader();

		tvHowDay = (TextView) findView(R.id.tvHowDay);
		tvVipStatus = (TextView) findView(R.id.tvVipStatus);
		tvFreeStrategy = (TextView) findView(R.id.tvFreeStrategy);
		ivVipPrivilege = (ImageView) findView(R.id.ivVipPrivilege);
		mNameTextView = (TextView) findView(R.id.vip_name);
		mEndTimeTextView = (TextView) findView(R.id.vip_end_time);

		// The name comes from the local session, not from the server response, so it shows before
		// the fetch returns.
		mNameTextView.setText(UserSession.getUserName(mContext));

		// The flag must be set before fetch so that the first response switches the reload view.
		isFirstLoading = true;
		fetch();
		setSenDataProperties();
	}

	private void initHeader() {
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.setTitleResource(R.string.vip_member);
		mToolbarLogic.setRightTextResource(R.string.vip_notice);
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int v) {
				// 10001：返回按钮
				if (v == TitleBar.CLICK_LEFT_ICON) {
					ActivityNavigator.getInstance().finishActivity(GLVIPActivity.this);
				} else if (v == TitleBar.CLICK_RIGHT_TEXT) {
					// The notice link does nothing until a fetch has succeeded, because the URL
					// comes from the server model.
					if (mVIPInfoPOJO != null) {
						String url = mVIPInfoPOJO.getUserProtocolUrl();
						GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
						ActivityLauncher.openWebViewWithOptions(mContext, url,
								ResUtil.getString(R.string.vip_notice),
								false, false, true, pageDataModel);
					}
				}
			}
		});
	}

	/**
	 * 拉取vip信息
	 *
	 */
	private void fetch() {
		// Shows the loading dialog; stopRefresh dismisses it on each handled outcome of
		// fetchVipData.
		LoadingUtil.showLoading(mContext);
		fetchVipData();
	}

	/**
	 * 拉取vip数据
	 *
	 */
	private void fetchVipData() {
		final long userId = UserSession.getUserId(mContext);

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", userId);
		params.put("apiv", 1);

		// The request runs on the io scheduler and its callbacks on the main thread, so they can
		// update views; the subscription is handed to addSubscription of the parent activity.
		addSubscription(RetrofitClient.getApiService().postVipInfo("vip/get_vip_info.html",
				RetrofitClient.signParams(mContext, params))
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<VIPInfoPOJO>(mContext) {
					@Override
					public void success(GsonResult<VIPInfoPOJO> result) {
						// A success with a null model counts as a failure; otherwise the fields
						// are filled before setLoadDataSuccess clears the loading state.
						mVIPInfoPOJO = result.getModel();
						if (mVIPInfoPOJO != null) {
							setHowDay(mVIPInfoPOJO.getDays());
							setVipStatus(mVIPInfoPOJO.isVip(), mVIPInfoPOJO.getNotice());
							displayVipPrivilegeImg(mVIPInfoPOJO.getBodyImage(),
									mVIPInfoPOJO.getBodyImageProportion());
							setLoadDataSuccess();
						} else {
							setLoadDataFailed();
						}
					}

					@Override
					public void failure(GsonResult<VIPInfoPOJO> result) {
						// Each error path resets the loading UI first and then lets
						// ApiSubscriber's own handling run.
						setLoadDataFailed();
						super.failure(result);
					}

					@Override
					public void tokenExpired() {
						setLoadDataFailed();
						super.tokenExpired();
					}

					@Override
					public void connectFailed() {
						setLoadDataFailed();
						super.connectFailed();
					}

					@Override
					public void requestTimeout() {
						setLoadDataFailed();
						super.requestTimeout();
					}
				}));
	}

	/**
	 * 显示vip权益图片
	 *
	 */
	private void displayVipPrivilegeImg(String url, double proportion) {
		// The image spans the app width minus 20dp, and its height keeps the server aspect ratio:
		// if mAppWidth is 1080 and dpToPx(20) gives 60, width is 1020, and a proportion of 2.0
		// gives a height of 510.
		final int width = mAppWidth - DeviceUtils.dpToPx(20.0F);
		int height = (int) ((width * 1.0f) / proportion);

		// 计算图片高度
		LinearLayout.LayoutParams pmLp = (LinearLayout.LayoutParams) ivVipPrivilege
				.getLayoutParams();
		pmLp.width = width;
		pmLp.height = height;
		ivVipPrivilege.setLayoutParams(pmLp);
		ImageUtil.setImageViewScale(width, height, ivVipPrivilege);
		ImageLoaderHelper.displayDefault(url, ivVipPrivilege);
	}

	/**
	 * 已刷新成功数据
	 *
	 */
	private void setLoadDataSuccess() {
		if (isFirstLoading) {
			isFirstLoading = false;
			llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
		}
		stopRefresh();
	}

	/**
	 * 刷新数据失败
	 *
	 */
	private void setLoadDataFailed() {
		// isFirstLoading is left true, so a later success after a retry or broadcast still
		// switches the reload view to success.
		if (isFirstLoading) {
			llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
		}
		stopRefresh();
	}

	/**
	 * 停止刷新
	 *
	 */
	private void stopRefresh() {
		LoadingUtil.dismissLoading(mContext);
	}

	/**
	 * 设置数据统计属性
	 * 
	 */
	private void setSenDataProperties() {
		SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
	}

	/**
	 * 设置会员天数
	 *
	 */
	private void setHowDay(int day) {
		tvHowDay.setText(String.valueOf(day));
	}

	/**
	 * 设置VIP状态
	 *
	 */
	private void setVipStatus(boolean isVip,String notice) {
		//保存会员状态
		UserSession.saveVip(isVip);
		// A server notice overrides the default text; with an empty notice the button reads renew
		// for members and open for non-members.
		if(!TextUtils.isEmpty(notice)){
			tvVipStatus.setText(notice);
		}else{
            if (isVip) {
                tvVipStatus.setText(ResUtil.getString(R.string.renew_vip));
            } else {
                tvVipStatus.setText(ResUtil.getString(R.string.open_vip));
            }
        }

		if (isVip) {
			mEndTimeTextView.setVisibility(View.VISIBLE);
			// Reads the expiration date from mVIPInfoPOJO, which the success callback assigns
			// before calling this method.
			mEndTimeTextView.setText(String.format(getString(R.string.vip_end_time), mVIPInfoPOJO.getExpirationDate()));
		} else {
			mEndTimeTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		// Both views route their clicks to this activity's onNoFastClick through FastClickGuard.
		FastClickGuard.setOnNoFastClickListener(tvVipStatus, this);
		FastClickGuard.setOnNoFastClickListener(tvFreeStrategy, this);

		llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

			@Override
			public void onClickView() {
				// Retry restores the first-load state so its result switches the reload view
				// again; it calls fetchVipData directly and shows the loading dialog itself.
				llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
				LoadingUtil.showLoading(mContext);
				isFirstLoading = true;
				fetchVipData();
			}

		});
	}

	@Override
	public void onNoFastClick(View v) {
		GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
		switch (v.getId()) {
		case R.id.tvVipStatus:
			// Opening the service page needs a login; mVIPInfoPOJO is passed as it is, so it may
			// be null if no fetch has succeeded.
			if (ActivityLauncher.ensureLoggedIn(mContext)) {
				ActivityLauncher.openVipServiceWithInfo(mContext, mVIPInfoPOJO, pageDataModel);
			}
			break;
		case R.id.tvFreeStrategy:
			if (mVIPInfoPOJO != null) {
				String url = mVIPInfoPOJO.getStrategyUrl();
				ActivityLauncher.openWebViewWithOptions(mContext, url, ResUtil.getString(R.string.free_trategy),
						false, false, true, pageDataModel);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean needUserLogin() {
		return true;
	}

}
