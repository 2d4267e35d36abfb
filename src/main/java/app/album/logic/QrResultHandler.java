/*
 * Acts on a scanned barcode result. handleResult rejects a missing result, or a non-QR or blank
 * text, with an error dialog. It then routes links the app recognises, opens bare domains in a web
 * view, and shows any other text in a dialog. Each dialog stops the camera until its confirm
 * button is pressed.
 */
package app.album.logic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.qrcode.CaptureActivity;

import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.ResUtil;
import app.util.TextCheckUtil;
import app.util.WebTextUtil;

public class QrResultHandler {
    private final Context context;
    private final Result result;
    /**
     * Trimmed text of the scan, or null when there is no result.
     */
    private final String text;

    public QrResultHandler(Context context, Result result) {
        this.context = context;
        this.result = result;
        this.text = result != null ? result.getText().trim() : null;
    }

    /**
     * Returns true when it has already shown an error dialog, so the caller must stop; false means
     * the text is a non-blank QR payload.
     */
    private boolean validateResult() {

        // 如果扫码非正常扫码
        if (null == result) {
            showDialog(ResUtil.getString(R.string.identification_of_failure));
            return true;
        }

        // 扫码不是二维码类型
        if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE || TextUtils.isEmpty(text)) {
            showDialog(ResUtil.getString(R.string.please_scan_qrcode));
            return true;
        }
        return false;
    }

    private Dialog showDialog(String message) {
        if (CaptureActivity.getInstance() != null) {
            CaptureActivity.getInstance().stopCamera();
        }
        Dialog ret = DialogUtils.createCustomDialog(context, ResUtil.getString(R.string.dialog_title_tips), message,
                ResUtil.getString(com.chinaums.pppay.R.string.confirm), null, false,  new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (CaptureActivity.getInstance() != null) {
                            CaptureActivity.getInstance().restartCamera();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null);

        ret.show();
        return ret;
    }

    private void openWebPage() {
        // Without a network, a dialog is shown and the scan screen stays open.
        if (!NetworkToastUtil.isNetworkAvailable(context)) {
            showDialog(ResUtil.getString(com.hyphenate.easeui.R.string.network_unavailable));
            return;
        }

        // A bare domain gets an http prefix before loading.
        String url = WebTextUtil.addHttpPrefix(text);

        ActivityLauncher.openWebViewNoShare(context, url, "", false, null);
        // The scan screen is closed only after the page has been launched.
        ActivityNavigator.getInstance().finishActivity(CaptureActivity.class);
    }

    public void handleResult(){

        if (validateResult()) {
            return;
        }

        // Routable links are tested first, so the else-if order means such a link is never sent to
        // the plain web view.
        if (UrlRouter.isWebUrl(text)) {
            // 是url且能用APP打开
            UrlRouter.routeInternal(context, text);
            ActivityNavigator.getInstance().finishActivity(CaptureActivity.class);
        } else if (TextCheckUtil.isDomain(text)) {
            openWebPage();
        } else {
            // Any other text becomes the dialog message, which also stops the camera until it is
            // confirmed.
            showDialog(text);
        }

    }


}
