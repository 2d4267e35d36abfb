/*
 * Handles WeChat pay results, shown without a toolbar or swipe-back. initView creates a WeChat API
 * object, registers the app ID and hands the launching intent to it with this activity as handler.
 * onResp forwards the raw response to the application's service-manager listener and then
 * finishes. Incoming requests are ignored.
 */
package com.teldano.module.zhefengle.app.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.callback.WxResponseListener;
import app.share.ActivityNavigator;

public class WXPayEntryActivity extends GLParentActivity implements IWXAPIEventHandler {
    static final String APPID = "YOUR_WECHAT_APP_ID";


	@Override
	public boolean hasToolbar() {
		return false;
	}

	@Override
	public boolean hasSwipeBackLayout() {
		return false;
	}

	@Override
	public void initView() {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(this, APPID, true);
            api.registerApp(APPID);
            // handleIntent dispatches back into onReq or onResp here; setup exceptions are only
            // printed, and the activity then stays open.
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	@Override
	public void initData() {
		
	}

	@Override
	public void onReq(BaseReq arg0) {

	}
	
	 @Override
	public void onResp(BaseResp resp) {
			// The response is forwarded unparsed; the listener decides what the result means.
			WxResponseListener listener = mApp.getServiceManager();
			if(null != listener){
				listener.onResp(resp);
			}
			// Finishes even when no listener is registered.
			ActivityNavigator.getInstance().finishActivity(this);

	}

}
