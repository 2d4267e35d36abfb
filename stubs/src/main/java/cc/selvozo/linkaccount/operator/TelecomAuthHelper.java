// Stand-in for the China Telecom one-key sign-in glue (see OperatorAuthHelper): answers for SIMs
// of China Telecom.
package cc.selvozo.linkaccount.operator;

import android.content.Context;

import cc.selvozo.linkaccount.callback.TokenResultListener;

public class TelecomAuthHelper extends OperatorAuthHelper {
    private static TelecomAuthHelper instance;

    private TelecomAuthHelper(Context context) {
        super(context, 3, "ctcc", "46003", "46005", "46011");
    }

    public static synchronized TelecomAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TelecomAuthHelper(context);
        }
        return instance;
    }

    public void preLogin(TokenResultListener listener, int timeout) {
        super.preLogin(listener, timeout);
    }

    public void login(TokenResultListener listener, int timeout) {
        super.login(listener);
    }

    public void getMobileCode(TokenResultListener listener, int timeout) {
        mobileCode(listener);
    }
}
