// Stand-in for the ChinaUMS pay SDK's ApiClient (not served by Maven Central). Billing is not
// rebuilt: a request is handed to no pay app and no payment is made, so nothing is ever paid.
package paysdk;

import android.content.Context;

public class ApiClient {

    private static ApiClient sInstance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    public synchronized void sendPayRequest(PayRequest request) {
    }

}
