package app.callback;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信返回回调方法
 * 
 *
 */
public interface WxResponseListener {

	/**
	 * 返回结果的回调方法
	 * 
	 * @param response
	 */
	public void onResp(BaseResp response);
}
