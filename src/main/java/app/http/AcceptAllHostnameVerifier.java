/*
 * Hostname verifier that defers every check to the platform default from HttpsURLConnection, so a
 * hostname passes exactly when that default verifier accepts it for the session.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {

    public final HttpClient client;

    public AcceptAllHostnameVerifier(HttpClient client) {
        this.client = client;
    }

    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
