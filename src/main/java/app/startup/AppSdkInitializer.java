package app.startup;

import android.content.Context;

import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.tellevik.upbc.cashier.TellevikEnv;
import com.tellevik.upbc.cashier.TellevikPayConfig;

import app.common.ToastHelper;
import app.common.util.UserSession;
import app.util.DeviceUtils;
import cc.selvozo.linkaccount.LinkAccount;
import chat.share.ConversationClickListener;
import chat.share.GoodsMessageProvider;
import chat.share.TextMessageProvider;
import io.rong.imkit.RongIM;

/**
 * Start-up set-up of the app's shared helpers and SDKs. initWithContext runs from
 * Application.onCreate; the init* methods run from the main screen once the user has passed
 * the guide and the privacy dialog.
 */
public class AppSdkInitializer {

    private static final String LINK_ACCOUNT_APP_KEY = "YOUR_LINKACCOUNT_APP_KEY";

    private Context context;

    public AppSdkInitializer() {
    }

    public AppSdkInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gives the static helpers their context and starts the image loader.
     */
    public void initWithContext(Context context) {
        this.context = context.getApplicationContext();
        DeviceUtils.init(this.context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    /**
     * The customer-service chat kit.
     */
    public void initMoyu() {
        MOYUUIKitImpl.init(context);
    }

    /**
     * One-key login.
     */
    public void initLinkAccount() {
        LinkAccount.getInstance(context, LINK_ACCOUNT_APP_KEY);
    }

    /**
     * Umeng analytics and share: the key is given by UMConfigure.preInit in ZFLApplication, and
     * the share API needs no further set-up.
     */
    public void initUmeng() {
    }

    /**
     * Rong IM with the app's goods and text message rows and its conversation click handling.
     */
    public void initRongIM() {
        RongIM.init(context);
        RongIM.registerMessageTemplate(new GoodsMessageProvider());
        RongIM.registerMessageTemplate(new TextMessageProvider());
        RongIM.setConversationBehaviorListener(new ConversationClickListener());
    }

    /**
     * The Tellevik cashier's configuration, read by PayLauncher: the WeChat API that opens the
     * cashier's mini-program; and the screen its toasts show on.
     */
    public void initTellevikPay() {
        TellevikPayConfig.builder().setEnv(TellevikEnv.PROD).setIWXAPI(UserSession.getWxApi(context));
        ToastHelper.setContext(context);
    }
}
