/*
 * Lets the user pick a VIP package and start paying for it. initView posts the user id to the vip
 * package endpoint, and the VipServicePOJO reply fills the header image, the two section titles,
 * the package list and the equity list. The package view reports the chosen package through
 * onChanged into mCheckedVipPackagePOJO. The buy button turns that choice into a vip order
 * request, and the order reply opens the payment page with the order number, price and allowed pay
 * types. getPayResult queries an order's pay status; once the order is paid it closes the payment
 * and service pages and broadcasts the action that makes GLVIPActivity reload.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.VIPInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.VIPOrderPOJO;
import com.teldano.module.zhefengle.app.pojo.VipEquityPOJO;
import com.teldano.module.zhefengle.app.pojo.VipPackagePOJO;
import com.teldano.module.zhefengle.app.pojo.VipServicePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLVIPRightsAndInterestsView;
import com.teldano.module.zhefengle.app.view.GLVIPServicePackageView;
import com.teldano.module.zhefengle.app.view.GLVIPServiceTitleView;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ToastUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.common.NetworkToastUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * VIP会员服务
 * 
 * 
 */
public class GLVIPServiceActivity extends GLParentActivity implements GLVIPServicePackageView.OnPackageChangeListener {

	private GLReloadView llReloadView = null;
	/**
	 * True until the first successful package load; only while it is true do load results switch
	 * the reload view.
	 */
	private boolean isFirstLoading = false;

	private ImageView ivVipSeriveIntroduce = null;
	private GLVIPServiceTitleView viewVipPackageSelected = null;
	private GLVIPServicePackageView llVIPServiceView = null;
	private GLVIPServiceTitleView viewVipRightsandiInterests = null;
	private GLVIPRightsAndInterestsView llVIPRightsAndInterestsView = null;
	private TextView tvBuyVip = null;
	private TextView tvVipUserAgreement = null;

	/**
	 * Membership model passed in through the intent; here it only supplies a fallback user
	 * agreement URL.
	 */
	private VIPInfoPOJO mVIPInfoPOJO = null;
	private VipServicePOJO mVipServicePOJO = null;
	/**
	 * Package last reported by the package view; it stays null until the user picks one, and while
	 * it is null the buy button only shows a toast.
	 */
	private VipPackagePOJO mCheckedVipPackagePOJO = null;

	private String mPageName = "VIP服务页";
	private GLViewPageDataModel mViewPageDataModel = null;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	//查询订单支付状态
	private void getPayResult(String orderNum) {
		// Without an order number no query is sent.
		if (TextUtils.isEmpty(orderNum))
			return;
		Map<String, Object> param = new LinkedHashMap<>();
		param.put("userId", UserSession.getUserId(mContext));
		param.put("orderNum", orderNum);
		addSubscription(RetrofitClient.getApiService().postInteger("order/query_order_pay_status.html", RetrofitClient.signParams(mContext, param))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<Integer>(mContext) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void success(GsonResult<Integer> result) {
						// The server model is a status code: 0 shows the cancle_pay message, 1
						// means the order is paid, and any other value does nothing.
						switch (result.getModel()) {
						case 0:
							// 订单未完成
							ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
							break;
						case 1:
							// 订单已完成
							ActivityNavigator.getInstance().finishActivity(GLPaymentSelectedActivity.class);
							ActivityNavigator.getInstance().finishActivity(GLVIPServiceActivity.class);
							
							// 发送广播，通知GLVIPActivity重新加载VIP信息
							Intent intent = new Intent();
							// Must match the action in GLVIPActivity.getStickyIntentFilter, or the
							// member page will not fetch again.
							intent.setAction("module.zhefengle.on_pay_vip_result_action");
							sendBroadcast(intent);
							
							break;
						}
					}
				}));
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Both extras may be absent; a missing tracking model is sent as null with the
			// page-view event, and a missing VIP model only removes the agreement URL fallback.
			mVIPInfoPOJO = (VIPInfoPOJO) extras.get("param-value");
			mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_vip_service_layout);
		llReloadView = (GLReloadView) findView(R.id.llReloadView);
		llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
		initHeader();

		ScrollView svScroll = (ScrollView) findView(R.id.svScroll);
		ivVipSeriveIntroduce = (ImageView) findView(R.id.ivVipSeriveIntroduce);
		viewVipPackageSelected = (GLVIPServiceTitleView) findView(R.id.viewVipPackageSelected);
		llVIPServiceView = (GLVIPServicePackageView) findView(R.id.llVIPServiceView);
		viewVipRightsandiInterests = (GLVIPServiceTitleView) findView(R.id.viewVipRightsandiInterests);
		llVIPRightsAndInterestsView = (GLVIPRightsAndInterestsView) findView(R.id.llVIPRightsAndInterestsView);
		tvBuyVip = (TextView) findView(R.id.tvBuyVip);
		tvVipUserAgreement = (TextView) findView(R.id.tvVipUserAgreement);
		svScroll.smoothScrollTo(0, 0);

		// Unlike GLVIPActivity, this page shows the loading dialog here directly and sets
		// isFirstLoading before the single fetch.
		LoadingUtil.showLoading(mContext);
		isFirstLoading = true;
		fetchVipServiceData();
		setSenDataProperties();
	}

	private void initHeader() {
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.setTitleResource(R.string.vip_service);
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int v) {
				// 10001：返回按钮
				if (v == TitleBar.CLICK_LEFT_ICON) {
					ActivityNavigator.getInstance().finishActivity(GLVIPServiceActivity.this);
				}
			}
		});
	}

	/**
	 * 拉取VIP服务信息
	 *
	 */
	private void fetchVipServiceData() {

		final long userId = UserSession.getUserId(mContext);

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", userId);
		params.put("apiv", 1);

		// Same signed-parameter pattern as the member page: user id plus apiv 1, sent on the io
		// scheduler and handled on the main thread.
		addSubscription(RetrofitClient.getApiService().postVipService("vip/get_vip_package.html",
				RetrofitClient.signParams(mContext, params))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<VipServicePOJO>(mContext) {
					@Override
					public void success(GsonResult<VipServicePOJO> result) {
						mVipServicePOJO = result.getModel();
						// A null model is treated as a failure; otherwise all sections are filled
						// in one pass before the loading state is cleared.
						if (mVipServicePOJO != null) {
							setTopImage(mVipServicePOJO.getHeadImage(), mVipServicePOJO.getHeadImageProportion());
							String strVipPackageSelected = ResUtil.getString(R.string.vip_package_selected);
							String strVipRightsandiInterests = ResUtil.getString(R.string.vip_rights_and_interests);
							// Each title view gets its label text plus an image URL and proportion
							// from the server.
							viewVipPackageSelected.setVIPServiceTitle(strVipPackageSelected, mVipServicePOJO.getFirstTitleImage(), mVipServicePOJO.getFirstTitleProportion());
							viewVipRightsandiInterests.setVIPServiceTitle(strVipRightsandiInterests, mVipServicePOJO.getSecondTitleImage(), mVipServicePOJO.getSecondTitleProportion());
							// Passes this activity as OnPackageChangeListener, so selections come
							// back through onChanged.
							setVIPServicePackage(mVipServicePOJO.getVipPackageList());
							setVIPRightsAndInterestsData(mVipServicePOJO.getVipEquityList());
							setLoadDataSuccess();
						} else {
							setLoadDataFailed();
						}
					}

					@Override
					public void failure(GsonResult<VipServicePOJO> result) {
						// Failures reset the loading UI before ApiSubscriber's default handling
						// runs.
						setLoadDataFailed();
						super.failure(result);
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
	 * 设置权益
	 *
	 */
	private void setVIPRightsAndInterestsData(List<VipEquityPOJO> vipEquityList) {
		llVIPRightsAndInterestsView.setVIPRightsAndInterests(vipEquityList);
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
		if (isFirstLoading) {
			// isFirstLoading stays true, so a retry from the reload view can still switch it to
			// success.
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
	 * 设置顶部图片
	 */
	private void setTopImage(String topImageUrl, double topImageProportion) {
		LinearLayout.LayoutParams pmLp = (LinearLayout.LayoutParams) ivVipSeriveIntroduce.getLayoutParams();
        pmLp.width = mAppWidth;
        // The height keeps the server aspect ratio at full app width: with mAppWidth 1080 and a
        // proportion of 2.5 the image is 1080 by 432 pixels.
        pmLp.height = (int) ((mAppWidth * 1.0f) / topImageProportion);
        ivVipSeriveIntroduce.setLayoutParams(pmLp);
        ImageLoaderHelper.displayDefault(topImageUrl, ivVipSeriveIntroduce);
	}

	private void setVIPServicePackage(List<VipPackagePOJO> setPackage) {
		llVIPServiceView.setVipServicePackage(setPackage, this);
	}

	@Override
	public void setListener() {
		// Both buttons are routed to onNoFastClick below.
		FastClickGuard.setOnNoFastClickListener(tvBuyVip, this);
		FastClickGuard.setOnNoFastClickListener(tvVipUserAgreement, this);

		llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

			@Override
			public void onClickView() {
				// Retry resets to the first-load state so that its outcome switches the reload
				// view again.
				llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
				LoadingUtil.showLoading(mContext);
				isFirstLoading = true;
				fetchVipServiceData();
			}

		});
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.tvBuyVip:
			// Buying needs a login and a package selected through onChanged; without a package a
			// toast asks the user to pick one.
			if (ActivityLauncher.ensureLoggedIn(mContext)) {
				if (mCheckedVipPackagePOJO == null) {
					NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.please_checked_vip_package));
				} else {
					// 购买VIP服务
					createVipOrder(mCheckedVipPackagePOJO);
				}
			}
			break;
		case R.id.tvVipUserAgreement:
			if (mVipServicePOJO != null) {
				String url = mVipServicePOJO.getUserProtocolUrl();

				// If the package response has no agreement URL, the URL from the VIP model in the
				// intent is used instead.
				if (TextUtils.isEmpty(url)) {
					if (mVIPInfoPOJO != null) {
						url = mVIPInfoPOJO.getUserProtocolUrl();
					}
				}

				GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
				ActivityLauncher.openWebViewWithOptions(mContext, url,
						ResUtil.getString(R.string.vip_notice), false, false, true, pageDataModel);
			}
			break;
		default:
			break;
		}
	}

	/**
	 *  生成VIP订单
	 *
	 */
	private void createVipOrder(VipPackagePOJO vipPackagePOJO) {
		// The loading dialog shown here is dismissed in the success and failure callbacks below.
		LoadingUtil.showLoading(mContext);
		final long userId = UserSession.getUserId(mContext);
		final int vipType = vipPackagePOJO.getVipType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", userId);
		// The order is created from the package's vipType alone; the price comes back in the order
		// reply.
		params.put("vipType", vipType);

		addSubscription(RetrofitClient.getApiService().postVipOrder("vip/order/vip_order_create.html",
				RetrofitClient.signParams(mContext, params))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<VIPOrderPOJO>(mContext) {
					@Override
					public void success(GsonResult<VIPOrderPOJO> result) {
						super.success(result);
						LoadingUtil.dismissLoading(mContext);
						// The order model and its supported pay types go to submitOrderSuccess,
						// which opens the payment page.
						submitOrderSuccess(result.getModel(), result.getModel().getSupportPayTypeList());
					}

					@Override
					public void failure(GsonResult<VIPOrderPOJO> result) {
						LoadingUtil.dismissLoading(mContext);
						super.failure(result);
					}
				}));
	}

	/**
	 * 提交订单成功，跳转支付页面
	 */
	private void submitOrderSuccess(VIPOrderPOJO result, List<Integer> payTypes) {
		final String orderId;
		final double totalFee;
		// A null order opens nothing.
		if (result != null) {
			orderId = result.getVipOrderNum();
			totalFee = result.getPrice();

			GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
			// The payment page gets the order number as the order id, the order price as the total
			// fee, the PAY_VIP type, and the pay types the server allows.
			ActivityLauncher.openPaymentWithOrderDefault(mContext,
					orderId, totalFee, GLPaymentPayTypeEnum.PAY_VIP, 1004, payTypes, pageDataModel);
		}
	}

    @Override
    public void onChanged(int index, VipPackagePOJO vipPackagePOJO) {
        // Stores the latest selection for the buy button; the index is not used.
        this.mCheckedVipPackagePOJO = vipPackagePOJO;
    }

    @Override
	public boolean needUserLogin() {
		return true;
	}

}
