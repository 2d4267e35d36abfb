package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ApiPaths;
import app.common.util.UserSession;
import app.network.api.ApiService;
import app.network.api.RetrofitClient;
import app.share.AppConstants;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.UserHandlers;
import stubs.im.ImServer;
import stubs.server.ShopServer;

/**
 * Starts the stand-in servers once per sandbox on free loopback ports and points the app's
 * settings at them, before the app's network code first runs; and waits for replies while the
 * main looper runs.
 */
public final class AppHarness {
    public static ShopServer shop;
    public static ImServer im;

    private AppHarness() {
    }

    public static synchronized void startServers() {
        if (shop != null) {
            return;
        }
        try {
            shop = new ShopServer();
            shop.start(0);
            im = new ImServer();
            im.start(0, 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("shop.api.base", shop.baseUrl());
        System.setProperty("shop.ad.bid", shop.baseUrl() + "v1/req_ad");
        System.setProperty("moyu.api.base", im.getBaseUrl());
        System.setProperty("wj.api.base", im.getBaseUrl());
        System.setProperty("shop.lender.base", shop.baseUrl() + "sdk_api/");
        System.setProperty("shop.lender.key", stubs.server.LenderHandlers.publicKeyBase64());
        AppConstants.API_BASE_URL = shop.baseUrl();
        AppConstants.API_BASE_URL_HTTPS = shop.baseUrl();
        AppConstants.AD_BID_URL = shop.baseUrl() + "v1/req_ad";
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets pending replies arrive and the main looper handle them. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as a fresh tap: FastClickGuard's last tap (kept across tests) is forgotten. */
    public static boolean click(android.view.View view) {
        ReflectionHelpers.setStaticField(app.util.FastClickGuard.class, "lastClickTime", 0L);
        return view.performClick();
    }

    /** Clicks the view labelled text in the latest dialog, once it shows; fails when none does. */
    public static void clickInDialog(String text) {
        waitFor(text + " in the dialog", () -> dialogView(text) != null);
        dialogView(text).performClick();
    }

    private static android.view.View dialogView(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? null : withText(dialog.getWindow().getDecorView(), text);
    }

    /** The first TextView showing exactly text under v (depth first), or null. */
    public static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under v (depth first), or null. */
    public static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs the phone's user in through the shop stand-in's SMS login and keeps the session as the app does. */
    public static UserInfoPOJO login(String phone) {
        startServers();
        android.content.Context context = RuntimeEnvironment.getApplication();
        ApiService api = RetrofitClient.getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("op", "login");
        params.put("mobile", phone);
        api.postMap(ApiPaths.VERIFY_MOBILE_PAGE, RetrofitClient.signParams(context, params)).toBlocking().first();
        params.put("code", UserHandlers.lastSmsCode(phone));
        UserInfoPOJO user = api.postUserInfo(ApiPaths.CODE_LOGIN_OR_REGISTER_PAGE,
                RetrofitClient.signParams(context, params)).toBlocking().first().getModel();
        UserSession.saveUserInfo(context, user, true, true);
        return user;
    }

    /**
     * Makes the stand-in server answer the first request to path that when accepts with an error, as a
     * busy server does, and the others as before; closing it puts the route back.
     */
    public static FailOnce failOnce(String path, java.util.function.Predicate<stubs.server.ShopRequest> when) {
        return new FailOnce(path, when);
    }

    public static final class FailOnce implements AutoCloseable {
        /** Set once the error has been sent. */
        public final java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        private final Map<String, ShopServer.Route> routes = ReflectionHelpers.getField(shop, "routes");
        private final String path;
        private final ShopServer.Route route;

        FailOnce(String path, java.util.function.Predicate<stubs.server.ShopRequest> when) {
            this.path = path;
            this.route = routes.get(path);
            routes.put(path, r -> when.test(r) && failed.compareAndSet(false, true)
                    ? stubs.server.ShopReply.error("ERR_OP_FAILED", "系统繁忙") : route.handle(r));
        }

        @Override
        public void close() {
            routes.put(path, route);
        }
    }
}
