package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.share.AppConstants;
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
        AppConstants.API_BASE_URL = shop.baseUrl();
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
}
