/*
 * Opens the login-or-register screen from any Context, using a static flag to stop repeated calls
 * from stacking several login screens. While the flag is set, redirectToLogin returns at once, and
 * another redirect is possible only after setLoginLaunched(false).
 */
package app.api;

import android.content.Context;
import android.content.Intent;

import app.share.ActivityNavigator;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;

public class LoginRedirect {
    public static final int REQUEST_CODE_LOGIN = 10000;

    private static boolean loginLaunched = false;

    public static void setLoginLaunched(boolean launched) {
        loginLaunched = launched;
    }

    public static void redirectToLogin(Context context) {
        if (loginLaunched) {
            return;
        }

        Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
        // NEW_TASK lets a non-Activity Context, such as an application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginLaunched = true;
        ActivityNavigator.getInstance().startActivityForResult(context, intent, REQUEST_CODE_LOGIN);
    }
}
