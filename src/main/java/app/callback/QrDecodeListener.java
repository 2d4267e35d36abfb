/*
 * Callback handed the Context, the ZXing decode Result and the decoded Bitmap together.
 */
package app.callback;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface QrDecodeListener {

	public void onQrDecoded(Context context, Result result, Bitmap bitmap);

}
