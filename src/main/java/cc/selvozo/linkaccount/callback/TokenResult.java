package cc.selvozo.linkaccount.callback;

/**
 * A successful answer of an operator: resultCode 6666 marks the operator whose SIM is in use;
 * accessToken is the token the app exchanges on its own server for the phone number.
 */
public class TokenResult {
    private final int resultCode;
    private final String accessToken;

    public TokenResult(int resultCode, String accessToken) {
        this.resultCode = resultCode;
        this.accessToken = accessToken;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
