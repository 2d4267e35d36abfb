/*
 * Shows an incoming push message as a popup dialog and reports push statistics to the server.
 * initData keeps the raw "intentJson" string and a parsed copy, then posts an event-1 stat right
 * away. initView reads the parsed copy, so it depends on initData having run first. It either
 * shows a dialog with the title and body or finishes at once. Pressing "open" posts an event-2
 * stat, and only when that request succeeds does it route the push payload, dismiss the dialog and
 * finish.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ResUtil;
import app.util.PushRouter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogActivity extends GLParentActivity  {
	private Dialog dialog;
	/**
	 * Set from "pushId" before each stat post. If the key is missing or the JSON is bad, it stays
	 * null and the request carries a null pushId.
	 */
	private String statId;
	private String stringExtra;
	public JSONObject mJsonObject;
	@Override
	public boolean hasToolbar() {
		return false;
	}
	@Override
	public boolean hasSwipeBackLayout() {
		return false;
	}
	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent.hasExtra("intentJson")) {
			// The raw string is kept even when parsing below fails. The event-1 stat is then still
			// sent, but mJsonObject stays null and initView finishes without a dialog.
			stringExtra = intent.getStringExtra("intentJson");
			try {
				mJsonObject = new JSONObject(intent.getStringExtra("intentJson"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (stringExtra != null) {
			SetNotificationTemplate(stringExtra);
		}
	}

	
	/**
	 * Posts event 1 for this push. The success callback is empty, so the response is ignored and
	 * nothing changes on screen.
	 */
	private void SetNotificationTemplate(String pushIntentjson) {
		try {
			JSONObject jsonObject = new JSONObject(pushIntentjson);
			 statId = jsonObject.getString("pushId");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("pushId", statId);
		params.put("event", 1);
		addSubscription(RetrofitClient.createFallbackService().postMap("stat/push_stat.html", RetrofitClient.signParams(mContext,params))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())  // 指定主线程
				.subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {

					@Override
					public void success(GsonResult<Map<String, Object>> result) {

					}
				}));

	}

	@Override
	public void initView() {
		// Pairs with the exit animation set in finish().
		overridePendingTransition(R.anim.popupwindow_enter_alpha,0);
		String title = null;
		String message = null;
		// Both keys must be present, or the activity closes with no dialog.
		if (mJsonObject!=null && mJsonObject.has("body") && mJsonObject.has("title")) {
			try {
				 title = mJsonObject.getString("title");
				 message = mJsonObject.getString("body");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The dialog is skipped only when both strings are empty. For example, an empty title
			// with body "x" still shows a dialog.
			if (TextUtils.isEmpty(title)&&TextUtils.isEmpty(message)){
				ActivityNavigator.getInstance().finishActivity(this);
				return;
			}
			dialog = DialogUtils.createCustomDialog(this, title,
					message, ResUtil.getString(R.string.open), ResUtil.getString(R.string.cancel), false, new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialogInterface, int i) {
							// The open button does not navigate directly. Routing waits on the
							// event-2 stat request below.
							setNotificationTemplateInAPP(stringExtra);
							SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
						}
					},
					new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			// Covers closing the dialog without a button, so the popup activity is not left open
			// with no dialog.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
				}
			});
			dialog.show();
		} else {
			ActivityNavigator.getInstance().finishActivity(this);
		}
	}
	/**
	 * app在前台
	 */
	private void setNotificationTemplateInAPP(String pushIntentjson) {
		// Re-reads pushId from the raw string, so this stat still works when mJsonObject failed to
		// parse.
		try {
			JSONObject jsonObject = new JSONObject(pushIntentjson);
			statId = jsonObject.getString("pushId");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("pushId", statId);
		params.put("event", 2);
		
		addSubscription(RetrofitClient.createFallbackService().postMap("stat/push_stat.html", RetrofitClient.signParams(mContext,params))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())  // 指定主线程
				.subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {

					@Override
					public void success(GsonResult<Map<String, Object>> result) {
						// These three steps run only in success. Routing uses the parsed payload,
						// which is non-null here because the dialog is only built when mJsonObject
						// is non-null.
						PushRouter.create(mContext, mJsonObject);
						
						dialog.dismiss();
						ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
					}
				}));
	}

	@Override
	public boolean isPopupActivity() {
		return true;
	}

	@Override
	public void finish() {
		super .finish();
		// Runs after super.finish() so the fade-out plays on every close path.
		overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
	}
}
