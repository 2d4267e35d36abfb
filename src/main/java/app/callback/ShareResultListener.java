/*
 * Two callbacks, one for a successful share and one for a failed one.
 */
package app.callback;

/**
 * 分享结果回调
 */
public interface ShareResultListener {

	public void onJavaToJsShareSuccess();

	public void onJavaToJsShareFailed();

}
