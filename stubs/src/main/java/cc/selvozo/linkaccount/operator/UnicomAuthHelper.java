// Stand-in for the China Unicom one-key sign-in glue (see OperatorAuthHelper): answers for SIMs
// of China Unicom.
package cc.selvozo.linkaccount.operator;

import android.content.Context;

import cc.selvozo.linkaccount.callback.TokenResultListener;

public class UnicomAuthHelper extends OperatorAuthHelper {
    private static UnicomAuthHelper instance;

    private UnicomAuthHelper(Context context) {
        super(context, 2, "cucc", "46001", "46006", "46009");
    }

    public static synchronized UnicomAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnicomAuthHelper(context);
        }
        return instance;
    }

    public void preLogin(TokenResultListener listener, int timeout) {
        super.preLogin(listener, timeout);
    }

    public void login(String accessCode, TokenResultListener listener, int timeout) {
        super.login(listener);
    }

    public void getMobileCode(TokenResultListener listener, int timeout) {
        mobileCode(listener);
    }
}
