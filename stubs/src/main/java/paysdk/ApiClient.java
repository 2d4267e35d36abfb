// Stand-in for the ChinaUMS pay SDK's ApiClient (not served by Maven Central). Billing is not
// rebuilt: a request is kept as the last one sent and no payment is made, so nothing is ever paid.
package paysdk;

import android.content.Context;

public class ApiClient {

    private static ApiClient sInstance;

    private PayRequest lastRequest;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    public synchronized void sendPayRequest(PayRequest request) {
        lastRequest = request;
    }

    public synchronized PayRequest getLastRequest() {
        return lastRequest;
    }
}
