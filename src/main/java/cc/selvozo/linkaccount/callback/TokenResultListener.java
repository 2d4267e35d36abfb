package cc.selvozo.linkaccount.callback;

/**
 * Told the outcome of a pre-login (type 0), login (type 1) or mobile-code (type 2) call. A failure
 * message is a JSON text with the error code and its description.
 */
public interface TokenResultListener {
    void onSuccess(int type, TokenResult result, String message);

    void onFailed(int type, String message);
}
