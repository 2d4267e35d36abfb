package app.util;

import com.teldano.module.zhefengle.app.R;

/**
 * The app's logo, shown at the top of the sign-in screens.
 */
public class LogoResource {

    public static int getHaitaoLogoResId() {
        return R.drawable.haitao_logo;
    }
}
