/*
 * Callback for a download: integer progress, success, or failure as HttpException.
 */
package app.http.listener;

import com.jalrevio.installmentpay.http.okhttp.util.HttpException;

public interface ProgressCallback {
    void onError(HttpException e);

    void onProgress(int progress);

    void onSuccess();
}
