// Stand-in for the CMCC one-key sign-in glue (see OperatorAuthHelper): answers for SIMs of
// China Mobile.
package cc.selvozo.linkaccount.operator;

import android.content.Context;

import cc.selvozo.linkaccount.callback.TokenResultListener;

public class CmccAuthHelper extends OperatorAuthHelper {
    private static CmccAuthHelper instance;

    private CmccAuthHelper(Context context) {
        super(context, 1, "cmcc", "46000", "46002", "46004", "46007", "46008");
    }

    public static synchronized CmccAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CmccAuthHelper(context);
        }
        return instance;
    }

    public void preLogin(TokenResultListener listener, int timeout) {
        super.preLogin(listener, timeout);
    }

    public void login(TokenResultListener listener) {
        super.login(listener);
    }

    public void getMobileCode(TokenResultListener listener) {
        mobileCode(listener);
    }
}
