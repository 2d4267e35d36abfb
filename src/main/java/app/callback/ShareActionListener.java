/*
 * Share-flow callbacks: start and result carry the SHARE_MEDIA platform, while the others carry an
 * index or the tapped View.
 */
package app.callback;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享状态回调
 * 
 *
 */
public interface ShareActionListener {

	public void onShareStart(SHARE_MEDIA platform);

	public void onShareCancel();

	public void onShareIndex(int index);

	public void onShareViewClick(View shareView);

	public void onShareViewLongClick(View view);

	public void onShareResult(int index, SHARE_MEDIA platform);

}
