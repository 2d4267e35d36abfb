/*
 * Receives WeChat callbacks through the Umeng callback activity and intercepts responses of type
 * 19. It parses their extMsg JSON into a MiniResultPOJO and passes it to the service-manager
 * listener of the zhefengle application singleton. It then finishes the activity. No pending URL
 * is reset here. Other response types go to the base class.
 */
package com.teldano.module.zhefenglepink.app.wxapi;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.MiniResultPOJO;

import app.callback.WxResponseListener;
import app.share.ActivityNavigator;
import app.util.AppLog;

public class WXEntryActivity extends WXCallbackActivity {
	
	@Override
	public void onResp(BaseResp resp) {
		
		// Type 19 responses are cast to WXLaunchMiniProgram.Resp, so the cast relies on that type
		// mapping.
		if(resp.getType() == 19){
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)resp;
			String extraData =launchMiniProgramResp.extMsg; //对应小程序组件 <button open-type="launchApp" binderror="launchAppError" bindlaunchapp="launchAppSuccess"> 中设置的 app-parameter 属性
			AppLog.debug("hhhhh", "uuuuu==="+extraData);
			try {
				Gson gson = new Gson();
				MiniResultPOJO pojo = gson.fromJson(extraData, MiniResultPOJO.class);
				AppLog.debug("MiniResultPOJO", pojo.toString());
				WxResponseListener listener = ZFLApplication.getApplication().getServiceManager();
				if(null != listener){
					listener.onResp(pojo);
				}
			} catch (Exception e) {
				// Any failure, including a null parse result making toString throw, still gives
				// the listener a MiniResultPOJO built with -3.
				WxResponseListener listener = ZFLApplication.getApplication().getServiceManager();
				if(null != listener){
					listener.onResp(new MiniResultPOJO(-3));
				}
				e.printStackTrace();
			}
			// Reached on both paths, so the activity always closes after a type 19 response.
			ActivityNavigator.getInstance().finishActivity(this);
		}else {
			super.onResp(resp);
		}
	}
    

}
